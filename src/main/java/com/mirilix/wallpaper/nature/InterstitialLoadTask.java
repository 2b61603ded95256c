/*
 * Posted to the UI thread by loadInterstitial; starts the interstitial load with the stored
 * request.
 */
package com.mirilix.wallpaper.nature;

class InterstitialLoadTask implements Runnable {
	final AdsManager adsManager;
	InterstitialLoadTask(AdsManager adsManager) {
		this.adsManager = adsManager;
	}
	
	public void run() {
		adsManager.interstitialAd.loadAd(adsManager.interstitialRequest);
	}
}
