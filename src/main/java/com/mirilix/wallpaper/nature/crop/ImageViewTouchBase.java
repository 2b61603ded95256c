package com.mirilix.wallpaper.nature.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted to the view. baseMatrix fits the bitmap; suppMatrix holds any zoom and pan
 * on top of it.
 */
public class ImageViewTouchBase extends ImageView {
	protected final Matrix baseMatrix = new Matrix();
	protected final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];
	protected Bitmap bitmap;

	public ImageViewTouchBase(Context context) {
		this(context, null);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		this.bitmap = bitmap;
		fitBitmap();
	}

	/**
	 * Shows the bitmap fitted to the view, dropping any zoom when resetZoom is true.
	 */
	public void setBitmap(Bitmap bitmap, boolean resetZoom) {
		if (resetZoom) {
			suppMatrix.reset();
		}
		setImageBitmap(bitmap);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitBitmap();
	}

	private void fitBitmap() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		baseMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(getImageViewMatrix());
	}

	/** the matrix from the bitmap's pixels to the view */
	public Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/** the zoom on top of the fitted image, 1 when none */
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Moves the image so that, on each axis asked for, it is centred where it is smaller than the
	 * view and leaves no gap at the edges where it is larger.
	 */
	public void center(boolean horizontal, boolean vertical) {
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float dx = horizontal ? centerOffset(rect.left, rect.right, getWidth()) : 0;
		float dy = vertical ? centerOffset(rect.top, rect.bottom, getHeight()) : 0;
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	private static float centerOffset(float start, float end, int viewSize) {
		if (end - start < viewSize) {
			return (viewSize - end - start) / 2;
		} else if (start > 0) {
			return -start;
		} else if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}
}
