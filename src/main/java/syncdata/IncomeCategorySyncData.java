package syncdata;

/**
 * An income category as the farm's server sends it.
 */
public class IncomeCategorySyncData {

    private String uid;
    private String name;

    public IncomeCategorySyncData() {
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
