package pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.AppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes htmlString into pdfFile. DocViewActivity fills the fields, sets converting and posts the
 * shared instance to the main thread; run() loads the HTML into an off-screen WebView and, once
 * it has loaded, draws it page by page into a PdfDocument of the paper size chosen in the
 * settings (1 Letter, 2 203 x 267 mm, 3 Legal, otherwise A4), writes the file and clears
 * converting.
 */
public final class HtmlToPdfConverter extends WebViewClient implements Runnable
{
	public static HtmlToPdfConverter instance;

	public boolean converting;
	public Context context;
	public String htmlString;
	public File pdfFile;

	private WebView webView;
	private int pageWidth;
	private int pageHeight;

	@Override
	public final void run()
	{
		int paperSize = AppState.activeData().app.textStyle.pageSize;
		// Page sizes in points (1/72 inch).
		pageWidth = paperSize == 2 ? 575 : (paperSize == 1 || paperSize == 3 ? 612 : 595);
		pageHeight = paperSize == 1 ? 792 : (paperSize == 2 ? 757 : (paperSize == 3 ? 1008 : 842));
		float density = context.getResources().getDisplayMetrics().density;
		webView = new WebView(context);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setWebViewClient(this);
		// As for printing: the HTML takes its fonts from file:// URLs in the files dir.
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setAllowUniversalAccessFromFileURLs(true);
		// The page is laid out at the paper width in pixels of this screen.
		webView.layout(0, 0, (int) (pageWidth * density), (int) (pageHeight * density));
		webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
	}

	@Override
	public final void onPageFinished(WebView view, String url)
	{
		int width = view.getWidth();
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = view.getMeasuredHeight();
		view.layout(0, 0, width, height);
		float scale = (float) pageWidth / width;
		int pagePixels = (int) (pageHeight / scale);

		PdfDocument document = new PdfDocument();
		int number = 1;
		for (int top = 0; top == 0 || top < height; top += pagePixels)
		{
			PdfDocument.Page page = document.startPage(
					new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, number++).create());
			Canvas canvas = page.getCanvas();
			canvas.scale(scale, scale);
			canvas.translate(0, -top);
			view.draw(canvas);
			document.finishPage(page);
		}
		try (FileOutputStream out = new FileOutputStream(pdfFile))
		{
			document.writeTo(out);
		}
		catch (IOException e)
		{
			AppState.log(e.getMessage());
		}
		document.close();
		webView = null;
		converting = false;
	}
}
