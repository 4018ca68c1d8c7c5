/*
 * Callbacks for the prepared, complete and error stages of ad playback.
 */
package com.adsdk;

public interface AdPlayerListener {
	void onPrepared();

	void onComplete();

	void onError();
}
