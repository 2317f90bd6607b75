/*
 * Drives the interview's date and image pickers end to end. Each test checks that a picked value
 * reaches both the form row and the main screen's HTML preview, and that Clear removes it again.
 * One main activity per test instance is kept in a field and reused for every interview, so a
 * value set in one interview is seen when the next one opens. openInterview keeps the started
 * intent; closeInterview answers that intent with RESULT_OK and then reads the preview HTML. row()
 * is static and is also used by KeypadTest.
 */
package com.drarerio.billofsale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.RadioButton;

import app.form.DocFormFragment;
import app.form.FormFieldView;
import app.core.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The calendar and image icons of the interview, and their Clear icons. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Set by the first openInterview and kept for the test's lifetime; closeInterview needs it to
     * receive the interview's result.
     */
    private DocViewActivity main;
    private Intent interview;

    /** Opens the interview from the main menu, as the one-pane screen does. */
    Activity openInterview() {
        if (main == null) {
            // a fresh start: the model and the open-interview flag are statics
            AppState.activeData = null;
            AppState.appContext = null;
            AppState.panelOpen = false;
            main = Robolectric.buildActivity(DocViewActivity.class).setup().get();
        }
        shadowOf(main).clickMenuItem(R.id.mitem0_1);
        // Kept so closeInterview can answer this same request.
        interview = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(InterviewPagerActivity.class, interview).setup().get();
    }

    /** Leaves the interview and returns the preview the main screen shows then. */
    String closeInterview(Activity pager) {
        // Finishing the pager and delivering RESULT_OK to main mirrors a returning interview; the
        // HTML last loaded into the left fragment's WebView is returned as the preview.
        pager.finish();
        shadowOf(main).receiveResult(interview, Activity.RESULT_OK, null);
        FragmentLeft left = (FragmentLeft) main.getFragmentManager().findFragmentById(R.id.topleft);
        return shadowOf(left.webView).getLastLoadDataWithBaseURL().data;
    }

    /** The row titled title, paging through the sections with the pane's buttons. */
    static FormFieldView row(String title) {
        FragmentRight pane = DocFormFragment.rightFragment;
        // Rewinds to the first section so the search covers every section, whatever page an
        // earlier lookup left open.
        while (pane.prev.isEnabled()) {
            pane.prev.performClick();
        }
        while (true) {
            for (FormFieldView r : pane.form.rowViews) {
                if (r.field.title.equals(title)) {
                    return r;
                }
            }
            // When Next is disabled on the last section and no row matched, the test fails with
            // the title instead of looping forever.
            assertTrue("no row " + title, pane.next.isEnabled());
            pane.next.performClick();
        }
    }

    @Test
    public void pickedDateShowsInFieldAndPreview() {
        Activity pager = openInterview();
        FormFieldView choice = row("date_choice");
        for (int i = 0; i < choice.radioGroup.getChildCount(); i++) {
            RadioButton b = (RadioButton) choice.radioGroup.getChildAt(i);
            // Only the radio button labelled Specify Date is clicked before the date row's picker
            // is opened.
            if (b.getText().toString().equals("Specify Date")) {
                b.performClick();
            }
        }
        row("date").listIcon.performClick();
        // The picker is the latest dialog; DatePicker months are zero-based, so updateDate(2026,
        // 2, 4) means March 4, as the assertions below expect.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dialog_date_date_picker)).updateDate(2026, 2, 4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the positive button run before the row is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("March 4, 2026", row("date").input.getText().toString());
        // The preview words the same date as an ordinal day and month.
        assertTrue(closeInterview(pager).contains("on the 4th day of March, 2026"));

        pager = openInterview();
        row("date").clearIcon.performClick();
        assertEquals("", row("date").input.getText().toString());
        // Clearing must null the stored date, not just blank the text.
        assertNull(row("date").field.date);
        String preview = closeInterview(pager);
        // With no date, the preview shows a blank line before "day of".
        assertTrue(!preview.contains("March, 2026") && preview.contains("________ day of"));
    }

    @Test
    public void pickedImageIsStoredAsLetterhead() throws Exception {
        Activity pager = openInterview();
        row("logo_check").toggle.performClick();
        row("letterhead_image").listIcon.performClick();
        // The image icon starts a chooser for a result instead of showing a dialog, so the test
        // answers it itself.
        Intent chooser = shadowOf(pager).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // Arbitrary bytes, compared byte for byte below, show that the file is copied unchanged.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // A name with a space checks that the row shows the picked file's own name.
        File picked = new File(pager.getCacheDir(), "my logo.png");
        Files.write(picked.toPath(), png);
        // Returning RESULT_OK with a file Uri is how the chooser reports the picked image.
        shadowOf(pager).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Whatever its name, the pick is stored as letterhead_image.png in the app's files
        // directory, and the preview references that name.
        assertArrayEquals(png, Files.readAllBytes(new File(AppState.filesDir(), "letterhead_image.png").toPath()));
        assertEquals("my logo.png", row("letterhead_image").input.getText().toString());
        assertTrue(closeInterview(pager).contains("letterhead_image.png"));

        pager = openInterview();
        row("letterhead_image").clearIcon.performClick();
        // Clear empties both the hint and the shown text.
        assertEquals("", row("letterhead_image").field.hint);
        assertEquals("", row("letterhead_image").input.getText().toString());
        // with no image the letterhead shows the placeholder copied at the first start
        assertTrue(closeInterview(pager).contains("file://" + AppState.filesDir() + "/yourlogo.png"));
        assertTrue(new File(AppState.filesDir(), "yourlogo.png").exists());
    }
}
