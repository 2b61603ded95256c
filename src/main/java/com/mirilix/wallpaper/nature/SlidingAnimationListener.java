package com.mirilix.wallpaper.nature;

import android.animation.Animator;

/**
 * Keeps the tab bounce looping: when an animation it listens to ends or is cancelled, it restarts
 * whatever bounceAnimator SlidingPanel holds at that moment.
 */
class SlidingAnimationListener implements Animator.AnimatorListener {
	final SlidingPanel slidingPanel;
	
	SlidingAnimationListener(SlidingPanel slidingPanel) {
		this.slidingPanel = slidingPanel;
	}
	
	/**
	 * Cancelling restarts too, so the field must be nulled before cancel to stop the loop.
	 */
	public void onAnimationCancel(Animator animation) {
		if (slidingPanel.bounceAnimator != null) {
			slidingPanel.bounceAnimator.start();
		}
	}
	public void onAnimationEnd(Animator animation) {
		if (slidingPanel.bounceAnimator != null) {
			slidingPanel.bounceAnimator.start();
		}
	}
	
	public void onAnimationStart(Animator animation) {}
	public void onAnimationRepeat(Animator animation) {}
}
