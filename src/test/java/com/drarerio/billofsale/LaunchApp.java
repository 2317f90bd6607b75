/*
 * Boots the app the way a launcher would and prints a text dump of the main screen to standard
 * output, asserting nothing. It builds the launch intent's activity first. It then builds the
 * activity that one starts, makes it visible and walks it. The action bar's custom view and the
 * content view print as indented view trees, followed by the options menu titles and the preview
 * HTML reduced to plain lines.
 */
package com.drarerio.billofsale;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as a launcher would and prints what the main screen shows.
 * Run with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Resolving the launch intent through the package manager finds the launcher activity
        // without naming its class here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.drarerio.billofsale");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The first activity is expected to start another one, and that next activity is treated
        // as the main screen.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        // Unlike the first activity, the main one is also made visible before its views are read.
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
        ShadowActivity shadow = Shadows.shadowOf(main);

        System.out.println("== " + main.getClass().getSimpleName() + " (started by " + splash.getClass().getSimpleName() + ")");
        System.out.println("-- action bar");
        print(main.getActionBar().getCustomView(), "  ");
        System.out.println("-- screen");
        print(main.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
        System.out.println("-- menu");
        Menu menu = shadow.getOptionsMenu();
        // A null options menu prints an empty section instead of failing.
        for (int i = 0; menu != null && i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
        }
        System.out.println("-- preview");
        // The cast holds only if the main screen is a DocViewActivity; the text comes from the
        // HTML last loaded into the left fragment's WebView.
        FragmentLeft left = (FragmentLeft) ((DocViewActivity) main).getSupportFragmentManager().findFragmentById(R.id.topleft);
        String html = Shadows.shadowOf(left.webView).getLastLoadDataWithBaseURL().data;
        // (?s) lets . span newlines, and \1 makes each match end at the closing tag of the same
        // element, so whole style and script blocks are removed before Html.fromHtml turns the
        // rest into text.
        String text = Html.fromHtml(html.replaceAll("(?s)<(style|script)[^>]*>.*?</\\1>", ""),
                Html.FROM_HTML_MODE_COMPACT).toString();
        // Non-breaking spaces become plain spaces because strip() and isBlank() do not count them
        // as whitespace; blank lines are dropped.
        for (String line : text.replace('\u00a0', ' ').split("\n")) {
            if (!line.isBlank()) {
                System.out.println("  " + line.strip());
            }
        }
    }

    /**
     * Prints one line per visible view, depth first, adding two spaces per level; a null or
     * non-visible view skips its whole subtree. A view with an id adds its resource entry name,
     * and a TextView adds its text in quotes.
     */
    private static void print(View view, String indent) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
