/*
 * Runs the show and hide messages that ProgressChromeClient sends: what 1 makes the activity's
 * progress bar visible, what 0 makes it invisible, and any other code does nothing.
 */
package com.garroro.slidingbar;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handler that shows or hides the progress bar.
 */

final class ProgressHandler extends Handler {
	private GarroroBrowserActivity activity;

	ProgressHandler(GarroroBrowserActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// If a message arrives while progressBar is still unset, the null checks make it do
			// nothing.
			if (activity.progressBar != null)
				activity.progressBar.setVisibility(View.INVISIBLE);
			break;

		case 1:
			if (activity.progressBar != null)
				activity.progressBar.setVisibility(View.VISIBLE);
			break;
		}
	}
}
