/*
 * Tap handler for the panel's close button; it calls SlidingPanel.close.
 */
package com.mirilix.wallpaper.nature;

import android.view.View;

class SlidingPanelCloseListener implements View.OnClickListener {
	final SlidingPanel slidingPanel;
	SlidingPanelCloseListener(SlidingPanel slidingPanel) {
		this.slidingPanel = slidingPanel;
	}
	
	public void onClick(View v) {
		slidingPanel.close();
	}
}
