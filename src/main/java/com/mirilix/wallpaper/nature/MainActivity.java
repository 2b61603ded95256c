package com.mirilix.wallpaper.nature;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds the whole menu screen in code. The ad and sliding-panel singletons are set up here, and
 * their views are reattached on every resume.
 */
public class MainActivity extends Activity {
	private Button startGuideButton;
	private Button otherAppsButton;
	/** width of the screen */
	int screenWidth;
	/** height of the screen */
	int screenHeight;
	
	LinearLayout adContainer;
	
	@Override
	public void onBackPressed() {
		// Back first closes an open sliding panel. Only a press while it is closed leaves the
		// activity.
		if(SlidingPanel.getInstance().isOpen()){
			SlidingPanel.getInstance().close();
		}else{
			super.onBackPressed();
		}
	}

	RelativeLayout rootLayout;
	
	/**
	 * The deprecated calls here are FILL_PARENT and the one-argument Resources.getColor.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/*
		 * super.onCreate:
		 * Called when the activity is starting. This is where most 
		 * initialization	 should go: calling setContentView(int) to inflate 
		 * the activity's UI, using findViewById(int) to programmatically 
		 * interact with widgets in the UI, calling managedQuery(android.net.Uri,
		 *  String[], String, String[], String) to retrieve cursors for data 
		 *  being displayed, etc. 
		 */
		super.onCreate(savedInstanceState);
		/**
		 * load and display ads
		 */
		AdsManager.getInstance().initAds(this);
		/**
		 * load and display sliding panel
		 */
		SlidingPanel.getInstance().init(this);
		/**
		 * get the width and height of the screen
		 */
		DisplayMetrics metrics = new DisplayMetrics();
		// Sizes below are fractions of the raw display pixels, not dp, so they follow the device's
		// resolution.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// This is 40% of the width, e.g. 1080 px gives 432. The buttons are set to twice that, 864
		// px, which is 80% of the screen.
		int buttonWidth = (int) (screenWidth * 0.4);
		// This is 12% of the height, e.g. 1920 px gives 230 px per button.
		int buttonHeight = (int) (screenHeight * 0.12);
		
		/*
		 * Creates a new LinearLayout object - the width and the height is set to fill_parent
		 * this will be the root layout of this activity
		 */
		LinearLayout menuLayout = new LinearLayout(this);
		menuLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		BackgroundHelper.applyTiledBackground(this, menuLayout);
		
		/** create the header for the layout */
		LinearLayout header = new LinearLayout(this);
		/**
		 * set the width to fill_parent but the height is only 10% of the screens height.
		 */
		header.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int)(screenHeight * 0.1)));
		header.setGravity(Gravity.CENTER);
		header.setBackgroundColor(getResources().getColor(R.color.header_background));
		menuLayout.addView(header);
		
		/** creates the title */
		TextView txHeader = new TextView(this);
		txHeader.setText(R.string.app_name);
		txHeader.setTextColor(getResources().getColor(R.color.font));
		txHeader.setTypeface(null,Typeface.BOLD);		
		header.addView(txHeader);
		txHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21); //setup the font size
		
		/**
		 * Add a horizontal line under the header
		 */
		View line = new View(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
		line.setBackgroundColor(getResources().getColor(R.color.stroke));
		line.setLayoutParams(param);
		menuLayout.addView(line);
		
		/**
		 * The main section will have a height of 79% of the screens
		 */
		LinearLayout bodyLayout = new LinearLayout(this);
		// With the 10% header and the 12% ad strip, the rows total 101% of the height, plus the
		// two 2 px lines.
		bodyLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int)(screenHeight * 0.79)));
		menuLayout.addView(bodyLayout);
		bodyLayout.setPadding(10, 0, 10, 0);
		/**
		 * The main section will display our main menu buttons.
		 * We need a new layout for this purpose so we have a grid for our button
		 */
		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setGravity(Gravity.CENTER);
		
		startGuideButton = new Button(this);
		startGuideButton.setText(R.string.start_guide);
		startGuideButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		//start_guide_button
		startGuideButton.setWidth(buttonWidth * 2);
		startGuideButton.setHeight(buttonHeight);
		startGuideButton.setBackgroundResource(R.drawable.button_background);
		startGuideButton.setTextColor(getResources().getColor(R.color.font));
		startGuideButton.setIncludeFontPadding(false);
		startGuideButton.setPadding(0, 0, 0, 0);
		LayoutParams startGuideParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// This is a 50 raw-pixel gap between the two buttons.
		startGuideParams.setMargins(0, 0, 0, 50);
		startGuideButton.setLayoutParams(startGuideParams);
		buttonLayout.addView(startGuideButton);
		
		otherAppsButton = new Button(this);
		otherAppsButton.setText(R.string.other_useful_apps);
		otherAppsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		otherAppsButton.setWidth(buttonWidth * 2);
		otherAppsButton.setHeight(buttonHeight);
		otherAppsButton.setBackgroundResource(R.drawable.button_background);
		otherAppsButton.setTextColor(getResources().getColor(R.color.font));
		otherAppsButton.setIncludeFontPadding(false);
		otherAppsButton.setPadding(0, 0, 0, 0);
		LayoutParams otherAppsParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		otherAppsButton.setLayoutParams(otherAppsParams);
		buttonLayout.addView(otherAppsButton);
		bodyLayout.addView(buttonLayout);
		
		/** Add another horizontal line under the main menu section*/
		View line2 = new View(this);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
		line2.setBackgroundColor(getResources().getColor(R.color.stroke));		
		line2.setLayoutParams(param2);
		menuLayout.addView(line2);
		
		//bottom part and ads
		LinearLayout adsLayout = new LinearLayout(this);
		adsLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, (int)(screenHeight * 0.12)));
		adsLayout.setOrientation(LinearLayout.VERTICAL);
		
		// The banner is added in onResume and removed in onPause. The minimum height reserves the
		// strip while no ad is attached.
		adContainer = new LinearLayout(this);
		adContainer.setGravity(Gravity.CENTER);
		adContainer.setMinimumHeight((int)(screenHeight * 0.12));
		adsLayout.addView(adContainer);
		
		menuLayout.addView(adsLayout);
		
		/** Sets the onClickHandlers for the buttons */
		startGuideButton.setOnClickListener(new GridOpenListener(this));
		otherAppsButton.setOnClickListener(new OtherAppsClickListener(this));
		
		// The RelativeLayout root lets the sliding panel overlay be stacked on top of the menu in
		// onResume.
		rootLayout = new RelativeLayout(this);
		rootLayout.addView(menuLayout);
		setContentView(rootLayout);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bounce restarts itself, so it is cut loose before it is cancelled. This screen's tab
		// then no longer animates from the singleton.
		ObjectAnimator bounce = SlidingPanel.getInstance().bounceAnimator;
		SlidingPanel.getInstance().bounceAnimator = null;
		if(bounce != null) bounce.cancel();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Detaching on pause lets the shared banner be re-parented by whichever activity resumes
		// next.
		adContainer.removeAllViews();
		AdsManager.getInstance().pauseBanner();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdsManager.getInstance().resumeBanner();
		// takeBannerView detaches the banner from any earlier parent, because a view can have only
		// one. Both calls return the same instance.
		if(AdsManager.getInstance().takeBannerView() != null){
			adContainer.addView(AdsManager.getInstance().takeBannerView());
		}
		// This is null below Honeycomb. Otherwise the overlay is detached first, so adding it
		// again on each resume does not throw.
		if(SlidingPanel.getInstance().getOverlayView() != null){
			rootLayout.addView(SlidingPanel.getInstance().getOverlayView());
		}
	}
}
