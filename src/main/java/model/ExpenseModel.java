/*
 * Holds one expense as a mutable bean. The no-argument constructor sets nothing, so every String
 * field starts null and amount and quantity start at zero until a setter runs. Getters and setters
 * only read and write their matching field, with no checks, so a caller must fill in whatever the
 * row needs.
 */
package model;

/**
 * An expense row of the expenses table.
 */
public class ExpenseModel {

    private String uid;
    private String type;
    private String name;
    /**
     * Money is a double while quantity is a float, so the two carry different precision; nothing
     * here ties amount to quantity or computes one from the other.
     */
    private double amount;
    private float quantity;
    private String notes;
    private String date;
    private String receiptNo;
    /**
     * The category is held only by its id string, not as a model object.
     */
    private String categoryId;
    private String syncStatus;

    public ExpenseModel() {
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

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
