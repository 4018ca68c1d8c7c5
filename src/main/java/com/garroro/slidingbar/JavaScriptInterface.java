package com.garroro.slidingbar;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;

/**
 * Methods here are meant to be called from page script. They change static flags on
 * MultiDirectionSlidingDrawer, so the changes affect every drawer in the process.
 */
public class JavaScriptInterface {

	Context context;
	WebView webView;

	/** Instantiate the interface and set the context */
	public JavaScriptInterface(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	/** Show a toast from the web page */
	public void showToast(String toast) {
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}

	public void showDialog(String dialogTitle, String dialogMsg,
			String positiveButtonText, String negativeButtonText,
			String posActionJsScript, boolean negAllowActionJsScript) {
		AlertDialog.Builder builder;
		AlertDialog alert;

		builder = new AlertDialog.Builder(context);
		builder.setTitle(dialogTitle);
        builder.setMessage(dialogMsg).setCancelable(false)
	        .setPositiveButton(positiveButtonText, new ScriptDialogListener(this, posActionJsScript))
			.setNegativeButton(negativeButtonText, new ExitDialogListener(this, negAllowActionJsScript));
        alert = builder.create();
		// Cleared before showing, so the drawer treats a dialog as open while it is displayed.
		MultiDirectionSlidingDrawer.notInDialog = false;
		// If show fails, no dialog is open, so notInDialog is set back.
		try {
			alert.show();
		} catch (Exception e) {
			MultiDirectionSlidingDrawer.notInDialog = true;
		}

	}

	/** Set Exit for onExit event */
	public void setOnExit() {
		MultiDirectionSlidingDrawer.onExit = true;
	}

	/** Set in which state open/close the bar */
	public void setOpenBar(String whenFirstApp, String whenComeback,
			String whenExit) {
		// A case-insensitive prefix match, so "TRUE" and "true1" both count. These calls only ever
		// set flags to true; a "false" argument leaves an earlier true in place. A null argument
		// throws.
		if (whenFirstApp.toLowerCase().startsWith("true")) {
			MultiDirectionSlidingDrawer.openBarOnAppFirstRun = true;
		}
		if (whenComeback.toLowerCase().startsWith("true")) {
			MultiDirectionSlidingDrawer.openBarOnResume = true;
		}
		if (whenExit.toLowerCase().startsWith("true")) {
			MultiDirectionSlidingDrawer.openBarOnExit = true;
		}
	}

	/** Set in which state hide the bar */
	public void setHideBar(String whenFirstApp, String whenComeback,
			String whenExit) {

		if (whenFirstApp.toLowerCase().startsWith("true")) {
			MultiDirectionSlidingDrawer.closeBarOnAppFirstRun = true;
		}
		if (whenComeback.toLowerCase().startsWith("true")) {
			MultiDirectionSlidingDrawer.closeBarOnResume = true;
		}
		if (whenExit.toLowerCase().startsWith("true")) {
			MultiDirectionSlidingDrawer.closeBarOnExit = true;
		}
	}

	/** Set whether resume handling is allowed after an ad is closed **/
	public void allowOnResumeAfterAd(String allowOnResumeAfterAd) {
		// Anything not starting with "false" enables resume handling, including an empty string.
		if (allowOnResumeAfterAd.toLowerCase().startsWith("false")) {
			MultiDirectionSlidingDrawer.allowOnResumeAfterAd = false;
		} else {
			MultiDirectionSlidingDrawer.allowOnResumeAfterAd = true;
		}
	}

	/** The requested bar width is ignored **/
	public void barWidth(int barWidth) {

	}

	public void closeActivity() {
		try {
			GarroroBrowserActivity.closeActivity();
		} catch (Exception e) {
		}
	}

	public void setExitAfterInterstitialAd() {
		MultiDirectionSlidingDrawer.exitAfterInterstitialAd = true;
	}

	public void setmJavascript(String mJavascript) {
		MultiDirectionSlidingDrawer.mJavascript = mJavascript;
	}
}
