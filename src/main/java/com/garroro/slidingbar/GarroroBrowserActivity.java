/*
 * Builds a full-screen in-app browser in code: a header with a close button, the app icon and the
 * app name, above a grey-bordered box holding a thin progress bar and a WebView. onCreate reads
 * the "url" extra, sets up JavaScript, DOM storage, app cache and zoom, attaches
 * ProgressChromeClient and BrowserWebViewClient, logs a page view and loads the page. Those
 * clients write back into the package-visible fields pageScript, pageStartTime, progress and
 * progressBar, and progressHandler shows or hides the bar. bridgeFor runs before the first load,
 * each back step and each link, so the GarroroBrowser interface follows the page's host.
 */
package com.garroro.slidingbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.StateSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of Activity to open web pages inside application.
 * <p>
 * This Activity uses WebView to load page and has a header bar.
 * </p>
 */

public class GarroroBrowserActivity extends Activity {
	WebView webView;
	/**
	 * Static so closeActivity can reach it; each onCreate replaces it, and onDestroy clears it
	 * only if it still belongs to the instance being destroyed.
	 */
	private static ImageButton closeButton;
	/**
	 * Matched by exact, case-sensitive string equality, so a subdomain or a different letter case
	 * does not count as the bar's host.
	 */
	private static String garroroHost = "admin.slidingbar.example";
	private Drawable cancelIcon;
	private Drawable previousIcon;
	/**
	 * One listener is shared by the close button, the logo and the title, and each of them
	 * finishes the activity.
	 */
	private View.OnClickListener clickListener = new CloseClickListener(this);

	/**
	 * Taken from the "javascript" extra when a page finishes, then run again before each later
	 * in-WebView navigation.
	 */
	String pageScript;
	ProgressBar progressBar;
	/**
	 * Highest progress seen in the current load; ProgressChromeClient resets it to 0 when a load
	 * reaches 100.
	 */
	int progress;

	long pageStartTime;

	GarroroEvents events;

	/**
	 * Message what 1 shows the bar and what 0 hides it; ProgressChromeClient sends the hide
	 * message one second after progress reaches 100.
	 */
	Handler progressHandler = new ProgressHandler(this);

	/**
	 * Requires a live instance: after onDestroy has cleared the field, this call throws a
	 * NullPointerException.
	 */
	public static void closeActivity() {
		closeButton.callOnClick();
	}

	/** Page script gets the GarroroBrowser bridge only on the bar's own host. */
	void bridgeFor(String url) {
		// For a URL with no host, such as a javascript: or about: URL, getHost returns null,
		// equals is false, and the interface is removed.
		if (garroroHost.equals(Uri.parse(url).getHost()))
			webView.addJavascriptInterface(new JavaScriptInterface(this, webView), "GarroroBrowser");
		else
			webView.removeJavascriptInterface("GarroroBrowser");
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			// canGoBack guarantees the current index is at least 1, so index minus one is the
			// entry goBack will show, and the bridge is set for that target's host before going
			// back.
			WebBackForwardList history = webView.copyBackForwardList();
			bridgeFor(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
			webView.goBack();
		} else {
			Log.i("exitnow", "exitnow=" + getIntent().getExtras().getString("exitnow"));
			// With no history left, an "exitnow" extra also resets the drawer flags and finishes
			// the drawer's activity before this one closes.
			if (getIntent().getExtras().getString("exitnow") != null) {
				Log.i("exitnow", "closing");

				MultiDirectionSlidingDrawer.exitNow = false;
				MultiDirectionSlidingDrawer.onExit = true;
				Garroro.firstContext = null;

				MultiDirectionSlidingDrawer.mActivity.finish();
			}
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, which is why these calls
		// come before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

		super.onCreate(savedInstanceState);
		events = new GarroroEvents();
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		float scale = 1.f;
		// Maps the density bucket to a size multiplier, and any other density keeps 1.0; at XHIGH,
		// scale is 2.0, so the bar is 12 px high and the close button is 64 px square.
		int density = metrics.densityDpi;
		if (density == DisplayMetrics.DENSITY_LOW)
			scale = 0.75f;
		else if (density == DisplayMetrics.DENSITY_MEDIUM)
			scale = 1.0f;
		else if (density == DisplayMetrics.DENSITY_HIGH)
			scale = 1.5f;
		else if (density == DisplayMetrics.DENSITY_XHIGH)
			scale = 2.0f;
		else if (density == DisplayMetrics.DENSITY_XXHIGH)
			scale = 3.0f;
		try {
			// The icons are read as class resources from this class's own package, not from the
			// res folder.
			InputStream is = getClass().getResourceAsStream("navigation_cancel.png");
			cancelIcon = new BitmapDrawable(BitmapFactory.decodeStream(is));
			is.close();
			is = getClass().getResourceAsStream("navigation_previous.png");
			previousIcon = new BitmapDrawable(BitmapFactory.decodeStream(is));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// One percent of the screen width: for a width of 720 px this is 7 px.
		int padding = (int) (metrics.widthPixels * 0.01);

		// Init WebView

		webView = new WebView(this);
		webView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// Layout Main Activity
		FrameLayout rootLayout = new FrameLayout(this);
		int barHeight = (int) (6 * scale);
		// Can be negative. With a width of 720 px at XHIGH, (7 - 12) / 2 is -2, since integer
		// division truncates toward zero, so the progress bar below is 12 + (-2) = 10 px high.
		int titlePadding = (padding - barHeight) / 2;
		// Window background
		ShapeDrawable windowBackground = new ShapeDrawable(new RectShape());
		windowBackground.getPaint().setColor(Color.GRAY);
		windowBackground.getPaint().setStrokeCap(Paint.Cap.SQUARE);
		windowBackground.getPaint().setStyle(Paint.Style.STROKE);
		windowBackground.setPadding(padding, titlePadding, padding, padding);
		windowBackground.getPaint().setStrokeWidth(2.0f);

		LinearLayout layout = new LinearLayout(this);

		layout.setPadding(padding, titlePadding, padding, padding);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);

		// Header

		LinearLayout headerLayout = new LinearLayout(this);
		headerLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.CENTER_VERTICAL);

		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, barHeight + titlePadding));
		progressBar.setPadding(0, 0, 0, titlePadding);

		// Web Container
		LinearLayout webLayout = new LinearLayout(this);
		webLayout.setPadding(1, 1, 1, 1);
		webLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		webLayout.setOrientation(LinearLayout.VERTICAL);
		webLayout.addView(progressBar);
		webLayout.addView(webView);

		webLayout.setBackgroundDrawable(windowBackground);

		// Topbar

		ImageButton exitMenu = new ImageButton(this);
		closeButton = new ImageButton(this);
		ImageButton logoView = new ImageButton(this);
		TextView titleText = new TextView(this);

		exitMenu.setBackgroundDrawable(cancelIcon);
		// An alpha of 50 out of 255 makes the icon faint, and the same drawable is used for the
		// pressed and the default state, so the button looks the same when pressed.
		previousIcon.setAlpha(50);
		StateListDrawable stateDrawable = new StateListDrawable();
		stateDrawable.addState(new int[] { android.R.attr.state_pressed }, previousIcon);
		stateDrawable.addState(StateSet.WILD_CARD, previousIcon);

		closeButton.setBackgroundDrawable(stateDrawable);

		logoView.setLayoutParams(new LayoutParams((int) (48 * scale), (int) (48 * scale)));
		logoView.setBackgroundDrawable(null);

		closeButton.setLayoutParams(new LayoutParams((int) (32 * scale),
				(int) (32 * scale)));

		// Content

		String title = "";

		// The app's icon and its "app_name" string are looked up in the host package; if that
		// string is missing, getIdentifier returns 0 and getText throws
		// Resources.NotFoundException.
		int iconId = getApplication().getApplicationInfo().icon;
		Bitmap appIcon = BitmapFactory.decodeResource(getResources(), iconId);
		Resources resources = getResources();
		title = resources.getText(
				resources.getIdentifier("app_name", "string", this.getPackageName())).toString();
		titleText.setText(title);
		titleText.setTextColor(Color.WHITE);
		logoView.setImageBitmap(appIcon);

		closeButton.setOnClickListener(clickListener);
		logoView.setOnClickListener(clickListener);
		titleText.setOnClickListener(clickListener);

		headerLayout.addView(closeButton);
		headerLayout.addView(logoView);
		headerLayout.addView(titleText);

		layout.addView(headerLayout);
		layout.addView(webLayout);
		rootLayout.addView(layout);
		setContentView(rootLayout);
		ViewGroup contentFrameLayout = (ViewGroup) this.findViewById(android.R.id.content);
		// The first child of the system content frame is rootLayout: it is made transparent while
		// the frame behind it is painted opaque black.
		contentFrameLayout.getChildAt(0).setBackgroundColor(Color.parseColor("#00000000"));
		contentFrameLayout.setBackgroundColor(Color.parseColor("#ff000000"));

		exitMenu.setOnClickListener(clickListener);

		webView.getSettings().setJavaScriptEnabled(true);
		// Requires the launching intent to carry extras with a "url" entry.
		String pageLink = getIntent().getExtras().getString("url");
		// Cache size is 8Mb

		webView.setWebChromeClient(new ProgressChromeClient(this));

		webView.getSettings().setDomStorageEnabled(true);
		// 8 << 20 is 8,388,608 bytes; when this fills, ProgressChromeClient grants double the
		// current quota.
		webView.getSettings().setAppCacheMaxSize(8 << 20);

		String cachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		// Set before the first loadUrl so the opening page gets the bridge if it is on the bar's
		// host.
		bridgeFor(pageLink);
		webView.getSettings().setAppCachePath(cachePath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);

		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new BrowserWebViewClient(this));
		String hostName = "Undefined URL";
		// A malformed link leaves hostName as "Undefined URL", and that text is what gets tracked.
		try {
			hostName = new URL(pageLink).getHost();
		} catch (MalformedURLException e) {
		}
		// The bar's own pages are logged with their full link, while other sites are logged by
		// host name only.
		if (hostName.equals(garroroHost))
			events.garroroTrackPageView(pageLink);
		else
			events.garroroTrackPageView(hostName);
		Map<String, String> extraHeaders = new HashMap<String, String>();
		// The extra header goes only with this first load; later navigations in
		// BrowserWebViewClient call loadUrl without headers.
		extraHeaders.put("Referer", "http://search.referrer.example");
		webView.loadUrl(pageLink, extraHeaders);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the static button, so it is cleared only when
		// it was created with this activity's context.
		if (closeButton != null && closeButton.getContext() == this)
			closeButton = null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below API level 5 the back key is forwarded to onBackPressed here
		if (Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// call when back button is pressed
			onBackPressed();
			// Returning true consumes the key, and the repeat-count check stops a held key from
			// firing again.
			return true;
		}
		// From API level 5 on, the default handling calls onBackPressed itself.
		return super.onKeyDown(keyCode, event);
	}

}
