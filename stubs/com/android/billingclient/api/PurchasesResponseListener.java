// Stand-in for Play Billing's PurchasesResponseListener (the listener of queryPurchasesAsync).
package com.android.billingclient.api;

import java.util.List;

import t0.d;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(d billingResult, List<Purchase> purchases);
}
