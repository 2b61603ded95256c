/*
 * Tap handler for the tab; it opens the panel by sliding the panel and tab right.
 */
package com.mirilix.wallpaper.nature;

import android.view.View;

class SlidingTabListener implements View.OnClickListener {
	final SlidingPanel slidingPanel;
	
	SlidingTabListener(SlidingPanel slidingPanel) {
		this.slidingPanel = slidingPanel;
	}
	
	public void onClick(View v) {
		slidingPanel.open();
	}
}
