/*
 * Checks the Play Games calls that GameJni exposes: sign-in before the leaderboard, score
 * submission only when signed in, the large-screen test on the window size, and GameJni.LOG. A
 * leaderboard needs the Play Store package, which installPlayStore provides.
 */
package com.game.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.game.rabbit.TAG;
import com.game.zombies.GameJni;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Leaderboard, score, screen size and log. */
public class GamesTest extends GameTest {
	@Test
	public void leaderboardSignsInFirstThenShowsTheMissionBoard() throws Exception {
		installPlayStore();
		Activity game = launch();
		GameJni.leadboard();
		ShadowActivity shadow = shadowOf(game);
		// Nothing starts during the call itself; the board comes up only after the main looper
		// runs.
		assertNull(shadow.getNextStartedActivityForResult());
		idle();
		ShadowActivity.IntentForResult shown = shadow.getNextStartedActivityForResult();
		assertEquals("mission_top", shown.intent.getStringExtra("leaderboard"));
		// The board is started for a result with request code 5001.
		assertEquals(5001, shown.requestCode);
	}

	@Test
	public void leaderboardWithoutPlayStoreShowsNothing() throws Exception {
		Activity game = launch();
		GameJni.leadboard();
		idle();
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void scoreIsSubmittedOnlyWhenSignedIn() throws Exception {
		installPlayStore();
		launch();
		GameJni.potScore(500);
		// Before sign-in no "Games" line is logged; after the leaderboard has signed in, the score
		// goes to mission_top.
		assertTrue(ShadowLog.getLogsForTag("Games").isEmpty());
		GameJni.leadboard();
		idle();
		GameJni.potScore(700);
		assertEquals("submitScore 700 to mission_top", ShadowLog.getLogsForTag("Games").get(0).msg);
	}

	@Test
	public void largeScreenStartsAt640By600Pixels() throws Exception {
		// At mdpi one dp is one pixel, so 800 pixels wide counts as large and 799 does not.
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-mdpi");
		launch();
		assertTrue(GameJni.isLargeScreenTel());
		controller.destroy();
		RuntimeEnvironment.setQualifiers("w799dp-h480dp-mdpi");
		launch();
		assertFalse(GameJni.isLargeScreenTel());
	}

	@Test
	public void logGoesToTheAdTagAsAnError() throws Exception {
		// No launch is needed for LOG.
		GameJni.LOG("level 3 done");
		ShadowLog.LogItem item = ShadowLog.getLogsForTag(TAG.TAG).get(0);
		assertEquals(Log.ERROR, item.type);
		assertEquals("level 3 done", item.msg);
	}
}
