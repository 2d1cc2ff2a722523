/*
 * Carries one income from the farm's server. It links to its category and goat by incomeCategoryId
 * and goatId strings, where IncomeModel holds objects, and it has no sync status field. The empty
 * constructor leaves the strings null and the numbers zero.
 */
package syncdata;

/**
 * An income as the farm's server sends it.
 */
public class IncomeSyncData {

    private String uid;
    private String type;
    /**
     * name, amount, milkQuantity, quantity, milkCostPerUnit and incomeCategoryId have getters
     * only, so they cannot be set through this class.
     */
    private String name;
    private double amount;
    private float milkQuantity;
    private float quantity;
    private double milkCostPerUnit;
    private String notes;
    private String date;
    private String receiptNo;
    /**
     * incomeCategoryId can be read but not set here, while goatId has a setter.
     */
    private String incomeCategoryId;
    private String goatId;

    public IncomeSyncData() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public double getAmount() {
        return amount;
    }

    public float getMilkQuantity() {
        return milkQuantity;
    }

    public float getQuantity() {
        return quantity;
    }

    public double getMilkCostPerUnit() {
        return milkCostPerUnit;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getIncomeCategoryId() {
        return incomeCategoryId;
    }

    public String getGoatId() {
        return goatId;
    }

    public void setGoatId(String goatId) {
        this.goatId = goatId;
    }
}
