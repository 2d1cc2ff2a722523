/*
 * Carries one goat event from the farm's server as one flat class. Its fields, from semen and
 * symptoms to kidsTotal and weighedResult, sit side by side whatever the type string says, so any
 * one instance may leave many of them null or zero. The goat is named only by the goatId string.
 */
package sync;

/**
 * A goat event as the farm's server sends it.
 */
public class SyncEvent {

    private String uid;
    private String goatId;
    private String date;
    private String type;
    private String notes;
    /**
     * Only uid, goatId, date, type and notes have setters; the fields from here on can be read
     * through getters but not set through this class.
     */
    private String semen;
    private String nameOfTechnician;
    private String symptoms;
    private String diagnosis;
    private String treatedBy;
    private String vaccination;
    /**
     * kidsTotal and weighedResult are the only numbers, an int and a float, and they read zero
     * when not filled.
     */
    private int kidsTotal;
    /**
     * kidTagNo and fatherTag name goats by tag number, not by uid as goatId does.
     */
    private String kidTagNo;
    private float weighedResult;
    private String name;
    private String serviceDate;
    private String deliveryDate;
    private String fatherTag;
    private String returnDate;

    public SyncEvent() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGoatId() {
        return goatId;
    }

    public void setGoatId(String goatId) {
        this.goatId = goatId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSemen() {
        return semen;
    }

    public String getNameOfTechnician() {
        return nameOfTechnician;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getTreatedBy() {
        return treatedBy;
    }

    public String getVaccination() {
        return vaccination;
    }

    public int getKidsTotal() {
        return kidsTotal;
    }

    public String getKidTagNo() {
        return kidTagNo;
    }

    public float getWeighedResult() {
        return weighedResult;
    }

    public String getName() {
        return name;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getFatherTag() {
        return fatherTag;
    }

    public String getReturnDate() {
        return returnDate;
    }
}
