/*
 * On click, asks the pager's adapter to reset the zoom of the page now shown.
 */
package com.mirilix.wallpaper.nature;

import android.view.View;

class FullScreenActionListener implements View.OnClickListener {
	final FullScreenViewActivity activity;
	
	FullScreenActionListener(FullScreenViewActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.adapter.resetZoom(activity.pager.getCurrentItem());
	}
}
