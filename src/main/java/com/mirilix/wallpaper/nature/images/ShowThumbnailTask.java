package com.mirilix.wallpaper.nature.images;

import android.graphics.Bitmap;

/**
 * Sets the thumbnail on the UI thread, since an ImageView may only be changed there.
 */
class ShowThumbnailTask implements Runnable {

    final ThumbnailLoader loader;
    final Bitmap bitmap;

    ShowThumbnailTask(ThumbnailLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        loader.image.setImageBitmap(bitmap);
    }
}
