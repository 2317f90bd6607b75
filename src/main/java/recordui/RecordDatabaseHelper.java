/*
 * Opens the SQLite database tables.db at schema version 1. On first creation it makes four tables:
 * person, corp, vehicle and watercraft. Each table has an autoincrement _id and a record column
 * followed by untyped text fields for that kind of entry.
 */
package recordui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.AppState;

public final class RecordDatabaseHelper extends SQLiteOpenHelper {

    public RecordDatabaseHelper(Context context) {
        super(context, "tables.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each create statement has its own try, so a failure is logged and the remaining tables
        // are still attempted.
        try {
            // Columns carry no declared type, so SQLite stores each value with whatever type it is
            // given.
            db.execSQL(
                    "create table person( _id integer primary key autoincrement, "
                            + "record, title, "
                            + "first_name, last_name, position, street, city, state, zip, phone, email)");
        } catch (Exception e) {
            AppState.log("Error DB: " + e.getMessage());
        }

        try {
            db.execSQL("create table corp( _id integer primary key autoincrement, "
                    + "record, "
                    + "name, street, city, state, zip, phone, email)");
        } catch (Exception e) {
            AppState.log("Error DB: " + e.getMessage());
        }

        try {
            db.execSQL("create table vehicle( _id integer primary key autoincrement,"
                    + " record, "
                    + "make, model, year, body_type, vin, odometer, measure)");
        } catch (Exception e) {
            AppState.log("Error DB: " + e.getMessage());
        }

        try {
            db.execSQL("create table watercraft( _id integer primary key autoincrement, record, "
                    + "make, model, year, style, color, length, hull_id, features)");
        } catch (Exception e) {
            AppState.log("Error DB: " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
