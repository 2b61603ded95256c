/*
 * Tests the thumbnail grid. After Start, a progress dialog with the generating-thumbs message
 * shows until the grid is built. The grid then has three columns and six items, whose PNG files
 * are squares of the column width coloured like their wallpapers. Two further tests delete a
 * thumbnail file and call GridAdapter.getView directly. They check that the missing thumbnail
 * loads in the background, and that a late load leaves alone a cell reused for another position.
 */
package com.mirilix.wallpaper.nature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.mirilix.wallpaper.nature.images.GridAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GridViewActivityTest extends AppTest {

	/**
	 * Assumes the drawable is a BitmapDrawable; tests compare the returned bitmap by identity to
	 * see when a load replaces what a cell showed first.
	 */
	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void startShowsProgressThenAGridOfSquareThumbnails() throws Exception {
		MainActivity main = startApp();
		startButton(main).performClick();
		final GridViewActivity grid = next(main, GridViewActivity.class);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(grid.getString(R.string.generating_thumbs), shadowOf(dialog).getMessage());
		// root being set marks the end of thumbnail generation, and by then the dialog must be
		// dismissed.
		waitFor(() -> grid.root != null);
		assertFalse(dialog.isShowing());

		GridView gridView = (GridView) grid.root.getChildAt(0);
		assertEquals(3, gridView.getNumColumns());
		assertEquals(6, gridView.getAdapter().getCount());
		// portrait (0) and landscape (1) wallpapers alike give a square of the column width
		for (int i = 0; i < 6; i++) {
			// Thumbnails are stored by position as "<index>.png" under filesDirPath.
			Bitmap thumbnail = BitmapFactory.decodeFile(grid.filesDirPath + i + ".png");
			assertEquals(grid.columnWidth, thumbnail.getWidth());
			assertEquals(grid.columnWidth, thumbnail.getHeight());
			assertColor(WALLPAPER_COLORS[i], thumbnail.getPixel(0, 0));
		}
		// Checks the bitmap the on-screen cell actually shows, not only the file.
		assertColor(WALLPAPER_COLORS[0], shown((ImageView) gridView.getChildAt(0)).getPixel(1, 1));
	}

	@Test
	public void aThumbnailWithoutAFileIsLoadedInTheBackground() throws Exception {
		GridViewActivity grid = openGrid();
		GridView gridView = (GridView) grid.root.getChildAt(0);
		assertTrue(new File(grid.filesDirPath + "2.png").delete());
		// The adapter is built after the file is gone, so getView for position 2 finds no
		// thumbnail and has to load one.
		GridAdapter adapter = new GridAdapter(grid, grid.columnWidth);
		final ImageView cell = (ImageView) adapter.getView(2, null, gridView);
		Bitmap loading = shown(cell);
		// The first bitmap is kept by reference, and the wait ends when the cell shows a different
		// one.
		waitFor(() -> shown(cell) != loading);
		assertEquals(grid.columnWidth, shown(cell).getWidth());
		assertColor(WALLPAPER_COLORS[2], shown(cell).getPixel(1, 1));
	}

	@Test
	public void aLateLoadLeavesACellThatTheGridReusedForAnotherPosition() throws Exception {
		GridViewActivity grid = openGrid();
		GridView gridView = (GridView) grid.root.getChildAt(0);
		assertTrue(new File(grid.filesDirPath + "2.png").delete());
		final GridAdapter adapter = new GridAdapter(grid, grid.columnWidth);
		ImageView cell = (ImageView) adapter.getView(2, null, gridView);
		// Passing the same cell for position 4 acts out the grid recycling it while position 2 is
		// still loading.
		adapter.getView(4, cell, gridView);
		Field thumbnails = GridAdapter.class.getDeclaredField("thumbnails");
		thumbnails.setAccessible(true);
		// Once position 2's bitmap is in the private thumbnails map its load has finished, yet the
		// cell must still show position 4's colour.
		waitFor(() -> ((Map) thumbnails.get(adapter)).containsKey(2));
		assertColor(WALLPAPER_COLORS[4], shown(cell).getPixel(1, 1));
	}
}
