/*
 * Handles the Delete context-menu item for two kinds of list dialog, chosen by mode. In mode 0 it
 * deletes the record at the stored position from the RecordDialog's SQLite table, reloads the
 * store and rebuilds the list adapter. It then resets the grid cells that referenced the deleted
 * row's id in that same table. In any other mode it removes the item from an ItemListDialog's
 * store, saves, and rebuilds the list. The listener passes itself to each new MenuListAdapter,
 * which reads textSize back from it.
 */
package recordui;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import app.core.AppState;

import java.util.ArrayList;

import storage.RecordStore;

import app.form.DocFormFragment;
import app.items.ItemListDialog;
import app.items.ListItem;
import app.textstyle.Note;

public final class DeleteItemListener implements MenuItem.OnMenuItemClickListener {
    /**
     * dialog must be a RecordDialog when mode is 0 and an ItemListDialog otherwise, or the cast in
     * onMenuItemClick throws. position is the row index at the moment the menu was opened.
     */
    public final Dialog dialog;
    public final int position;
    public final float textSize;
    public final int mode;

    public DeleteItemListener(Dialog dialog, int position, float textSize, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.position = position;
        this.textSize = textSize;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Mode 0 deletes from a RecordDialog, any other mode from an ItemListDialog.
        switch (mode) {
            case 0: {
                RecordDialog ui = (RecordDialog) dialog;
                // hasRecords is false while the list shows only the placeholder message, so
                // position then names no record and nothing is deleted.
                if (ui.hasRecords) {
                    // The id is read before the delete because reload changes the list contents,
                    // and it is still needed afterwards to find linked grid cells.
                    long id = ((Record) ((ArrayList) ui.recordStore.records).get(position)).id;
                    RecordStore store = ui.recordStore;
                    Record record = (Record) ((ArrayList) store.records).get(position);
                    SQLiteDatabase db = (SQLiteDatabase) store.database;
                    db.beginTransaction();
                    boolean deleted = false;
                    try {
                        db.delete(store.tableName, "_id = " + record.id, null);
                        db.setTransactionSuccessful();
                        deleted = true;
                    } catch (Exception e) {
                        AppState.log("Cannot delete the record: " + record.id);
                    } finally {
                        // endTransaction commits only if setTransactionSuccessful ran; on failure
                        // the delete rolls back and the store is not reloaded.
                        db.endTransaction();
                    }
                    if (deleted) {
                        store.reload();
                    }
                    // The items array is rebuilt from the store even after a failed delete, so the
                    // list always reflects the store's current contents.
                    int size = ((ArrayList) ui.recordStore.records).size();
                    ui.items = new String[size];
                    for (int i = 0; i < size; i++) {
                        ui.items[i] = ((Record) ((ArrayList) ui.recordStore.records).get(i)).text;
                    }
                    ArrayAdapter<String> adapter =
                            new MenuListAdapter(this, ui.context, ui.items, 0);
                    ui.listView.setAdapter(adapter);

                    DocFormFragment grid = ui.cellGrid;
                    String tableName = ui.recordStore.tableName;
                    if (tableName == null) {
                        AppState.log("tablename is unknouwn");
                    } else {
                        // Clear grid cells that still point at the deleted record.
                        for (int i = 0; i < grid.entries.length; i++) {
                            for (int j = 0; j < grid.entries[i].length; j++) {
                                Note c = grid.entries[i][j];
                                // Only code 7 cells keep a record id in timestamp. Both the id and
                                // the table name must match, because autoincrement ids repeat
                                // across the separate tables.
                                if (c.code == 7) {
                                    if (c.timestamp == id) {
                                        String s = AppState.recordTable(c.title);
                                        if (s.equals(tableName)) {
                                            c = grid.entries[i][j];
                                            // Zero unlinks the cell from any record; if its
                                            // handler has a label, showRecordState is then called
                                            // with it.
                                            c.timestamp = 0;
                                            if (c.handler != null) {
                                                if (c.handler.label != null) {
                                                    AppState.showRecordState(true,
                                                            false, c.handler.label);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Returning true marks the click as handled in both branches, even when nothing
                // was deleted.
                return true;
            }
            default: {
                ItemListDialog ui = (ItemListDialog) dialog;
                // Removal and save happen only when store.modified is true; otherwise the click
                // still counts as handled.
                if (ui.store.modified) {
                    ui.store.items.remove(position);
                    ui.store.save();
                    int size = ui.store.items.size();
                    String[] items = new String[size];
                    for (int i = 0; i < size; i++) {
                        items[i] = ((ListItem) ui.store.items.get(i)).text;
                    }
                    ArrayAdapter<String> adapter =
                            new MenuListAdapter(this, ui.context, items, 1);
                    ui.listView.setAdapter(adapter);
                }

                return true;
            }
        }
    }
}
