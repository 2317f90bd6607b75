package app.form;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.drarerio.billofsale.DocViewActivity;
import com.google.android.gms.internal.play_billing.o0_2;

public final class JsPanelBridge
{
	public Context context;

	/**
	 * Called from page JavaScript. An id of -1 is ignored. Once o0_2.b is true, further calls do
	 * nothing.
	 */
	@JavascriptInterface
	public void openPanel(int id)
	{
		if (id != -1 && !o0_2.b)
		{
			o0_2.b = true;
			o0_2.A().a = id;
			((DocViewActivity)context).showPanel();
		}
	}
}
