package com.garroro.slidingbar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Extention of WebViewClient. Records when a page starts to load, runs the
 * script passed in the intent when a page is finished, and opens market:// and
 * tbtwin: links outside the WebView.
 */

final class BrowserWebViewClient extends WebViewClient {
	// WebView activity
	private GarroroBrowserActivity activity;

	BrowserWebViewClient(GarroroBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// The script is read again from the launching intent each time a page finishes, so every
		// finished page gets the same script. The value stored in pageScript is also reused by
		// shouldOverrideUrlLoading.
		activity.pageScript = activity.getIntent().getExtras().getString("javascript");
		if (activity.pageScript != null) {
			activity.webView.loadUrl("javascript:" + activity.pageScript);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.pageStartTime = SystemClock.elapsedRealtime();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		Intent intent;
		if (url.startsWith("market://")) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.webView.getContext().startActivity(intent);
		} else if (url.startsWith("tbtwin:")) {
			// strip the prefix, track the page and open it with a VIEW intent
			url = url.substring(7);
			activity.events.garroroTrackPageView(url);
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.webView.getContext().startActivity(intent);
		} else {
			if (activity.pageScript != null) {
				activity.webView.loadUrl("javascript:" + activity.pageScript);
			}
			// The bridge is attached or removed before loading, so the next page gets
			// GarroroBrowser only when it is on the bar's own host.
			activity.bridgeFor(url);
			activity.webView.loadUrl(url);
		}
		// Every branch returns true, so WebView never loads a URL by itself. The else branch loads
		// the URL explicitly.
		return true;

	}
}
