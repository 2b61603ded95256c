/*
 * Decodes the background drawable resource and sets it as the given LinearLayout's background. The
 * bitmap repeats across the view at its decoded size rather than being stretched.
 */
package com.mirilix.wallpaper.nature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

public class BackgroundHelper {

    public static void applyTiledBackground(Context context, LinearLayout view) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.background);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // REPEAT on both axes tiles the bitmap horizontally and vertically to fill any view size.
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        view.setBackgroundDrawable(drawable);
    }
}
