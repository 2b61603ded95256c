/*
 * A click listener that opens a store search URI through the held main activity.
 */
package com.mirilix.wallpaper.nature;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the maker's apps in the store.
 */
class OtherAppsClickListener implements View.OnClickListener {

    final MainActivity activity;

    OtherAppsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If no installed app handles the market scheme, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Mirilix")));
    }
}
