// Stand-in for Google Mobile Ads' AppOpenAd (the SDK is served by no reachable registry). A load
// answers later on the main looper, as the network would: an ad for an id of the
// ca-app-pub-<publisher>/<unit> form, an error otherwise. A shown ad is closed by the player later
// on the main looper.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
	public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
	public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

	private final String adUnitId;
	private FullScreenContentCallback callback = new FullScreenContentCallback() {
	};

	private AppOpenAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public abstract static class AppOpenAdLoadCallback {
		public void onAdLoaded(AppOpenAd ad) {
		}

		public void onAdFailedToLoad(LoadAdError loadAdError) {
		}
	}

	/**
	 * Request and orientation are ignored here; the library uses the orientation for the loaded
	 * ad.
	 */
	public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
			final AppOpenAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
					loadCallback.onAdLoaded(new AppOpenAd(adUnitId));
				} else {
					loadCallback.onAdFailedToLoad(new LoadAdError(1, "invalid ad unit id " + adUnitId));
				}
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			callback.onAdFailedToShowFullScreenContent(new AdError(4, "no running activity"));
			return;
		}
		Log.d("Ads", "AppOpenAd " + adUnitId + " shown on " + activity.getClass().getName());
		callback.onAdShowedFullScreenContent();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.d("Ads", "AppOpenAd " + adUnitId + " closed");
				callback.onAdDismissedFullScreenContent();
			}
		});
	}
}
