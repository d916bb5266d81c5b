// Stand-in for Google's User Messaging Platform ConsentDebugSettings (UMP is served by no
// reachable registry). As on a device, the debug geography applies only when this device's hashed
// id, the upper-cased MD5 of its ANDROID_ID, is among the test devices.
package com.google.android.ump;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
	final int debugGeography;

	private ConsentDebugSettings(int debugGeography) {
		this.debugGeography = debugGeography;
	}

	public static class DebugGeography {
		public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
		public static final int DEBUG_GEOGRAPHY_EEA = 1;
	}

	public static class Builder {
		private final String deviceHash;
		private final List<String> testDevices = new ArrayList<>();
		private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

		public Builder(Context context) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			String hash = null;
			try {
				byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes());
				hash = String.format("%032X", new BigInteger(1, md5));
			} catch (Exception ex) {
			}
			deviceHash = hash;
		}

		public Builder setDebugGeography(int debugGeography) {
			this.debugGeography = debugGeography;
			return this;
		}

		public Builder addTestDeviceHashedId(String hashedId) {
			testDevices.add(hashedId);
			return this;
		}

		public ConsentDebugSettings build() {
			return new ConsentDebugSettings(testDevices.contains(deviceHash)
					? debugGeography : DebugGeography.DEBUG_GEOGRAPHY_DISABLED);
		}
	}
}
