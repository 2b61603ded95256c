package com.mirilix.wallpaper.nature;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;

class CropSyncTask implements Runnable {
	final CropImageActivity activity;
	CropSyncTask(CropImageActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * This runs off the UI thread. It blocks until the posted bitmap update finishes, so
	 * faceDetectTask sees the view already updated.
	 */
	public void run() {
		final CountDownLatch latch = new CountDownLatch(1);
		final Bitmap bitmap = activity.sourceBitmap;
		activity.handler.post(new CropBitmapPostTask(this, bitmap, latch));
		try {
			latch.await();
		} catch (InterruptedException e) {
			// An interrupt while waiting is rethrown unchecked, and faceDetectTask is then skipped.
			throw new RuntimeException(e);
		}
		activity.faceDetectTask.run();
	}
}
