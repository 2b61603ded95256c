package com.mirilix.wallpaper.nature.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * A crop box on the image. cropRect is kept in the image's pixels and always inside imageRect;
 * matrix maps it onto the view.
 */
public class CropHighlightView {
	public static final int GROW_NONE = 0;
	public static final int GROW_LEFT = 1;
	public static final int GROW_RIGHT = 2;
	public static final int GROW_TOP = 4;
	public static final int GROW_BOTTOM = 8;
	public static final int MOVE = 32;
	/** how near an edge, in view pixels, a press grabs it */
	private static final float EDGE_SLOP = 20F;
	/** the smallest box side, in image pixels */
	private static final float MIN_SIZE = 25F;

	final CropImageView view;
	final Matrix matrix = new Matrix();
	private RectF imageRect;
	private RectF cropRect;
	private boolean circle;
	private boolean maintainAspect;
	private float aspect;
	private boolean focused;
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();

	public CropHighlightView(CropImageView view) {
		this.view = view;
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3F);
		shadePaint.setColor(0x88000000);
	}

	public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspect) {
		this.matrix.set(matrix);
		this.imageRect = new RectF(imageRect);
		this.cropRect = cropRect;
		this.circle = circle;
		this.maintainAspect = maintainAspect;
		this.aspect = cropRect.width() / cropRect.height();
	}

	public void setFocus(boolean focused) {
		this.focused = focused;
	}

	/** the box in the image's pixels */
	public Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}

	/** the box on the view */
	Rect getDrawRect() {
		RectF rect = new RectF(cropRect);
		matrix.mapRect(rect);
		return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
	}

	/**
	 * Which edges of the box a press on the view grabs, MOVE inside it, GROW_NONE outside.
	 */
	int getHit(float x, float y) {
		Rect rect = getDrawRect();
		boolean alongHeight = y >= rect.top - EDGE_SLOP && y < rect.bottom + EDGE_SLOP;
		boolean alongWidth = x >= rect.left - EDGE_SLOP && x < rect.right + EDGE_SLOP;
		int edge = GROW_NONE;
		if (alongHeight && Math.abs(rect.left - x) < EDGE_SLOP) {
			edge |= GROW_LEFT;
		}
		if (alongHeight && Math.abs(rect.right - x) < EDGE_SLOP) {
			edge |= GROW_RIGHT;
		}
		if (alongWidth && Math.abs(rect.top - y) < EDGE_SLOP) {
			edge |= GROW_TOP;
		}
		if (alongWidth && Math.abs(rect.bottom - y) < EDGE_SLOP) {
			edge |= GROW_BOTTOM;
		}
		if (edge == GROW_NONE && rect.contains((int) x, (int) y)) {
			edge = MOVE;
		}
		return edge;
	}

	/**
	 * Moves the box, or moves the grabbed edges out or in, by a drag of dx, dy view pixels.
	 */
	void handleMotion(int edge, float dx, float dy) {
		float[] values = new float[9];
		matrix.getValues(values);
		dx /= values[Matrix.MSCALE_X];
		dy /= values[Matrix.MSCALE_Y];
		if (edge == MOVE) {
			cropRect.offset(dx, dy);
		} else {
			// a box grows on both sides alike, so it keeps its centre
			dx = (edge & GROW_LEFT) != 0 ? -dx : (edge & GROW_RIGHT) != 0 ? dx : 0;
			dy = (edge & GROW_TOP) != 0 ? -dy : (edge & GROW_BOTTOM) != 0 ? dy : 0;
			growBy(dx, dy);
		}
		keepInside();
	}

	private void growBy(float dx, float dy) {
		if (maintainAspect) {
			if (dx != 0) {
				dy = dx / aspect;
			} else {
				dx = dy * aspect;
			}
		}
		// no larger than the image
		if (cropRect.width() + 2 * dx > imageRect.width()) {
			dx = (imageRect.width() - cropRect.width()) / 2;
			dy = maintainAspect ? dx / aspect : dy;
		}
		if (cropRect.height() + 2 * dy > imageRect.height()) {
			dy = (imageRect.height() - cropRect.height()) / 2;
			dx = maintainAspect ? dy * aspect : dx;
		}
		// no smaller than MIN_SIZE
		if (cropRect.width() + 2 * dx < MIN_SIZE || cropRect.height() + 2 * dy < MIN_SIZE) {
			return;
		}
		cropRect.inset(-dx, -dy);
	}

	/** shifts the box back inside the image */
	private void keepInside() {
		cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
		cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
	}

	/**
	 * The focused box shades the image around it; the others are only outlined.
	 */
	void draw(Canvas canvas) {
		Rect rect = getDrawRect();
		Path path = new Path();
		if (circle) {
			path.addCircle(rect.exactCenterX(), rect.exactCenterY(), rect.width() / 2F, Path.Direction.CW);
		} else {
			path.addRect(new RectF(rect), Path.Direction.CW);
		}
		if (focused) {
			canvas.save();
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), shadePaint);
			canvas.restore();
		}
		outlinePaint.setColor(focused ? Color.WHITE : Color.GRAY);
		canvas.drawPath(path, outlinePaint);
	}
}
