package listeners;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

import app.core.AppState;

import app.form.DocFormFragment;
import app.form.FormFieldView;
import app.items.ItemListDialog;
import app.items.ListItem;
import app.textstyle.Note;
import recordui.Record;
import recordui.RecordDialog;
import storage.RecordStore;

/**
 * Handles a tap on a list row. Mode 1 expects a RecordDialog, mode 2 an ItemListDialog. The
 * placeholder row of an empty list does nothing.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Dialog dialog;

    public ItemClickListener(int mode, Dialog dialog) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mode == 1) {
            RecordDialog ui = (RecordDialog) dialog;
            if (!ui.hasRecords) {
                return;
            }
            Record record = ui.recordStore.records.get(position);
            DocFormFragment frag = ui.cellGrid;
            Note cell = ui.cell;
            // Linked first, so the field watchers below already see the stored record.
            cell.timestamp = record.id;

            // The reverse of FieldClickListener: "person1.street" takes the street column of the
            // record linked to "person1.record".
            ContentValues values = RecordStore.toContentValues(record);
            String prefix = cell.title.substring(0, cell.title.indexOf('.') + 1);
            for (Note[] section : frag.entries) {
                for (Note note : section) {
                    if (note.title.startsWith(prefix)) {
                        String column = note.title.substring(prefix.length());
                        if (!column.equals("record") && values.containsKey(column)) {
                            String value = values.getAsString(column);
                            note.hint = value == null ? "" : value;
                        }
                    }
                }
            }
            // A copy: a radio row's listener rebuilds rowViews; the rebuilt rows show the answers set above.
            for (FormFieldView row : new ArrayList<>(frag.rowViews)) {
                if (row == null) continue;
                if (row.field == cell) {
                    row.textInput.setText(frag.expandTemplate(cell.hint));
                    AppState.showRecordState(false, false, row.label);
                } else if (row.field.title.startsWith(prefix)) {
                    row.updateValue(row.field.hint);
                }
            }
        } else {
            ItemListDialog ui = (ItemListDialog) dialog;
            // Only the placeholder of an empty list leaves the store unmodified.
            if (!ui.store.modified) {
                return;
            }
            ((TextView) ui.anchor).setText(((ListItem) ui.store.items.get(position)).text);
        }
        dialog.dismiss();
    }
}
