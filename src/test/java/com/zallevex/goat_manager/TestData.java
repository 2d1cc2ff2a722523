/*
 * Builds model objects with fixed filler values, stores each through its adapter's addRecord with
 * the insert method and returns the same object, so a test can read back the generated uid. goat
 * is the general builder and doe a preset on it. event, income and milk tie their record to a goat
 * passed in. storedGoat reads a goat back through GoatAdapter. Every builder writes to the
 * database at once, so rows appear in the order the calls are made.
 */
package com.zallevex.goat_manager;

import com.zallevex.goat_manager.db.adapter.DatabaseAdapter;
import com.zallevex.goat_manager.db.adapter.EventAdapter;
import com.zallevex.goat_manager.db.adapter.GoatAdapter;
import com.zallevex.goat_manager.db.adapter.IncomeAdapter;
import com.zallevex.goat_manager.db.adapter.MilkAdapter;

import model.Breed;
import model.EventModel;
import model.Goat;
import model.Group;
import model.IdGenerator;
import model.IncomeCategoryModel;
import model.IncomeModel;
import model.Milk;

/** Records stored through the app's adapters for the tests. */
public final class TestData {

    private TestData() {
    }

    /**
     * breedUid and groupUid go into bare Breed and Group objects with empty names, so only the
     * link is stored; dob also serves as the farm entry date.
     */
    public static Goat goat(String tag, String gender, String stage, String secondStage,
                            String breedUid, String groupUid, String addCase, String dob) {
        Goat goat = new Goat();
        goat.setUid(IdGenerator.newId());
        goat.setTagNo(tag);
        goat.setName("Goat " + tag);
        goat.setDob(dob);
        goat.setGender(gender);
        goat.setAddCase(addCase);
        goat.setStatus("active");
        goat.setFarmEntryDate(dob);
        goat.setStage(stage);
        goat.setSecondStage(secondStage);
        goat.setNotes("");
        Breed breed = new Breed("");
        breed.setUid(breedUid);
        goat.setBreed(breed);
        Group group = new Group("");
        group.setUid(groupUid);
        goat.setGroup(group);
        GoatAdapter.getInstance().addRecord(goat, DatabaseAdapter.UpdateMethod.insert);
        return goat;
    }

    /** The stored goat of the uid, or null. */
    public static Goat storedGoat(String uid) {
        android.database.Cursor cursor = GoatAdapter.getInstance().getGoat(uid);
        // getGoat answers null for an unknown uid, and then there is no cursor to close.
        if (cursor == null) return null;
        Goat goat = GoatAdapter.getInstance().buildModelInstance(cursor);
        cursor.close();
        return goat;
    }

    public static Goat doe(String tag) {
        // The breed uid boer matches a seeded breed: reading the goat back yields the breed name
        // Boer.
        return goat(tag, "FEMALE", "doe", "lactating", "boer", "default", "BORN", "2020-01-01");
    }

    public static EventModel event(Goat goat, String type, String date) {
        EventModel event = new EventModel();
        event.setUid(IdGenerator.newId());
        event.setGoat(goat);
        event.setType(type);
        event.setDate(date);
        event.setNotes("");
        // NOT_SYNCED marks the row as made on the device; rows written by insertOrUpdate are
        // stored as SYNCED instead.
        event.setSyncStatus("NOT_SYNCED");
        EventAdapter.getInstance().addRecord(event, DatabaseAdapter.UpdateMethod.insert);
        return event;
    }

    public static IncomeModel income(String type, String date, double amount, String category, Goat goat) {
        IncomeModel income = new IncomeModel();
        income.setUid(IdGenerator.newId());
        income.setType(type);
        // Only OTHER incomes get a name, Manure; every other type has an empty name.
        income.setName(type.equals("OTHER") ? "Manure" : "");
        income.setDate(date);
        income.setAmount(amount);
        // Quantity is always 2, and each MILK income carries 10 of milk, so two MILK incomes add
        // up to a milk total of 20.
        income.setQuantity(2);
        income.setMilkQuantity(type.equals("MILK") ? 10 : 0);
        income.setNotes("");
        income.setReceiptNo("");
        income.setSyncStatus("NOT_SYNCED");
        // A null category leaves the income without a category object; otherwise the category is
        // only its uid, and no category row has to be stored first.
        if (category != null) {
            IncomeCategoryModel c = new IncomeCategoryModel();
            c.setUid(category);
            income.setIncomeCategory(c);
        }
        income.setGoat(goat);
        IncomeAdapter.getInstance().addRecord(income, DatabaseAdapter.UpdateMethod.insert);
        return income;
    }

    public static Milk milk(Goat goat, String date, float amount, float consumed) {
        Milk milk = new Milk();
        milk.setUid(IdGenerator.newId());
        milk.setGoat(goat);
        milk.setDate(date);
        // A record without a goat is a whole-farm record (FARM); with a goat it is INDIVIDUAL.
        milk.setType(goat == null ? "FARM" : "INDIVIDUAL");
        milk.setAmount(amount);
        milk.setConsumed(consumed);
        milk.setCount(1);
        milk.setNotes("");
        milk.setSyncStatus("NOT_SYNCED");
        MilkAdapter.getInstance().addRecord(milk, DatabaseAdapter.UpdateMethod.insert);
        return milk;
    }
}
