package app.form;

import android.app.Instrumentation;
import android.content.Context;

import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.drarerio.billofsale.DocViewActivity;
import app.core.AppState;

import java.util.List;

import state.BillingState;
import t0.d;

/**
 * The purchase callback of DocViewActivity in its three roles: result of PurchaseActivity,
 * listener of the billing connection, listener of an acknowledgement. After PurchaseActivity
 * returns, or once connected, it asks the store for the purchases; an owned one unlocks and goes
 * on to DocViewActivity.z, which acknowledges it.
 */
public final class PurchaseResultCallback implements ActivityResultCallback<Instrumentation.ActivityResult>,
        BillingClientStateListener, PurchasesResponseListener, AcknowledgePurchaseResponseListener
{
	private final DocViewActivity activity;

	public PurchaseResultCallback(DocViewActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Records the unlock: AppState.unlocked, the "OK" maker flag read by checkMakerStatus, and BillingState.
	 */
	public static void unlock(Context context)
	{
		AppState.unlocked = 1;
		context.getSharedPreferences("mysettings", Context.MODE_PRIVATE).edit()
				.putString("billofsale_maker", "OK").apply();
		BillingState.unlock();
	}

	@Override
	public final void onActivityResult(Instrumentation.ActivityResult result)
	{
		// Whatever PurchaseActivity returned, the store tells what was bought.
		activity.billingClient.queryPurchasesAsync(this);
	}

	@Override
	public final void onBillingSetupFinished(d billingResult)
	{
		if (billingResult.a == 0)
		{
			activity.billingClient.queryPurchasesAsync(this);
		}
	}

	@Override
	public final void onBillingServiceDisconnected()
	{
	}

	@Override
	public final void onQueryPurchasesResponse(d billingResult, List<Purchase> purchases)
	{
		if (billingResult.a != 0)
		{
			return;
		}
		for (Purchase purchase : purchases)
		{
			// As in DocViewActivity.z: a raw state 4 is pending, anything else is bought.
			if (purchase.c.optInt("purchaseState", 1) != 4)
			{
				unlock(activity);
			}
		}
		activity.z(billingResult, purchases);
	}

	@Override
	public final void onAcknowledgePurchaseResponse(d billingResult)
	{
		AppState.log("acknowledge purchase: " + billingResult.a);
	}
}
