package com.mirilix.wallpaper.nature;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mirilix.wallpaper.nature.helper.CropBitmapHolder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Background worker that writes one square PNG thumbnail per entry in CropBitmapHolder.imageIds,
 * then dismisses the dialog and hands off to the UI thread.
 */
class ThumbnailGenerator extends Thread {

    final GridViewActivity activity;
    final BitmapFactory.Options options;
    final ProgressDialog dialog;

    ThumbnailGenerator(GridViewActivity activity, BitmapFactory.Options options, ProgressDialog dialog) {
        this.activity = activity;
        this.options = options;
        this.dialog = dialog;
    }

    @Override
    public void run() {

        //generate thumbnails
        for (int i = 0; i < CropBitmapHolder.imageIds.length; i++) {

            // Existing files are skipped, so only missing thumbnails are generated. Files are
            // named by index, so the order of imageIds must stay stable.
            if (!new File(activity.filesDirPath + i + ".png").exists()) { //if thumbnail does not exist;

                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), CropBitmapHolder.imageIds[i], options);

                Bitmap scaled; //scaledbitmap of the smaller dimension of source bitmap
                Bitmap cropped; //final bitmap to be saved as png thumbnail

                //crop and save images
                if (bitmap.getHeight() > bitmap.getWidth()) { //portrait image

                    //finding height of scaled bitmap to maintain aspect ratio of downscaling
                    final int heightOfScaledBitmap = (int) (((float) bitmap.getHeight() / bitmap.getWidth()) * activity.columnWidth);
                    // Width becomes columnWidth and the height keeps the ratio. E.g. 1000x1500
                    // with columnWidth 200 gives 200x300, and the crop starts at y=(300-200)/2=50.
                    scaled = Bitmap.createScaledBitmap(bitmap, activity.columnWidth, heightOfScaledBitmap, true);

                    cropped = Bitmap.createBitmap(scaled, 0, (scaled.getHeight() - activity.columnWidth) / 2, activity.columnWidth, activity.columnWidth);

                } else { //landscape or square image

                    //finding width of scaled bitmap to maintain aspect ratio of downscaling
                    final int widthOfScaledBitmap = (int) (((float) bitmap.getWidth() / bitmap.getHeight()) * activity.columnWidth);
                    // Height becomes columnWidth. E.g. 1600x900 with columnWidth 180 gives width
                    // 320, and the crop starts at x=(320-180)/2=70.
                    scaled = Bitmap.createScaledBitmap(bitmap, widthOfScaledBitmap, activity.columnWidth, true);

                    cropped = Bitmap.createBitmap(scaled, (scaled.getWidth() - activity.columnWidth) / 2, 0, activity.columnWidth, activity.columnWidth);
                }

                //save images
                try (FileOutputStream out = new FileOutputStream(activity.filesDirPath + i + ".png")) {
                    // PNG is lossless, so the quality value 90 has no effect.
                    cropped.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                } catch (Exception e) {
                    // A failed write is only logged. The file stays missing and is retried on the
                    // next run.
                    e.printStackTrace();
                }

                //recycle bitmaps
                bitmap.recycle();
                scaled.recycle();
                cropped.recycle();

            }
        }

        System.gc();
        // This is reached even when every thumbnail already existed.
        dialog.dismiss();

        //run this back on ui thread
        activity.runOnUiThread(new ThumbnailDoneTask(this));
    }
}
