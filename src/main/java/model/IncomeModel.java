/*
 * Holds one income as a mutable bean whose fields serve different kinds of income, so in any one
 * row several of them stay at their defaults: null for Strings and references, zero for numbers.
 * Getters and setters only pass values through. Nothing here computes amount from the milk fields
 * or checks that type matches the fields filled.
 */
package model;

/**
 * An income row: a milk sale, a goat sale, a category sale or another named income.
 */
public class IncomeModel {

    private String uid;
    private String type;
    private String name;
    private double amount;
    /**
     * Milk quantity and the general quantity are separate floats, so a milk sale and a sale
     * counted by items keep their amounts in different fields.
     */
    private float milkQuantity;
    private float quantity;
    /**
     * Cost per unit of milk is a double kept beside amount; amount is stored as given, not derived
     * here from quantity times cost.
     */
    private double milkCostPerUnit;
    private String notes;
    private String date;
    private String receiptNo;
    /**
     * Category and goat are held as objects, whereas IncomeSyncData carries incomeCategoryId and
     * goatId strings that must be turned into objects to fill these.
     */
    private IncomeCategoryModel incomeCategory;
    private Goat goat;
    private String syncStatus;

    public IncomeModel() {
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

    public float getMilkQuantity() {
        return milkQuantity;
    }

    public void setMilkQuantity(float milkQuantity) {
        this.milkQuantity = milkQuantity;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public double getMilkCostPerUnit() {
        return milkCostPerUnit;
    }

    public void setMilkCostPerUnit(double milkCostPerUnit) {
        this.milkCostPerUnit = milkCostPerUnit;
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

    public IncomeCategoryModel getIncomeCategory() {
        return incomeCategory;
    }

    public void setIncomeCategory(IncomeCategoryModel incomeCategory) {
        this.incomeCategory = incomeCategory;
    }

    public Goat getGoat() {
        return goat;
    }

    public void setGoat(Goat goat) {
        this.goat = goat;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
