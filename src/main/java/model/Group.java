/*
 * Holds one herd group as uid, name and sync status. The one-argument constructor sets only name,
 * so uid and syncStatus stay null until their setters run, and the empty constructor leaves all
 * three null.
 */
package model;

/**
 * A herd group row of the groups table.
 */
public class Group {

    private String uid;
    private String name;
    private String syncStatus;

    public Group() {
    }

    public Group(String name) {
        this.name = name;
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

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
