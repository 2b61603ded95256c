// A stand-in for the ad service's SDK, with only what the app calls (see README).
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner size: g is a full-width strip, 50 dp high.
 */
public class AdSize {
	public static final AdSize g = new AdSize(50);

	final int height;

	AdSize(int height) {
		this.height = height;
	}
}
