package com.mirilix.wallpaper.nature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.mirilix.wallpaper.nature.helper.TouchImageView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the app as the launcher does and walks it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** the placeholder wallpapers' colours, in CropBitmapHolder.imageIds order */
	static final int[] WALLPAPER_COLORS = { 0x2E7D32, 0x1E88E5, 0xF9A825, 0xE64A19, 0x7E57C2, 0x546E7A };

	@Before
	public void resetApp() throws Exception {
		// The menu's tab bounces forever, so frames run only as the test moves the clock on.
		ShadowChoreographer.setPaused(true);
		// The app's singletons outlive an activity, and so a test.
		setStatic(AdsManager.class, "instance", null);
		setStatic(SlidingPanel.class, "instance", null);
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** runs the UI thread frame by frame for the given time */
	static void idle(long millis) {
		for (long time = 0; time < millis; time += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	static void idle() {
		idle(50);
	}

	/** runs the UI thread, and lets background threads run, until the condition holds */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(condition.call());
		idle();
	}

	static MainActivity startApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	/** starts the activity that the given one asked for last */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Start, then the thumbnails are made and shown */
	static GridViewActivity openGrid() throws Exception {
		MainActivity main = startApp();
		startButton(main).performClick();
		final GridViewActivity grid = next(main, GridViewActivity.class);
		waitFor(() -> grid.root != null);
		return grid;
	}

	static View startButton(MainActivity main) {
		return findByText(main.rootLayout, main.getString(R.string.start_guide));
	}

	static View findByText(View view, String text) {
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = findByText(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** a tap on the grid cell, then the full image is loaded */
	static FullScreenViewActivity openWallpaper(int position) throws Exception {
		GridViewActivity grid = openGrid();
		GridView gridView = (GridView) grid.root.getChildAt(0);
		gridView.performItemClick(gridView.getChildAt(position), position, position);
		final FullScreenViewActivity full = next(grid, FullScreenViewActivity.class);
		waitFor(() -> shownImage(full).getBitmap() != null);
		return full;
	}

	/** the image of the pager's current page */
	static TouchImageView shownImage(FullScreenViewActivity full) {
		for (int i = 0; i < full.pager.getChildCount(); i++) {
			View page = full.pager.getChildAt(i);
			if (page.getLeft() == full.pager.getCurrentItem() * full.pager.getWidth()) {
				return (TouchImageView) page.findViewById(R.id.imgDisplay);
			}
		}
		return null;
	}

	static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}

	/** a finger pressed at (fromX, fromY), moved in steps to (toX, toY) and lifted */
	static void drag(View view, float fromX, float fromY, float toX, float toY) {
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, fromX, fromY));
		for (int step = 1; step <= 10; step++) {
			SystemClock.sleep(10);
			view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10));
		}
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toX, toY));
	}

	/** two fingers across the view's middle, spread from one span to another */
	static void pinch(View view, float fromSpan, float toSpan) {
		float x = view.getWidth() / 2F;
		float y = view.getHeight() / 2F;
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - fromSpan / 2, y));
		for (int step = 0; step <= 10; step++) {
			float span = fromSpan + (toSpan - fromSpan) * step / 10;
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(twoFingers(action, x - span / 2, x + span / 2, y));
			SystemClock.sleep(10);
		}
		view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - toSpan / 2, x + toSpan / 2, y));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x - toSpan / 2, y));
	}

	private static MotionEvent twoFingers(int action, float x0, float x1, float y) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? x0 : x1;
			coords[i].y = y;
		}
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** the colour within RGB_565's rounding */
	static void assertColor(int expected, int actual) {
		assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
				Math.abs(Color.red(expected) - Color.red(actual)) < 8
						&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
						&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
	}
}
