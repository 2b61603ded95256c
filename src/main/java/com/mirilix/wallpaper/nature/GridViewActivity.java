/*
 * Shows wallpaper thumbnails in a three-column grid with a footer for the shared banner and the
 * SlidingPanel overlay. onCreate works out padding and column width from the screen width, and
 * loadThumbnails then shows a non-cancelable dialog and starts ThumbnailGenerator with the
 * activity, decode options and dialog. setupGrid is not called from onCreate, so the grid, footer
 * and root exist only after it runs; that is why onPause and onResume check footer and root for
 * null.
 */
package com.mirilix.wallpaper.nature;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirilix.wallpaper.nature.images.GridAdapter;

public class GridViewActivity extends Activity {
    private GridView gridView;
	private GridAdapter thumbAdapter;
	LinearLayout footer;
	RelativeLayout root;
	
	String filesDirPath;
	private int screenWidth;
	private int screenHeight;
	private int gridPadding;
	int columnWidth;
	
	public void setupGrid() {
        gridView = new GridView(this);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				screenHeight - (int)(screenHeight * 0.12)));
        gridView.setGravity(Gravity.CENTER);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setBackgroundColor(Color.BLACK);
        // Id 1 is the anchor for the footer's BELOW rule.
        gridView.setId(1);
        gridView.setClipChildren(true);
        int numColumns = 3;
        gridView.setNumColumns(numColumns);
        gridView.setColumnWidth(columnWidth);
        // Half the padding at each edge and the full padding between cells.
        gridView.setPadding(gridPadding / 2, gridPadding / 2, gridPadding / 2, gridPadding / 2);
        gridView.setHorizontalSpacing(gridPadding);
        gridView.setVerticalSpacing(gridPadding);
		thumbAdapter = new GridAdapter(this, columnWidth);
	    gridView.setAdapter(thumbAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        root = new RelativeLayout(this);
        root.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.MATCH_PARENT));
        root.addView(gridView);
        setContentView(root);
				
		footer = new LinearLayout(this);
	    footer.setId(2);
		footer.setMinimumHeight((int)(screenHeight*0.12));
	    // Centering the text inside the layout
	    footer.setGravity(Gravity.CENTER);
	    footer.setBackgroundColor(Color.BLACK);
	    // Adding the layout to our main container
	    RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    bottomBarParams.addRule(RelativeLayout.BELOW, 1);
		root.addView(footer, bottomBarParams);
		
		if(AdsManager.getInstance().takeBannerView() != null) footer.addView(AdsManager.getInstance().takeBannerView());
		// Added last, so in the RelativeLayout the overlay draws above the grid and footer.
		if(root != null && SlidingPanel.getInstance().getOverlayView() != null) root.addView(SlidingPanel.getInstance().getOverlayView());
	}
	
	public void loadThumbnails() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 halves memory per pixel compared with ARGB_8888, at the cost of alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setIndeterminate(true);
		dialog.setMessage(getString(R.string.generating_thumbs));
		dialog.show();
        ThumbnailGenerator generator = new ThumbnailGenerator(this, options, dialog);
        generator.start();
    }
	
	@Override
	public void onBackPressed() {
		if(SlidingPanel.getInstance().isOpen()) {
			SlidingPanel.getInstance().close();
		} else {
			super.onBackPressed();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		filesDirPath = getFilesDir().getAbsolutePath();
		// On a 1080 px wide screen, the padding is 21 and each column is (1080 - 84) / 3 = 332.
		gridPadding = (int)(screenWidth*0.02);
		columnWidth = ((screenWidth - (gridPadding * 4))/3);
		loadThumbnails();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		// The footer is null until setupGrid has run.
		if(footer != null) footer.removeAllViews();
		AdsManager.getInstance().pauseBanner();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdsManager.getInstance().resumeBanner();
		// Re-adds the shared banner removed in onPause, once the footer exists.
		if(AdsManager.getInstance().takeBannerView() != null && footer != null) footer.addView(AdsManager.getInstance().takeBannerView());
		if(root != null && SlidingPanel.getInstance().getOverlayView() != null) root.addView(SlidingPanel.getInstance().getOverlayView());
	}
}
