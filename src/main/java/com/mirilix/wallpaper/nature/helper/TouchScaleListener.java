package com.mirilix.wallpaper.nature.helper;

import android.view.ScaleGestureDetector;

/**
 * Zooms the image by each step of a pinch.
 */
class TouchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final TouchImageView view;

	TouchScaleListener(TouchImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		view.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		return true;
	}
}
