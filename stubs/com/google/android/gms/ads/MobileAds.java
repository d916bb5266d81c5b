// Stand-in for Google Mobile Ads' MobileAds (the SDK is served by no reachable registry): there is
// no ad network to start, so initializing only reports completion.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		Log.d("Ads", "MobileAds initialized");
		listener.onInitializationComplete(new InitializationStatus() {
		});
	}
}
