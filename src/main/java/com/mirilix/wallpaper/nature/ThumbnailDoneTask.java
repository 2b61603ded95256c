/*
 * ThumbnailGenerator posts this to the UI thread once thumbnails exist, so the grid is set up
 * there.
 */
package com.mirilix.wallpaper.nature;

class ThumbnailDoneTask implements Runnable {

    final ThumbnailGenerator generator;

    ThumbnailDoneTask(ThumbnailGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void run() {
        generator.activity.setupGrid();
    }
}
