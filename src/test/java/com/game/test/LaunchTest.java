/*
 * Checks what a launch sets up, from the window and GL view to the service and the ad config, and
 * that pause and destroy reach the analytics and tear down the ad layer.
 */
package com.game.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.WindowManager;

import com.game.pp.ADJson;
import com.game.pp.DownloadService;
import com.game.pp.ParseData;
import com.game.rabbit.BannerView;
import com.game.rabbit.Constdata;
import com.game.rabbit.Mk;
import com.game.zombies.GameJni;
import com.main.zombie.zombie;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Launch and lifecycle. */
public class LaunchTest extends GameTest {
	@Test
	public void launchStartsTheGameAndItsAds() throws Exception {
		Activity game = launch();
		// The launcher is the zombie activity.
		assertTrue(game instanceof zombie);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNotNull(find(game.getWindow().getDecorView(), Cocos2dxGLSurfaceView.class));
		assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// No config is set here, so these are the values the game reads by default.
		assertEquals("Example+Games", ADJson.getInstance().getdeveloperid());
		assertEquals("example-vungle-app", Constdata.vg_app_id);
		assertEquals("com.example.friendgame", ParseData.getPolicyAppItem().getPackageName());
		// Both an interstitial and a video are ready right after launch.
		assertTrue(Mk.getInstance().isInterstitialReady());
		assertTrue(GameJni.isVideoReady());
	}

	@Test
	public void lifecycleReachesMkAndTheAdViews() throws Exception {
		Activity game = launch();
		GameJni.showBanner();
		BannerView banner = find(game.getWindow().getDecorView(), BannerView.class);
		controller.pause();
		List<ShadowLog.LogItem> umeng = ShadowLog.getLogsForTag("UMGameAgent");
		// Pausing the game logs onPause last for UMGameAgent.
		assertEquals("onPause", umeng.get(umeng.size() - 1).msg);
		controller.resume().stop().destroy();
		// Destroy clears Mk and ParseData and detaches the banner from its parent.
		assertNull(Mk.getInstance());
		assertNull(ParseData.getInstance());
		assertNull(banner.getParent());
	}
}
