/*
 * Passes each ad callback through to AdListener; only c() adds its own work.
 */
package com.mirilix.wallpaper.nature;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {
	final AdsManager adsManager;
	
	InterstitialListener(AdsManager adsManager) {
		this.adsManager = adsManager;
	}
	
	public void a() {
		super.a();
	}

	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	public void b() {
		super.b();
	}

	public void c() {
		super.c();
		// After c(), a fresh load starts with the request that loadInterstitial stored.
		adsManager.interstitialAd.loadAd(adsManager.interstitialRequest);
	}

	public void d() {
		super.d();
	}

}
