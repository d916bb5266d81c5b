// Stand-in for Google Mobile Ads' InitializationStatus (the SDK is served by no reachable registry).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
