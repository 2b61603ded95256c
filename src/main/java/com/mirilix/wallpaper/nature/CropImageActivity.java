/*
 * Crops a bitmap taken from CropBitmapHolder and either returns it to the caller or hands it to
 * CropBitmapUpdater, with setWallpaper available to scale a bitmap to screen height and install it
 * through WallpaperManager. onCreate reads the aspect and output-size extras, shows the image in a
 * CropImageView and runs CropSyncTask behind a progress dialog, then adds a bottom banner bar and
 * a Set button wired to CropButtonListener. cropImage copies the highlighted rectangle, can mask
 * it to a circle and can resize or centre it to outputX by outputY. Registered LifecycleListeners
 * are told of create, start, stop and destroy.
 */
package com.mirilix.wallpaper.nature;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mirilix.wallpaper.nature.crop.CallbackHolder;
import com.mirilix.wallpaper.nature.crop.DialogUtil;
import com.mirilix.wallpaper.nature.crop.LifecycleListener;
import com.mirilix.wallpaper.nature.crop.SharedManager;
import com.mirilix.wallpaper.nature.helper.CropBitmapHolder;

import java.util.ArrayList;

public class CropImageActivity extends Activity {
	
	/**
	 * Circle crop sets aspectX and aspectY to 1, but the required aspect extras read right after
	 * in onCreate replace those values.
	 */
	int screenWidth, screenHeight, aspectX, aspectY;
	Bitmap sourceBitmap;
	com.mirilix.wallpaper.nature.crop.CropImageView imageView;
	public com.mirilix.wallpaper.nature.crop.CropHighlightView cropView;
	LinearLayout bottomBar;
	Button setButton;
	protected int desiredHeight;
	protected int desiredWidth;
	boolean circleCrop;
	
	/**
	 * Created in the constructor and passed to every DialogUtil.showProgress call.
	 */
	final Handler handler;
	
	/**
	 * Zero in either one means cropImage returns the crop at its own size.
	 */
	private int outputX, outputY;
	private boolean scaleEnabled;
	/**
	 * isCropping is set on the first cropImage call, so any later call returns at once.
	 */
	public boolean waitingToPick, isCropping;
	private boolean scaleUpIfNeeded;
	
	private final CallbackHolder callbackHolder;
	private final ArrayList<LifecycleListener> listeners;
	private final boolean ready;
	
    /**
     * scaleUpIfNeeded starts true and is replaced only when onCreate finds extras.
     */
    public CropImageActivity() {
        this.ready = true;
        this.circleCrop = false;
        this.handler = new Handler();
        this.scaleUpIfNeeded = true;
        this.callbackHolder = new CallbackHolder();
        this.listeners = new ArrayList<LifecycleListener>();
        this.faceDetectTask = new FaceDetectTask(this);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		SharedManager.getInstance().removeCallback(this.callbackHolder);
		// The banner view from AdsManager is also added by the other screens, and a view can have
		// only one parent, so it is detached here and added again in onResume.
		bottomBar.removeAllViews();
		AdsManager.getInstance().pauseBanner();
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		AdsManager.getInstance().resumeBanner();
		if(AdsManager.getInstance().takeBannerView() != null) bottomBar.addView(AdsManager.getInstance().takeBannerView());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		for (LifecycleListener lifecycleListener : listeners) {
			lifecycleListener.onStart(this);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		for (LifecycleListener lifecycleListener : this.listeners) {
			lifecycleListener.onStop(this);
		}
	}
	
	/**
	 * Only warns with a toast; the caller carries on whatever the result.
	 */
	public static void checkStorage(Activity activity) {
		showStorageMessage(activity, getFreeStorageMb(activity));
	}
	
	/**
	 * An argument of -1 means no usable card, and any value below 1 means too little space.
	 */
	public static void showStorageMessage(Activity activity, int freeSpace) {
        String message = null;
        // The -1 case splits on whether the card is still being checked or is absent.
        if (freeSpace == -1) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING))
                message = activity.getString(R.string.preparing_card);
            else
                message = activity.getString(R.string.no_storage_card);
        } else if (freeSpace < 1)
            message = activity.getString(R.string.not_enough_space);
        if (message != null) {
        	Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            toast.show();
        }
    }
	
	public static int getFreeStorageMb(Activity activity) {
		// Stays -2 if StatFs throws, and since -2 is below 1, showStorageMessage then reports too
		// little space.
		int freeSpace = -2;
        try {
            String path = null;
            // Measures external storage when it is mounted, otherwise the app's internal files
            // directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                path = Environment.getExternalStorageDirectory().toString();
            else
                path = activity.getFilesDir().toString();
            StatFs statfs = new StatFs(path);
            // Available bytes divided by 400000, with the product taken in float so a large card
            // cannot overflow int. For example, 1000 blocks of 4096 bytes give 4096000 / 400000 =
            // 10.24, which truncates to 10.
            freeSpace = (int)((float)statfs.getAvailableBlocks() * statfs.getBlockSize() / 400000F);
        }
        catch(Exception exception) { }
        
		return freeSpace;
	}

	
	/**
	 * Any failure while scaling or setting the wallpaper is only logged. The input bitmap is
	 * recycled either way, and the activity still finishes with RESULT_OK.
	 */
	public void setWallpaper(Bitmap bitmap) {
		loadDesiredSize();
		try {
			WallpaperManager.getInstance(this).setBitmap(scaleBitmap(bitmap));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		bitmap.recycle();
		setResult(RESULT_OK);
		finish();
	}
	
	private void loadImage() {
		// Skips the work when onCreate has already called finish.
		if(isFinishing()) return;
        this.imageView.setImage(this.sourceBitmap, true);
        String message = getString(R.string.please_wait);
        // Shows the bitmap, then runs CropSyncTask behind a please-wait dialog on the shared
        // handler.
        DialogUtil.showProgress(this, null, message, new CropSyncTask(this), handler);
    }
	
	final void cropImage() {
		// Needs cropView, which is null until something assigns it.
		if(isCropping || cropView == null) {
            return;
        }
        isCropping = true;
        Rect rect = cropView.getCropRect();
        int width = rect.width();
        int height = rect.height();
        Bitmap.Config config;
        // A circle crop needs alpha for its transparent corners. RGB_565 has no alpha but uses
        // half the memory per pixel.
        if(this.circleCrop) {config = Bitmap.Config.ARGB_8888;}
        else {config = Bitmap.Config.RGB_565;}
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        if(bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            // The destination is the same size as rect, so the region is copied one to one.
            canvas.drawBitmap(sourceBitmap, rect, new Rect(0, 0, width, height), null);
            if(this.circleCrop) {
            	// clear everything outside the inscribed circle
            	Path path = new Path();
                // The radius is half the width, so with a 1:1 aspect the circle touches all four
                // edges. For example, a 300x300 crop gets centre (150,150) and radius 150.
                path.addCircle(width / 2.0F, height / 2.0F, width / 2.0F, Path.Direction.CW);
                // DIFFERENCE limits drawing to outside the circle, and CLEAR then makes those
                // pixels transparent.
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } 
            Bitmap resultBitmap = null;
            if(outputX != 0 && outputY != 0) {
                if(scaleEnabled) {
                    // transformBitmap may return the same bitmap, so the crop is recycled only
                    // when a new one came back.
                    resultBitmap = DialogUtil.transformBitmap(new Matrix(), bitmap, outputX, outputY, scaleUpIfNeeded);
                    if(bitmap != resultBitmap) {
                        bitmap.recycle();
                    }
                } else {
                    resultBitmap = Bitmap.createBitmap(outputX, outputY, bitmap.getConfig());
                    Canvas outputCanvas = new Canvas(resultBitmap);
                    Rect crect = new Rect(0, 0, width, height);
                    Rect crect1 = new Rect(0, 0, outputX, outputY);
                    // Centres the crop in the output. A 400x300 crop into 200x200 gives dx=100 and
                    // dy=50, so the source becomes (100,50)-(300,250) and the target stays whole.
                    // A 100x100 crop into 200x200 gives dx=dy=-50, so the source stays whole and
                    // the target becomes (50,50)-(150,150), leaving a blank margin.
                    int dx = (crect.width() - crect1.width()) / 2;
                    int dy = (crect.height() - crect1.height()) / 2;            
                    crect.inset(Math.max(0, dx), Math.max(0, dy));
                    crect1.inset(Math.max(0, -dx), Math.max(0, -dy));
                    outputCanvas.drawBitmap(bitmap, crect, crect1, null);
                    bitmap.recycle();
                }
            } else {
                resultBitmap = bitmap;
            }
            Bundle bundle = getIntent().getExtras();
            // A caller that passed a "data" parcelable or set "return-data" gets the bitmap back
            // inline instead of a wallpaper change.
            if(bundle != null && (bundle.getParcelable("data") != null || bundle.getBoolean("return-data"))) {
 	            Bundle resultBundle = new Bundle();
 	            resultBundle.putParcelable("data", resultBitmap);
 	            setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(resultBundle));
 	            finish();
            } else {
                DialogUtil.showProgress(this, null, getString(R.string.changing_wallpaper), new CropBitmapUpdater(this, resultBitmap), handler);
            }
        }
    }
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are notified before any view exists.
        for (LifecycleListener lifecycleListener : this.listeners) {
            lifecycleListener.onCreate(this);
        }
        DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		imageView = new com.mirilix.wallpaper.nature.crop.CropImageView(this);		
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
        		android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        		android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setBackgroundColor(android.graphics.Color.BLACK);
        
        RelativeLayout root = new RelativeLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(
        		android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        		android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		
		root.addView(imageView);
		setContentView(root);
		// Only a warning; cropping continues even when storage is low.
		checkStorage(this);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// Any non-null "circleCrop" string turns on circle mode, whatever its value.
			if(extras.getString("circleCrop") != null) {
				this.useSoftwareLayer();
	            this.circleCrop = true;
	            aspectX = 1;
	            aspectY = 1;
			}
			
			// The image comes from a static holder, not from the intent.
			sourceBitmap = CropBitmapHolder.bitmap;
			// Whenever extras exist, both aspect extras must be Integers, or onCreate throws
			// IllegalArgumentException. With no extras at all, sourceBitmap stays null and the
			// activity finishes below.
			if(extras.containsKey("aspectX") && (extras.get("aspectX") instanceof Integer)) {
	            aspectX = extras.getInt("aspectX");
	        } else {
	            throw new IllegalArgumentException("aspect_x must be integer");
	        }
			
	        if(extras.containsKey("aspectY") && (extras.get("aspectY") instanceof Integer)) {
	            aspectY = extras.getInt("aspectY");
	        } else {
	            throw new IllegalArgumentException("aspect_y must be integer");
	        }
	        // getInt gives 0 for a missing key, which turns off output resizing.
	        outputX = extras.getInt("outputX");
	        outputY = extras.getInt("outputY");
	        scaleEnabled = extras.getBoolean("scale", true);
	        scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);
		}
		// Finishes before the bar and button are built.
		if(sourceBitmap == null) {this.finish(); return;}
		loadImage();
		
		bottomBar = new LinearLayout(this);
	    // Id 1 lets the Set button be placed ABOVE this bar.
	    bottomBar.setId(1);
		// At least 12% of screen height, for example 230 px on a 1920 px screen.
		bottomBar.setMinimumHeight((int)(screenHeight*0.12));
	    // Centering the text inside the layout
	    bottomBar.setGravity(Gravity.CENTER);
	    bottomBar.setBackgroundColor(android.graphics.Color.BLACK);
	    // Adding the layout to our main container
	    RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(bottomBar, bottomBarParams);
        
		setButton = new Button(this);
		setButton.setText(R.string.set);
		setButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		setButton.setBackgroundResource(R.drawable.button_background);
		setButton.setTextColor(this.getResources().getColor(R.color.font));
		setButton.setIncludeFontPadding(false);
		setButton.setPadding(17, 17, 17, 17);
	    RelativeLayout.LayoutParams setButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    setButtonParams.addRule(RelativeLayout.ABOVE, 1);
	    setButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    // Bottom margin of 5% of screen height, for example 96 px on a 1920 px screen.
	    setButtonParams.setMargins(0, 0, 0, (int)(screenHeight*0.05));
	    root.addView(setButton, setButtonParams);
	    setButton.setOnClickListener(new CropButtonListener(this));
    }
    
    protected Bitmap scaleBitmap(Bitmap bitmap) {
        if(bitmap == null) return null;
        
        if(desiredHeight >= 0 || desiredHeight >= 0) loadDesiredSize();
        try {
            // scale to the screen height, keeping the aspect ratio
            bitmap = Bitmap.createScaledBitmap(bitmap, (int)((float)bitmap.getWidth() * screenHeight / bitmap.getHeight()), screenHeight, true);
        } catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void useSoftwareLayer() {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
	}

	/**
	 * Duplicates are ignored, so each listener gets each event once.
	 */
	public void addListener(LifecycleListener lifecycleListener) {
        if(!listeners.contains(lifecycleListener))
            listeners.add(lifecycleListener);
    }
	
	/**
	 * Falls back to display metrics when WallpaperManager reports no desired size above 1 in both
	 * dimensions.
	 */
	protected void loadDesiredSize() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        if (wallpaperManager != null) {
        	desiredWidth = wallpaperManager.getDesiredMinimumWidth();
            desiredHeight = wallpaperManager.getDesiredMinimumHeight();
        }
        if (desiredWidth <= 1 && desiredHeight <= 1) {
        	DisplayMetrics metrics = new DisplayMetrics();
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            defaultDisplay.getMetrics(metrics);
            int rotation = defaultDisplay.getRotation();
            
            // In rotation 0 or 180, only desiredWidth changes, taking the screen height (1920 on a
            // 1080x1920 display). In 90 or 270, both take the current width and height.
            if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
            	desiredWidth = metrics.heightPixels;
            } else {
            	desiredWidth = metrics.widthPixels;
                desiredHeight = metrics.heightPixels;
            }
        }
    }

	public void removeListener(LifecycleListener lifecycleListener) {
        listeners.remove(lifecycleListener);
    }
	
	protected void onDestroy() {
        super.onDestroy();
        // Listeners are notified after the platform teardown has run.
        for (LifecycleListener lifecycleListener : this.listeners) {
            lifecycleListener.onDestroy(this);
        }
    }
	Runnable faceDetectTask;
}
