package com.mirilix.wallpaper.nature.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.mirilix.wallpaper.nature.helper.CropBitmapHolder;

/**
 * Scales the whole image straight to imageSize x imageSize, so non-square images are squashed
 * rather than cropped.
 */
public class ThumbnailLoader extends Thread {
    final GridAdapter adapter;
    ImageView image;
    int position;

    public ThumbnailLoader(GridAdapter adapter, ImageView image, int position) {
        this.adapter = adapter;
        this.image = image;
        this.position = position;
    }

    @Override
    public void run() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        final Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(adapter.activity.getResources(), CropBitmapHolder.imageIds[position], options), adapter.imageSize, adapter.imageSize, true);

        adapter.activity.runOnUiThread(new ShowThumbnailTask(this, bitmap));

        // Stored after the display task is posted. The map is written from this worker thread,
        // so under the adapter's lock, as the UI thread reads it.
        synchronized (adapter) {
            adapter.thumbnails.put(position, bitmap);
        }

    }
}
