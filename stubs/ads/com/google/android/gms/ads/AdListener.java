package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener. No ad is ever shown, so onAdClosed is never called by the
 * stand-ins.
 */
public abstract class AdListener {

	public void onAdClosed() {
	}
}
