package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner size, in dp. g is a full-width banner strip.
 */
public class AdSize {
	public static final AdSize g = new AdSize(-1, 50);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
