// Stand-in for Google's User Messaging Platform ConsentForm (UMP is served by no reachable
// registry). Showing it stands for the player agreeing: consent is obtained and its record is
// written where the IAB TCF keeps it, in the default SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class ConsentForm {
	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}

	private final ConsentInformation info;

	ConsentForm(ConsentInformation info) {
		this.info = info;
	}

	public void show(Activity activity, final OnConsentFormDismissedListener listener) {
		info.status = ConsentInformation.ConsentStatus.OBTAINED;
		PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
				.putString("IABTCF_TCString", "consent-" + Long.toString(System.currentTimeMillis() / 100, 36))
				.putInt("IABTCF_gdprApplies", 1)
				.apply();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onConsentFormDismissed(null);
			}
		});
	}
}
