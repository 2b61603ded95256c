/*
 * Tests the menu screen: its texts, banner and sliding-panel overlay, and the store links for the
 * maker's other apps and for this app. It also covers opening and closing the panel by tab, close
 * icon and Back, and the tab's bounce at about five seconds. The last test checks that the one
 * banner view and the overlay move into the grid screen when it comes up, and back when the menu
 * resumes. Views are reached by child index, so reordering the layouts changes what the tests
 * touch.
 */
package com.mirilix.wallpaper.nature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

	/** the sliding panel's overlay: the panel (ad image, close icon) and the tab */
	private static ViewGroup overlay(MainActivity main) {
		// Relies on the overlay being the root's child at index 1; the menu test's child count of
		// 2 guards this.
		return (ViewGroup) main.rootLayout.getChildAt(1);
	}

	@Test
	public void menuShowsHeaderButtonsBannerAndPanel() {
		MainActivity main = startApp();
		assertNotNull(findByText(main.rootLayout, "Nature Wallpapers"));
		assertNotNull(findByText(main.rootLayout, "Start"));
		assertNotNull(findByText(main.rootLayout, "Other useful apps"));
		assertTrue(main.adContainer.getChildAt(0) instanceof AdView);
		assertEquals(2, main.rootLayout.getChildCount());
	}

	@Test
	public void otherAppsOpensTheMakersAppsInTheStore() {
		MainActivity main = startApp();
		findByText(main.rootLayout, "Other useful apps").performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:Mirilix", intent.getDataString());
	}

	@Test
	public void tabOpensPanelCloseIconAndBackCloseItAndAdOpensItsStorePage() {
		MainActivity main = startApp();
		ViewGroup panel = (ViewGroup) overlay(main).getChildAt(0);
		View tab = ((ViewGroup) overlay(main).getChildAt(1)).getChildAt(0);
		// When closed, the panel sits one screen width to the left, fully off screen.
		assertEquals(-main.screenWidth, panel.getX(), 0);

		tab.performClick();
		// 600 ms of idle lets the slide finish before positions are checked.
		idle(600);
		assertTrue(SlidingPanel.getInstance().isOpen());
		assertEquals(0, panel.getX(), 0);
		// The panel's second child is the close icon.
		panel.getChildAt(1).performClick();
		idle(600);
		assertFalse(SlidingPanel.getInstance().isOpen());
		assertEquals(-main.screenWidth, panel.getX(), 0);

		// Back closes an open panel first, and only then leaves
		tab.performClick();
		// There is no idle after the tab click, so this requires the panel to count as open from
		// the click on; otherwise Back would finish the activity.
		main.onBackPressed();
		assertFalse(SlidingPanel.getInstance().isOpen());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());

		((ViewGroup) panel.getChildAt(0)).getChildAt(0).performClick();
		// The click just made was on the ad image inside the panel, which must open this app's own
		// store page.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.mirilix.wallpaper.nature", intent.getDataString());
	}

	@Test
	public void tabBouncesAfterFiveSeconds() {
		MainActivity main = startApp();
		View tabContainer = overlay(main).getChildAt(1);
		// The tab has not moved at 4.9 s but has by 5.1 s, which puts the bounce between the two.
		idle(4900);
		assertEquals(0, tabContainer.getY(), 0);
		idle(200);
		assertNotEquals(0, tabContainer.getY(), 0);
	}

	@Test
	public void bannerMovesIntoTheScreenThatResumes() throws Exception {
		// The controller is kept so the menu can be paused and resumed by hand around the grid
		// screen's lifecycle.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View banner = main.adContainer.getChildAt(0);
		View overlay = overlay(main);
		startButton(main).performClick();
		// Pausing the menu must detach the banner from its container so another screen can take
		// it.
		controller.pause();
		assertEquals(0, main.adContainer.getChildCount());

		// The grid screen is built from the intent that the Start click fired.
		ActivityController<GridViewActivity> gridController = Robolectric.buildActivity(GridViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		final GridViewActivity grid = gridController.get();
		waitFor(() -> grid.footer != null);
		assertSame(banner, grid.footer.getChildAt(0));
		// On the grid screen the same overlay sits at root index 2.
		assertSame(overlay, grid.root.getChildAt(2));

		gridController.pause();
		assertEquals(0, grid.footer.getChildCount());
		// Resuming the menu takes the same banner view back.
		controller.resume();
		assertSame(banner, main.adContainer.getChildAt(0));
	}
}
