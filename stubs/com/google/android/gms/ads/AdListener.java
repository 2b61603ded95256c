// A stand-in for the ad service's SDK, with only what the app calls (see README).
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener. InterstitialAd calls c() when a shown ad is closed.
 */
public abstract class AdListener {
	public void a() {
	}

	public void b() {
	}

	/** the ad was closed */
	public void c() {
	}

	public void d() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
