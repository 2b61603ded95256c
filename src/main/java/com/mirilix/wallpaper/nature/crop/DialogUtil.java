package com.mirilix.wallpaper.nature.crop;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;

import com.mirilix.wallpaper.nature.CropImageActivity;

public class DialogUtil {

	/**
	 * Shows a progress dialog while job runs off the UI thread; the handler dismisses it when the
	 * job ends, and a destroyed activity drops it at once.
	 */
	public static void showProgress(CropImageActivity activity, String title, String message, Runnable job, Handler handler) {
		ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
		BackgroundJob backgroundJob = new BackgroundJob(activity, dialog, job, handler);
		activity.addListener(backgroundJob);
		new Thread(backgroundJob).start();
	}

	/**
	 * Scales the source to cover targetWidth x targetHeight and crops the middle. A smaller source
	 * is enlarged only when scaleUp is true; otherwise it is centred at its own size.
	 */
	public static Bitmap transformBitmap(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, boolean scaleUp) {
		float scale = Math.max((float) targetWidth / source.getWidth(), (float) targetHeight / source.getHeight());
		if (!scaleUp) {
			scale = Math.min(scale, 1F);
		}
		scaler.setScale(scale, scale);
		scaler.postTranslate((targetWidth - source.getWidth() * scale) / 2F, (targetHeight - source.getHeight() * scale) / 2F);
		Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight, source.getConfig());
		new Canvas(target).drawBitmap(source, scaler, new Paint(Paint.FILTER_BITMAP_FLAG));
		return target;
	}
}
