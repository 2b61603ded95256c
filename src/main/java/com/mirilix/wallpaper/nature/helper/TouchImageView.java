package com.mirilix.wallpaper.nature.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.mirilix.wallpaper.nature.CropImageActivity;
import com.mirilix.wallpaper.nature.LockableViewPager;
import com.mirilix.wallpaper.nature.crop.ImageViewTouchBase;

/**
 * A full-screen image that can be pinch-zoomed and, while zoomed, panned. While it is zoomed its
 * pager is locked, so a drag pans the image instead of turning the page.
 */
public class TouchImageView extends ImageViewTouchBase {
	/** the largest zoom, relative to the fitted image */
	private static final float MAX_ZOOM = 4F;
	private final ScaleGestureDetector scaleDetector;
	private final PointF last = new PointF();
	private Activity activity;
	private LockableViewPager parentViewPager;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new TouchScaleListener(this));
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setParentViewPager(LockableViewPager parentViewPager) {
		this.parentViewPager = parentViewPager;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Zooms around the focus, between the fitted image and MAX_ZOOM. Back at fit the pager is
	 * unlocked.
	 */
	void zoomBy(float factor, float focusX, float focusY) {
		float zoom = Math.max(1F, Math.min(MAX_ZOOM, getScale() * factor));
		if (zoom == 1F) {
			suppMatrix.reset();
		} else {
			suppMatrix.postScale(zoom / getScale(), zoom / getScale(), focusX, focusY);
		}
		center(true, true);
		parentViewPager.setEnabled(zoom == 1F);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				last.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// the finger that stays goes on panning from where it is
				int stays = event.getActionIndex() == 0 ? 1 : 0;
				last.set(event.getX(stays), event.getY(stays));
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scaleDetector.isInProgress() && getScale() > 1F) {
					suppMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
					center(true, true);
				}
				last.set(event.getX(), event.getY());
				break;
		}
		return true;
	}

	/**
	 * Brings the image back to fit and unlocks the pager. This ends the Select button's path, so the
	 * image then opens in the crop screen, with the screen's own aspect.
	 */
	public void resetZoom() {
		zoomBy(0F, 0F, 0F);
		CropBitmapHolder.bitmap = bitmap;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra("aspectX", metrics.widthPixels);
		intent.putExtra("aspectY", metrics.heightPixels);
		activity.startActivityForResult(intent, 1);
	}
}
