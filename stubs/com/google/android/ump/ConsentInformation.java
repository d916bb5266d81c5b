// Stand-in for Google's User Messaging Platform ConsentInformation (UMP is served by no reachable
// registry). With no consent server, an update decides by the request's debug geography alone:
// consent is required, with a form, in the EEA, and not required elsewhere.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
	public static class ConsentStatus {
		public static final int UNKNOWN = 0;
		public static final int NOT_REQUIRED = 1;
		public static final int REQUIRED = 2;
		public static final int OBTAINED = 3;
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}

	int status = ConsentStatus.UNKNOWN;
	private boolean formAvailable = false;

	/**
	 * The failure listener is never called here; UMP calls it when the update fails.
	 */
	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			final OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
		formAvailable = params.debugSettings != null
				&& params.debugSettings.debugGeography == ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA;
		status = formAvailable ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				success.onConsentInfoUpdateSuccess();
			}
		});
	}

	public boolean isConsentFormAvailable() {
		return formAvailable;
	}

	public int getConsentStatus() {
		return status;
	}
}
