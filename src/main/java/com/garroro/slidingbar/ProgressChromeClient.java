package com.garroro.slidingbar;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * Implements WebChromeClient to provide WebView's progress events.
 */

final class ProgressChromeClient extends WebChromeClient {
	private GarroroBrowserActivity activity;

	ProgressChromeClient(GarroroBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Only forward progress updates the bar. Message 1 makes the bar visible.
		if (activity.progress < newProgress) {
			Message m = new Message();
			m.what = 1;
			activity.progressHandler.sendMessageDelayed(m, 0);
			activity.progress = newProgress;
			activity.progressBar.setProgress(newProgress);

		}
		// At 100, progress resets to 0 so the next page counts up from the start. The bar is
		// hidden 1000 ms later.
		if (newProgress == 100) {
			Message m = new Message();
			m.what = 0;
			activity.progress = 0;
			activity.progressHandler.sendMessageDelayed(m, 1000);
		}
	}

	// Called when the application cache is full; grants twice the first
	// argument as the new quota.
	@Override
	public void onReachedMaxAppCacheSize(long currentCacheQuota, long totalCacheQuota,
			WebStorage.QuotaUpdater quotaUpdater) {
		// The new quota is double the current one. For example, 8 MB becomes 16 MB.
		quotaUpdater.updateQuota(currentCacheQuota << 1);
	}
}
