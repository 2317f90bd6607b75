package pdf;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarerio.billofsale.FragmentLeft;

/**
 * Client of the off-screen WebView that DocViewActivity loads with the print HTML. In mode 1,
 * once the page has loaded, it hands the page to the platform's print service as a print job
 * named after the document, from the left fragment's activity.
 */
public final class PrintWebViewClient extends WebViewClient
{
	private final int mode;
	private final FragmentLeft fragment;

	public PrintWebViewClient(int mode, FragmentLeft fragment)
	{
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		if (mode == 1 && fragment.getActivity() != null)
		{
			PrintManager printManager = (PrintManager) fragment.getActivity().getSystemService(Context.PRINT_SERVICE);
			String jobName = FragmentLeft.getDocumentName();
			printManager.print(jobName, view.createPrintDocumentAdapter(jobName),
					new PrintAttributes.Builder().build());
		}
	}
}
