/*
 * Tests the main screen's purchase gate. lock() resets the unlock state before and after each
 * test, because these statics persist across tests in one JVM. buy() plays the purchase screen and
 * forwards its result code to main, so the outcome depends on a_2.paid. Two tests cover the locked
 * and paid paths. A third runs a local socket server that accepts and closes connections, counting
 * how often the online check connects and confirming that a failed check leaves the app locked.
 */
package com.drarerio.billofsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import app.core.AppState;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import network.NetworkTask;

import state.BillingState;
import t0.a_2;

/** The purchase check: locked items lead to PurchaseActivity; only a paid store unlocks. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseMenuTest {

    /** Locked, with the store answering unpaid (statics outlive a test). */
    static void lock() throws Exception {
        // All three must agree: AppState.unlocked as an int, a_2.paid, and BillingState's private
        // static field, written through reflection because it is private.
        AppState.unlocked = 0;
        a_2.paid = false;
        java.lang.reflect.Field unlocked = BillingState.class.getDeclaredField("unlocked");
        unlocked.setAccessible(true);
        unlocked.set(null, false);
    }

    /** A fresh, locked app. */
    static void freshLockedApp() throws Exception {
        // Clearing appContext and activeData means the next activity build starts without a
        // leftover context or model.
        AppState.appContext = null;
        AppState.activeData = null;
        lock();
    }

    @Before
    public void setUp() throws Exception {
        freshLockedApp();
    }

    /**
     * Relocking after each test keeps a paid state from leaking into later tests that share these
     * statics.
     */
    @After
    public void tearDown() throws Exception {
        lock();
    }

    /** Taps Buy on PurchaseActivity and hands its result back to the main screen, as the system does. */
    private static void buy(DocViewActivity main, Intent request) {
        // Fails at once if the menu item opened anything other than PurchaseActivity.
        assertEquals(PurchaseActivity.class.getName(), request.getComponent().getClassName());
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, request).setup().get();
        purchase.findViewById(R.id.buy_button).performClick();
        // Tapping Buy must finish the purchase screen; its result code is then passed to main, as
        // the system would pass it.
        assertTrue(purchase.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(purchase).getResultCode(), null);
    }

    @Test
    public void lockedItemsLeadToPurchaseAndTheAppStaysLocked() {
        DocViewActivity main = Robolectric.buildActivity(DocViewActivity.class).setup().get();
        // Print, mitem0_3 and Purchase each route a locked app to PurchaseActivity; with paid
        // false, every purchase leaves unlocked at 0.
        for (int item : new int[]{R.id.mitem_print, R.id.mitem0_3, R.id.mitem_purchase}) {
            shadowOf(main).clickMenuItem(item);
            buy(main, shadowOf(main).getNextStartedActivityForResult().intent);
            assertEquals(0, AppState.unlocked);
        }
        assertFalse(BillingState.isUnlocked());
        // No unlock marker may be saved in mysettings.
        assertFalse(main.getSharedPreferences("mysettings", 0).contains("billofsale_maker"));
    }

    @Test
    public void aPaidPurchaseUnlocksAndIsAcknowledged() {
        DocViewActivity main = Robolectric.buildActivity(DocViewActivity.class).setup().get();
        assertEquals(0, AppState.unlocked);
        // Paid is set before the Purchase item is tapped, so this one purchase succeeds.
        a_2.paid = true;
        shadowOf(main).clickMenuItem(R.id.mitem_purchase);
        buy(main, shadowOf(main).getNextStartedActivityForResult().intent);

        assertEquals(1, AppState.unlocked);
        assertTrue(BillingState.isUnlocked());
        // A successful unlock records "OK" under billofsale_maker in mysettings.
        assertEquals("OK", main.getSharedPreferences("mysettings", 0).getString("billofsale_maker", ""));
        List<Purchase> owned = new ArrayList<>();
        main.billingClient.queryPurchasesAsync((result, purchases) -> owned.addAll(purchases));
        // The first owned purchase must report acknowledged as true.
        assertTrue(owned.get(0).c.optBoolean("acknowledged"));
    }

    /**
     * Returns true while any live thread has a NetworkTask frame on its stack, that is, while the
     * check is still running; each call scans every thread's stack.
     */
    private static boolean checkRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(NetworkTask.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void onlineCheckRunsOncePerStartAndAFailingServerLeavesItLocked() throws Exception {
        AtomicInteger connections = new AtomicInteger();
        // a server at the check's address (network.xml) that hangs up before answering
        try (ServerSocket server = new ServerSocket(47321, 5, InetAddress.getByName("127.0.0.1"))) {
            // Accepts each connection, closes it at once and counts it; when the try block ends,
            // closing the server socket makes accept() throw, which ends the loop.
            new Thread(() -> {
                try {
                    while (true) {
                        server.accept().close();
                        connections.incrementAndGet();
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            ActivityController<DocViewActivity> controller = Robolectric.buildActivity(DocViewActivity.class).setup();
            // Polls every 100 ms for at most 200 rounds, about 20 s, until a connection has been
            // seen and no NetworkTask frame remains, so the count is settled before it is read.
            for (int i = 0; i < 200 && (connections.get() == 0 || checkRunning()); i++) {
                Thread.sleep(100);
            }
            int first = connections.get();
            assertTrue(first > 0);
            // Recreating the activity must not start a second check: after 1.5 s the connection
            // count is unchanged.
            controller.recreate();
            Thread.sleep(1500);
            assertEquals(first, connections.get());
        }
        // Running queued main-looper work lets any result posted by the failed check apply before
        // unlocked is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AppState.unlocked);
    }
}
