/*
 * Backs a full-screen LockableViewPager with one page per image id. Each page inflates
 * layout_fullscreen_image and shows a shared loading bitmap until a FullImageLoader thread decodes
 * the image in RGB_565. ShowFullImageTask then hands that image back on the UI thread. When a page
 * leaves, destroyItem recycles its bitmaps and drops both map entries, and recycleAll does the
 * same for every page still held.
 */
package com.mirilix.wallpaper.nature.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirilix.wallpaper.nature.LockableViewPager;
import com.mirilix.wallpaper.nature.R;
import com.mirilix.wallpaper.nature.helper.CropBitmapHolder;
import com.mirilix.wallpaper.nature.helper.TouchImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Pager over all imageIds. views and bitmaps are keyed by page position, and a full image enters
 * bitmaps only if its page was still in views when decoding ended. Both maps are used under this
 * adapter's lock, as FullImageLoader threads use them too.
 */
public class FullscreenPagerAdapter extends PagerAdapter {
    Activity activity;
    HashMap<Integer, TouchImageView> views;
    HashMap<Integer, Bitmap> bitmaps;
    /**
     * One bitmap shared by every loading page, so it must never be recycled through a single page.
     */
    private Bitmap loadingBitmap;

    private LayoutInflater inflater;
    private int position;
    private int screenWidth;
    private int screenHeight;

    // constructor
    public FullscreenPagerAdapter(Activity activity, int position) {
        this.activity = activity;
        this.position = position;

        this.views = new HashMap<Integer, TouchImageView>();
        this.bitmaps = new HashMap<Integer, Bitmap>();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.activity.getWindowManager()
                .getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // The loading square's side is 35% of the screen width, so a 1080-pixel-wide screen gives
        // (int)(1080 * .35) = 378 pixels per side.
        loadingBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.loading, options), (int) (screenWidth * .35), (int) (screenWidth * .35), true);

    }

    @Override
    public int getCount() {
        // Page positions index directly into imageIds.
        return CropBitmapHolder.imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the RelativeLayout returned by instantiateItem, so the layout root must be
        // a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public synchronized Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imgDisplay;
        ImageView loading;

        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        final View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);

        imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        loading = (ImageView) viewLayout.findViewById(R.id.imgLoading);

        //add view to hashmap, before the loader below looks for it
        views.put(position, imgDisplay);

        // A bitmap still stored for this position is shown again without a new decode or thread.
        if (bitmaps.containsKey(position) && views.containsKey(position)) {
            //bitmap is loaded
            imgDisplay.setImageBitmap(bitmaps.get(position));
            loading.setVisibility(View.GONE);
        } else {
            //bitmap not loaded start loader
            loading.setImageBitmap(loadingBitmap);
            // Starts a separate thread for each page without a stored bitmap. The loader reaches
            // imgDisplay and loading only through runOnUiThread.
            new FullImageLoader(this, imgDisplay, loading, position).start();
        }

        imgDisplay.setActivity(activity);
        imgDisplay.setParentViewPager((LockableViewPager) container);

        // Add viewLayout to ViewPager
        ((LockableViewPager) container).addView(viewLayout);

        // This layout is the key object that isViewFromObject and destroyItem later receive.
        return viewLayout;
    }

    @Override
    public synchronized void destroyItem(ViewGroup container, int position, Object view) {

        ((ViewPager) container).removeView((RelativeLayout) view);
        // Skips recycling when the page's image is the shared loadingBitmap, which keeps that
        // bitmap usable for other pages.
        if (views.get(position).getBitmap() != loadingBitmap) {
            // Any exception is caught so the map entries below are still removed. An example is a
            // null bitmaps entry when the loader has not finished.
            try {
                views.get(position).getBitmap().recycle();
                ((BitmapDrawable) views.get(position).getDrawable()).getBitmap().recycle();
                views.get(position).setImageDrawable(null);
                bitmaps.get(position).recycle();
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both entries are removed even if recycling failed. A loader that finishes later finds no
        // views entry and recycles its own bitmap instead of storing it.
        views.remove(position);
        bitmaps.remove(position);

    }

    public void resetZoom(int position) {
        // Valid only for an instantiated position, because views.get returns null for any other
        // position.
        views.get(position).resetZoom();
    }

    /**
     * Recycles every page's bitmaps and empties both maps under the same lock that the loaders
     * use.
     */
    public synchronized void recycleAll() {

        Iterator it = views.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            // The try is per entry, so one failing view does not stop the remaining views from
            // being cleared.
            try {
                ((TouchImageView) pairs.getValue()).getBitmap().recycle();
                ((BitmapDrawable) ((TouchImageView) pairs.getValue()).getDrawable()).getBitmap().recycle();
                ((TouchImageView) pairs.getValue()).setImageDrawable(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With views empty, any loader still running recycles its result instead of storing it in
        // bitmaps.
        views.clear();

        it = bitmaps.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();
            ((Bitmap) pairs.getValue()).recycle();
        }
        bitmaps.clear();
        // Requests a collection only after all references in both maps are gone.
        System.gc();

    }
}
