/*
 * Holds one income category as uid, name and sync status, all null after the empty constructor.
 * IncomeModel points to an instance of this class rather than to its uid.
 */
package model;

/**
 * A named category of income (income_categories table).
 */
public class IncomeCategoryModel {

    private String uid;
    private String name;
    private String syncStatus;

    public IncomeCategoryModel() {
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
