package com.adsdk;

/**
 * Stand-in for the ad SDK's controller, an ad service that is not part of this project: it only
 * logs the clicks that AdViewClickListener and AdOptionsClickListener hand it.
 */
public class AdController {

	public void onAdViewClick() {
		AdLog.i("AdController", "onAdViewClick");
	}

	public void onAdOptionsClick() {
		AdLog.i("AdController", "onAdOptionsClick");
	}
}
