/*
 * Robolectric tests of the crop screen, built on the AppTest helpers. Most tests put a bitmap in
 * CropBitmapHolder, start CropImageActivity with an intent from request, and wait for its cropView
 * before reading the box or dragging on imageView. The crop comes back either as the system
 * wallpaper, on the Select path, or as inline data when return-data is set. The red-and-blue image
 * lets a test tell by a pixel's colour which part of the source ended where.
 */
package com.mirilix.wallpaper.nature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.mirilix.wallpaper.nature.crop.CropHighlightView;
import com.mirilix.wallpaper.nature.helper.CropBitmapHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CropImageActivityTest extends AppTest {

	/** a width x height image, red on the left half and blue on the right */
	private static Bitmap redAndBlue(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.RED);
		Paint blue = new Paint();
		blue.setColor(Color.BLUE);
		// width / 2 is integer division, so on a 200 wide image blue starts at x 100.
		canvas.drawRect(width / 2, 0, width, height, blue);
		return bitmap;
	}

	/** a caller's intent with the aspect and the other extras as key, value pairs */
	private static Intent request(int aspectX, int aspectY, Object... extras) {
		Intent intent = new Intent().putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
		// Extras alternate key and value; an odd count would read past the array's end.
		for (int i = 0; i < extras.length; i += 2) {
			// The cast picks the putExtra overload, so each extra keeps its Java type; circleCrop
			// below is passed as a String.
			if (extras[i + 1] instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
			} else if (extras[i + 1] instanceof Boolean) {
				intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
			} else {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			}
		}
		return intent;
	}

	/** the crop screen on the bitmap, once its box is placed */
	private static CropImageActivity openCrop(Bitmap source, Intent intent) throws Exception {
		// The activity takes its source from this static field, so it is set before the activity
		// is built.
		CropBitmapHolder.bitmap = source;
		final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		// waitFor idles the UI thread and sleeps until cropView is set, failing after 300 rounds.
		waitFor(() -> crop.cropView != null);
		return crop;
	}

	/** Set, and the bitmap handed back to the caller */
	private static Bitmap cropForCaller(Bitmap source, Intent intent) throws Exception {
		CropImageActivity crop = openCrop(source, intent.putExtra("return-data", true));
		crop.setButton.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		assertEquals("inline-data", shadowOf(crop).getResultIntent().getAction());
		return shadowOf(crop).getResultIntent().getParcelableExtra("data");
	}

	/** a box's place on the image view */
	private static RectF onView(CropImageActivity crop, Rect box) {
		RectF rect = new RectF(box);
		// The same image-to-view matrix the boxes use, so drags can be aimed at a box's centre or
		// edges.
		crop.imageView.getImageViewMatrix().mapRect(rect);
		return rect;
	}

	@Test
	public void selectOpensTheWallpaperInTheCropScreenAndSetSetsTheCrop() throws Exception {
		FullScreenViewActivity full = openWallpaper(1);
		full.selectButton.performClick();
		// Select restores the fitted zoom and asks for the crop screen with request code 1 and the
		// screen's size as aspect.
		ShadowActivity.IntentForResult started = shadowOf(full).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		// The captured intent is built into an activity by hand.
		final CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
		waitFor(() -> crop.cropView != null);
		Rect box = crop.cropView.getCropRect();
		// the screen's aspect, 4/5 of the image's height
		assertEquals(384, box.height());
		assertEquals(384 * full.screenWidth / full.screenHeight, box.width());

		RectF rect = onView(crop, crop.cropView.getCropRect());
		// A press at the centre hits MOVE; 40 view pixels left moves the box by 40 divided by the
		// view's scale in image pixels.
		drag(crop.imageView, rect.centerX(), rect.centerY(), rect.centerX() - 40, rect.centerY());
		Rect moved = crop.cropView.getCropRect();
		assertTrue(moved.left < box.left);
		assertEquals(box.width(), moved.width());

		crop.setButton.performClick();
		// The test waits until Set has finished the activity.
		waitFor(() -> crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(crop)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(crop.screenHeight, wallpaper.getHeight());
		// The wallpaper keeps the box's aspect at the screen's height, truncated: a 300 x 384 box
		// on a 1920 tall screen gives 1500.
		assertEquals((int) ((float) moved.width() * crop.screenHeight / moved.height()), wallpaper.getWidth());
		assertColor(WALLPAPER_COLORS[1], wallpaper.getPixel(5, 5));
		// The progress dialog is gone once the job has ended.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Handing the result back to the full-screen activity shows the wallpaper-set toast.
		shadowOf(full).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals(full.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCallerGetsTheCropBackAsData() throws Exception {
		Bitmap result = cropForCaller(redAndBlue(200, 100), request(1, 1, "outputX", 60, "outputY", 60));
		assertEquals(60, result.getWidth());
		assertEquals(60, result.getHeight());
		// The 80 x 80 box from x 60 to 140 is shrunk by 0.75, so output x 5 comes from source x
		// about 67, red, and x 55 from about 133, blue.
		assertColor(Color.RED, result.getPixel(5, 30));
		assertColor(Color.BLUE, result.getPixel(55, 30));
	}

	@Test
	public void defaultBoxIsCentredWithTheAspect() throws Exception {
		Bitmap source = redAndBlue(1000, 600);
		// The box's longer side is 4/5 of the image's shorter side, 480 here, centred: 16:9 gives
		// 480 x 270 at (260, 165).
		assertEquals(new Rect(260, 165, 740, 435), openCrop(source, request(16, 9)).cropView.getCropRect());
		assertEquals(new Rect(365, 60, 635, 540), openCrop(source, request(9, 16)).cropView.getCropRect());
		// An aspect of 0 : 0 gives a square of the same side.
		assertEquals(new Rect(260, 60, 740, 540), openCrop(source, request(0, 0)).cropView.getCropRect());
	}

	@Test
	public void boxIsMovedAndResizedWithinTheImageKeepingItsAspect() throws Exception {
		CropImageActivity crop = openCrop(redAndBlue(1000, 600), request(16, 9));
		RectF rect = onView(crop, crop.cropView.getCropRect());
		// Dragging the centre to x 0 pushes the box off the left; keepInside shifts it back to
		// left 0 at the same size.
		drag(crop.imageView, rect.centerX(), rect.centerY(), 0, rect.centerY());
		assertEquals(new Rect(0, 165, 480, 435), crop.cropView.getCropRect());

		rect = onView(crop, crop.cropView.getCropRect());
		// A press on the right edge grabs GROW_RIGHT; the box grows on both sides, its height
		// follows the aspect, and keepInside shifts it back off the left edge.
		drag(crop.imageView, rect.right, rect.centerY(), rect.right + 15, rect.centerY());
		Rect grown = crop.cropView.getCropRect();
		assertTrue(grown.width() > 480);
		// 0.02 allows for the edges being truncated to whole pixels.
		assertEquals(16F / 9, (float) grown.width() / grown.height(), 0.02);

		rect = onView(crop, crop.cropView.getCropRect());
		// This asks for more than fits; growBy caps the width at the image's 1000 and the aspect
		// makes the height 562.5, within 600.
		drag(crop.imageView, rect.right, rect.centerY(), crop.imageView.getWidth(), rect.centerY());
		Rect largest = crop.cropView.getCropRect();
		assertEquals(16F / 9, (float) largest.width() / largest.height(), 0.02);
		assertTrue(new Rect(0, 0, 1000, 600).contains(largest));
		assertTrue(largest.width() > 900);
	}

	@Test
	public void aTapPicksOneOfSeveralFaceBoxes() throws Exception {
		CropImageActivity crop = openCrop(redAndBlue(1000, 600), request(1, 1));
		CropHighlightView face = new CropHighlightView(crop.imageView);
		// A second box, 200 x 200 at the image's top left, beside the default one.
		face.setup(crop.imageView.getImageViewMatrix(), new Rect(0, 0, 1000, 600), new RectF(0, 0, 200, 200), false, true);
		crop.imageView.addHighlightView(face);
		crop.waitingToPick = true;

		RectF rect = onView(crop, face.getCropRect());
		// A drag of no length acts as a tap: the down picks the box, and the moves do nothing as
		// no motion box was set.
		drag(crop.imageView, rect.centerX(), rect.centerY(), rect.centerX(), rect.centerY());
		assertSame(face, crop.cropView);
		// Picking clears the list, dropping the default box.
		assertEquals(1, crop.imageView.highlightViews.size());
		assertFalse(crop.waitingToPick);
	}

	@Test
	public void outputIsScaledOrCentredToItsSize() throws Exception {
		// the default 80 x 80 box of a 200 x 100 image, from x 60 to 140
		Bitmap scaled = cropForCaller(redAndBlue(200, 100), request(1, 1, "outputX", 160, "outputY", 160));
		assertEquals(160, scaled.getWidth());
		// Doubled, corner (0, 0) comes from source x 60, red, and (159, 159) from about x 140,
		// blue.
		assertColor(Color.RED, scaled.getPixel(0, 0));
		assertColor(Color.BLUE, scaled.getPixel(159, 159));

		Bitmap notEnlarged = cropForCaller(redAndBlue(200, 100), request(1, 1, "outputX", 160, "outputY", 160, "scaleUpIfNeeded", false));
		Bitmap unscaled = cropForCaller(redAndBlue(200, 100), request(1, 1, "outputX", 160, "outputY", 160, "scale", false));
		for (Bitmap centred : new Bitmap[] { notEnlarged, unscaled }) {
			assertEquals(160, centred.getHeight());
			// The 80 x 80 crop sits unscaled from 40 to 120, so the corner is unfilled, black in
			// RGB; x 50 is source 70, red, and x 110 is source 130, blue.
			assertColor(Color.BLACK, centred.getPixel(0, 0));
			assertColor(Color.RED, centred.getPixel(50, 80));
			assertColor(Color.BLUE, centred.getPixel(110, 80));
		}
	}

	@Test
	public void circleCropClearsOutsideTheCircle() throws Exception {
		Bitmap circle = cropForCaller(redAndBlue(200, 100), request(1, 1, "circleCrop", "true"));
		// Outside the circle the pixels are transparent; (40, 40), the crop's centre, stays
		// opaque.
		assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
		assertEquals(255, Color.alpha(circle.getPixel(40, 40)));
		// (20, 40) lies inside the circle left of centre, source x 80, red.
		assertColor(Color.RED, circle.getPixel(20, 40));
	}

	@Test
	public void aspectMustBeGivenAsIntegers() {
		CropBitmapHolder.bitmap = redAndBlue(200, 100);
		// A missing aspectX, or an aspectY given as a String, makes creating the activity throw.
		assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(CropImageActivity.class, new Intent().putExtra("aspectY", 1)).create());
		assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(CropImageActivity.class, new Intent().putExtra("aspectX", 1).putExtra("aspectY", "1")).create());
	}
}
