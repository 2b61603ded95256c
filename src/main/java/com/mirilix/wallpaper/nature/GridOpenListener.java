/*
 * Click handler that opens GridViewActivity, using the MainActivity it was built with to launch
 * it.
 */
package com.mirilix.wallpaper.nature;

import android.content.Intent;
import android.view.View;

class GridOpenListener implements View.OnClickListener {

    /**
     * Serves both as the Context for the Intent and as the launcher.
     */
    final MainActivity activity;

    GridOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(activity, GridViewActivity.class);
        activity.startActivity(intent);
    }
}
