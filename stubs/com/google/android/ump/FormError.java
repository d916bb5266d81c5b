// Stand-in for Google's User Messaging Platform FormError (UMP is served by no reachable registry).
package com.google.android.ump;

public class FormError {
	private final int errorCode;
	private final String message;

	public FormError(int errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}

	@Override
	public String toString() {
		return "FormError{code=" + errorCode + ", message=" + message + "}";
	}
}
