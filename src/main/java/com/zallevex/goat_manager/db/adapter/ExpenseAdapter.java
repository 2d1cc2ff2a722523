/*
 * Maps expense models to rows of the expenses table and back, and lists the expenses of a date
 * range, newest first. The order of the column array is the bind order in setBindings, so the two
 * change together.
 */
package com.zallevex.goat_manager.db.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zallevex.goat_manager.app.WalletApplication;

import model.ExpenseModel;

/**
 * Expense rows live in the "expenses" table.
 */
public class ExpenseAdapter extends DatabaseAdapter<ExpenseModel> {

    /**
     * All ten columns, uid included, are listed, so the base class appends nothing; bind index n
     * in setBindings is the nth name here.
     */
    public ExpenseAdapter(SQLiteDatabase db) {
        super(db, "expenses", new String[]{"type", "quantity", "name", "amount", "notes", "date",
                "receipt_no", "expense_category_id", "sync_status", "uid"});
    }

    public static ExpenseAdapter getInstance() {
        return WalletApplication.getExpenseAdapter();
    }

    @Override
    protected SQLiteStatement setBindings(SQLiteStatement stmt, ExpenseModel model) {
        stmt.clearBindings();
        stmt.bindString(1, model.getType());
        stmt.bindDouble(2, model.getQuantity());
        stmt.bindString(3, model.getName());
        stmt.bindDouble(4, model.getAmount());
        // Null notes, receipt number and category are stored as empty strings because bindString
        // rejects null; reading them back gives "" rather than null.
        stmt.bindString(5, model.getNotes() != null ? model.getNotes() : "");
        stmt.bindString(6, model.getDate());
        stmt.bindString(7, model.getReceiptNo() != null ? model.getReceiptNo() : "");
        stmt.bindString(8, model.getCategoryId() != null ? model.getCategoryId() : "");
        // Type, name, date, sync status and uid are bound as given, so a null in any of them
        // throws before the insert.
        stmt.bindString(9, model.getSyncStatus());
        stmt.bindString(10, model.getUid());
        return stmt;
    }

    @Override
    public ExpenseModel buildModelInstance(Cursor c) {
        ExpenseModel expense = new ExpenseModel();
        expense.setUid(c.getString(c.getColumnIndexOrThrow("uid")));
        expense.setType(c.getString(c.getColumnIndexOrThrow("type")));
        expense.setName(c.getString(c.getColumnIndexOrThrow("name")));
        expense.setAmount(c.getDouble(c.getColumnIndexOrThrow("amount")));
        expense.setQuantity(c.getFloat(c.getColumnIndexOrThrow("quantity")));
        expense.setNotes(c.getString(c.getColumnIndexOrThrow("notes")));
        expense.setDate(c.getString(c.getColumnIndexOrThrow("date")));
        expense.setReceiptNo(c.getString(c.getColumnIndexOrThrow("receipt_no")));
        expense.setCategoryId(c.getString(c.getColumnIndexOrThrow("expense_category_id")));
        expense.setSyncStatus(c.getString(c.getColumnIndexOrThrow("sync_status")));
        return expense;
    }

    /**
     * Expenses dated within start..end, both included; every expense when start is null.
     */
    public Cursor fetchExpensesByPeriod(String start, String end) {
        // With no start, end is ignored and every expense comes back.
        if (start == null) return mDb.query(mTableName, null, null, null, null, null, "date DESC");
        // BETWEEN compares the date strings as text, so the range matches calendar order only when
        // dates are stored in a layout that sorts that way, such as year-month-day.
        return mDb.query(mTableName, null, "date BETWEEN ? AND ?", new String[]{start, end},
                null, null, "date DESC");
    }
}
