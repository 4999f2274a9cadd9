// Stand-in for the Chartboost SDK's Chartboost: a cache is filled when the app id, the signature and
// the location are non-empty (no fill: NO_AD_FOUND); a show is a plain dialog on the started
// activity (display on show, click on click, close and dismiss, with the reward first for a video,
// on dismiss) that uses the ad up; the back key closes it; lifecycle calls only log.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.stubs.Ads;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
	/** What the stand-in grants for a rewarded video watched to its end. */
	private static final int REWARD = 1;

	private static Activity activity;
	private static String appId;
	private static String appSignature;
	private static ChartboostDelegate delegate = new ChartboostDelegate() {
	};
	private static CBLogging.Level level;
	private static final Set<String> interstitials = new HashSet<>();
	private static final Set<String> rewardedVideos = new HashSet<>();
	private static Dialog shown;

	private Chartboost() {
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Chartboost.activity = activity;
		Chartboost.appId = appId;
		Chartboost.appSignature = appSignature;
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		Chartboost.level = level;
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		Chartboost.delegate = delegate;
	}

	public static void cacheInterstitial(String location) {
		if (!delegate.shouldRequestInterstitial(location)) {
			return;
		}
		boolean fill = Ads.filled(appId, appSignature, location);
		Ads.later(() -> {
			if (fill) {
				interstitials.add(location);
				delegate.didCacheInterstitial(location);
			} else {
				delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static void showInterstitial(String location) {
		if (!hasInterstitial(location) || !delegate.shouldDisplayInterstitial(location)) {
			return;
		}
		interstitials.remove(location);
		shown = Ads.show(activity, () -> delegate.didClickInterstitial(location), () -> {
			delegate.didCloseInterstitial(location);
			delegate.didDismissInterstitial(location);
		});
		delegate.didDisplayInterstitial(location);
	}

	public static void cacheRewardedVideo(String location) {
		boolean fill = Ads.filled(appId, appSignature, location);
		Ads.later(() -> {
			if (fill) {
				rewardedVideos.add(location);
				delegate.didCacheRewardedVideo(location);
			} else {
				delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
			}
		});
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	public static void showRewardedVideo(String location) {
		if (!hasRewardedVideo(location) || !delegate.shouldDisplayRewardedVideo(location)) {
			return;
		}
		rewardedVideos.remove(location);
		delegate.willDisplayVideo(location);
		shown = Ads.show(activity, () -> delegate.didClickRewardedVideo(location), () -> {
			delegate.didCompleteRewardedVideo(location, REWARD);
			delegate.didCloseRewardedVideo(location);
			delegate.didDismissRewardedVideo(location);
		});
		delegate.didDisplayRewardedVideo(location);
	}

	/** Closes a shown ad and says so; false when none is shown. */
	public static boolean onBackPressed() {
		if (shown == null || !shown.isShowing()) {
			return false;
		}
		shown.dismiss();
		return true;
	}

	public static void onCreate(Activity activity) {
		log("onCreate");
	}

	public static void onStart(Activity activity) {
		log("onStart");
	}

	public static void onResume(Activity activity) {
		log("onResume");
	}

	public static void onPause(Activity activity) {
		log("onPause");
	}

	public static void onStop(Activity activity) {
		log("onStop");
	}

	public static void onDestroy(Activity activity) {
		log("onDestroy");
	}

	/** Logs once a logging level is set. */
	private static void log(String message) {
		if (level != null) {
			Log.i("Chartboost", message);
		}
	}
}
