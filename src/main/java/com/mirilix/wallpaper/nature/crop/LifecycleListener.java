package com.mirilix.wallpaper.nature.crop;

import android.app.Activity;

/**
 * Told of the crop screen's lifecycle, once added with CropImageActivity.addListener.
 */
public interface LifecycleListener {
	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);
}
