/*
 * Checks the promotion features from the game's side: showing a video, exiting, rating, more games
 * and the promo splash. Each test feeds a JSON config through config, starts the game, triggers a
 * feature through GameJni, Mk or a dialog view, and then checks the store page that was opened,
 * the calls made into the game (gameCalls), toasts and broadcasts. nextPage consumes one started
 * activity per call, so the tests must read pages in the order they were opened.
 */
package com.game.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.game.pp.DownloadService;
import com.game.pp.ExitGameDialog;
import com.game.pp.ParseData;
import com.game.pp.SplashScreenDialog;
import com.game.rabbit.App;
import com.game.rabbit.Mk;
import com.game.zombiehunter.devilcrush.R;
import com.game.zombies.GameJni;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** App promotion, exit, rate, more games and the promo splash. */
public class PromoTest extends GameTest {
	/**
	 * The JSON uses single quotes. Both policy entries name the same package, so every friend
	 * store page asserted below points to it. developerid is the id shown in the more-games URL.
	 */
	private static final String PROMO = "{'ad':{'app':10,'developerid':'Example+Games'},'policy':{"
			+ "'splash':{'package':'com.example.friend','img':'https://example.com/promo/promo.png'},"
			+ "'app':{'package':'com.example.friend'}}}";

	private static void touch(View view) {
		// Sends only ACTION_DOWN at (1,1) with no UP after it, so the views under test have to
		// react to the down event alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private String nextPage(Activity game) {
		// Runs posted work first so that a delayed start is counted, then pops the next started
		// activity and returns its data URI.
		idle();
		return shadowOf(game).getNextStartedActivity().getDataString();
	}

	@Test
	public void appPromotionOpensTheFriendsStorePageAndRewards() throws Exception {
		installPlayStore();
		config(PROMO);
		Activity game = launch();
		// A single call opens the friend's store page, passes the 13 to the game as addGold 13,
		// shows a toast and sends a SEND_OK_MESSAGE broadcast that names this app's package.
		GameJni.showVideo(13);
		assertEquals("market://details?id=com.example.friend", nextPage(game));
		assertEquals(Collections.singletonList("addGold 13"), gameCalls());
		assertEquals("Get 200 Medal for Install app", ShadowToast.getTextOfLatestToast());
		Intent told = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(DownloadService.SEND_OK_MESSAGE, told.getAction());
		assertEquals(app.getPackageName(), told.getStringExtra("name"));
	}

	@Test
	public void appPromotionNeedsTheItemThePlayStoreAndANetwork() throws Exception {
		config(PROMO);
		launch();
		// With the config loaded but no Play Store, the item is hidden. Installing the store shows
		// it, and dropping the active network hides it again.
		assertFalse(App.getInstance().bAppsVisible());
		installPlayStore();
		assertTrue(App.getInstance().bAppsVisible());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(App.getInstance().bAppsVisible());
	}

	@Test
	public void exitWithAPromoImageShowsThePromoDialog() throws Exception {
		config(PROMO);
		Activity game = launch();
		GameJni.exitGame();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitGameDialog);
		assertTrue(((AnimationDrawable) dialog.findViewById(R.id.hand).getBackground()).isRunning());
		// The close button dismisses the dialog, but its views can still be used, so the test
		// keeps pressing them after it is hidden.
		dialog.findViewById(R.id.closebutton).performClick();
		assertFalse(dialog.isShowing());
		touch(dialog.findViewById(R.id.imagespexit));
		assertEquals("market://details?id=com.example.friend", nextPage(game));
		dialog.findViewById(R.id.rategame).performClick();
		assertEquals("market://details?id=" + app.getPackageName(), nextPage(game));
		dialog.findViewById(R.id.moregame).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Games", nextPage(game));
		// The store, rate and more-games buttons only open pages and never call into the game.
		assertTrue(gameCalls().isEmpty());
		dialog.findViewById(R.id.exit).performClick();
		assertEquals(Collections.singletonList("releaseGame"), gameCalls());
		assertTrue(game.isFinishing());
	}

	@Test
	public void exitWithoutPromoImageShowsThePlainDialog() throws Exception {
		// This config has no splash image, so exiting falls back to the plain AlertDialog instead
		// of ExitGameDialog.
		config("{'policy':{'app':{'package':'com.example.friend'}}}");
		Activity game = launch();
		GameJni.exitGame();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("RateGame", "Cancel", "Quit"), Arrays.asList(
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString(),
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString(),
				dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString()));
		// The neutral button is Quit. It releases the game and finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertEquals(Collections.singletonList("releaseGame"), gameCalls());
		assertTrue(game.isFinishing());
	}

	@Test
	public void rateGameOpensTheOwnStorePage() throws Exception {
		// Runs with no config at all, and the page is still this app's own store listing.
		Activity game = launch();
		Mk.getInstance().rateGame();
		assertEquals("market://details?id=" + app.getPackageName(), nextPage(game));
		assertEquals("Open with Google Play", ShadowToast.getTextOfLatestToast());
		assertEquals(DownloadService.SEND_OK_MESSAGE, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void moreGamesOpensTheDeveloperPage() throws Exception {
		Activity game = launch();
		GameJni.moreGame();
		// The developer id is Example+Games here too, even though no config was loaded.
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Games", nextPage(game));
		assertEquals("Open with Google Play", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void promoSplashIgnoresBackAndClosesItselfAfter8Seconds() throws Exception {
		config(PROMO);
		// Relaunching with the config shows the promo splash at start-up.
		relaunch();
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash instanceof SplashScreenDialog);
		// Back is ignored, so the splash stays up.
		splash.onBackPressed();
		assertTrue(splash.isShowing());
		// These are real sleeps. The splash is still showing after 7 seconds and gone after 9.
		Thread.sleep(7000);
		idle();
		assertTrue(splash.isShowing());
		Thread.sleep(2000);
		idle();
		assertFalse(splash.isShowing());
	}

	@Test
	public void promoSplashTouchOpensTheStoreAndCloseButtonCloses() throws Exception {
		config(PROMO);
		Activity game = launch();
		// The splash is built directly from the parsed policy splash item, so no relaunch is
		// needed.
		SplashScreenDialog splash = new SplashScreenDialog(game, ParseData.getPolicySpItem());
		splash.show();
		touch(splash.findViewById(R.id.imagesp));
		// Touching the image both dismisses the splash and opens the friend's store page.
		assertFalse(splash.isShowing());
		assertEquals("market://details?id=com.example.friend", nextPage(game));
		splash.show();
		splash.findViewById(R.id.closebutton).performClick();
		assertFalse(splash.isShowing());
		// The close button only dismisses the splash and starts no activity.
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
