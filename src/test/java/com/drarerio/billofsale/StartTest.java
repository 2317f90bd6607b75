/*
 * Follows a cold start: the splash screen finishes and starts the main screen, which is then built
 * from that intent and checked for a clickable title, a one-pane layout tag and a preview holding
 * the document heading. It then deletes a copied file and starts the main screen again to check
 * that the first-start copy is redone.
 */
package com.drarerio.billofsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.core.AppState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashEndsOnPreviewWithDocumentHeading() {
        // Clearing the shared context makes the splash run as it does on a first start.
        AppState.appContext = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(DocViewActivity.class.getName(), next.getComponent().getClassName());

        DocViewActivity main = Robolectric.buildActivity(DocViewActivity.class, next).setup().visible().get();
        View title = main.getActionBar().getCustomView().findViewById(R.id.toolbar_title);
        assertTrue(title.hasOnClickListeners());
        // The layout's tag shows which variant was inflated; the one-pane one is expected here.
        assertEquals("onefrag", main.findViewById(R.id.twofrags).getTag());

        FragmentLeft left = (FragmentLeft) main.getSupportFragmentManager().findFragmentById(R.id.topleft);
        String html = Shadows.shadowOf(left.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("BILL OF SALE"));

        // a first start cut off after a font copy copies the files again on the next start
        File logo = new File(main.getFilesDir(), "yourlogo.png");
        assertTrue(logo.delete());
        Robolectric.buildActivity(DocViewActivity.class).setup();
        assertTrue(logo.exists());
    }
}
