/*
 * Loads every row of one tables.db table into Record objects, and turns a Record back into
 * ContentValues for writing. reload reads each column it knows by name and leaves null any column
 * the table lacks, so one Record type serves person, corp, vehicle and watercraft tables.
 * toContentValues goes the other way and picks the columns from the record's tableName. The caller
 * must set database, tableName and records before calling reload, since the constructor sets none
 * of them.
 */
package storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import recordui.Record;

/**
 * The records of one tables.db table, as RecordDialog lists them.
 */
public final class RecordStore {
    /**
     * These are set by the caller. reload clears and refills records in place, so a list handed
     * out earlier also sees the new rows.
     */
    public SQLiteDatabase database;
    public ArrayList<Record> records;
    public String tableName;

    // RecordDialog passes 19; nothing reads the number.
    public RecordStore(int code) {
    }

    /**
     * Reads every row of the table again, in _id order.
     */
    public void reload() {
        // Clearing first makes a reload replace the list rather than append to it. A table with no
        // rows leaves the list empty.
        records.clear();
        Cursor c = database.query(tableName, null, null, null, null, null, "_id");
        while (c.moveToNext()) {
            Record r = new Record();
            r.id = c.getLong(c.getColumnIndex("_id"));
            // Each Record is stamped with the table it came from, because toContentValues later
            // switches on that name.
            r.tableName = tableName;
            r.text = column(c, "record");
            r.firstName = column(c, "first_name");
            r.lastName = column(c, "last_name");
            r.position = column(c, "position");
            r.name = column(c, "name");
            r.street = column(c, "street");
            r.city = column(c, "city");
            r.state = column(c, "state");
            r.zip = column(c, "zip");
            r.make = column(c, "make");
            r.model = column(c, "model");
            r.year = column(c, "year");
            r.bodyType = column(c, "body_type");
            r.vin = column(c, "vin");
            r.odometer = column(c, "odometer");
            r.measure = column(c, "measure");
            r.style = column(c, "style");
            r.color = column(c, "color");
            r.length = column(c, "length");
            r.hullId = column(c, "hull_id");
            r.features = column(c, "features");
            records.add(r);
        }
        c.close();
    }

    // A column the table does not have reads as null.
    private static String column(Cursor c, String name) {
        // getColumnIndex gives -1 for a name the cursor lacks. A vehicle table's cursor therefore
        // yields null for first_name instead of throwing.
        int i = c.getColumnIndex(name);
        return i < 0 ? null : c.getString(i);
    }

    /**
     * The columns of the record's table (RecordDatabaseHelper) with the record's values; the list
     * text goes into the record column.
     */
    public static ContentValues toContentValues(Record record) {
        // Person writes names, position and address, and corp writes name and address. Vehicle and
        // watercraft both write make, model and year. Any other table name writes only record, and
        // a null tableName throws NullPointerException at the switch.
        ContentValues values = new ContentValues();
        values.put("record", record.text);
        switch (record.tableName) {
            case "person":
                values.put("first_name", record.firstName);
                values.put("last_name", record.lastName);
                values.put("position", record.position);
                putAddress(values, record);
                break;
            case "corp":
                values.put("name", record.name);
                putAddress(values, record);
                break;
            case "vehicle":
                values.put("make", record.make);
                values.put("model", record.model);
                values.put("year", record.year);
                values.put("body_type", record.bodyType);
                values.put("vin", record.vin);
                values.put("odometer", record.odometer);
                values.put("measure", record.measure);
                break;
            case "watercraft":
                values.put("make", record.make);
                values.put("model", record.model);
                values.put("year", record.year);
                values.put("style", record.style);
                values.put("color", record.color);
                values.put("length", record.length);
                values.put("hull_id", record.hullId);
                values.put("features", record.features);
                break;
        }
        return values;
    }

    /**
     * Person and corp both call this, so they write the same four address columns.
     */
    private static void putAddress(ContentValues values, Record record) {
        values.put("street", record.street);
        values.put("city", record.city);
        values.put("state", record.state);
        values.put("zip", record.zip);
    }
}
