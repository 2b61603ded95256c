package com.mirilix.wallpaper.nature.images;

import android.graphics.Bitmap;

/**
 * Sets the thumbnail on the UI thread, since an ImageView may only be changed there, unless the grid
 * has meanwhile reused the view for another position.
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
        if (loader.image.getTag().equals(loader.position))
            loader.image.setImageBitmap(bitmap);
    }
}
