/*
 * Runs on the UI thread, as posted by loadBanner, and loads the banner with the request loadBanner
 * stored.
 */
package com.mirilix.wallpaper.nature;

class BannerLoadTask implements Runnable {
	final AdsManager adsManager;
	BannerLoadTask(AdsManager adsManager) {
		this.adsManager = adsManager;
	}
	
	public void run() {
		adsManager.bannerView.loadAd(adsManager.bannerRequest);
	}
}
