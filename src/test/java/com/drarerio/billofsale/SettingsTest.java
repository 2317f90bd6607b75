/*
 * Tests run a real main screen under Robolectric, open the settings screen from its menu, change
 * controls there, then feed the settings screen's result code back to the main screen and read the
 * HTML its left fragment's WebView loaded last. openSettings keeps one main activity for the whole
 * test, so each reopening starts from whatever preview the previous close left. pick selects
 * spinner entries by their text. closeAndPreview may only be called after the settings activity
 * has been told to finish.
 */
package com.drarerio.billofsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import app.form.HtmlDocumentRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Settings opened from the main menu: Done restyles the preview, Back leaves it as it was. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Made by the first openSettings call of a test and reused by later ones; JUnit builds a new
     * instance per test, so it is null when each test starts.
     */
    private DocViewActivity main;
    /**
     * The intent the main screen started settings with; closeAndPreview needs it to route the
     * result back as the answer to that same start.
     */
    private Intent settingsIntent;

    private SettingsActivity openSettings() {
        if (main == null) {
            main = Robolectric.buildActivity(DocViewActivity.class).setup().get();
        }
        // The click must start SettingsActivity for a result; if nothing was started that way, the
        // next line gets null and fails with a NullPointerException.
        shadowOf(main).clickMenuItem(R.id.mitem0_0b);
        settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        // Built from the captured intent, so any extras the main screen put there reach the
        // settings screen.
        return Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
    }

    /**
     * Selects every entry whose text equals the given one, so the last match wins; with no match
     * the spinner keeps its selection and nothing fails here.
     */
    private static void pick(SettingsActivity s, int spinnerId, String text) {
        Spinner spinner = s.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(text)) {
                spinner.setSelection(i);
            }
        }
        // the selection is reported on the next layout pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Hands the settings result back to the main screen, as the system does, and returns its preview. */
    private String closeAndPreview(SettingsActivity s) {
        // Back, Done and the title click all finish the activity; the result code it set decides
        // whether the main screen restyles.
        assertTrue(s.isFinishing());
        // Robolectric does not pass results between activities by itself, so the result is
        // replayed by hand with no data intent, and only the code carries the outcome.
        shadowOf(main).receiveResult(settingsIntent, shadowOf(s).getResultCode(), null);
        FragmentLeft left = (FragmentLeft) main.getFragmentManager().findFragmentById(R.id.topleft);
        // Reads the HTML most recently loaded into the left fragment's WebView, that is, whatever
        // the main screen rendered last.
        return shadowOf(left.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void doneRestylesPreviewAndPrint() {
        SettingsActivity s = openSettings();
        pick(s, R.id.font_family_spinner, "Roboto Slab");
        pick(s, R.id.font_size_spinner, "16 pt");
        pick(s, R.id.paper_size_spinner, "Legal");
        ((SeekBar) s.findViewById(R.id.line_spacing_seek)).setProgress(5);
        ((CheckBox) s.findViewById(R.id.justify_check)).setChecked(true);
        ((CheckBox) s.findViewById(R.id.justify_check)).setChecked(false);
        // The label follows the seek bar at once, without idling the looper; progress 5 shows as
        // spacing 1.5.
        assertEquals("Line Spacing: 1.5", s.<android.widget.TextView>findViewById(R.id.line_spacing_label).getText().toString());

        // Done must finish the activity with a result code that makes the main screen apply the
        // edits.
        shadowOf(s).clickMenuItem(R.id.settings_done);
        String preview = closeAndPreview(s);

        // Only the style block is searched, so text elsewhere in the page cannot satisfy the font
        // checks.
        String style = preview.substring(preview.indexOf("<style>"), preview.indexOf("</style>"));
        // The chosen family appears as its .ttf file name, and 16 pt as font-size:16.0pt.
        assertTrue(style, style.contains("Roboto Slab.ttf") && style.contains("font-size:16.0pt"));
        assertTrue(preview.contains("line-height:1.5"));
        // Justify was checked and then unchecked, so only the final state counts: left alignment.
        assertTrue(preview.contains("text-align:left"));
        assertTrue(!preview.contains("text-align:justify"));
        // Paper size is not in the preview; a newly made renderer still sees Legal, so the choice
        // is stored where any renderer reads it.
        assertTrue(new HtmlDocumentRenderer().buildDocumentHtml().contains("size: Legal portrait"));
    }

    @Test
    public void backDiscardsEdits() {
        SettingsActivity s = openSettings();
        // Leaving with no edits gives the baseline preview that later closes must match.
        s.onBackPressed();
        String before = closeAndPreview(s);

        s = openSettings();
        // Picks a family that differs from the current one, so the edit is a real change whatever
        // font is stored.
        pick(s, R.id.font_family_spinner, s.fontName.equals("Bitter") ? "Play" : "Bitter");
        ((SeekBar) s.findViewById(R.id.indent_seek)).setProgress(42);
        // The field follows the seek bar at once, showing that the edit was taken before it is
        // thrown away.
        assertEquals(42, s.paragraphIndent);
        s.onBackPressed();
        assertEquals(before, closeAndPreview(s));

        // the action bar's image leaves the same way
        s = openSettings();
        SeekBar spacing = s.findViewById(R.id.line_spacing_seek);
        // One step above the current value, so the spacing changes from whatever it was.
        spacing.setProgress(spacing.getProgress() + 1);
        // Clicking the action bar's title must close settings the way Back does, dropping the
        // spacing change.
        s.findViewById(R.id.toolbar_title).performClick();
        assertEquals(before, closeAndPreview(s));
    }
}
