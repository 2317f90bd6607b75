/*
 * A dialog that lists the records of one table in tables.db, and on opening inserts or updates the
 * record it was given. The constructor resolves the table from the grid cell's title. onCreate
 * opens a writable connection into a RecordStore, writes the record if its text is not blank,
 * reloads, and fills the list. A long press offers Delete through DeleteItemListener, and onStop
 * closes the connection. A new record's id is written into the cell's timestamp, which is how
 * DeleteItemListener later finds cells to clear.
 */
package recordui;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AppState;

import app.host.HostActivity;
import com.drarerio.billofsale.R;

import java.util.ArrayList;

import listeners.ItemClickListener;

import storage.RecordStore;

import app.form.DocFormFragment;
import app.textstyle.Note;

public final class RecordDialog extends Dialog {
    public final Record record;
    public final Context context;
    public final boolean isNew;
    /**
     * tableName holds the cell's summary and is only shown as the heading; all database work uses
     * title, the table resolved from the cell's title.
     */
    public final String tableName;
    public final Note cell;
    public final DocFormFragment cellGrid;
    public final String title;
    /**
     * items mirrors the visible rows; DeleteItemListener replaces it after a delete.
     */
    public String[] items;
    /**
     * False while the list shows the placeholder message instead of records.
     */
    public boolean hasRecords = true;
    public ListView listView;
    public RecordStore recordStore;

    public RecordDialog(HostActivity activity, DocFormFragment grid, Note gridEntry,
                        Record newRecord, boolean newFlag) {
        super(activity);
        context = activity;
        cellGrid = grid;
        cell = gridEntry;
        int columnCount = gridEntry.count;
        tableName = gridEntry.summary;
        String tableTitle = AppState.recordTable(gridEntry.title);
        title = tableTitle;

        record = newRecord;
        // The record is tagged with its resolved table before onCreate writes it.
        newRecord.tableName = tableTitle;
        isNew = newFlag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float textSize = AppState.baseTextSize();
        setContentView(R.layout.record_dialog);
        listView = findViewById(R.id.rec_listview);
        recordStore = new RecordStore(19);
        // This connection stays open for the dialog's lifetime and is closed in onStop.
        recordStore.database = new RecordDatabaseHelper(context).getWritableDatabase();

        recordStore.records = new ArrayList<>();
        String dbName = title;
        recordStore.tableName = dbName;

        if (isNew) {
            SQLiteDatabase db = (SQLiteDatabase) recordStore.database;
            // Blank text skips the write, so an empty form never adds a row; the list is still
            // reloaded so it shows existing records.
            if (!record.text.trim().isEmpty()) {
                ContentValues values = RecordStore.toContentValues(record);
                db.beginTransaction();
                boolean added = false;
                // insert returns -1 on failure, and then record.id keeps its previous value.
                long insert = -1L;
                try {
                    insert = db.insert(recordStore.tableName, null, values);
                    db.setTransactionSuccessful();
                    added = true;
                } catch (Exception e) {
                    AppState.log("Cannot add the record: " + record.id);
                } finally {
                    db.endTransaction();
                }
                if (added) {
                    if (insert != -1L) {
                        record.id = insert;
                    }
                    recordStore.reload();
                }
            } else {
                recordStore.reload();
            }
            // Links the cell to the row; after a blank or failed insert this stores whatever id
            // the record already had.
            cell.timestamp = record.id;
        } else {
            SQLiteDatabase db = (SQLiteDatabase) recordStore.database;
            if (!record.text.trim().isEmpty()) {
                ContentValues values = RecordStore.toContentValues(record);
                db.beginTransaction();
                boolean updated = false;
                try {
                    // The update matches the row by id through a bound argument.
                    db.update(recordStore.tableName, values, "_id = ?",
                            new String[]{String.valueOf(record.id)});
                    db.setTransactionSuccessful();
                    updated = true;
                } catch (Exception e) {
                    AppState.log("Cannot update the record: " + record.id);
                } finally {
                    db.endTransaction();
                }
                if (updated) {
                    recordStore.reload();
                }
            } else {
                recordStore.reload();
            }
        }

        int size = ((ArrayList) recordStore.records).size();
        // An empty table shows one row of instructions, and hasRecords=false stops a Delete on
        // that row from reaching the database.
        if (size == 0) {
            hasRecords = false;
            items = new String[1];
            items[0] = "[There are no records in the '" + title
                    + "' database.\n\nTo add or update a record, fill boxes below and open the list again.\n\nTo delete a record, long press on the record and tap the Delete menu item.]";
        } else {
            hasRecords = true;
            String[] tmp = new String[size];
            items = tmp;
            for (int i = 0; i < size; i++) {
                tmp[i] = ((Record) ((ArrayList) recordStore.records).get(i)).text;
            }
        }
        // textSize is the app's base size, applied as raw pixels by the adapter.
        ArrayAdapter<String> adapter = new SizedListAdapter(getContext(),
                items, textSize, 0);
        listView.setAdapter(adapter);
        // Registration is what makes a long press on a row call onCreateContextMenu.
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new ItemClickListener(1, this));

        TextView textView = findViewById(R.id.record_table_name);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTypeface(AppState.boldFont);
        textView.setText(tableName);
    }

    // The connection opened in onCreate is closed when the dialog is dismissed.
    @Override
    protected void onStop() {
        super.onStop();
        ((SQLiteDatabase) recordStore.database).close();
    }

    @Override
    public void onCreateContextMenu(ContextMenu m, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(m, v, menuInfo);
        float textSize = AppState.baseTextSize();
        ListView lv = (ListView) v;
        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) menuInfo;
        @SuppressWarnings("UnusedVariable")
        String s = (String) lv.getItemAtPosition(info.position);
        // The listener captures the pressed position now and indexes the store's records with it
        // when Delete is tapped.
        m.add(0, 0, 0, "Delete")
                .setOnMenuItemClickListener(new DeleteItemListener(this, info.position, textSize, 0));
    }
}
