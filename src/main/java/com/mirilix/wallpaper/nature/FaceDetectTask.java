package com.mirilix.wallpaper.nature;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.FaceDetector;

import com.mirilix.wallpaper.nature.crop.CropHighlightView;

/**
 * Detects up to three faces on a copy at most 256 px wide. It then posts FaceResultTask to build
 * the crop highlights on the UI thread.
 */
class FaceDetectTask implements Runnable {
	final CropImageActivity activity;
	FaceDetector.Face[] faces;
	Matrix imageMatrix;
	float scale;
	int faceCount;

	FaceDetectTask(CropImageActivity activity) {
		this.activity = activity;
		scale = 1.0F;
		faces = new FaceDetector.Face[3];
	}

	/**
	 * Sets the crop on the image to be almost the entire picture unless the user
	 * made specific parameters for this crop (ex. if aspect ratio is set)
	 */
	final void applyDefaultCrop() {
		/*
		 * Create a new highlight on the image so it can be used with a sizable corner
		 * for eventual resizing. 
		 * Note that Highlight views require the image's ImageView object in order to
		 * be created.
		 */
		CropHighlightView highlightView = new CropHighlightView(activity.imageView);

		int img_width = activity.sourceBitmap.getWidth();
		int img_height = activity.sourceBitmap.getHeight();

		/*
		 * Create a new Rect the size of the image.
		 */
		Rect imageRect = new Rect(0, 0, img_width, img_height);

		/*
		 * We initialize the final values with 4/5 of the image by default.
		 */
		int cropHeight = 4 * Math.min(img_width, img_height) / 5;
		// The default box is a square of 4/5 of the shorter side, e.g. 1000x600 gives 480x480.
		int cropWidth = cropHeight;

		/*
		 * If the user specified the proportion explicitly then we adjust the values to fit
		 * these values.
		 */
		if (activity.aspectX != 0 && activity.aspectY != 0) {
			// The longer aspect side keeps 480 and the other shrinks. E.g. 16:9 gives height
			// 480*9/16 = 270; integer division truncates.
			if (activity.aspectX > activity.aspectY) {
				cropHeight = cropWidth * activity.aspectY / activity.aspectX;
			} else {
				cropWidth = cropHeight * activity.aspectX / activity.aspectY;
			}
		}

		
		/*
		 * Calculate the best position for this big rectangle
		 */
		int x = (img_width - cropWidth) / 2;
		// The box is centred, e.g. (1000-480)/2 = 260 and (600-270)/2 = 165.
		int y = (img_height - cropHeight) / 2;

		/*
		 * Create a rectangle with these specifications and then update the Rect of
		 * the highlightView with this rectangle.
		 */
		RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
		highlightView.setup(imageMatrix, imageRect, cropRect, activity.circleCrop,
				activity.aspectX != 0 && activity.aspectY != 0);

		/*
		 * We then clear the multihighlight items and then display the one created
		 * above.
		 */
		activity.imageView.highlightViews.clear();
		// The list was cleared just above, so this default box is the only highlight.
		activity.imageView.addHighlightView(highlightView);
	}
	
	/**
	 * Creates a rectangle around the face, including a border to give it some space
	 * 
	 * @param face the detected face
	 */
	final void cropToFace(FaceDetector.Face face) {
		PointF midPoint = new PointF();
		// The distance is mapped back to full-size pixels, and r is twice it. E.g. 20 px eyes at
		// scale 4 give r = 160, so the box is 320 px wide.
		int r = ((int)(face.eyesDistance() * scale)) * 2;
		face.getMidPoint(midPoint);
		midPoint.x *= scale;
		midPoint.y *= scale;

		int midX = (int) midPoint.x;
		int midY = (int) midPoint.y;

		CropHighlightView hv = new CropHighlightView(activity.imageView);

		int width = activity.sourceBitmap.getWidth();
		int height = activity.sourceBitmap.getHeight();

		Rect imageRect = new Rect(0, 0, width, height);

		RectF cropRect = new RectF(midX, midY, midX, midY);
		// A negative inset grows the point into a 2r square around the face centre.
		cropRect.inset(-r, -r);

		// If the cropRect goes outside of the image itself, shrink it to fit.
		if (cropRect.left < 0) {
			// Each overflow shrinks the box equally on both sides, keeping it centred on the face.
			// E.g. left -30 insets 30 everywhere.
			cropRect.inset(-cropRect.left, -cropRect.left);
		}
		if (cropRect.top < 0) {
			cropRect.inset(-cropRect.top, -cropRect.top);
		}
		if (cropRect.right > imageRect.right) {
			cropRect.inset(cropRect.right - imageRect.right, cropRect.right - imageRect.right);
		}
		if (cropRect.bottom > imageRect.bottom) {
			cropRect.inset(cropRect.bottom - imageRect.bottom, cropRect.bottom - imageRect.bottom);
		}

		hv.setup(imageMatrix, imageRect, cropRect, activity.circleCrop,
				activity.aspectX != 0 && activity.aspectY != 0);

		// Nothing is cleared here, so every detected face adds its own highlight.
		activity.imageView.addHighlightView(hv);
	}
	
	/**
	 * Creates a downscaled version of our bitmap in order to find out any faces.
	 * 
	 * @return the downscaled bitmap, or null if there is no source bitmap
	 */
	private Bitmap downscaleBitmap() {
		Bitmap faceBitmap = null;
		if (activity.sourceBitmap == null) {
			faceBitmap = null;
		} else {
			// Wider images are scaled down to 256 px wide. Narrower ones keep scale 1, e.g. 1024
			// px gives 0.25.
			int maxWidth = 256;
			
			if (activity.sourceBitmap.getWidth() > maxWidth) {
				scale = (float) maxWidth / activity.sourceBitmap.getWidth();
			}
			
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			faceBitmap = Bitmap.createBitmap(activity.sourceBitmap, 0, 0, activity.sourceBitmap.getWidth(), activity.sourceBitmap.getHeight(), matrix,
					true);
		}
		return faceBitmap;
	}
	
	public void run() {
		imageMatrix = activity.imageView.getImageMatrix();
		Bitmap faceBitmap = downscaleBitmap();
		
		
		// This is inverted so cropToFace maps detector coordinates back to the source, e.g. 0.25
		// becomes 4.
		scale = 1.0F / scale;
		
		if (faceBitmap != null) {
			/*
			 * This is a detector of faces on a given picture. We will study the picture in order
			 * to find out the position of any faces on it.
			 */
			FaceDetector detector = new FaceDetector(faceBitmap.getWidth(), faceBitmap.getHeight(), faces.length);
			// faceCount stays 0 when there is no bitmap, which leads to the default crop.
			faceCount = detector.findFaces(faceBitmap, faces);
		}

		// createBitmap can return the source itself when nothing is scaled, so only a distinct
		// copy is recycled.
		if (faceBitmap != null && faceBitmap != activity.sourceBitmap) {
			faceBitmap.recycle();
		}

		// Highlights touch the image view, so they are built on the handler's thread.
		activity.handler.post(new FaceResultTask(this));
	}
}
