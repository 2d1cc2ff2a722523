/*
 * Holds one milk record as a mutable bean whose only link to a goat is the Goat reference, a whole
 * object where MilkSync carries just a goatId string. The empty constructor leaves the strings and
 * the goat null and the numbers zero, and the accessors pass values through without checks.
 */
package model;

/**
 * A milk record: one goat's yield (INDIVIDUAL) or the whole farm's (BULK) for a date.
 */
public class Milk {

    private String uid;
    /**
     * For a record covering the whole farm the goat can stay null; nothing here requires it to be
     * set or cleared to match type.
     */
    private Goat goat;
    private String date;
    private String type;
    private float amount;
    private float consumed;
    private int count;
    private String notes;
    private String syncStatus;

    public Milk() {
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

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getConsumed() {
        return consumed;
    }

    public void setConsumed(float consumed) {
        this.consumed = consumed;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
