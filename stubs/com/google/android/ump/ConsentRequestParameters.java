// Stand-in for Google's User Messaging Platform ConsentRequestParameters (UMP is served by no
// reachable registry).
package com.google.android.ump;

public class ConsentRequestParameters {
	final ConsentDebugSettings debugSettings;

	private ConsentRequestParameters(ConsentDebugSettings debugSettings) {
		this.debugSettings = debugSettings;
	}

	public static class Builder {
		private ConsentDebugSettings debugSettings;

		public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
			this.debugSettings = debugSettings;
			return this;
		}

		/**
		 * Ignored here; UMP sends it with the request.
		 */
		public Builder setTagForUnderAgeOfConsent(boolean underAge) {
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters(debugSettings);
		}
	}
}
