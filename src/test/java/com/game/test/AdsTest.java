/*
 * Drives the ad layer through GameJni calls on a launched game, with the online config each test
 * sets, and checks the dialogs shown, the banner view, toasts, log lines and the calls that reach
 * the game. Time moves only through idle and advance on the main looper, so retries and rotations
 * are checked at exact offsets. The helpers return the latest ad dialog, click its content, find
 * the banner in the window and count log lines by prefix.
 */
package com.game.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.game.pp.ADJson;
import com.game.rabbit.BannerView;
import com.game.rabbit.Constdata;
import com.game.rabbit.Mk;
import com.game.zombies.GameJni;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Banner, interstitial, rewarded video and the back key, with their retries. */
public class AdsTest extends GameTest {
	private static Dialog shownAd() {
		Dialog ad = ShadowDialog.getLatestDialog();
		// Fails the test here when no ad dialog came up.
		assertTrue(ad.isShowing());
		return ad;
	}

	private static void click(Dialog ad) {
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		idle();
	}

	private BannerView banner() {
		return find(controller.get().getWindow().getDecorView(), BannerView.class);
	}

	/**
	 * Counts messages of any tag that start with the prefix.
	 */
	private static int logged(String prefix) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			n += item.msg.startsWith(prefix) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void bannerShowsTheWeightedLoadedNetworkAtTheBottom() throws Exception {
		// QQ is the only network with a weight, so its view is the only pick.
		config("{'ad':{'qq_banner':5}}");
		launch();
		GameJni.showBanner();
		idle();
		BannerView banner = banner();
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertTrue(banner.mCurrentView instanceof com.qq.e.ads.AdView);
		GameJni.setBannerVisibility(false);
		idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	@Test
	public void bannerRetriesAFailedNetworkAndRotatesOnlyWhileResumed() throws Exception {
		// Both networks weigh 5, and the emptied QQ and InMobi ids leave AdMob as the network that
		// shows first.
		config("{'ad':{'admob_banner':5,'qq_banner':5},'id':{'qq_banner_id':'','inmobi_banner_appid':''}}");
		launch();
		GameJni.showBanner();
		idle();
		BannerView banner = banner();
		assertTrue(banner.mCurrentView instanceof com.google.android.gms.ads.AdView);
		// Re-initing the shared weights leaves QQ as the only weighted banner, and the id gives it
		// something to load.
		ADJson.getInstance().init("{\"qq_banner\":5}");
		Constdata.qq_banner_id = "banner";
		controller.pause();
		advance(70_000);
		// Nothing retries while the game is paused, even 70 seconds on; resumed, a retry runs
		// within 10 seconds, while AdMob stays on until a later turn picks QQ.
		assertEquals(0, logged("banner msg.what = 10003"));
		assertEquals(1, logged("IMBannerView onBannerRequestFailed"));
		controller.resume();
		advance(10_000);
		assertEquals(1, logged("banner msg.what = 10003"));
		assertEquals(2, logged("IMBannerView onBannerRequestFailed"));
		assertTrue(banner.mCurrentView instanceof com.google.android.gms.ads.AdView);
		advance(50_000);
		assertTrue(banner.mCurrentView instanceof com.qq.e.ads.AdView);
	}

	@Test
	public void bannerRetryQueuedWhileTheGameStopsDoesNotRunAfterDestroy() throws Exception {
		// The empty QQ id makes the banner fail; the retry it queues while paused must not fire
		// once the game is stopped and destroyed.
		config("{'id':{'qq_banner_id':''}}");
		launch();
		GameJni.showBanner();
		controller.pause();
		idle();
		controller.stop().destroy();
		advance(10_000);
		assertEquals(0, logged("banner msg.what = 10003"));
	}

	@Test
	public void interstitialRewardsItsShowAndClick() throws Exception {
		config("{'ad':{'inmobi_interstitial':5}}");
		launch();
		// The call itself returns false; the dialog is up only after the main looper runs its
		// posts.
		assertFalse(GameJni.showInterstitial());
		idle();
		Dialog ad = shownAd();
		// Showing rewards step 1 and clicking adds step 2, each with its own toast.
		assertEquals(Collections.singletonList("rewardInterstitalStep1"), gameCalls());
		assertEquals("Reward 30 Cash for View,  More for Click", ShadowToast.getTextOfLatestToast());
		click(ad);
		assertEquals(Arrays.asList("rewardInterstitalStep1", "rewardInterstitalStep2"), gameCalls());
		assertEquals("Reward 20 Medal for Click", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedInterstitialRetriesAfter10sButNotWhilePaused() throws Exception {
		config("{'ad':{'admob_interstitial':5},'id':{'admob_interstitial_id':''}}");
		// The second launch uses params cached by the first, and the empty AdMob id makes its
		// first load fail.
		relaunch();
		assertFalse(Mk.getInstance().isInterstitialReady());
		Constdata.admob_interstitial_id = "unit";
		controller.pause();
		// 20 seconds paused bring no load; 10 seconds after resume the retry has loaded.
		advance(20_000);
		assertFalse(Mk.getInstance().isInterstitialReady());
		controller.resume();
		advance(10_000);
		assertTrue(Mk.getInstance().isInterstitialReady());
	}

	@Test
	public void backOnAQqAdWhileTheNextOneLoadsKeepsThatLoad() throws Exception {
		config("{'ad':{'qq_interstitial':5}}");
		launch();
		Constdata.qq_interstitial_id = "";
		GameJni.showInterstitial();
		Dialog ad = shownAd();
		Constdata.qq_interstitial_id = "interstitial";
		idle();
		// The back key comes just as the retry starts loading the next QQ ad.
		SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + Constdata.RELOADDATA_TIME);
		// Dismissing the dialog stands for the back key closing the shown ad.
		ad.dismiss();
		idle();
		// The load that the retry began survives the dismiss, so an ad is ready.
		assertTrue(Mk.getInstance().isInterstitialReady());
	}

	@Test
	public void adEventsAfterTheGameIsDestroyedAreDropped() throws Exception {
		config("{'ad':{'admob_interstitial':5,'vungle':5}}");
		launch();
		Constdata.admob_interstitial_id = "";
		GameJni.showInterstitial();
		idle();
		Dialog interstitial = shownAd();
		GameJni.showVideo(16);
		idle();
		Dialog video = shownAd();
		// After destroy, the click on the interstitial and the closing video reach nothing,
		// leaving only the step-1 reward from showing it.
		controller.destroy();
		click(interstitial);
		video.dismiss();
		idle();
		assertEquals(Collections.singletonList("rewardInterstitalStep1"), gameCalls());
	}

	@Test
	public void rewardedVideoRewardsTheGameForTheType() throws Exception {
		config("{'ad':{'vungle':5,'interstitial':5}}");
		launch();
		assertTrue(GameJni.isVideoReady());
		GameJni.showVideo(16);
		idle();
		Dialog video = shownAd();
		click(video);
		video.dismiss();
		idle();
		// The type given to showVideo reaches addGold unchanged.
		assertEquals(Collections.singletonList("addGold 16"), gameCalls());
		assertEquals("Get 2000 Cash for Install app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoSlotPromotesTheAppThreeTimesBeforeThePickedNetwork() throws Exception {
		installPlayStore();
		// The app weighs 1 against 1,000,000 for Chartboost, yet the first three calls each open
		// the promoted app's store page, so those are not a weighted pick.
		config("{'ad':{'app':1,'chartboost_video':1000000},'policy':{'app':{'package':'com.example.friend'}}}");
		Activity game = launch();
		for (int i = 0; i < 3; i++) {
			GameJni.showVideo(1);
			idle();
			assertEquals("market://details?id=com.example.friend", shadowOf(game).getNextStartedActivity().getDataString());
		}
		GameJni.showVideo(1);
		idle();
		// The fourth call opens no activity and shows an ad instead.
		assertNull(shadowOf(game).getNextStartedActivity());
		shownAd();
	}

	@Test
	public void backClosesAShownChartboostAdBeforeTheGame() throws Exception {
		config("{'ad':{'chartboost_interstitial':5}}");
		Activity game = launch();
		GameJni.showInterstitial();
		idle();
		Dialog ad = shownAd();
		// The first back closes the ad dialog and leaves the game running; only the second
		// finishes it.
		game.onBackPressed();
		assertFalse(ad.isShowing());
		assertFalse(game.isFinishing());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}
}
