/*
 * Carries one goat from the farm's server in flat form. Breed and group come as breedId and
 * groupId strings where Goat holds Breed and Group objects, and parents come as tag strings. It
 * has no favorite or sync status field, so those Goat fields get no value from it. The empty
 * constructor leaves the strings null and weight and saleAmount zero.
 */
package syncrecord;

/**
 * A goat as the farm's server sends it.
 */
public class GoatSyncRecord {

    private String uid;
    private String tagNo;
    private String name;
    private String dob;
    private String gender;
    /**
     * weight is a float, matching Goat's weight, and it has a getter but no setter.
     */
    private float weight;
    private String addCase;
    /**
     * The delete fields, like most fields from weight on, can be read only through getters; of
     * those later fields, just status and stage have setters.
     */
    private String deleteCase;
    private String deleteReason;
    private String deleteDate;
    private String status;
    private String motherTag;
    private String fatherTag;
    private String farmEntryDate;
    private String breedId;
    private String stage;
    private String secondStage;
    private String notes;
    private String image;
    private String groupId;
    /**
     * saleAmount is a double, the same type as in Goat, and it is zero in an instance built with
     * the empty constructor.
     */
    private double saleAmount;

    public GoatSyncRecord() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTagNo() {
        return tagNo;
    }

    public void setTagNo(String tagNo) {
        this.tagNo = tagNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public float getWeight() {
        return weight;
    }

    public String getAddCase() {
        return addCase;
    }

    public String getDeleteCase() {
        return deleteCase;
    }

    public String getDeleteReason() {
        return deleteReason;
    }

    public String getDeleteDate() {
        return deleteDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMotherTag() {
        return motherTag;
    }

    public String getFatherTag() {
        return fatherTag;
    }

    public String getFarmEntryDate() {
        return farmEntryDate;
    }

    public String getBreedId() {
        return breedId;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getSecondStage() {
        return secondStage;
    }

    public String getNotes() {
        return notes;
    }

    public String getImage() {
        return image;
    }

    public String getGroupId() {
        return groupId;
    }

    public double getSaleAmount() {
        return saleAmount;
    }
}
