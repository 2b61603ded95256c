package com.mirilix.wallpaper.nature;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A lazily created, unsynchronized singleton shared across activities.
 */
public class AdsManager {
	private final String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
	private final String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private static AdsManager instance = null;
	/**
	 * The minimum gap between two shown interstitials, in seconds.
	 */
	private final int refreshIntervalSeconds = 60;
	private final String version = "v1.0.5";
	private boolean paused;
	private boolean initialized;
	
	/**
	 * Banner object to display and manage google ads
	 */
	AdView bannerView = null;
	/** banner ad load request with details */
	AdRequest bannerRequest;
	
	/**
	 * Interstitial object to display full screen ad
	 */
	InterstitialAd interstitialAd = null;
	/** full screen ad load request with details */
	AdRequest interstitialRequest;
	
	/**
	 * Epoch seconds when an interstitial was last shown. It starts at 0, so the first ready
	 * interstitial passes the interval check.
	 */
	private long lastShownTime;
	
	public static AdsManager getInstance(){
		if(instance == null){
			instance = new AdsManager();
		}
		return instance;
	}
	
	public AdsManager(){
		
	}
	
	/**
	 * E.g. last shown at 1000 s: at 1059 the gap is 59, so it is skipped; at 1060 it shows.
	 */
	private boolean shouldShowInterstitial() {
		long now = System.currentTimeMillis() / 1000;
		return now - lastShownTime >= refreshIntervalSeconds;
	}
	
	/**
	 * Initialize the ads so we know they are loaded/being loaded
	 * This only runs once
	 * @param activity Main activity for the current view
	 */
	public void initAds(Activity activity){
		// Later calls, such as from a recreated activity, keep the ad objects built for the first
		// activity.
		if(!initialized){
			loadBanner(activity);
			loadInterstitial(activity);
			initialized = true;
		}
	}
	
	/**
	 * Creates the Ad requests for our system
	 * @return AdRequest for the Advertisements to be loaded
	 */
	public AdRequest createAdRequest() {
		return new AdRequest.Builder()
				.a();
	}
	
	/**
	 * Loads the banner ad
	 * @param activity Main activity for the current view
	 */
	public void loadBanner(Activity activity) {
		bannerView = new AdView(activity);
		bannerView.setAdUnitId(bannerAdUnitId);
		bannerView.setAdSize(AdSize.g);
		bannerRequest = createAdRequest();
		// The task reads bannerRequest when it runs, so the request must be assigned before
		// posting.
		activity.runOnUiThread(new BannerLoadTask(this));
	}
	
	/**
	 * Detaches the banner from its current parent, if any
	 * @return the banner view
	 */
	public View takeBannerView() {
		if (bannerView != null && bannerView.getParent() != null) {
			((ViewGroup) bannerView.getParent()).removeView(bannerView);
		}
		return bannerView;
	}

	public void loadInterstitial(Activity activity) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(interstitialAdUnitId);
		interstitialRequest = createAdRequest();
		interstitialAd.setAdListener(new InterstitialListener(this));
		activity.runOnUiThread(new InterstitialLoadTask(this));
	}

	public void pauseBanner() {
		paused = true;
		if (bannerView != null) {
			bannerView.b();
		}
	}

	public void resumeBanner() {
		paused = false;
		if (bannerView != null) {
			bannerView.a();
		}
	}

	/**
	 * It shows only when loaded, not paused and past the interval. If nothing is loaded, a load
	 * starts instead, so a later call may show it.
	 */
	public void showInterstitialIfReady() {
		if (interstitialAd != null) {
			if (interstitialAd.a()) {
				if (!paused && shouldShowInterstitial()) {
					interstitialAd.b();
					// The timestamp moves only when an ad is actually shown.
					lastShownTime = System.currentTimeMillis() / 1000;
				}
			} else {
				interstitialAd.loadAd(interstitialRequest);
			}
		}
	}
}
