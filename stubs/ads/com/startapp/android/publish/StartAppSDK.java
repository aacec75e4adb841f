package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the second ad SDK's start-up call: it registers nothing.
 */
public class StartAppSDK {

	public static void init(Context context, String applicationId, boolean returnAds) {
	}
}
