// A stand-in for the ad service's SDK, with only what the app calls (see README).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad. A load marks it loaded at once, with no network.
 * It has no screen to show on, so b() (show) closes it at once and tells the listener through c().
 */
public class InterstitialAd {
	final Context context;
	String adUnitId;
	AdListener adListener;
	boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	/** is loaded */
	public boolean a() {
		return loaded;
	}

	/** show */
	public void b() {
		loaded = false;
		if (adListener != null) {
			adListener.c();
		}
	}
}
