package app.form;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.drarerio.billofsale.DocViewActivity;
import app.core.AppState;

public final class JsPanelBridge
{
	public Context context;

	/**
	 * Called from page JavaScript. An id of -1 is ignored. Once AppState.panelOpen is true, further calls do
	 * nothing.
	 */
	@JavascriptInterface
	public void openPanel(int id)
	{
		if (id != -1 && !AppState.panelOpen)
		{
			AppState.panelOpen = true;
			AppState.activeData().section = id;
			((DocViewActivity)context).showPanel();
		}
	}
}
