/*
 * Posted to the UI thread by FullImageLoader. It puts the decoded full image into the page's view
 * and hides the loading indicator.
 */
package com.mirilix.wallpaper.nature.images;

import android.graphics.Bitmap;
import android.view.View;

class ShowFullImageTask implements Runnable {

    final FullImageLoader loader;
    final Bitmap bitmap;

    ShowFullImageTask(FullImageLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        loader.image.setImageBitmap(bitmap);
        loader.loadingView.setVisibility(View.GONE);
    }
}
