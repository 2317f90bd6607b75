/*
 * Builds its view in code rather than from a layout: a RelativeLayout holding a full-size WebView
 * and, over it, a centred progress bar that starts hidden. The WebView gets JavaScript, file
 * access and a bridge object, then loads the preview HTML that a new HtmlDocumentRenderer builds.
 */
package com.drarerio.billofsale;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.form.HtmlDocumentRenderer;
import app.form.JsPanelBridge;

/**
 * The preview pane: a WebView showing the rendered document, with a progress bar over it.
 */
public class FragmentLeft extends Fragment {

    public HtmlDocumentRenderer htmlRenderer;
    public WebView webView;

    /** The document's file name, without extension. */
    public static String getDocumentName() {
        // A fixed name, the same whatever the form holds.
        return "Bill-of-Sale";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        RelativeLayout root = new RelativeLayout(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        JsPanelBridge bridge = new JsPanelBridge();
        bridge.context = getActivity();
        // Scripts in the page reach the bridge as window.Android. Its context is set to the
        // hosting activity before registration.
        webView.addJavascriptInterface(bridge, "Android");
        root.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(context);
        // The fixed id lets the bar be found by id in this view tree.
        progressBar.setId(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added after the WebView, so RelativeLayout draws it on top.
        root.addView(progressBar, params);
        htmlRenderer = new HtmlDocumentRenderer();
        // The page comes from a string, UTF-8 encoded, with a null base URL and a null history
        // URL.
        webView.loadDataWithBaseURL(null, htmlRenderer.buildPreviewHtml(), "text/html", "UTF-8", null);
        return root;
    }
}
