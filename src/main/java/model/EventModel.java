/*
 * A mutable holder for one event row: the goat it belongs to as a Goat object, the date and type
 * as text, and a field for each detail that some event type records. Only getters and setters are
 * defined; no field is checked or derived. The empty constructor leaves the reference fields null
 * and the two numbers at 0.
 */
package model;

/**
 * An event in one goat's life (events table); which fields are used depends on the type.
 */
public class EventModel {

    private String uid;
    /**
     * The whole Goat rather than its uid, so callers can read the goat's fields directly.
     */
    private Goat goat;
    private String date;
    /**
     * Plain text; nothing in this class limits it to a fixed set of values.
     */
    private String type;
    private String notes;
    private String semen;
    private String nameOfTechnician;
    private String symptoms;
    private String diagnosis;
    private String treatedBy;
    private String vaccination;
    /**
     * 0 when never set, which reads the same as a recorded weight of zero.
     */
    private float weighedResult;
    private String kidTagNo;
    private String name;
    /**
     * 0 by default, like weighedResult.
     */
    private int kidsTotal;
    private String serviceDate;
    private String deliveryDate;
    /**
     * A tag as text, unlike the goat field, which holds a Goat object.
     */
    private String fatherTag;
    private String returnDate;
    /**
     * Text like the other fields; the setter accepts any value.
     */
    private String syncStatus;

    public EventModel() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Goat getGoat() {
        return goat;
    }

    public void setGoat(Goat goat) {
        this.goat = goat;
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

    public void setSemen(String semen) {
        this.semen = semen;
    }

    public String getNameOfTechnician() {
        return nameOfTechnician;
    }

    public void setNameOfTechnician(String nameOfTechnician) {
        this.nameOfTechnician = nameOfTechnician;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getTreatedBy() {
        return treatedBy;
    }

    public void setTreatedBy(String treatedBy) {
        this.treatedBy = treatedBy;
    }

    public String getVaccination() {
        return vaccination;
    }

    public void setVaccination(String vaccination) {
        this.vaccination = vaccination;
    }

    public float getWeighedResult() {
        return weighedResult;
    }

    public void setWeighedResult(float weighedResult) {
        this.weighedResult = weighedResult;
    }

    public String getKidTagNo() {
        return kidTagNo;
    }

    public void setKidTagNo(String kidTagNo) {
        this.kidTagNo = kidTagNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKidsTotal() {
        return kidsTotal;
    }

    public void setKidsTotal(int kidsTotal) {
        this.kidsTotal = kidsTotal;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getFatherTag() {
        return fatherTag;
    }

    public void setFatherTag(String fatherTag) {
        this.fatherTag = fatherTag;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
