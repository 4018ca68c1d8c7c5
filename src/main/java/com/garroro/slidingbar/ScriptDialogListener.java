package com.garroro.slidingbar;

import android.content.DialogInterface;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;

/**
 * Implements DialogInterface.OnClickListener. Dismiss dialog and launch new
 * script.
 */

final class ScriptDialogListener implements DialogInterface.OnClickListener {
	// script to run
	private String script;
	// JavaScriptInterface object
	private JavaScriptInterface jsInterface;

	/**
	 * New instance of ScriptDialogListener.
	 * 
	 * @param jsInterface
	 *            JavaScriptInterface object.
	 * @param script
	 *            Script to run.
	 */
	ScriptDialogListener(JavaScriptInterface jsInterface, String script) {
		this.jsInterface = jsInterface;
		this.script = script;
	}

	/**
	 * Click on a dialog button. Dismiss the dialog and launch new script.
	 * 
	 * @param dialog
	 *            Dialog object.
	 * @param which
	 *            Button reference.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The drawer is marked as out of the dialog before the script is sent.
		MultiDirectionSlidingDrawer.notInDialog = true;
		// The script runs in the current page through a javascript: URL. The appended semicolon
		// ends its last statement.
		jsInterface.webView.loadUrl("javascript:" + script + ";");
	}
}
