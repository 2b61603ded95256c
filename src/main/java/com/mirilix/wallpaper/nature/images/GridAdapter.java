/*
 * Supplies square ImageView cells for a grid covering all imageIds. A cell shows its thumbnail
 * from the map when present. Otherwise it shows the loading bitmap while a ThumbnailLoader thread
 * scales the full resource to imageSize and posts the result back. loadCache first fills the map
 * from PNG files named by position.
 */
package com.mirilix.wallpaper.nature.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirilix.wallpaper.nature.R;
import com.mirilix.wallpaper.nature.helper.CropBitmapHolder;

import java.io.File;
import java.util.HashMap;

public class GridAdapter extends BaseAdapter {

    Activity activity;

    HashMap<Integer, Bitmap> thumbnails;
    /**
     * Paths are built by appending the position and ".png" directly to this string, with no
     * separator added.
     */
    private final String cacheDir;

    /**
     * Side length in pixels of each cell and of every thumbnail a loader scales.
     */
    int imageSize;

    private Bitmap loadingBitmap;

    public synchronized void loadCache() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        for (int i = 0; i < getCount(); i++) {
            // Only positions not yet in thumbnails are decoded, so repeated calls keep earlier
            // bitmaps. A position without a saved file stays out, and getView loads it.
            if (!thumbnails.containsKey(i) && new File(cacheDir + i + ".png").exists())
                thumbnails.put(i, BitmapFactory.decodeFile(cacheDir + i + ".png", options));
        }
    }

    public GridAdapter(Activity a, int size) {
        activity = a;
        imageSize = size;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // Kept unscaled, and CENTER_CROP in each cell fits it to the cell.
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading, options);

        thumbnails = new HashMap<Integer, Bitmap>();

        cacheDir = activity.getFilesDir().getAbsolutePath();

        // Runs at construction so saved thumbnails appear without starting any loader threads.
        loadCache();
    }

    @Override
    public int getCount() {
        return CropBitmapHolder.imageIds.length;
    }

    @Override
    public Object getItem(int i) {
        // Both the item and its id are simply the position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public synchronized View getView(int i, View view, ViewGroup viewGroup) {
        ImageView picturesView;
        // Reuses a cell view the grid passes back instead of allocating a new one.
        if (view == null) {
            picturesView = new ImageView(activity);
        } else {
            picturesView = (ImageView) view;
        }
        picturesView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The size and scale type are set again on reused cells as well.
        picturesView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
        // The position this cell now shows, so a late load for an earlier one leaves it alone.
        picturesView.setTag(i);

        if (thumbnails.containsKey(i)) {
            //bitmap present
            picturesView.setImageBitmap(thumbnails.get(i));
        } else {
            //bitmap not present load it in background
            picturesView.setImageBitmap(loadingBitmap);
            new ThumbnailLoader(this, picturesView, i).start();
        }

        return picturesView;
    }
}
