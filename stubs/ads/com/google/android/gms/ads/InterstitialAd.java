package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's full-screen ad. Nothing is fetched, so isLoaded always answers false
 * and show does nothing.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	/**
	 * In the real SDK this becomes true once loadAd has fetched an ad.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
