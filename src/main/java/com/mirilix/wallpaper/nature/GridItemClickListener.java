/*
 * Opens FullScreenViewActivity for the tapped grid cell.
 */
package com.mirilix.wallpaper.nature;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final GridViewActivity activity;
	
	GridItemClickListener(GridViewActivity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, 
			int position, long id) {
		
		Intent i = new Intent(activity, FullScreenViewActivity.class);
		// The tapped cell's adapter position goes under the "position" key, so the receiving
		// screen must read that same key.
		i.putExtra("position", position);					
		activity.startActivity(i);
	}
}
