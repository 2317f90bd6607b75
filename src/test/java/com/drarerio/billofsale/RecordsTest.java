/*
 * Exercises the interview's record rows. Their List icon opens a RecordDialog of saved records,
 * and their Clear icon unlinks the row. Helpers come from ListsTest and InterviewTest, and
 * openRecords opens the dialog and takes it as the latest one. A row's field.timestamp holds the
 * id of its linked record, or 0 when there is none. The tests cover saving on open, picking, the
 * changed label, deletion and the restoring of radio choices.
 */
package com.drarerio.billofsale;

import static com.drarerio.billofsale.InterviewTest.pick;
import static com.drarerio.billofsale.ListsTest.delete;
import static com.drarerio.billofsale.ListsTest.idle;
import static com.drarerio.billofsale.ListsTest.openInterview;
import static com.drarerio.billofsale.ListsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import app.form.FormFieldView;
import app.textstyle.Note;
import app.core.AppState;
import recordui.RecordDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The List and Clear icons of a code-7 record row. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * Resets the shared model statics so each test starts with an empty interview.
     */
    @Before
    public void freshModel() {
        AppState.activeData = null;
        AppState.panelOpen = false;
    }

    static RecordDialog openRecords(String title) {
        row(title).listIcon.performClick();
        // Idling runs the work queued by the tap before the latest dialog is taken.
        idle();
        return (RecordDialog) ShadowDialog.getLatestDialog();
    }

    static void close(RecordDialog dialog) {
        // Dismissing and then idling lets the dialog leave its window before the next one opens.
        dialog.dismiss();
        idle();
    }

    @Test
    public void sellerIsSavedPickedChangedAndDeleted() {
        openInterview();
        row("person1.first_name").input.setText("Ann");
        row("person1.last_name").input.setText("Lee");
        row("person1.street").input.setText("1 Main St");
        RecordDialog dialog = openRecords("person1.record");
        // Opening the list stored the typed person, which is listed by first and last name as "Ann
        // Lee".
        assertEquals("Ann Lee", dialog.listView.getItemAtPosition(0));
        close(dialog);

        // Clear unlinks the row (timestamp 0) and also empties the record's rows, such as street.
        row("person1.record").clearIcon.performClick();
        assertEquals(0, row("person1.record").field.timestamp);
        assertEquals("", row("person1.street").input.getText().toString());

        // a blank record text is not stored: the list still holds the one record
        dialog = openRecords("person1.record");
        assertEquals(1, dialog.listView.getCount());
        // The stored record's id; picking it writes this id into the row's timestamp.
        long id = dialog.recordStore.records.get(0).id;
        dialog.listView.performItemClick(dialog.listView.getChildAt(0), 0, 0);
        assertFalse(dialog.isShowing());
        FormFieldView record = row("person1.record");
        assertEquals(id, record.field.timestamp);
        assertEquals("Saved record", record.label.getText().toString());
        // Picking fills the record row's text and the person rows, and sets their hints to the
        // record's values.
        assertEquals("Ann Lee", record.textInput.getText().toString());
        assertEquals("Ann", row("person1.first_name").input.getText().toString());
        assertEquals("1 Main St", row("person1.street").field.hint);

        // Editing a linked row marks the record as changed.
        row("person1.street").input.setText("2 Oak Ave");
        assertEquals("Saved record (changed)", record.label.getText().toString());

        // opening the list of a linked row updates its record
        Note corp = row("corp1.record").field;
        // corp1 gets the same id and person2 the next id, so the delete below can show that
        // neither of them is unlinked.
        corp.timestamp = id;
        Note buyer = row("person2.record").field;
        buyer.timestamp = id + 1;
        dialog = openRecords("person1.record");
        record = row("person1.record");
        assertEquals(1, dialog.listView.getCount());
        // Reopening saved the edited street into the one existing record instead of adding
        // another.
        assertEquals("2 Oak Ave", dialog.recordStore.records.get(0).street);

        // delete unlinks only rows of that table and id
        delete(dialog.listView, 0);
        assertEquals(0, dialog.listView.getCount());
        // Only the deleted record's own row goes back to unsaved.
        assertEquals(0, record.field.timestamp);
        assertEquals("New record (not saved)", record.label.getText().toString());
        assertEquals(id, corp.timestamp);
        assertEquals(id + 1, buyer.timestamp);
        close(dialog);
        // a row linked to a record that its empty table no longer holds still opens the list
        assertEquals(0, openRecords("corp1.record").recordStore.records.size());
    }

    @Test
    public void vehicleIsPickedWhileAnotherMeasureIsOnScreen() {
        openInterview();
        pick(row("property"), "Motor Vehicle");
        row("vehicle.make").input.setText("Toyota");
        row("vehicle.model").input.setText("Corolla");
        row("vehicle.year").input.setText("2011");
        // Miles is the measure saved with the vehicle record.
        pick(row("vehicle.measure"), "Miles");
        // Opening and closing the list saves the typed vehicle; Clear then unlinks the row before
        // make and measure are changed.
        close(openRecords("vehicle.record"));
        row("vehicle.record").clearIcon.performClick();
        row("vehicle.make").input.setText("Ford");
        pick(row("vehicle.measure"), "Kilometers");

        // The record is listed as year, make and model.
        RecordDialog dialog = openRecords("vehicle.record");
        assertEquals("2011 Toyota Corolla", dialog.listView.getItemAtPosition(0));
        dialog.listView.performItemClick(dialog.listView.getChildAt(0), 0, 0);
        assertFalse(dialog.isShowing());
        assertEquals("Saved record", row("vehicle.record").label.getText().toString());
        assertEquals("Toyota", row("vehicle.make").input.getText().toString());
        // Picking restores the saved make and measure although Kilometers was chosen, and the
        // first radio button, Miles, is checked again.
        assertEquals("Miles", row("vehicle.measure").field.hint);
        assertTrue(((RadioButton) row("vehicle.measure").radioGroup.getChildAt(0)).isChecked());
    }
}
