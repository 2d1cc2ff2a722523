/*
 * Carries one herd-wide event from the farm's server with the same fields as MassEventModel apart
 * from sync status; the empty constructor leaves all six strings null.
 */
package syncdata;

/**
 * A mass event as the farm's server sends it.
 */
public class MassEventSyncData {

    private String uid;
    private String date;
    private String type;
    /**
     * name and vaccination have getters but no setters, so they cannot be filled through this
     * class.
     */
    private String name;
    private String notes;
    private String vaccination;

    public MassEventSyncData() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getVaccination() {
        return vaccination;
    }
}
