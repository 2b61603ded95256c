package com.mirilix.wallpaper.nature.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

import com.mirilix.wallpaper.nature.CropImageActivity;

/**
 * Runs a job off the UI thread behind its progress dialog.
 */
class BackgroundJob implements Runnable, LifecycleListener {
	final CropImageActivity activity;
	final ProgressDialog dialog;
	final Runnable job;
	final Handler handler;

	BackgroundJob(CropImageActivity activity, ProgressDialog dialog, Runnable job, Handler handler) {
		this.activity = activity;
		this.dialog = dialog;
		this.job = job;
		this.handler = handler;
	}

	public void run() {
		try {
			job.run();
		} finally {
			handler.post(new BackgroundJobEndTask(this));
		}
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	/**
	 * A destroyed activity drops the dialog at once.
	 */
	public void onDestroy(Activity activity) {
		dialog.dismiss();
	}
}
