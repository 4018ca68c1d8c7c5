package com.garroro.slidingbar;

import android.content.DialogInterface;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;

/**
 * Implements DialogInterface.OnClickListener. Dismiss dialog and either close
 * the drawer activity or return to it.
 */

final class ExitDialogListener implements DialogInterface.OnClickListener {
	// whether the drawer activity is closed after the click
	private boolean exitAfter;
	// JavaScriptInterface object
	private JavaScriptInterface jsInterface;

	/**
	 * New instance of ExitDialogListener.
	 * 
	 * @param jsInterface
	 *            JavaScriptInterface object.
	 * @param exitAfter
	 *            Whether to close the drawer activity.
	 */
	ExitDialogListener(JavaScriptInterface jsInterface, boolean exitAfter) {
		this.jsInterface = jsInterface;
		this.exitAfter = exitAfter;
	}

	/**
	 * Click on a dialog button. Dismiss the dialog and close or resume.
	 * 
	 * @param dialog
	 *            Dialog object.
	 * @param which
	 *            Button reference.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (exitAfter) {
			// The shared first context is cleared only when it belongs to this interface. A
			// context set by another instance is left in place.
			if (Garroro.firstContext == jsInterface.context)
				Garroro.firstContext = null;
			// allowOnResume is cleared before the drawer activity is finished.
			MultiDirectionSlidingDrawer.allowOnResume = false;
			MultiDirectionSlidingDrawer.mActivity.finish();
		} else {
			// When staying in the drawer, it is marked as out of the dialog and onResume is
			// allowed again.
			MultiDirectionSlidingDrawer.notInDialog = true;
			MultiDirectionSlidingDrawer.allowOnResume = true;
		}

	}
}
