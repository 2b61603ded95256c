package com.mirilix.wallpaper.nature.crop;

/**
 * Posted to the UI thread when the job ends: the dialog goes, and so does the activity's hold on
 * the job.
 */
class BackgroundJobEndTask implements Runnable {
	final BackgroundJob job;

	BackgroundJobEndTask(BackgroundJob job) {
		this.job = job;
	}

	public void run() {
		job.activity.removeListener(job);
		job.dialog.dismiss();
	}
}
