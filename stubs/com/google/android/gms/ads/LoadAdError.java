// Stand-in for Google Mobile Ads' LoadAdError (the SDK is served by no reachable registry).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
	public LoadAdError(int code, String message) {
		super(code, message);
	}
}
