/*
 * Runs on the activity's handler for CropSyncTask: it swaps in a new non-null bitmap, centers an
 * unzoomed image, then releases the latch that CropSyncTask waits on.
 */
package com.mirilix.wallpaper.nature;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropBitmapPostTask implements Runnable {
	final CropSyncTask parent;
	final Bitmap bitmap;
	final CountDownLatch latch;
	
	CropBitmapPostTask(CropSyncTask parent, Bitmap bitmap, CountDownLatch latch) {
		this.parent = parent;
		this.bitmap = bitmap;
		this.latch = latch;
	}
	
	public void run() {
		if (bitmap != parent.activity.sourceBitmap && bitmap != null) {
			parent.activity.imageView.setBitmap(bitmap, true);
			// The view gets the new bitmap first, so it never draws the bitmap recycled here.
			parent.activity.sourceBitmap.recycle();
			parent.activity.sourceBitmap = bitmap;
		}
		if (parent.activity.imageView.getScale() == 1.0F) {
			parent.activity.imageView.center(true, true);
		}
		latch.countDown();
	}
}
