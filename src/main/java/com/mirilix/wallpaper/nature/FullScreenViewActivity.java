/*
 * Shows wallpaper images full screen in a swipeable pager, starting at the "position" extra, with
 * a bottom banner bar and a Select button handled by FullScreenActionListener. Back first closes
 * the shared SlidingPanel if it is open; otherwise it leaves and asks AdsManager for an
 * interstitial. A RESULT_OK reply to request 1 shows a wallpaper-set toast.
 */
package com.mirilix.wallpaper.nature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mirilix.wallpaper.nature.images.FullscreenPagerAdapter;

public class FullScreenViewActivity extends Activity {
	LockableViewPager pager;
	FullscreenPagerAdapter adapter;
	LinearLayout bottomBar;
	int screenWidth, screenHeight;
	Button selectButton;
		
	@Override
	public void onBackPressed() {
		if (SlidingPanel.getInstance().isOpen()) {
			SlidingPanel.getInstance().close();
		} else {
			super.onBackPressed();
			AdsManager.getInstance().showInterstitialIfReady();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		pager = new LockableViewPager(this);
		int startPosition = this.getIntent().getIntExtra("position", 0);
		// The adapter is given the screen width.
		adapter = new FullscreenPagerAdapter(this, screenWidth);
		pager.setAdapter(adapter);
		// Set after the adapter so the start position maps to a real page.
		pager.setCurrentItem(startPosition);
		pager.setBackgroundColor(android.graphics.Color.BLACK);
		// ViewPager raises limits below 1 to its default of 1, so one page on each side is still
		// kept.
		pager.setOffscreenPageLimit(0);
		RelativeLayout root = new RelativeLayout(this);
		root.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.MATCH_PARENT));
	    root.addView(pager);
	    setContentView(root);
			        
        bottomBar = new LinearLayout(this);
	    // Id 1 lets the Select button be placed ABOVE this bar.
	    bottomBar.setId(1);
		bottomBar.setMinimumHeight((int)(screenHeight*0.12));
	    // Centering the text inside the layout
	    bottomBar.setGravity(Gravity.CENTER);
	    bottomBar.setBackgroundColor(android.graphics.Color.BLACK);
	    // Adding the layout to our main container
	    RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(bottomBar, bottomBarParams);
		        
		selectButton = new Button(this);
		selectButton.setText(R.string.select);
		selectButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		selectButton.setBackgroundResource(R.drawable.button_background);
		selectButton.setTextColor(this.getResources().getColor(R.color.font));
		selectButton.setIncludeFontPadding(false);
		selectButton.setPadding(17, 17, 17, 17);
	    RelativeLayout.LayoutParams selectButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    selectButtonParams.addRule(RelativeLayout.ABOVE, 1);
	    selectButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    selectButtonParams.setMargins(0, 0, 0, (int)(screenHeight*0.05));
	    root.addView(selectButton, selectButtonParams);
	    selectButton.setOnClickListener(new FullScreenActionListener(this));
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The super call is also skipped for results other than RESULT_OK.
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
				case 1:
					Toast toast = Toast.makeText(this, getString(R.string.wallpaper_set), Toast.LENGTH_SHORT);
			        toast.setGravity(Gravity.CENTER, 0, 0);
			        toast.show();
					break;
				default:
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The adapter is told to recycle its images before the references are dropped.
    	adapter.recycleAll();
		adapter = null;
		pager.destroyDrawingCache();
		pager = null;
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		// Detaches the shared banner so onResume, or another screen, can give it a new parent.
		bottomBar.removeAllViews();
		AdsManager.getInstance().pauseBanner();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdsManager.getInstance().resumeBanner();
		if(AdsManager.getInstance().takeBannerView() != null) bottomBar.addView(AdsManager.getInstance().takeBannerView());
	}
}
