// Stand-in for Google's User Messaging Platform entry point (UMP is served by no reachable
// registry): one ConsentInformation for each application, and a form only where one is available.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
	private static Context app;
	private static ConsentInformation info;

	public interface OnConsentFormLoadSuccessListener {
		void onConsentFormLoadSuccess(ConsentForm consentForm);
	}

	public interface OnConsentFormLoadFailureListener {
		void onConsentFormLoadFailure(FormError formError);
	}

	public static ConsentInformation getConsentInformation(Context context) {
		if (app != context.getApplicationContext()) {
			app = context.getApplicationContext();
			info = new ConsentInformation();
		}
		return info;
	}

	public static void loadConsentForm(Context context, final OnConsentFormLoadSuccessListener success,
			final OnConsentFormLoadFailureListener failure) {
		final ConsentInformation ci = getConsentInformation(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ci.isConsentFormAvailable()) {
					success.onConsentFormLoadSuccess(new ConsentForm(ci));
				} else {
					failure.onConsentFormLoadFailure(new FormError(3, "no form available"));
				}
			}
		});
	}
}
