package com.mirilix.wallpaper.nature.helper;

import android.graphics.Bitmap;

import com.mirilix.wallpaper.nature.R;

/**
 * The wallpapers, and the bitmap handed to CropImageActivity.
 */
public class CropBitmapHolder {
	/**
	 * The wallpapers' drawables. Thumbnails are saved by index, so the order must stay stable.
	 */
	public static final int[] imageIds = {
			R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3,
			R.drawable.wallpaper_4, R.drawable.wallpaper_5, R.drawable.wallpaper_6 };

	/** the bitmap CropImageActivity crops */
	public static Bitmap bitmap;
}
