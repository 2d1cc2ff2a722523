/*
 * Holds one goat as a mutable bean that other models point to: IncomeModel and Milk each keep a
 * Goat reference rather than its uid. The empty constructor leaves every String and the Breed and
 * Group references null and the numbers at zero. Each getter or setter only reads or writes its
 * one field, without checks. Parent links, dates and the delete details are all plain strings, so
 * their format is whatever callers store.
 */
package model;

/**
 * A goat of the herd (goats table).
 */
public class Goat {

    private String uid;
    private String tagNo;
    private String name;
    private String dob;
    private String gender;
    private String addCase;
    private String status;
    /**
     * Parents are kept as tag number strings, not as uids or Goat references; nothing here checks
     * that a goat with that tag exists.
     */
    private String motherTag;
    private String fatherTag;
    private String farmEntryDate;
    /**
     * Breed and Group are held as whole objects, whereas GoatSyncRecord carries only breedId and
     * groupId strings, so filling these from a server record needs those ids turned into objects.
     */
    private Breed breed;
    private Group group;
    private String stage;
    private String secondStage;
    private String notes;
    /**
     * Favorite is an int rather than a boolean; isFavorite returns that int as it is, so callers
     * compare it to a number themselves.
     */
    private int favorite;
    /**
     * The three delete fields stay null until their setters fill them; the class does not tie them
     * to status, so keeping them consistent is up to the caller.
     */
    private String deleteCase;
    private String deleteDate;
    private String deleteReason;
    private float weight;
    /**
     * Weight is a float and saleAmount a double, both zero by default, so a stored zero cannot be
     * told apart from a value never set.
     */
    private double saleAmount;
    private String image;
    private String syncStatus;

    public Goat() {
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

    public String getAddCase() {
        return addCase;
    }

    public void setAddCase(String addCase) {
        this.addCase = addCase;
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

    public void setMotherTag(String motherTag) {
        this.motherTag = motherTag;
    }

    public String getFatherTag() {
        return fatherTag;
    }

    public void setFatherTag(String fatherTag) {
        this.fatherTag = fatherTag;
    }

    public String getFarmEntryDate() {
        return farmEntryDate;
    }

    public void setFarmEntryDate(String farmEntryDate) {
        this.farmEntryDate = farmEntryDate;
    }

    public Breed getBreed() {
        return breed;
    }

    public void setBreed(Breed breed) {
        this.breed = breed;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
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

    public void setSecondStage(String secondStage) {
        this.secondStage = secondStage;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int isFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getDeleteCase() {
        return deleteCase;
    }

    public void setDeleteCase(String deleteCase) {
        this.deleteCase = deleteCase;
    }

    public String getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(String deleteDate) {
        this.deleteDate = deleteDate;
    }

    public String getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(String deleteReason) {
        this.deleteReason = deleteReason;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public double getSaleAmount() {
        return saleAmount;
    }

    public void setSaleAmount(double saleAmount) {
        this.saleAmount = saleAmount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
