/*
 * Drives DocViewActivity and InterviewPagerActivity under Robolectric as a user would. A menu item
 * or the preview's JavaScript bridge starts the interview for a result, and the pane moves between
 * sections with next and prev. Rows are answered through their widgets, and going back returns
 * RESULT_OK so the main activity refreshes its preview and saves. In landscape both panes are
 * shown, so the menu item only saves and the bridge moves the visible pane instead.
 */
package com.drarerio.billofsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import app.data.ActiveDataHolder;
import app.form.DocFormFragment;
import app.form.FormFieldView;
import app.form.JsPanelBridge;
import app.core.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The interview: opened from the menu or the preview, answered section by section, saved on return. */
@RunWith(RobolectricTestRunner.class)
public class InterviewTest {
    private DocViewActivity main;
    private Intent interviewIntent;
    private InterviewPagerActivity interview;

    @Before
    public void freshDocument() {
        // Clearing the context, the cached data and the panel flag keeps one test's answers and
        // open pane from reaching the next.
        AppState.appContext = null;
        AppState.activeData = null;
        AppState.panelOpen = false;
        main = Robolectric.buildActivity(DocViewActivity.class).setup().get();
    }

    private FragmentRight openInterview() {
        // Takes the intent main started for a result, checks that it targets the interview, and
        // builds that activity with it. The pane it creates is then read from
        // DocFormFragment.rightFragment.
        interviewIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(InterviewPagerActivity.class.getName(), interviewIntent.getComponent().getClassName());
        interview = Robolectric.buildActivity(InterviewPagerActivity.class, interviewIntent).setup().get();
        return DocFormFragment.rightFragment;
    }

    /**
     * Finds a row by field title among the pane's row views. A missing title fails the test.
     */
    private static FormFieldView row(FragmentRight pane, String title) {
        for (FormFieldView view : pane.form.rowViews) {
            if (view.field.title.equals(title)) {
                return view;
            }
        }
        throw new AssertionError("no row " + title);
    }

    static void pick(FormFieldView row, String choice) {
        // Clicks every radio button whose label equals choice. If none matches, nothing is
        // clicked.
        for (int i = 0; i < row.radioGroup.getChildCount(); i++) {
            RadioButton button = (RadioButton) row.radioGroup.getChildAt(i);
            if (button.getText().toString().equals(choice)) {
                button.performClick();
            }
        }
    }

    private static void next(FragmentRight pane, int sections) {
        for (int i = 0; i < sections; i++) {
            pane.next.performClick();
        }
    }

    private FragmentLeft left() {
        return (FragmentLeft) main.getFragmentManager().findFragmentById(R.id.topleft);
    }

    private String preview() {
        // The preview is whatever HTML was last loaded into the left fragment's WebView.
        return shadowOf(left().webView).getLastLoadDataWithBaseURL().data;
    }

    /** What the preview page's "Android.openPanel(section)" reaches. */
    private JsPanelBridge bridge() {
        return (JsPanelBridge) shadowOf(left().webView).getJavascriptInterface("Android");
    }

    @Test
    public void answersComeBackToPreviewAndAreSaved() {
        shadowOf(main).clickMenuItem(R.id.mitem0_0a);
        FragmentRight pane = openInterview();
        assertEquals(0, pane.section);

        // Steps count from the current section, so next(pane, 2) from Seller passes one section
        // and lands on Property.
        next(pane, 1); // Seller
        row(pane, "person1.first_name").input.setText("Janet");
        row(pane, "add_seller").toggle.performClick();
        next(pane, 2); // Property
        pick(row(pane, "property"), "Motor Vehicle");
        next(pane, 2); // Signing
        ((CheckBox) row(pane, "additional_check").checkBoxGroup.getChildAt(0)).performClick();
        row(pane, "additional_clause").input.setText("Keys included.");
        // Leaving the section and coming back must keep the clause typed before leaving.
        pane.prev.performClick();
        pane.next.performClick();
        assertEquals("Keys included.", row(pane, "additional_clause").input.getText().toString());

        // Back finishes the interview with RESULT_OK. Delivering that result to main is what
        // refreshes the preview and writes the save checked below.
        interview.onBackPressed();
        assertTrue(interview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(interview).getResultCode());
        shadowOf(main).receiveResult(interviewIntent, Activity.RESULT_OK, null);

        String html = preview();
        assertTrue(html.contains("Janet"));
        assertTrue(html.contains("MOTOR VEHICLE"));
        assertTrue(html.contains("jointly and severally"));
        assertTrue(html.contains("Keys included."));
        assertTrue(!AppState.panelOpen);

        // A separate holder loaded from storage shows that the answers reached the file and not
        // just memory. A checked box is stored as its label text.
        ActiveDataHolder saved = new ActiveDataHolder();
        saved.load();
        assertEquals("Janet", saved.getValue("person1.first_name"));
        assertEquals("on", saved.getValue("add_seller"));
        assertEquals("Motor Vehicle", saved.getValue("property"));
        assertEquals("Add a clause", saved.getValue("additional_check"));
    }

    @Test
    public void conditionsSwitchRows() {
        shadowOf(main).clickMenuItem(R.id.mitem0_1);
        FragmentRight pane = openInterview();
        next(pane, 1);
        // Hidden rows are INVISIBLE rather than GONE, so every check compares against INVISIBLE.
        assertEquals(View.VISIBLE, row(pane, "person1.street").container.getVisibility());
        assertEquals(View.INVISIBLE, row(pane, "corp1.name").container.getVisibility());
        assertEquals(View.INVISIBLE, row(pane, "person11.first_name").container.getVisibility());

        pick(row(pane, "type1"), "Corporation");
        assertEquals(View.INVISIBLE, row(pane, "person1.street").container.getVisibility());
        assertEquals(View.VISIBLE, row(pane, "corp1.name").container.getVisibility());
        // Picking a radio button writes its answer into the active data at once.
        assertEquals("Corporation", AppState.activeData().getValue("type1"));

        row(pane, "add_seller").toggle.performClick();
        assertEquals(View.VISIBLE, row(pane, "person11.first_name").container.getVisibility());
        // A second toggle click clears the answer to an empty string and hides the dependent row
        // again.
        row(pane, "add_seller").toggle.performClick();
        assertEquals("", AppState.activeData().getValue("add_seller"));
        assertEquals(View.INVISIBLE, row(pane, "person11.first_name").container.getVisibility());

        next(pane, 1);
        pick(row(pane, "type2"), "Corporation");
        assertEquals(View.INVISIBLE, row(pane, "person2.email").container.getVisibility());
        assertEquals(View.VISIBLE, row(pane, "corp2.email").container.getVisibility());
        next(pane, 3);
        assertEquals(View.INVISIBLE, row(pane, "additional_clause").container.getVisibility());
        ((CheckBox) row(pane, "additional_check").checkBoxGroup.getChildAt(0)).performClick();
        assertEquals(View.VISIBLE, row(pane, "additional_clause").container.getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void twoPaneShowsBothAndMenuOnlySaves() {
        // In the land configuration the right pane is part of the main layout, and it is the same
        // fragment that DocFormFragment tracks.
        FragmentRight pane = (FragmentRight) main.getFragmentManager().findFragmentById(R.id.topright);
        assertSame(pane, DocFormFragment.rightFragment);
        next(pane, 1);
        row(pane, "person1.first_name").input.setText("Janet");

        shadowOf(main).clickMenuItem(R.id.mitem0_0a);
        // No activity is started here; the menu item refreshes the preview and saves, as the
        // reload from storage below shows.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(preview().contains("Janet"));
        AppState.activeData = null;
        assertEquals("Janet", AppState.activeData().getValue("person1.first_name"));

        // With the pane already visible, the bridge moves it to section 3 instead of opening an
        // activity, and the panel flag stays false.
        bridge().openPanel(3);
        assertEquals(3, pane.section);
        assertTrue(!AppState.panelOpen);
    }

    @Test
    public void previewBridgeOpensInterviewAtSection() {
        // In portrait the bridge starts the interview at the given section, whose first row is the
        // property header.
        bridge().openPanel(3);
        FragmentRight pane = openInterview();
        assertEquals(3, pane.section);
        assertEquals("property.header", pane.form.rowViews.get(0).field.title);
    }
}
