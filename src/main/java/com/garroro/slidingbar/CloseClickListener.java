package com.garroro.slidingbar;

import android.view.View;

/**
 * Implements View.OnClickListener. When the element is clicked, the activity
 * is closed.
 */

final class CloseClickListener implements View.OnClickListener {
	// Browser activity
	private GarroroBrowserActivity activity;

	CloseClickListener(GarroroBrowserActivity activity) {
		this.activity = activity;
	}

	/**
	 * The element is clicked, close the activity.
	 * 
	 * @param v
	 *            Element reference.
	 */
	public final void onClick(View v) {
		// The close button, the logo and the title all share this listener, so clicking any of
		// them closes the browser.
		activity.finish();
	}
}
