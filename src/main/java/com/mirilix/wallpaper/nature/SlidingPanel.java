/*
 * Builds a full-screen overlay held by a singleton: a black panel with an image and a close
 * button, parked one screen width off the left edge, and a tab on the left edge. Tapping the tab
 * slides panel and tab right by that width; close slides both back. init must run first, since it
 * creates every view. Below Honeycomb it creates none, getOverlayView returns null, and open and
 * close do nothing.
 */
package com.mirilix.wallpaper.nature;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

@SuppressLint("NewApi")
public class SlidingPanel {
	/** the panel is open */
	private boolean open;
	/**
	 * Parent of the panel and the tab container; this is the view that getOverlayView hands to
	 * each activity.
	 */
	private FrameLayout overlayRoot;
	private RelativeLayout slidingPanel;
	/** container for the tab that stick out */
	private LinearLayout tabContainer;
	private RelativeLayout adContainer;
	private ImageView closeButton;
	/** width of the screen */
	private int panelWidth;
	/** height of the screen */
	private int screenHeight;
	private ImageView adImage;
	/**
	 * False until init runs on API 11 or later; it gates getOverlayView, open and close.
	 */
	private boolean supported;

	// singleton
	private static SlidingPanel instance;

	public static SlidingPanel getInstance() {
		if (instance == null) {
			instance = new SlidingPanel();
		}
		return instance;
	}

	public void init(final Context context) {
		// Property animation and setX exist only from Honeycomb on, so older devices just record
		// that the panel is unsupported.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			supported = false;
		} else {
			supported = true;
			panelWidth = getScreenWidth(context);
			screenHeight = getScreenHeight(context);

			overlayRoot = new FrameLayout(context);
			overlayRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			slidingPanel = new RelativeLayout(context);
			slidingPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			slidingPanel.setBackgroundColor(Color.BLACK);
			overlayRoot.addView(slidingPanel);
			slidingPanel.setClickable(true);
			// A clickable view consumes touches even when disabled, so taps on the panel's empty
			// area stop here and don't reach the menu below.
			slidingPanel.setEnabled(false);

			adContainer = new RelativeLayout(context);
			LayoutParams adContainerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			adContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			slidingPanel.addView(adContainer, adContainerParams);

			closeButton = new ImageView(context);
			// The close button's side is 6% of the screen diagonal: 1080x1920 gives sqrt(1080² +
			// 1920²) ≈ 2203, times 0.06 ≈ 132 px.
			int width = (int) (Math.sqrt((panelWidth * panelWidth + screenHeight * screenHeight)) * 0.06f);
			Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.sliderclose);
			closeButton.setImageBitmap(Bitmap.createScaledBitmap(bm, width, width, true));
			closeButton.setAdjustViewBounds(true);
			LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			slidingPanel.addView(closeButton, closeParams);
			closeButton.setOnClickListener(new SlidingPanelCloseListener(this));

			tabContainer = new LinearLayout(context);
			tabContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			tabContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// Added after the panel, so the tab draws above it; the container fills the overlay,
			// and its x moves with the panel.
			overlayRoot.addView(tabContainer);

			// the tab
			ImageView tab = new ImageView(context);
			//load the tab image and resize it
			Bitmap tabBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.slidertab);
			int tabWidth = (int) (panelWidth * 0.07);
			// The scaled height keeps the image's ratio: panelWidth 1080 gives tabWidth 75, so a
			// 100x300 tab image becomes 75x225 (300 * 75 / 100).
			tab.setImageBitmap(Bitmap.createScaledBitmap(tabBitmap, tabWidth, tabBitmap.getHeight() * tabWidth / tabBitmap.getWidth(), true));
			tab.setAdjustViewBounds(true);
			tabContainer.addView(tab);
			tab.setOnClickListener(new SlidingTabListener(this));

			//set the panel out of the screen by the size of the width
			slidingPanel.setX(-panelWidth);
			open = false;
		
			//add the ad image
			adImage = new ImageView(context);
			Bitmap bmAd = BitmapFactory.decodeResource(context.getResources(), R.drawable.sliderad);
			// Scaled to exactly the screen size, so FIT_XY draws it edge to edge.
			adImage.setImageBitmap(Bitmap.createScaledBitmap(bmAd, panelWidth, screenHeight, true));
			adImage.setScaleType(ScaleType.FIT_XY);
			adImage.setOnClickListener(new SlidingAdClickListener(this, context));
			LayoutParams adImageParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			adImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			adContainer.addView(adImage, adImageParams);
			
			// MainActivity.onDestroy ends the bounce and clears bounceAnimator, so each menu screen
			// starts one bounce loop on its own tab.
			if (bounceAnimator == null) {
				// Skipped while a loop is still live, so only one bounce animator exists at a
				// time.
				startBounce();
			}
		}
	}

	public int getScreenWidth(final Context context) {
		WindowManager mWndMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return mWndMgr.getDefaultDisplay().getWidth();
	}

	public View getOverlayView() {
		if (!supported) {
			return null;
		} else {
			// A view can have only one parent, so the overlay leaves the previous activity's
			// layout before it is added to the next one.
			if (overlayRoot.getParent() != null) {
				((ViewGroup) overlayRoot.getParent()).removeView(overlayRoot);
			}
			return overlayRoot;
		}
	}

	public int getScreenHeight(final Context context) {
		WindowManager mWndMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return mWndMgr.getDefaultDisplay().getHeight();
	}

	/**
	 * Panel and tab animate together for 500 ms, which keeps the tab at the panel's right edge;
	 * open becomes true at once, not when the slide ends.
	 */
	public void open() {
		if (supported) {
			// panel slides right
			ObjectAnimator openAnimation = ObjectAnimator.ofFloat(slidingPanel, "x", 0);
			openAnimation.setDuration(500);
			openAnimation.start();
			// tab slides right
			ObjectAnimator tabAnimation = ObjectAnimator.ofFloat(tabContainer, "x", panelWidth);
			tabAnimation.setDuration(500);
			tabAnimation.start();

			open = true;
		}
	}

	/**
	 * Mirror of open. When unsupported, open stays false, so MainActivity's back press falls
	 * through to the default.
	 */
	public void close() {
		if (supported) {
			// panel slides left
			ObjectAnimator closeAnimation = ObjectAnimator.ofFloat(slidingPanel, "x", -panelWidth);
			closeAnimation.setDuration(500);
			closeAnimation.start();
			// tab slides left
			ObjectAnimator tabAnimation = ObjectAnimator.ofFloat(tabContainer, "x", 0);
			tabAnimation.setDuration(500);
			tabAnimation.start();

			open = false;
		}
	}

	public boolean isOpen() {
		return open;
	}

	/** Animation to bounce the tab */
	ObjectAnimator bounceAnimator;
	public void startBounce() {
		// The amplitude is 1% of screen height: 1920 gives 19, so the tab moves to -19, +19, -19,
		// +19 and back to 0 within 400 ms.
		int bounceHeight = (int) (screenHeight * 0.01);
		bounceAnimator = ObjectAnimator.ofFloat(tabContainer, "y", -bounceHeight, +bounceHeight, -bounceHeight, +bounceHeight, 0);
		bounceAnimator.setDuration(400);
		//wait 5 seconds before starting the bounce
		bounceAnimator.setStartDelay(5000);
		// The listener restarts this animator after it ends or is cancelled, and each restart
		// waits the 5 s start delay again.
		bounceAnimator.addListener(new SlidingAnimationListener(this));
		bounceAnimator.start();
	}
	
	
}
