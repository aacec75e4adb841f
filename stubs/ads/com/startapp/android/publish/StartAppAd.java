package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the second ad SDK's full-screen ad: loadAd fetches nothing and show shows nothing.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void loadAd() {
	}

	public void show() {
	}
}
