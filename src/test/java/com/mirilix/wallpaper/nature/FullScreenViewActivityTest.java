/*
 * Tests the full-screen wallpaper pager. One test opens a wallpaper from the grid, checks that it
 * shows with its loading spinner hidden, and checks that a leftward swipe moves to the next
 * wallpaper. Another checks that zooming past fit disables the pager so drags pan the image, and
 * that zooming back restores fit and paging. A third checks that Back finishes the screen and
 * shows an interstitial at most once a minute, going by a private timestamp that the test reads
 * and writes by reflection.
 */
package com.mirilix.wallpaper.nature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.mirilix.wallpaper.nature.helper.TouchImageView;

import java.lang.reflect.Field;

import org.junit.Test;

public class FullScreenViewActivityTest extends AppTest {

	/** where the image stands on its view */
	private static RectF imageRect(TouchImageView image) {
		// Starts from the bitmap's own size at the origin and maps it through the view matrix, so
		// the result is where the image is drawn in view coordinates; at fit its width equals the
		// view's width within 1 px.
		RectF rect = new RectF(0, 0, image.getBitmap().getWidth(), image.getBitmap().getHeight());
		image.getImageViewMatrix().mapRect(rect);
		return rect;
	}

	@Test
	public void gridTapShowsThatWallpaperAndASwipeTheNext() throws Exception {
		final FullScreenViewActivity full = openWallpaper(3);
		assertEquals(3, full.pager.getCurrentItem());
		TouchImageView image = shownImage(full);
		assertColor(WALLPAPER_COLORS[3], image.getBitmap().getPixel(0, 0));
		assertEquals(View.GONE, ((View) image.getParent()).findViewById(R.id.imgLoading).getVisibility());

		// Moving the finger from x=300 to x=20 at the same height is a 280 px leftward swipe,
		// which pages forward from 3 to 4.
		drag(full.pager, 300, 200, 20, 200);
		// The new page's image may not exist or have a bitmap yet, so both must be present before
		// its pixel is read.
		waitFor(() -> shownImage(full) != null && shownImage(full).getBitmap() != null);
		assertEquals(4, full.pager.getCurrentItem());
		assertColor(WALLPAPER_COLORS[4], shownImage(full).getBitmap().getPixel(0, 0));
	}

	@Test
	public void zoomLocksThePagerSoADragPansUntilZoomedBackToFit() throws Exception {
		FullScreenViewActivity full = openWallpaper(1);
		TouchImageView image = shownImage(full);
		RectF fit = imageRect(image);
		assertEquals(image.getWidth(), fit.width(), 1);

		// Zooming in must take the scale above 1 and disable the pager, so the same swipe that
		// paged before now reaches the image instead.
		pinch(image, 180, 310);
		assertTrue(image.getScale() > 1);
		assertFalse(full.pager.isEnabled());
		RectF zoomed = imageRect(image);
		// With the pager disabled the page stays at 1, and the image's left edge moves instead.
		drag(full.pager, 300, 200, 20, 200);
		assertEquals(1, full.pager.getCurrentItem());
		RectF panned = imageRect(image);
		assertNotEquals(zoomed.left, panned.left, 1);
		// the image still covers the view across
		assertTrue(panned.left <= 0 && panned.right >= image.getWidth());

		// Pinching back further than it was zoomed ends at exactly scale 1, so zoom stops at fit,
		// and the rect matches the first fit rect.
		pinch(image, 310, 175);
		assertEquals(1, image.getScale(), 0);
		assertTrue(full.pager.isEnabled());
		assertEquals(fit, imageRect(image));
	}

	@Test
	public void backShowsALoadedInterstitialAtMostOncePerMinuteElseLoadsOne() throws Exception {
		FullScreenViewActivity full = openWallpaper(0);
		AdsManager ads = AdsManager.getInstance();
		// The field is private and is read and set through reflection; the test treats it as
		// seconds, comparing it with milliseconds divided by 1000.
		Field lastShown = AdsManager.class.getDeclaredField("lastShownTime");
		lastShown.setAccessible(true);
		long now = System.currentTimeMillis() / 1000;

		// The first Back finishes the screen, shows the ad and stamps lastShownTime with the
		// current second or later.
		full.onBackPressed();
		assertTrue(full.isFinishing());
		assertTrue((Long) lastShown.get(ads) >= now);
		// InterstitialListener loads the next one when it is closed
		assertTrue(ads.interstitialAd.a());

		// A stamp 59 seconds old is still within the minute, so Back must leave it unchanged; at
		// 60 seconds old the next Back shows the ad and restamps.
		lastShown.set(ads, now - 59);
		full.onBackPressed();
		assertEquals(now - 59, lastShown.get(ads));
		lastShown.set(ads, now - 60);
		full.onBackPressed();
		assertTrue((Long) lastShown.get(ads) >= now);

		// with no ad loaded, Back starts a load
		ads.interstitialAd.setAdListener(new AdListener() {
		});
		// The empty listener no longer reloads on close, and a stamp of 0 is long past. So this
		// Back shows the ad, whose show clears loaded, and it stays unloaded until the following
		// Back starts a load.
		lastShown.set(ads, 0L);
		full.onBackPressed();
		assertFalse(ads.interstitialAd.a());
		full.onBackPressed();
		assertTrue(ads.interstitialAd.a());
	}
}
