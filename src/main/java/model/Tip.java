/*
 * Holds one tip as four strings, uid, title, message and date, all null after the empty
 * constructor. Like Reminder, it has no sync status field, and its accessors only read or write
 * their field.
 */
package model;

/**
 * A farming tip row of the tips table.
 */
public class Tip {

    private String uid;
    private String title;
    private String message;
    private String date;

    public Tip() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
