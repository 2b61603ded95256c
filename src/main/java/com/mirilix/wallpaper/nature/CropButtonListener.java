/*
 * Starts the crop on click; any exception from cropImage closes the activity through finish
 * instead of propagating.
 */
package com.mirilix.wallpaper.nature;

import android.view.View;

class CropButtonListener implements View.OnClickListener {
	final CropImageActivity activity;
	CropButtonListener(CropImageActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		try {
			activity.cropImage();
		} catch (Exception e) {
			activity.finish();
		}
	}
}
