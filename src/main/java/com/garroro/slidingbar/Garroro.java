/*
 * Attaches a MultiDirectionSlidingDrawer to a host view and passes setup values to it through the
 * drawer's static fields. The constructor may overwrite the static DEFAULT_URL and APP_ID, and on
 * the first construction in the process it stores its context in firstContext and reports an
 * "AppStarted" event. initDrawer must run before setButton, since setButton uses the drawer it
 * creates.
 */
package com.garroro.slidingbar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;

public class Garroro implements MultiDirectionSlidingDrawer.OnChangeHandle {
	public static Context firstContext = null;
	private String installId;
	private Context context;
	private MultiDirectionSlidingDrawer drawer;
	/**
	 * The position constants share values: LEFT and CENTER are 0, RIGHT and TOP are 1, BOTTOM is
	 * 2.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int CENTER = 0;
	public static final int BOTTOM = 2;
	public static final int TOP = 1;

	public Garroro(Context context, String appId) {
		this(context, appId, null);
	}

	public Garroro(Context context, String appId, String defaultUrl) {
		this.context = context;

		// Change MultiDirectionSlidingDrawer.DEFAULT_URL if defaultUrl exists
		if (defaultUrl != null && !defaultUrl.equals("")
				&& !defaultUrl.equalsIgnoreCase("null")) {
			MultiDirectionSlidingDrawer.DEFAULT_URL = defaultUrl;
		}
		// Change MultiDirectionSlidingDrawer.APP_ID
		if (appId != null && !appId.equals("") && !appId.equalsIgnoreCase("null")) {
			MultiDirectionSlidingDrawer.APP_ID = appId;
		}
		// Collect data about the installed App
		if (firstContext == null) { // Run just once, on first App start
			installId = new GarroroInstallation().id(context);
			new GarroroEvents("UA-XXXXXXXX-X", appId, installId)
					.garroroTrackEvent("AppStarted", "-");
			firstContext = context;
		}
	}

	/*
	 * Function: isInternet Tells if device has internet access
	 */
	public static boolean isInternet(Context sContext) {
		ConnectivityManager conMgr = (ConnectivityManager) sContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		// True only when an active network exists and is connected or in the middle of connecting;
		// no active network gives false.
		return ((netInfo != null) && (netInfo.isConnectedOrConnecting()) ? true
				: false);
	}

	@Override
	public void onChangeHandle(int toggled) {

	}

	public MultiDirectionSlidingDrawer initDrawer(View view) {
		return initDrawer(view, CENTER);
	}

	public MultiDirectionSlidingDrawer initDrawer(View view, int barPos) {
		// The last argument is true only when this object was built with the same context that was
		// stored on first start.
		drawer = new MultiDirectionSlidingDrawer(context, this, barPos,
				(firstContext == context));
		drawer.setId(MultiDirectionSlidingDrawer.ID_DRAWER);
		drawer.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		((ViewGroup) view).addView(drawer);
		return drawer;
	}

	// Activate button that triggers sliding action
	public void setButton(View btnDrawer) {
		// Requires initDrawer to have run first, because drawer is assigned only there.
		drawer.setButtonHandlerSliding(btnDrawer);
	}

}
