/*
 * Runs the DownloadService that launch asks for and checks the splash image download, the
 * promotion clock and the config re-read when the network comes back. startService takes the next
 * service intent the app sent, checks that it names DownloadService and runs it through create and
 * one start command.
 */
package com.game.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.pp.ADJson;
import com.game.pp.Change;
import com.game.pp.DownloadService;
import com.game.pp.ParseData;
import com.game.pp.PolicyItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The download service started by the game. */
public class DownloadServiceTest extends GameTest {
	private DownloadService startService() {
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		return Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
	}

	@Test
	public void startDownloadsThePolicyImageAndStartsTheClock() throws Exception {
		// The image is served from a local temp file through its file: URI.
		byte[] image = {1, 2, 3, 4};
		File served = File.createTempFile("served", ".png");
		Files.write(served.toPath(), image);
		config("{'policy':{'splash':{'package':'com.example.friend','img':'" + served.toURI() + "'}}}");
		launch();
		startService();
		PolicyItem splash = ParseData.getPolicySpItem();
		// The download runs on its own thread, so this waits up to 100 × 50 ms = 5 seconds for the
		// file.
		for (int i = 0; i < 100 && !splash.bSplashImgExsit(); i++) {
			Thread.sleep(50);
		}
		assertArrayEquals(image, Files.readAllBytes(Paths.get(splash.getSplashImgFile())));
		// Starting the service also starts the clock.
		assertFalse(Change.getInstance().isReady2());
	}

	@Test
	public void onlyAFriendsRewardRestartsTheClock() throws Exception {
		launch();
		startService();
		Change clock = Change.getInstance();
		advance(Change.INTERVAL - 1000);
		// The nameless broadcast is ignored; the friend's broadcast restarts the clock at INTERVAL
		// - 1000 ms, so 2000 ms later it is not ready.
		app.sendBroadcast(new Intent(DownloadService.SEND_OK_MESSAGE));
		app.sendBroadcast(new Intent(DownloadService.SEND_OK_MESSAGE).putExtra("name", "com.example.friend"));
		advance(2000);
		assertFalse(clock.isReady2());
		// The app's own broadcast does not restart the clock: INTERVAL - 1000 ms later the clock
		// is INTERVAL + 1000 ms past the friend's restart and ready.
		clock.sendBroadcastToFriends();
		advance(Change.INTERVAL - 1000);
		assertTrue(clock.isReady2());
	}

	@Test
	public void networkBackAfterTheGameEndsReadsTheOnlineConfigAgain() throws Exception {
		config("{'ad':{'vungle':1}}");
		launch();
		startService();
		controller.destroy();
		config("{'ad':{'vungle':2}}");
		// With the game gone, the connectivity broadcast alone makes the service read the new
		// weight 2.
		app.sendBroadcast(new Intent(DownloadService.CONNECTIVITY_CHANGE_ACTION));
		idle();
		assertEquals(2, ADJson.getInstance().getVunglePercent());
	}
}
