package com.drarerio.billofsale;

import android.os.Bundle;
import android.view.View;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.host.HostActivity;

import t0.a_2;
import t0.d;
import t0.e_2;

/**
 * The purchase screen: its Buy button runs the store's purchase flow. Bought or not, it then
 * returns to DocViewActivity, whose PurchaseResultCallback asks the store what was bought.
 */
public class PurchaseActivity extends HostActivity implements e_2, View.OnClickListener {

    private a_2 billingClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        findViewById(R.id.buy_button).setOnClickListener(this);
        billingClient = new a_2(new Q0.f_2(), this, this, new androidx.emoji2.text.f_2(this));
    }

    @Override
    public final void onClick(View v) {
        billingClient.launchBillingFlow(this);
    }

    /** The store's answer to the purchase flow. */
    @Override
    public final void z(d billingResult, List<Purchase> purchases) {
        setResult(billingResult.a == 0 ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
