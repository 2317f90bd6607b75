/*
 * Returning false lets the WebView load every requested URL itself.
 */
package app.form;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class DefaultWebViewClient extends WebViewClient
{
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view,
		WebResourceRequest request)
	{
		return(false);
	}
}
