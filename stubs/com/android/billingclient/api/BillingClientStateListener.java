// Stand-in for Play Billing's BillingClientStateListener (the listener of t0.a_2.c = startConnection).
package com.android.billingclient.api;

import t0.d;

public interface BillingClientStateListener {
    void onBillingSetupFinished(d billingResult);

    void onBillingServiceDisconnected();
}
