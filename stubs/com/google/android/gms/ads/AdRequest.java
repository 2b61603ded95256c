// A stand-in for the ad service's SDK, with only what the app calls (see README).
package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request: a plain value object. No ad is ever fetched.
 */
public class AdRequest {

	AdRequest() {
	}

	public static class Builder {
		/** builds the request */
		public AdRequest a() {
			return new AdRequest();
		}
	}
}
