/*
 * Runs on the activity's handler after FaceDetectTask, turning its face count into crop
 * highlights: one per face, or the default crop when none were found.
 */
package com.mirilix.wallpaper.nature;

import android.widget.Toast;

class FaceResultTask implements Runnable {
	final FaceDetectTask detectTask;
	
	FaceResultTask(FaceDetectTask detectTask) {
		this.detectTask = detectTask;
	}
	
	public void run() {
		detectTask.activity.waitingToPick = (detectTask.faceCount > 1);
		if (detectTask.faceCount > 0) {
			for (int i = 0; i < detectTask.faceCount; i++) {
				detectTask.cropToFace(detectTask.faces[i]);
			}
		} else {
			detectTask.applyDefaultCrop();
		}

		detectTask.activity.imageView.invalidate();
		// Only a lone highlight gets focus; with two faces there are two highlights, waitingToPick
		// is true and the toast shows instead.
		if (detectTask.activity.imageView.highlightViews.size() == 1) {
			detectTask.activity.cropView = detectTask.activity.imageView.highlightViews.get(0);
			detectTask.activity.cropView.setFocus(true);
		}

		if (detectTask.faceCount > 1) {
			// Multi-face crop help
			Toast.makeText(detectTask.activity, "Multi face crop help", Toast.LENGTH_SHORT).show();
		}
	}
}
