/*
 * Carries one milk record from the farm's server. It links to its goat by a goatId string where
 * Milk holds a Goat object, and it has no sync status field.
 */
package sync;

/**
 * A milk record as the farm's server sends it.
 */
public class MilkSync {

    private String uid;
    private String goatId;
    private String date;
    private String type;
    /**
     * amount, consumed and count have getters but no setters, so code can read them from an
     * instance but cannot set them through it; they are zero in an instance built with the empty
     * constructor.
     */
    private float amount;
    private float consumed;
    private int count;
    private String notes;

    public MilkSync() {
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

    public float getAmount() {
        return amount;
    }

    public float getConsumed() {
        return consumed;
    }

    public int getCount() {
        return count;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
