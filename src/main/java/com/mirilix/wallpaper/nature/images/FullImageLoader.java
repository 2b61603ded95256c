package com.mirilix.wallpaper.nature.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.mirilix.wallpaper.nature.helper.CropBitmapHolder;

/**
 * Decodes the full-size resource off the UI thread in RGB_565.
 */
public class FullImageLoader extends Thread {
    final FullscreenPagerAdapter adapter;
    ImageView image;
    ImageView loadingView;
    int position;

    public FullImageLoader(FullscreenPagerAdapter adapter, ImageView image, ImageView loadingView, int position) {
        this.adapter = adapter;
        this.image = image;
        this.loadingView = loadingView;
        this.position = position;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        final Bitmap bitmap = BitmapFactory.decodeResource(adapter.activity.getResources(), CropBitmapHolder.imageIds[position], options);

        adapter.activity.runOnUiThread(new ShowFullImageTask(this, bitmap));

        // The bitmap is kept only while the page is registered, so destroyItem can recycle it.
        // Otherwise it is freed here. The lock keeps destroyItem from running in between.
        synchronized (adapter) {
            if (adapter.views.containsKey(position))
                adapter.bitmaps.put(position, bitmap);
            else {
                bitmap.recycle();
                System.gc();
            }
        }
    }
}
