package app.task;

import android.content.Intent;

import com.drarerio.billofsale.DocViewActivity;

/**
 * Started on its own thread when a locked item is chosen with AppState.purchaseByTask set: hands the purchase
 * Intent back to the main thread, which starts PurchaseActivity through the purchase launcher, so
 * its result reaches PurchaseResultCallback. The caller's code (18) and flag (false) name this
 * task; there is no other.
 */
public final class RunnableTask implements Runnable
{
	private final DocViewActivity activity;
	private final Intent intent;

	public RunnableTask(DocViewActivity activity, Intent intent, int code, boolean flag)
	{
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void run()
	{
		activity.runOnUiThread(() -> activity.purchaseLauncher.K(intent));
	}
}
