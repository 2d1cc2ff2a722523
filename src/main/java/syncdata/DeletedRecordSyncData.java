package syncdata;

/**
 * A record the farm's server reports as deleted.
 */
public class DeletedRecordSyncData {

    private String uid;

    public DeletedRecordSyncData() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
