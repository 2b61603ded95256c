package com.mirilix.wallpaper.nature;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the app that the panel's ad image shows. The placeholder ad shows this
 * app itself.
 */
class SlidingAdClickListener implements View.OnClickListener {
	final SlidingPanel slidingPanel;
	final Context context;

	SlidingAdClickListener(SlidingPanel slidingPanel, Context context) {
		this.slidingPanel = slidingPanel;
		this.context = context;
	}

	public void onClick(View v) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
	}
}
