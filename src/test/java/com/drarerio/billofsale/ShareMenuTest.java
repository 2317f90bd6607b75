/*
 * Tests drive the main screen's menu under Robolectric with a custom WebView shadow installed, so
 * HTML loaded into WebViews that are never shown can still be read. HtmlToPdfConverter.instance
 * and LastLoadedWebView.last are static, so they are cleared around each test to keep one test's
 * converter or WebView from being read by the next. startPaid sets a_2.paid before the activity is
 * built, so the unlock state is settled as it starts. The PDF test answers two notes in the active
 * data, then checks the share chooser, the written file and the HTML the converter loaded.
 */
package com.drarerio.billofsale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import app.textstyle.Note;

import com.drarerio.billofsale.makers.MakerListActivity;
import app.core.AppState;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import pdf.HtmlToPdfConverter;
import pdf.PrintWebViewClient;
import t0.a_2;

/** The unlocked menu jobs (print, PDF share) and the maker list and privacy items. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareMenuTest.LastLoadedWebView.class)
public class ShareMenuTest {

    /** Remembers the last WebView that was given HTML, off-screen ones included. */
    @Implements(WebView.class)
    public static class LastLoadedWebView extends ShadowWebView {
        /**
         * Static so a test can reach the shadow after the activity has made its WebView; setUp
         * clears it so a stale one from an earlier test is never read.
         */
        static LastLoadedWebView last;

        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // The super call keeps ShadowWebView's record of the load, which the tests read back
            // through getLastLoadDataWithBaseURL.
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            // Any later load replaces this, so a test must read it right after the action that
            // loaded the page.
            last = this;
        }
    }

    private DocViewActivity main;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh, locked app through the purchase tests' helper.
        PurchaseMenuTest.freshLockedApp();
        // Clearing the static converter lets the PDF test tell that the share made a new one.
        HtmlToPdfConverter.instance = null;
        LastLoadedWebView.last = null;
    }

    @After
    public void tearDown() throws Exception {
        // Locks again so a paid state does not leak into other test classes.
        PurchaseMenuTest.lock();
        HtmlToPdfConverter.instance = null;
    }

    /** Starts the main screen with the store owning the purchase, which unlocks it. */
    private void startPaid() {
        // Must be set before the activity is built, since the unlock is checked while it starts.
        a_2.paid = true;
        main = Robolectric.buildActivity(DocViewActivity.class).setup().get();
        assertEquals(1, AppState.unlocked);
    }

    /**
     * Sets the hint of every note with that title in every section of the active data; a title
     * that is not found changes nothing.
     */
    private static void answer(String title, String hint) {
        for (Note[] section : AppState.activeData().app.notes) {
            for (Note note : section) {
                if (note.title.equals(title)) {
                    note.hint = hint;
                }
            }
        }
    }

    @Test
    public void pdfShareWritesTheFileAndFiresTheChooser() {
        startPaid();
        // The email note's hint becomes the share intent's recipient below.
        answer("type2", "Individual");
        answer("person2.email", "buyer@example.com");
        // The PDF share must both write the file and start the chooser before the click returns.
        shadowOf(main).clickMenuItem(R.id.mitem0_3);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Bill of Sale", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The answered email is passed as a one-element recipients array.
        assertArrayEquals(new String[]{"buyer@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The stream is the FileProvider URI of the file's name under mypdfs, which maps to the
        // pdf folder of the files dir.
        assertEquals(Uri.parse("content://com.drarerio.billofsale.fileprovider/mypdfs/Bill-of-Sale.pdf"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        HtmlToPdfConverter converter = HtmlToPdfConverter.instance;
        // The converter writes into the pdf folder of AppState.filesDir(), the folder the provider
        // serves.
        assertEquals(new File(AppState.filesDir() + "/pdf/Bill-of-Sale.pdf"), converter.pdfFile);
        // The file already exists and conversion is still flagged as running before the main
        // looper has run.
        assertTrue(converter.pdfFile.exists());
        assertTrue(converter.converting);
        // the conversion runs on the main thread and loads the print HTML into its own WebView
        shadowOf(Looper.getMainLooper()).idle();
        // The converter is itself the WebView's client, so it gets the load callbacks of the page
        // it loaded.
        assertSame(converter, LastLoadedWebView.last.getWebViewClient());
        assertEquals(converter.htmlString, LastLoadedWebView.last.getLastLoadDataWithBaseURL().data);
        // The loaded HTML is the print version, marked by its @page rule.
        assertTrue(converter.htmlString.contains("@page"));
    }

    @Test
    public void printHandsThePrintHtmlToItsClient() {
        startPaid();
        shadowOf(main).clickMenuItem(R.id.mitem_print);
        // Printing loads its page at once, without idling the looper, into a WebView whose client
        // is a PrintWebViewClient.
        assertTrue(LastLoadedWebView.last.getWebViewClient() instanceof PrintWebViewClient);
        String html = LastLoadedWebView.last.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("@page"));
    }

    @Test
    public void makerListOpensMakerListActivity() {
        // No startPaid here, so the maker list item is reached from the locked state setUp left.
        main = Robolectric.buildActivity(DocViewActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.mitem_makers);
        assertEquals(MakerListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyStartsTheBrowser() {
        main = Robolectric.buildActivity(DocViewActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.mitem0_4);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The privacy item opens a fixed page as a browsable VIEW intent.
        assertEquals("https://vendor.example/privacy_BOS.html", browser.getDataString());
    }
}
