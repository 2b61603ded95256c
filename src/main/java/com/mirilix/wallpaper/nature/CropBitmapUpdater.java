/*
 * Defers activity.setWallpaper(bitmap) to whichever thread or handler runs this Runnable.
 */
package com.mirilix.wallpaper.nature;

import android.graphics.Bitmap;

class CropBitmapUpdater implements Runnable {
	final CropImageActivity activity;
	final Bitmap bitmap;
	
	CropBitmapUpdater(CropImageActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}
	
	public void run() {
		activity.setWallpaper(bitmap);
	}
}
