// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (the listener of t0.a_2.a = acknowledgePurchase).
package com.android.billingclient.api;

import t0.d;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(d billingResult);
}
