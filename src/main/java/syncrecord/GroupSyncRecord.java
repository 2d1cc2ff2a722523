/*
 * Carries one group's uid and name as plain fields with getters and setters, the form
 * GroupAdapter.insertOrUpdate takes from sync.
 */
package syncrecord;

/**
 * A group as the farm's server sends it.
 */
public class GroupSyncRecord {

    private String uid;
    private String name;

    public GroupSyncRecord() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
