package recordui;

import android.database.sqlite.SQLiteDatabase;

/**
 * The tables.db connection a form fragment compares typed text against.
 */
public final class DatabaseHolder {
    public SQLiteDatabase db;
}
