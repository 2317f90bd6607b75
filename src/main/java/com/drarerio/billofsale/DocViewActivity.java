/*
 * Hosts the bill-of-sale preview and drives its editing, saving, purchase gating and PDF export.
 * onCreate fills the shared AppState and Dimens statics, copies bundled assets into private
 * storage on first run, builds the billing client, reads the unlock state and may start a
 * background online check. The options menu then saves the document, opens the interview screen,
 * routes locked users to PurchaseActivity, or renders, converts and shares a PDF.
 * AppState.panelOpen is shared by the menu, showPanel and onActivityResult, and each save writes
 * AppState.activeData's document to AppState.dataFile(). Purchase lists passed to z get their
 * unacknowledged, non-pending entries acknowledged.
 */
package com.drarerio.billofsale;

import H1.w_2;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.activity.result.c_2;
import androidx.fragment.app.C_2;

import com.android.billingclient.api.Purchase;
import com.drarerio.billofsale.makers.MakerListActivity;
import app.core.AppState;

import app.core.Dimens;
import app.core.AppContext;

import app.data.ActiveDataHolder;

import app.host.ActionBarController;
import app.host.HostActivity;

import app.form.ButtonClickListener;
import app.form.HtmlDocumentRenderer;
import app.form.PurchaseResultCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import app.widget.ToolbarWrapper;

import app.textstyle.Note;
import app.textstyle.TextStyle;

import network.NetworkTask;

import org.json.JSONObject;

import pdf.HtmlToPdfConverter;
import pdf.PrintWebViewClient;

import state.BillingState;

import t0.a_2;
import t0.e_2;
import app.core.SectionHeader;

import app.task.RunnableTask;

/**
 * The activity itself is placed in builder.c during onCreate, which is why that value is later
 * cast back to DocViewActivity when the billing client is built.
 */
public class DocViewActivity extends HostActivity implements e_2 {

    /**
     * Set in onCreate from five Build fields joined by single spaces (model, device, product,
     * hardware, id), then searched by substring to choose AppState.onlineCheck.
     */
    public static String deviceInfo = "";
    /**
     * Holds the ANDROID_ID secure setting, or "" when there is no application context or the
     * lookup throws.
     */
    public static String androidId = "";
    public static String extraInfo = "";
    /**
     * Assigned in onCreate before checkMakerStatus runs; checkMakerStatus calls billingClient.c,
     * so changing that order leaves it null there.
     */
    public a_2 billingClient;
    public ActionBarController listController;
    /**
     * Taken from AppState.activeData() in onCreate and read again just before the share path reads
     * the recipient email fields.
     */
    public ActiveDataHolder dataStore;
    public SharedPreferences prefs;
    /**
     * Starts true for each new instance, is saved under "DoCheckOnline" and is set false once the
     * online thread starts, so a recreated activity does not start a second check.
     */
    public boolean checkOnline;

    /**
     * Registered in onCreate with a PurchaseResultCallback; both purchase menu paths and the plain
     * purchase item call its K method with a PurchaseActivity intent.
     */
    public c_2 purchaseLauncher;
    /**
     * Looked up and shown when the interview is requested from the menu, and hidden again in
     * onActivityResult.
     */
    public ProgressBar progressBar;

    public DocViewActivity() {
        new ArrayList<>();
        // Because this starts true, the first onCreate without saved state may start the online
        // check.
        checkOnline = true;
    }

    /**
     * Opens the address as HTTPS, sends a GET and reads the whole body line by line. readLine
     * drops line endings, so each line gets "\n" back: a body "a\r\nb" comes back as "a\nb\n". A
     * non-HTTPS address fails on the cast with ClassCastException. I/O failures reach the caller
     * after the finally block has closed what was opened.
     */
    public static String fetchText(String s) throws IOException {
        HttpsURLConnection conn = null;
        InputStream in = null;
        BufferedReader stream = null;
        try {
            conn = (HttpsURLConnection) new URL(s).openConnection();
            conn.setRequestMethod("GET");
            // Only a 10-second read timeout is set here; the connect step uses the connection's
            // default.
            conn.setReadTimeout(10000);
            conn.connect();
            in = conn.getInputStream();
            stream = new BufferedReader(new InputStreamReader(in));
            StringBuilder s2 = new StringBuilder();

            String read;
            while ( (read = stream.readLine ()) != null ) {
                s2.append(read).append("\n");
            }
            return s2.toString();
        }
        finally {
            if (stream != null) {
                stream.close();
            }
            if (in != null) {
                in.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Copies one asset into the app's private files directory under the same name. MODE_PRIVATE
     * truncates any earlier copy. Failures are logged and never thrown, so the caller cannot tell
     * a failed copy from a good one.
     */
    public static void copyAssetToFiles(Context context, String fileName) {
        FileOutputStream outStream;
        InputStream inputStr;

        // Both streams are opened in one try. A failure in either one logs the message and ends
        // the copy before any bytes move.
        try {
            //open destination
            outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            //open source from assets
            AssetManager assetManager = context.getAssets();
            inputStr = assetManager.open(fileName);
        }
        catch (Exception e) {
            String s = "Exception in copyFile:: " + e.getMessage();
            AppState.log(s);
            return;
        }

        //create buffer for storing the data
        byte[] buffer = new byte[1024];
        int length;
        try {
            // read returns -1 at the end of the asset, which ends the loop. Each pass writes only
            // the length bytes that were actually read, up to 1024.
            while ((length = inputStr.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
            //close and release all the streams
            outStream.close();
            inputStr.close();
        }
        catch (Exception e) {
            AppState.log("Exception in copyFile:: " + e.getMessage());
        }
    }

    /**
     * Renders the full document HTML into a new WebView that is never attached to a layout, with a
     * PrintWebViewClient built from 1 and the left fragment. Nothing happens when the left
     * fragment is not present.
     */
    public final void loadPreviewHtml() {
        FragmentLeft leftFragment = (FragmentLeft) getSupportFragmentManager().findFragmentById(R.id.topleft);
        if (leftFragment != null) {
            WebView webView = new WebView(AppState.appContext);
            WebViewClient webViewClient = new PrintWebViewClient(1, leftFragment);
            webView.setWebViewClient(webViewClient);
            WebSettings webSet = webView.getSettings();
            webSet.setAllowFileAccess(true);
            webSet.setAllowFileAccessFromFileURLs(true);
            webSet.setAllowUniversalAccessFromFileURLs(true);
            webSet.setAllowContentAccess(true);
            // JavaScript stays off even though file and content access are turned on.
            webSet.setJavaScriptEnabled(false);
            WebView.setWebContentsDebuggingEnabled(false);
            webView.setLayerType(1, null); // software rendering
            CharSequence content;
            // A fresh renderer replaces the fragment's renderer on each call, so the HTML always
            // comes from a new HtmlDocumentRenderer.
            leftFragment.htmlRenderer = new HtmlDocumentRenderer();
            content = leftFragment.htmlRenderer.buildDocumentHtml();
            webView.loadDataWithBaseURL(null, content.toString(), "text/HTML", "UTF-8", null);
        }
    }

    /**
     * Always throws IllegalArgumentException, whatever view is passed.
     */
    public void PROV(View view) {
        throw new IllegalArgumentException("Product type must be set");
    }

    /**
     * Starts InterviewPagerActivity for a result with request code 0 in portrait, or when the
     * twofrags container is tagged "onefrag". Without the container or a configuration it does
     * nothing.
     */
    public final void openInterviewIfPortrait() {
        View container = findViewById(R.id.twofrags);
        Resources res = this.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            // In portrait the || stops before getTag, so the tag is read only in other
            // orientations.
            if (config != null && container != null && (config.orientation == Configuration.ORIENTATION_PORTRAIT || container.getTag().equals("onefrag"))) {
                Intent myIntent = new Intent();
                myIntent.setClass(this.getApplicationContext(), InterviewPagerActivity.class);
                startActivityForResult(myIntent, 0);
            }
        }
    }

    // JsPanelBridge (on the WebView's JavaScript thread) has set AppState.panelOpen and the section AppState.activeData().section.
    // Two-pane, the interview pane beside the preview shows that section at once, so b is cleared
    // here: no interview result comes back to clear it.
    public final void showPanel() {
        // The work is posted to the UI thread because the caller runs elsewhere and the fragment
        // manager and views are touched here.
        runOnUiThread(() -> {
            FragmentRight pane = (FragmentRight) getSupportFragmentManager().findFragmentById(R.id.topright);
            if (pane == null) {
                // Single-pane: the separate interview activity opens, and panelOpen stays set
                // until onActivityResult clears it.
                openInterviewIfPortrait();
            } else {
                AppState.panelOpen = false;
                pane.show(AppState.activeData().section);
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // The save also runs after a cancelled result, so the preview is rebuilt every time a
        // child screen returns.
        this.saveBillData();
        AppState.panelOpen = false;
    }

    /**
     * Re-renders the preview, then writes the active document to AppState.dataFile() as one binary record. If
     * there is no left fragment or no active holder, nothing is written.
     */
    public final void saveBillData() {
        FragmentLeft leftFragment;
        HtmlDocumentRenderer htmlMaker;
        leftFragment = (FragmentLeft) getSupportFragmentManager().findFragmentById(R.id.topleft);
        if (leftFragment != null) {
            // The renderer is created lazily here, so a save can run before any preview or export
            // has set it.
            if (leftFragment.htmlRenderer == null) {
                leftFragment.htmlRenderer = new HtmlDocumentRenderer();
            }
            htmlMaker = leftFragment.htmlRenderer;
            // The on-screen preview uses buildPreviewHtml, while the preview and export paths use
            // buildDocumentHtml.
            leftFragment.webView.loadDataWithBaseURL(null, htmlMaker.buildPreviewHtml(),
                    "text/html", "UTF-8", null);
            // The field is read directly rather than through AppState.activeData(), so a holder
            // that has not been set yet skips the write.
            ActiveDataHolder holder = AppState.activeData;
            if (holder != null) {
                AppContext document = holder.app;
                // The record is written to a side file that replaces AppState.dataFile() only once complete, so
                // a failed save keeps the last complete one.
                File saved = new File(AppState.dataFile() + ".tmp");
                try (FileOutputStream fileStream = new FileOutputStream(saved);
                     ObjectOutputStream out = new ObjectOutputStream(fileStream)) {
                    // The order of the writes below is the record layout: the marker, then the
                    // text style fields, then the sections with their notes. Any reader must read
                    // the same types in the same order.
                    out.writeInt(310); // format marker
                    TextStyle style = document.textStyle;
                    out.writeUTF(style.fontFamily);
                    out.writeFloat(style.textSize);
                    out.writeInt(style.printTopMargin);
                    out.writeInt(style.printBottomMargin);
                    out.writeInt(style.screenParagraphSpacing);
                    out.writeInt(style.printParagraphSpacing);
                    out.writeInt(style.screenLineSpacing);
                    out.writeInt(style.printIndent);
                    out.writeFloat(style.largeTextSize);
                    out.writeInt(style.screenLeftMargin);
                    out.writeInt(style.screenRightMargin);
                    out.writeInt(style.printLeftMargin);
                    out.writeInt(style.printRightMargin);
                    out.writeInt(style.pageSize);
                    out.writeInt(style.screenIndent);
                    out.writeInt(style.printLineSpacing);
                    out.writeInt(style.alignment);
                    SectionHeader[] sections = document.sections;
                    // Each section writes its number, its title, and then the notes array at the
                    // same index. If document.notes has fewer rows than sections, an
                    // ArrayIndexOutOfBoundsException escapes, because the catch below only takes
                    // IOException.
                    out.writeInt(sections.length);
                    for (int i = 0; i < sections.length; i++) {
                        out.writeInt(sections[i].number);
                        out.writeUTF(sections[i].title);
                        Note[] entries = document.notes[i];
                        out.writeInt(entries.length);
                        for (Note entry : entries) {
                            out.writeInt(entry.code);
                            out.writeBoolean(entry.enabled);
                            out.writeLong(entry.timestamp);
                            // writeObject serializes the date's whole object graph, so its type
                            // must be Serializable; a null date is written as a null reference.
                            out.writeObject(entry.date);
                            // writeUTF throws NullPointerException on a null string and
                            // UTFDataFormatException for more than 65535 encoded bytes. The latter
                            // is an IOException and is logged below.
                            out.writeUTF(entry.title);
                            out.writeUTF(entry.value);
                            out.writeUTF(entry.hint);
                        }
                    }
                    // The stream is closed before the rename so all buffered bytes are in the side
                    // file first. The try-with-resources close that follows has nothing left to
                    // write.
                    out.close();
                    // The finished side file replaces the data file only after every field was
                    // written without an exception.
                    saved.renameTo(new File(AppState.dataFile()));
                } catch (IOException e) {
                    AppState.log("Cannot save the document: " + e);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The application context is stored before super.onCreate because everything up to that
        // call reads AppState.appContext.
        Context actContext = this.getApplicationContext();
        // An application context that is already stored is kept, so later activities reuse the
        // first one.
        if (AppState.appContext == null) {
            AppState.appContext = actContext;
        }
        Resources res;
        try {
            res = AppState.appContext.getResources();
        } catch (Exception e) {
            res = null;
            AppState.log(e.getMessage());
        }
        final DisplayMetrics mets;
        if (res != null) {
            try {
                mets = res.getDisplayMetrics();
                // If getDisplayMetrics throws, Dimens.density keeps whatever value it already had.
                Dimens.density = mets.density;
            } catch (Exception e) {
                AppState.log(e.getMessage());
            }
        } else {
            // With no resources, density 1 makes every dp size below equal to its pixel count.
            Dimens.density = 1;
        }
        // The casts truncate rather than round. With density 2.625, switchHeight (50dp) is 131 (from 131.25) and
        // switchPaddingTop (7dp) is 18 (from 18.375).
        Dimens.switchHeight = (int)(50 * Dimens.density);
        Dimens.iconMinWidth = (int)(40 * Dimens.density);
        // At density 1.5, spacing is 37 (from 37.5) and padding is 15.
        Dimens.spacing = (int)(25 * Dimens.density);
        Dimens.radioPaddingStart = (int)(20 * Dimens.density);
        Dimens.padding = (int)(10 * Dimens.density);
        Dimens.switchPaddingTop = (int)(7 * Dimens.density);
        Dimens.margin = (int)(4 * Dimens.density);
        Dimens.emptyLabelHeight = (int)(2 * Dimens.density);

        // These typefaces load straight from the APK assets, not from the copies made below.
        // createFromAsset throws a RuntimeException when an asset is missing.
        AppState.regularFont = Typeface.createFromAsset(AppState.appContext.getAssets(), "Roboto Condensed.ttf");
        AppState.semiBoldFont = Typeface.createFromAsset(AppState.appContext.getAssets(), "Roboto Condensed-SemiBold.ttf");
        AppState.boldFont = Typeface.createFromAsset(AppState.appContext.getAssets(), "Roboto Condensed-Bold.ttf");
        AppState.narrowFont = Typeface.createFromAsset(AppState.appContext.getAssets(), "PT Sans Narrow-SemiBold.ttf");
        AppState.playBoldFont = Typeface.createFromAsset(AppState.appContext.getAssets(), "Play-Bold.ttf");
        AppState.playFont = Typeface.createFromAsset(AppState.appContext.getAssets(), "Play.ttf");
        final Context appContext = AppState.appContext;
        if (appContext != null) {
            final Resources resources = appContext.getResources();
            if (resources != null) {
                resources.getColor(R.color.primary);
                resources.getColor(R.color.primary);
                // Only the accent colour is kept in AppState.
                AppState.accentColor = resources.getColor(R.color.accent);
            }
        }
        // These two LayoutParams instances are shared through AppState rather than created per
        // view.
        AppState.fullWidthLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AppState.wrapContentLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // the last file copied serves as the marker that all files are present
        File sentinela = new File(AppState.filesDir() + "/yourlogo.png");
        // The copy runs only while the sentinel is missing, so a completed first run skips it on
        // every later start.
        if (!sentinela.exists()) {
            Context context;
            context = getApplicationContext();
            copyAssetToFiles(context, "Bitter.ttf");
            copyAssetToFiles(context, "Bitter-Bold.ttf");
            copyAssetToFiles(context, "Bitter-SemiBold.ttf");
            copyAssetToFiles(context, "Fira Sans.ttf");
            copyAssetToFiles(context, "Fira Sans-Bold.ttf");
            copyAssetToFiles(context, "Fira Sans-SemiBold.ttf");
            copyAssetToFiles(context, "Fira Sans Condensed.ttf");
            copyAssetToFiles(context, "Fira Sans Condensed-Bold.ttf");
            copyAssetToFiles(context, "Fira Sans Condensed-SemiBold.ttf");
            copyAssetToFiles(context, "Manrope.ttf");
            copyAssetToFiles(context, "Manrope-Bold.ttf");
            copyAssetToFiles(context, "Manrope-SemiBold.ttf");
            copyAssetToFiles(context, "Noto Sans.ttf");
            copyAssetToFiles(context, "Noto Sans-Bold.ttf");
            copyAssetToFiles(context, "Noto Sans-SemiBold.ttf");
            copyAssetToFiles(context, "Noto Serif.ttf");
            copyAssetToFiles(context, "Noto Serif-Bold.ttf");
            copyAssetToFiles(context, "Noto Serif-SemiBold.ttf");
            copyAssetToFiles(context, "Nunito.ttf");
            copyAssetToFiles(context, "Nunito-Bold.ttf");
            copyAssetToFiles(context, "Nunito-SemiBold.ttf");
            copyAssetToFiles(context, "Open Sans Condensed Light.ttf");
            copyAssetToFiles(context, "Open Sans Condensed Light-Bold.ttf");
            copyAssetToFiles(context, "Open Sans Condensed Light-SemiBold.ttf");
            copyAssetToFiles(context, "Play.ttf");
            copyAssetToFiles(context, "Play-Bold.ttf");
            copyAssetToFiles(context, "Play-SemiBold.ttf");
            copyAssetToFiles(context, "PT Sans Narrow.ttf");
            copyAssetToFiles(context, "PT Sans Narrow-Bold.ttf");
            copyAssetToFiles(context, "PT Sans Narrow-SemiBold.ttf");
            copyAssetToFiles(context, "Roboto.ttf");
            copyAssetToFiles(context, "Roboto-Bold.ttf");
            copyAssetToFiles(context, "Roboto-SemiBold.ttf");
            copyAssetToFiles(context, "Roboto Condensed.ttf");
            copyAssetToFiles(context, "Roboto Condensed-Bold.ttf");
            copyAssetToFiles(context, "Roboto Condensed-SemiBold.ttf");
            copyAssetToFiles(context, "Roboto Slab.ttf");
            copyAssetToFiles(context, "Roboto Slab-Bold.ttf");
            copyAssetToFiles(context, "Roboto Slab-SemiBold.ttf");
            copyAssetToFiles(context, "Source Serif.ttf");
            copyAssetToFiles(context, "Source Serif-Bold.ttf");
            copyAssetToFiles(context, "Source Serif-SemiBold.ttf");
            // The sentinel is copied last so that it appears only after every copy before it has
            // been attempted.
            copyAssetToFiles(context, "yourlogo.png");
        }

        dataStore = AppState.activeData();

        C_2 contract = new C_2(2);
        // purchaseLauncher is set here during onCreate, before any menu item can call K on it.
        purchaseLauncher = m(new PurchaseResultCallback(this), contract);

        Q0.f_2 pendingpPr = new Q0.f_2();
        androidx.emoji2.text.f_2 builder = new androidx.emoji2.text.f_2(this);
        builder.a = pendingpPr;
        builder.c = this;

        if ( builder.c == null ) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if ( builder.a == null ) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        Q0.f_2 fOneTime = (Q0.f_2) builder.a;
        if ( builder.c != null ) {
            DocViewActivity purchasesListener = (DocViewActivity) builder.c;
            billingClient = builder.a()
                    ? new t0.n_2(fOneTime, this, purchasesListener, builder)
                    : new a_2(fOneTime, this, purchasesListener, builder);
        } else {
            billingClient = builder.a()
                    ? new t0.n_2(fOneTime, this, builder)
                    : new a_2(fOneTime, this, builder);
        }

        // This must follow the billingClient assignment above, because checkMakerStatus can call
        // billingClient.c.
        checkMakerStatus();

        String android_id;
        if (AppState.appContext != null) {
            try {
                ContentResolver cResolver = AppState.appContext.getContentResolver();
                android_id = Settings.Secure.getString(cResolver, Settings.Secure.ANDROID_ID);
            }
            catch (Exception e) {
                // A failed secure-settings lookup leaves an empty id instead of ending onCreate.
                android_id = "";
            }
        } else {
            android_id = "";
        }
        androidId = android_id;
        deviceInfo = Build.MODEL + " " + Build.DEVICE + " " + Build.PRODUCT + " " + Build.HARDWARE + " " + Build.ID;

        // after this date always enabled; before it, disabled on the listed devices and emulators
        Calendar dateLimit = Calendar.getInstance();
        dateLimit.set(2025, 6, 9);
        Calendar dateNow = Calendar.getInstance();
        if (dateNow.after(dateLimit)) {
            AppState.onlineCheck = true;
        } else {
            // onlineCheck turns false when any listed substring appears anywhere in the joined
            // deviceInfo, in any of its five fields. The match is case-sensitive.
            AppState.onlineCheck =
                    !(DocViewActivity.deviceInfo.contains("OnePlus") ||
                            DocViewActivity.deviceInfo.contains("Pixel") ||
                            DocViewActivity.deviceInfo.contains("sdk_") ||
                            DocViewActivity.deviceInfo.contains("emulator"));
        }

        super.onCreate(savedInstanceState);

        // getApplicationContext is tried again after super.onCreate, and its result is stored only
        // if AppState still has no context.
        if (actContext == null) {
            Context actContext2 = this.getApplicationContext();
            if (AppState.appContext == null) {
                AppState.appContext = actContext2;
            }
        }
        // This runs after checkMakerStatus, so a BillingState unlock overrides the 0 set for a
        // preference value other than "OK". It never sets 0 itself.
        if (BillingState.isUnlocked()) {
            AppState.unlocked = 1;
        }
        if(savedInstanceState != null) {
            // A recreated activity restores the saved flag, which is false once a check has
            // started.
            checkOnline = savedInstanceState.getBoolean("DoCheckOnline");
        }

        boolean letDoOnline = false;
        // The online task starts only when both AppState.onlineCheck and checkOnline are true.
        if (AppState.onlineCheck) {
            letDoOnline = checkOnline;
        }
        if (letDoOnline) {
            final DocViewActivity docView = this;
            Thread onlineCheck = new Thread(new NetworkTask(docView, 0, 2));
            onlineCheck.start();
            // Cleared right after the thread starts, so onSaveInstanceState stores false and a
            // rotation does not start a second check.
            checkOnline = false;
        }

        // The "print" file is made only once, on a start where the copied font's modification time
        // falls in the same calendar hour of the same day as now. That is normally the run that
        // has just copied the assets.
        File print = new File(AppState.filesDir() + "/print");
        if (!print.exists()) {
            File f1 = new File(AppState.filesDir() + "/Roboto Condensed.ttf");
            if (f1.exists()) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date(f1.lastModified()));
                // YYYY - MM - DD
                int yearF = cal.get(Calendar.YEAR);
                int monthF = cal.get(Calendar.MONTH) + 1;
                int dayF = cal.get(Calendar.DAY_OF_MONTH);
                int hourF;
                hourF = cal.get(Calendar.HOUR_OF_DAY);
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(new Date());
                int yearKeep = cal2.get(Calendar.YEAR);
                int monthKeep = cal2.get(Calendar.MONTH) + 1;
                int dayKeep = cal2.get(Calendar.DAY_OF_MONTH);
                int hourKeep;
                hourKeep = cal2.get(Calendar.HOUR_OF_DAY);

                if (yearKeep == yearF && monthKeep == monthF && dayKeep == dayF && hourKeep == hourF) {
                    boolean isFirst = false;
                    try {
                        // createNewFile returns true only when this call created the file, so the
                        // value is written at most once.
                        isFirst = print.createNewFile();
                    } catch (Exception ignored) {
                    }
                    if (isFirst) {
                        // Month is 1-based, so month 3, day 10 adds 13*3 - 2*10 = 19 to five times
                        // the year.
                        long coded = yearF * 5L + monthF * 13 - dayF * 2;
                        String val = String.valueOf(coded);
                        final Context context = AppState.appContext;
                        try {
                            OutputStreamWriter outputStreamWriter;
                            // MODE_PRIVATE truncates the empty marker just created and stores the
                            // number as text.
                            outputStreamWriter = new OutputStreamWriter(context.openFileOutput("print", Context.MODE_PRIVATE));
                            outputStreamWriter.write(val);
                            outputStreamWriter.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }

        // A failure is retried once; if the retry also fails, listController stays null and the
        // toolbar setup below is skipped.
        try {
            listController = this.getActionBarController();
        } catch (Exception e) {
            try {
                listController = this.getActionBarController();
            } catch (Exception ignored) {
            }
        }
        if (listController != null) {
            listController.applyCustomLayout();
            listController.applyDisplayOptions();
            ImageView toolbarTitle = ((ToolbarWrapper) listController.decorToolbar).toolbarView
                    .findViewById(R.id.toolbar_title);
            // A tap on the toolbar title image goes to a ButtonClickListener built with 0.
            toolbarTitle.setOnClickListener(new ButtonClickListener(0));
        }

        // Views in activity_main, including the fragments found by R.id.topleft and R.id.topright
        // and the twofrags container, exist only after this call.
        this.setContentView(R.layout.activity_main);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final View container = this.findViewById(R.id.twofrags);
        if (container != null) {
            if (container.getTag().equals("twofrags")) {
                menu.getItem(0).setIcon(R.drawable.ic_baseline_arrow_back_24); // two-pane layout
                MenuItem item0_1 = menu.findItem(R.id.mitem0_1);
                item0_1.setIcon(R.drawable.ic_baseline_description_24);
                item0_1.setTitle(R.string.itemtitle0_1b);
            }
        }

        // MenuBuilder supports group dividers on every API level; a plain Menu needs API 28 for
        // the same call.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setGroupDividerEnabled(true);
        } else if (Build.VERSION.SDK_INT >= 28) {
            menu.setGroupDividerEnabled(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        File genDirectory;
        String filename;
        FragmentLeft fragL;
        File pdfFile;
        HtmlToPdfConverter h;
        String email;
        int id = item.getItemId();
        switch(id) {
            // Saves right away, after a short "syncing..." toast.
            case 2131230785:
                Toast.makeText(getBaseContext(), "syncing...", Toast.LENGTH_SHORT).show();
                this.saveBillData();
                return true;

            case 2131230796:
                // Opens the purchase screen through the launcher, whatever the unlock state is.
                purchaseLauncher.K(new Intent(this, PurchaseActivity.class));
                return true;

            case 2131230818:
                startActivity(new Intent(this, MakerListActivity.class));
                return true;

            case R.id.mitem0_0a:
            case R.id.mitem0_1: {
                final View container = this.findViewById(R.id.twofrags);
                // Two-pane layout: the interview is already on screen beside the preview, so the
                // item only saves.
                if (container != null &&
                        container.getTag().equals("twofrags")) {
                    Toast.makeText(getBaseContext(), "syncing...", Toast.LENGTH_SHORT).show();
                    this.saveBillData();
                    return true;
                }
                // AppState.panelOpen blocks a second launch while the interview is open. onActivityResult
                // clears it.
                if (!AppState.panelOpen) {
                    AppState.panelOpen = true;

                    final ActiveDataHolder activeBusinessForm;
                    activeBusinessForm = AppState.activeData();
                    final int purchaseType = activeBusinessForm.type;

                    // The progress bar in the left pane is brought to the front so it shows over
                    // the preview until a result comes back.
                    RelativeLayout sidev = findViewById(R.id.topleft);
                    if (sidev != null) {
                        progressBar = sidev.findViewById(R.id.progressBar);
                        if (progressBar != null) {
                            sidev.bringChildToFront(progressBar);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                    openInterviewIfPortrait();
                }
                break;
            }

            case R.id.mitem0_0b:
                // Uses request code 0, so returning from settings also goes through
                // onActivityResult and saves the document.
                startActivityForResult(new Intent(getApplicationContext(), SettingsActivity.class), 0);
                return true;

            case 2131230879: {
                // h is set to 1 when the maker flag is "OK" or BillingState reports unlocked. At 0
                // the user is sent to purchase, through RunnableTask on a separate thread when
                // AppState.purchaseByTask is set. Any other value does nothing.
                if (AppState.unlocked == 0) { // not unlocked
                    if (!AppState.purchaseByTask) {
                        purchaseLauncher.K(new Intent(this, PurchaseActivity.class));
                    } else {
                        final Intent purchIntent = new Intent(this, PurchaseActivity.class);
                        final Runnable authorizePurchase = new RunnableTask(this, purchIntent, 18, false);
                        Thread purchGofer = new Thread(authorizePurchase);
                        purchGofer.start();
                    }
                    return true;
                } else if (AppState.unlocked == 1) { // unlocked
                    // When unlocked, the full document HTML is rendered into the offscreen preview
                    // WebView.
                    loadPreviewHtml();
                    return true;
                }
                break;
            }

            // The purchase gate matches the item above; when unlocked, the document is exported to
            // PDF and shared.
            case R.id.mitem0_3: {
                if (AppState.unlocked == 0) { // not unlocked
                    if (!AppState.purchaseByTask) {
                        purchaseLauncher.K(new Intent(this, PurchaseActivity.class));
                    } else {
                        final Intent purchIntent = new Intent(this, PurchaseActivity.class);
                        final Runnable authorizePurchase = new RunnableTask(this, purchIntent, 18, false);
                        Thread purchGofer = new Thread(authorizePurchase);
                        purchGofer.start();
                    }
                    return true;
                } else if (AppState.unlocked == 1) { // unlocked
                    fragL = (FragmentLeft) getSupportFragmentManager().findFragmentById(R.id.topleft);
                    if (fragL != null) {
                        genDirectory = new File(AppState.filesDir() + "/pdf");
                        try {
                            // delete removes the pdf directory only when it is empty; mkdir then
                            // makes it, and returns false when it is still there.
                            genDirectory.delete();
                            genDirectory.mkdir();
                        } catch (Exception e) {
                            AppState.log(e.getMessage());
                        }
                        // The PDF is named after the document; createNewFile leaves an existing
                        // file with that name in place.
                        filename = FragmentLeft.getDocumentName() + ".pdf";
                        pdfFile = new File(genDirectory, filename);
                        try {
                            pdfFile.createNewFile();
                        } catch (Exception e) {
                            AppState.log(e.getMessage());
                        }
                        fragL.htmlRenderer = new HtmlDocumentRenderer();
                        String htmlString = fragL.htmlRenderer.buildDocumentHtml();
                        // "&#160;" is replaced before "#" because it contains a '#'. In the other
                        // order it would become "&&num;160;" and no longer be an entity.
                        htmlString = htmlString.replace("&#160;", "&nbsp;").
                                replace("#", "&num;");
                        // shared converter instance
                        synchronized(HtmlToPdfConverter.class) {
                            // The converter is created lazily under the class lock, so concurrent
                            // callers share one instance.
                            if (HtmlToPdfConverter.instance == null) {
                                HtmlToPdfConverter.instance = new HtmlToPdfConverter();
                            }
                            h = HtmlToPdfConverter.instance;
                        }
                        Context fragContext = fragL.getContext();
                        if (fragContext == null) {
                            throw new IllegalArgumentException("context can't be null");
                        }
                        if (htmlString == null) {
                            throw new IllegalArgumentException("htmlString can't be null");
                        }
                        // start the conversion on the main thread unless one is already running
                        if (!h.converting) {
                            h.context = fragContext;
                            h.htmlString = htmlString;
                            h.pdfFile = pdfFile;
                            h.converting = true;
                            // The converter runs later on the main thread's queue, after this
                            // handler has returned.
                            new Handler(h.context.getMainLooper()).post(h);
                        }

                        // A name with no '/' gives -1 here, so substring(0) keeps the whole name.
                        int i = filename.lastIndexOf('/');
                        String emailbase = filename.substring(i + 1);
                        dataStore = AppState.activeData();
                        // A "type2" value of "Individual" sends to the person's email; any other
                        // value sends to the corporate email.
                        String type = dataStore.getValue("type2");
                        if (type.equals("Individual")) {
                            email = dataStore.getValue("person2.email");
                        } else {
                            email = dataStore.getValue("corp2.email");
                        }
                        String subject = emailbase.replace(".pdf", "");
                        String message = "\nPlease find the '" + emailbase + "' file attached.";
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("message/rfc822");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                        // "Bill-of-Sale.pdf" becomes the subject "Bill-of-Sale" and then "Bill of
                        // Sale".
                        subject = subject.replace('-',' ');
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                        String filepath = "content://com.drarerio.billofsale.fileprovider/mypdfs/";
                        // The attachment is sent as a content URI under the mypdfs path of the
                        // app's file provider, built from the bare file name.
                        String filePathGen = filepath.concat(emailbase);
                        Uri uri = Uri.parse(filePathGen);
                        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        try {
                            // The chooser shows every app that handles the message type; when none
                            // can be started, only a log line is written.
                            startActivity(Intent.createChooser(emailIntent, "Share"));
                        } catch (ActivityNotFoundException ex) {
                            AppState.log("There are no email clients installed.");
                        }
                    }
                }
                break;
            }

            case R.id.mitem0_4: {
                // Launch the URL in a browser for the privacy policy link
                String privacyPolicy = "https://vendor.example/privacy_BOS.html";
                boolean preAppToAppLink = false;
                // On API 33 and later the selector is a bare https intent in the BROWSABLE
                // category, so only browsers resolve the link. Earlier versions open the main
                // browser activity with the link as its data instead.
                if (Build.VERSION.SDK_INT >= 33) {
                    preAppToAppLink = true;
                }
                if (preAppToAppLink) {
                    String willDefaultIntent = Intent.ACTION_DEFAULT;
                    Intent defaultIntent = new Intent(willDefaultIntent, Uri.fromParts(
                            "https", "", null));
                    defaultIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri pPolicyUri = Uri.parse(privacyPolicy);
                    Intent firstAttempt = new Intent(Intent.ACTION_VIEW, pPolicyUri)
                            .addCategory(Intent.CATEGORY_BROWSABLE)
                            .setData(pPolicyUri);
                    firstAttempt.setSelector(defaultIntent);

                    // startActivity has no catch here, so a device with no matching activity
                    // throws ActivityNotFoundException.
                    startActivity(firstAttempt);
                } else {
                    Intent intent;
                    intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(privacyPolicy));
                    startActivity(intent);
                }
                return true;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored before super so the flag is restored in onCreate after a recreation.
        savedInstanceState.putBoolean("DoCheckOnline", checkOnline);
        super.onSaveInstanceState(savedInstanceState);
       }

    public final void checkMakerStatus() {
        // "billofsale_maker" has three outcomes. "OK" unlocks both AppState and BillingState. Any
        // other value sets unlocked to 0 and passes a callback to billingClient.c. A missing key
        // passes the callback without touching AppState.unlocked.
        prefs = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        boolean hasInSettings = prefs.contains("billofsale_maker");
        if (hasInSettings) {
            String makerFlag = prefs.getString("billofsale_maker", "").toString();
            if (makerFlag.equals("OK")) {
                AppState.unlocked = 1;
                BillingState.unlock();
            } else {
                AppState.unlocked = 0;
                final PurchaseResultCallback listenerA = new PurchaseResultCallback(this);
                billingClient.c(listenerA);
            }
        } else {
            final PurchaseResultCallback listenerB = new PurchaseResultCallback(this);
            billingClient.c(listenerB);
        }
    }

    /**
     * Does nothing unless billingResult.a is 0 and the list is non-null. Each purchase is read
     * from its JSON. A missing "purchaseState" counts as 1, so only a raw 4 is skipped. A missing
     * "acknowledged" counts as true, so only an explicit false is acknowledged.
     */
    public final void z(t0.d billingResult, List purchasesList) {
        if (billingResult.a == 0 && purchasesList != null) {
            Iterator iterator = purchasesList.iterator();
            while (iterator.hasNext()) {
                Purchase purchase = (Purchase) iterator.next();
                JSONObject purchaseObj = purchase.c;
                int purchstate = purchaseObj.optInt("purchaseState", 1) != 4 ? 1 : 2; // raw state 4 means pending
                if (purchstate == 1) {
                    final PurchaseResultCallback listener = new PurchaseResultCallback(this);
                    boolean acknowledged = purchaseObj.optBoolean("acknowledged", true);
                    if (!acknowledged) {
                        // "token" is preferred, with "purchaseToken" as the fallback; when neither
                        // key is present, optString yields "".
                        String purchaseToken = purchaseObj.optString("token", purchaseObj.optString("purchaseToken"));
                        if ( purchaseToken == null ) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        w_2 ackParams = new w_2();
                        ackParams.d = purchaseToken;
                        // The token is placed in a w_2 and passed to billingClient.a together with
                        // a new PurchaseResultCallback for this activity.
                        billingClient.a(ackParams, listener);
                    }
                } else {
                    purchaseObj.optInt("purchaseState", 1);
                }
            }
        }
    }

}
