package com.mirilix.wallpaper.nature.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.mirilix.wallpaper.nature.CropImageActivity;

import java.util.ArrayList;

/**
 * The crop screen's image with its crop boxes. A drag inside a box moves it and a drag on its edge
 * resizes it. While several face boxes are shown, a tap picks one.
 */
public class CropImageView extends ImageViewTouchBase {
	public final ArrayList<CropHighlightView> highlightViews = new ArrayList<CropHighlightView>();
	private final CropImageActivity activity;
	private CropHighlightView motionHighlightView;
	private int motionEdge;
	private float lastX, lastY;

	public CropImageView(CropImageActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Shows a new image; the boxes of the one before are dropped.
	 */
	public void setImage(Bitmap bitmap, boolean resetZoom) {
		highlightViews.clear();
		setBitmap(bitmap, resetZoom);
	}

	public void addHighlightView(CropHighlightView highlightView) {
		highlightViews.add(highlightView);
		invalidate();
	}

	/**
	 * The boxes follow the image wherever it is moved on the view.
	 */
	@Override
	public void setImageMatrix(Matrix matrix) {
		super.setImageMatrix(matrix);
		for (CropHighlightView highlightView : highlightViews) {
			highlightView.matrix.set(matrix);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (CropHighlightView highlightView : highlightViews) {
			highlightView.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				for (CropHighlightView highlightView : highlightViews) {
					int edge = highlightView.getHit(x, y);
					if (edge == CropHighlightView.GROW_NONE) {
						continue;
					}
					if (activity.waitingToPick) {
						// the tapped face box becomes the only one
						highlightViews.clear();
						addHighlightView(highlightView);
						highlightView.setFocus(true);
						activity.cropView = highlightView;
						activity.waitingToPick = false;
					} else {
						motionHighlightView = highlightView;
						motionEdge = edge;
						lastX = x;
						lastY = y;
					}
					break;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (motionHighlightView != null) {
					motionHighlightView.handleMotion(motionEdge, x - lastX, y - lastY);
					lastX = x;
					lastY = y;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				motionHighlightView = null;
				break;
		}
		return true;
	}
}
