package com.drarerio.billofsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import app.form.DocFormFragment;
import app.form.FormFieldView;
import app.host.HostActivity;
import app.items.ItemListDialog;
import app.core.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The List icon of a code-1 field: its saved list. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Before
    public void freshModel() {
        AppState.activeData = null;
        AppState.panelOpen = false;
    }

    /** Opens the interview from the main screen's menu, as the one-pane screen does. */
    static Activity openInterview() {
        DocViewActivity main = Robolectric.buildActivity(DocViewActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.mitem0_1);
        Intent interview = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(InterviewPagerActivity.class, interview).setup().get();
    }

    /** The row titled title: from the shown section on, paging with the pane's buttons. */
    static FormFieldView row(String title) {
        FragmentRight pane = DocFormFragment.rightFragment;
        for (int pages = 0; pages < 20; pages++) {
            for (FormFieldView r : pane.form.rowViews) {
                if (r.field.title.equals(title)) return r;
            }
            if (pane.next.isEnabled()) pane.next.performClick();
            else while (pane.prev.isEnabled()) pane.prev.performClick();
        }
        throw new AssertionError("no row " + title);
    }

    /** Long-presses row position of the list and taps Delete in the context menu. */
    static void delete(ListView list, int position) {
        list.showContextMenuForChild(list.getChildAt(position));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", menu.getListView().getItemAtPosition(0).toString());
        shadowOf(menu).clickOnItem(0);
    }

    /** Lets the main looper run what is queued (a dismissed dialog leaves its window then). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ItemListDialog openList(FormFieldView row) {
        row.listIcon.performClick();
        idle();
        return (ItemListDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void typedItemIsListedPickedAndDeleted() {
        openInterview();
        row("person1.first_name").input.setText("Blue");
        ItemListDialog list = openList(row("person1.first_name"));
        assertEquals(1, list.listView.getCount());
        assertEquals("Blue", list.listView.getItemAtPosition(0));
        list.dismiss();
        idle();

        // person2.first_name keeps its items in the same list, first_name.lst
        FormFieldView buyer = row("person2.first_name");
        list = openList(buyer);
        assertEquals("Blue", list.listView.getItemAtPosition(0));
        list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
        assertFalse(list.isShowing());
        idle();
        assertEquals("Blue", buyer.input.getText().toString());
        assertEquals("Blue", buyer.field.hint);

        list = openList(buyer);
        assertEquals(1, list.listView.getCount());
        delete(list.listView, 0);
        assertEquals(0, list.listView.getCount());
        list.dismiss();
        idle();
        buyer.clearIcon.performClick();
        list = openList(row("person2.first_name"));
        assertTrue(list.listView.getItemAtPosition(0).toString().startsWith("[There are no items"));
    }

    @Test
    public void listNameDuplicatesAndPlaceholder() {
        Activity pager = openInterview();
        FormFieldView field = row("person1.first_name");
        File file = new File(AppState.filesDir(), "title.lst");

        // an empty list shows its placeholder, which is inert and never saved
        ItemListDialog list = new ItemListDialog((HostActivity) pager, field.input, "Notes.Title12", "Notes");
        list.show();
        idle();
        assertEquals(1, list.listView.getCount());
        list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
        assertTrue(list.isShowing());
        assertEquals("", field.input.getText().toString());
        list.dismiss();
        idle();
        assertFalse(file.exists());

        // the part before the first dot and trailing digits are dropped; no duplicate is added
        field.input.setText(" Red ");
        for (String name : new String[] {"Notes.Title12", "x.title3"}) {
            list = new ItemListDialog((HostActivity) pager, field.input, name, "Notes");
            list.show();
            idle();
            list.dismiss();
            idle();
        }
        assertTrue(file.exists());
        assertEquals(1, list.store.items.size());
        assertEquals("Red", list.listView.getItemAtPosition(0));
    }
}
