/*
 * When the WebView app cache hits its quota, grants twice the size it now requires, so a cache
 * that requires 5 MB gets a 10 MB quota.
 */
package com.garroro.slidingbar.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

final class DrawerWebChromeClient extends WebChromeClient
{
	DrawerWebChromeClient(MultiDirectionSlidingDrawer drawer)
	{
		super();
	}
	
	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater)
	{
		quotaUpdater.updateQuota(requiredStorage * 2);
	}
}
