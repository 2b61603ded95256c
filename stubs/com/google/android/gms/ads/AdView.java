// A stand-in for the ad service's SDK, with only what the app calls (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's banner view. It shows nothing and loads nothing over the network:
 * a load only marks the banner loaded, and a() and b() resume and pause it.
 */
public class AdView extends View {
	String adUnitId;
	AdSize adSize;
	boolean loaded;
	boolean paused;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/** as wide as it may be, and the ad size's height */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = adSize == null ? 0 : (int) (adSize.height * getResources().getDisplayMetrics().density);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	/** resume */
	public void a() {
		paused = false;
	}

	/** pause */
	public void b() {
		paused = true;
	}
}
