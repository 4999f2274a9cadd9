package com.game.rabbit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.game.pp.ADJson;
import com.game.pp.Change;
import com.game.pp.DownloadService;
import com.game.pp.ExitGameDialog;
import com.game.pp.IDJson;
import com.game.pp.ParseData;
import com.game.pp.PolicyItem;
import com.game.pp.SplashScreenDialog;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Mk {
	
	private static Activity gameActvity = null;
	
	public static Mk mkInstance = null; 
	
	private BannerView bannerView = null;
	private InterstitialAdView interstitialAdView = null;
	private Video videoView = null;
	
	private ChartboostDelegate delegate = null;
	
	/**
	 * The Activity reference is replaced on every call, but init runs only when no instance
	 * exists. Later IDs and channel are ignored until onDestroy clears mkInstance.
	 */
	public static Mk createInstance(Activity activity, String pID, String cID, String gID, String channel)
	{
		gameActvity = activity;
		if (mkInstance == null) {
			mkInstance = new Mk();
			mkInstance.init(pID, cID, gID, channel);
		}
		
		return mkInstance;
	}
	
	public static Mk getInstance()
	{
		return mkInstance;
	}
	
	public static Activity getMainActivity()
	{
		return gameActvity;
	}
	
	/**
	 * Startup order matters. Umeng comes first so the cached "ad" and "id" config can be read. The
	 * Chartboost delegate is built before it is registered. The interstitial and video views are
	 * created here, while the banner is created only on demand.
	 */
	public void init(String pID, String cID, String gID, String channel)
	{
		Activity context = gameActvity;
		
		initUM(context);

		// These values come from the online config cached by an earlier run. The listener set up
		// in initUM refreshes them when new data arrives.
		String strJson = UMGameAgent.getConfigParams(context, "ad");
		new ADJson(context, strJson);
		
		strJson = UMGameAgent.getConfigParams(context, "id");
		new IDJson(context, strJson);
		
		// ParseData is initialised with the context before the static getPolicySpItem is read.
		ParseData.getInstance(context);
		PolicyItem splashItem = ParseData.getPolicySpItem();
		if(splashItem != null)
		{
			// The splash is shown when either the splash image flag is set or the asset file is
			// present.
			if(splashItem.bSplashImgExsit()||splashItem.isAssetsSplashImgFileExsit(context))
			{
				new SplashScreenDialog(context, splashItem).show();
			}
		}
		
		// The delegate field is filled by initChartboostDelegate before setDelegate, and both
		// happen before onCreate.
		Chartboost.startWithAppId(gameActvity, Constdata.chartboost_appId, Constdata.chartboost_appSignature);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		// Set the ChartboostDelegate for receiving Chartboost SDK events
		initChartboostDelegate();
		Chartboost.setDelegate(delegate);
		Chartboost.onCreate(gameActvity);
		
		// These are the only places interstitialAdView and videoView are assigned. Lifecycle
		// methods and delegate callbacks use them without null checks, so they rely on init having
		// run.
		mkInstance.interstitialAdView = InterstitialAdView.createInstance(gameActvity);
		mkInstance.videoView = Video.createInstance(gameActvity);
		
		App.getInstance(gameActvity);
		// The update app key is passed in as three Base64 pieces, joined in reverse order
		String strAll = String.valueOf(gID) + cID + pID;
		// The decoded bytes are turned into text with the platform default charset.
		String s = new String(Base64.decode(strAll, Base64.DEFAULT));
		UmengUpdateAgent.setAppkey(s);
		UmengUpdateAgent.setChannel(channel);
		UmengUpdateAgent.silentUpdate(gameActvity);
		
		Change.createInstance(gameActvity);
		gameActvity.startService(new Intent(gameActvity, DownloadService.class));
	}
	
	/**
	 * Each key is handled on its own, so a JSONException for "ad" still lets "id" and "policy" be
	 * processed. A null payload is ignored.
	 */
	public static void initUM(final Context context)
	{
		UMGameAgent.init(context);
		UMGameAgent.updateOnlineConfig(context);
		UMGameAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener(){
			   @Override
			   public void onDataReceived(JSONObject data) {
				if (data != null) {
					if (data.has("ad")) {
						try {
							// If the holder already exists, it is re-initialised in place, so code
							// holding the existing instance sees the new values.
							if (ADJson.getInstance() == null) {
								new ADJson(context,
										data.getString("ad"));
							} else {
								ADJson.getInstance().init(
										data.getString("ad"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (data.has("id")) {
						try {
							if (IDJson.getInstance() == null) {
								new IDJson(context,
										data.getString("id"));
							} else {
								IDJson.getInstance().init(
										data.getString("id"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (data.has("policy")) {
						try
						{
							// Any failure while re-parsing the policy is only printed; the
							// previous policy data is left as the parse leaves it.
							ParseData.getInstance(context).reSetParseData(context);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			   }
			});
	}
	
	/**
	 * The banner is created lazily on the first call. Unlike the other show methods, this runs on
	 * the calling thread.
	 */
	public boolean showBanner(int tag, final Handler handler)
	{
		if (bannerView == null) {
			mkInstance.bannerView = new BannerView(gameActvity);
		}
		return bannerView.showBannerView(tag, handler);
	}
	
	public void setBannerVisibility(final boolean visible)
	{
		// Code that must run on the UI thread
		gameActvity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// This check is needed because the banner may not have been created yet. In
					// that case the visibility change is dropped.
					if (bannerView != null)
						bannerView.setBannerVisibility(visible);
				}
		});
	}
	
	public boolean isInterstitialReady()
	{
		return interstitialAdView.isInterstitialReady();
	}
	
	public boolean showInterstitial(final Handler handler)
	{
		// Display is posted to the UI thread, so its outcome is unknown when this method returns.
		// The result is always false.
		// Code that must run on the UI thread
		gameActvity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					interstitialAdView.showInterstitial(handler);
				}
		});
		
		return false;
	}
	
	public boolean isVideoReady()
	{
		// Requires init to have created videoView.
		return videoView.isReady();
	}
	
	public void showVideo(final Handler handler)
	{
		// Code that must run on the UI thread
		gameActvity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					videoView.displayVideo(handler);
				}
		});
	}
	
	public void onPause()
	{
		// Only the banner needs a null check; the other views always exist after init.
		if (bannerView != null)
			bannerView.onPause();
		interstitialAdView.onPause();
		videoView.onPause();
		
		UMGameAgent.onPause(gameActvity);
		
		Chartboost.onPause(gameActvity);
	}
	
	public void onStart()
	{
		Chartboost.onStart(gameActvity);
		interstitialAdView.onStart();
		videoView.onStart();
	}
	
	public void onResume()
	{
		if (bannerView != null)
			bannerView.onResume();
		interstitialAdView.onResume();
		videoView.onResume();
		
		UMGameAgent.onResume(gameActvity);
		
		Chartboost.onResume(gameActvity);
	}
	
	public void onStop()
	{
		// Chartboost is the only component that gets the stop callback.
		Chartboost.onStop(gameActvity);
	}
	
	public void onDestroy()
	{
		// Component teardown and Chartboost.onDestroy run while gameActvity is still set, because
		// they are passed that reference.
		if(DownloadService.getInstance() != null)
			DownloadService.getInstance().registerNetReceiver();
		if (bannerView != null)
			bannerView.onDestroy();
		interstitialAdView.onDestroy();
		videoView.onDestroy();
		
		Chartboost.onDestroy(gameActvity);
		
		ParseData.getInstance().destory();
		
		// Clearing both statics lets a later createInstance build and initialise a fresh instance.
		// Any later call on this instance that uses gameActvity will fail.
		gameActvity = null;
		
		mkInstance = null;
	}
	
	/* Shows the policy exit dialog when a splash image exists, otherwise the plain exit dialog */
	public void showExitGameDialog(final View.OnClickListener releaseCallBack) {
		// Dialogs are created on the UI thread. The policy is read when the dialog is requested,
		// so a "policy" update from the online config takes effect.
		gameActvity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PolicyItem splashItem = ParseData.getPolicySpItem();
				if (splashItem != null) {
					if (splashItem.bSplashImgExsit()
							|| splashItem
									.isAssetsSplashImgFileExsit(gameActvity)) {
						ExitGameDialog dialog = new ExitGameDialog(gameActvity,
								splashItem);
						dialog.setReleaseCallBack(releaseCallBack);
						dialog.show();
					} else {
						showExitDialog(releaseCallBack);
					}
				} else {
					showExitDialog(releaseCallBack);
				}
			}
			});
	}

	public void showExitDialog(final View.OnClickListener releaseCallBack) {

		// When this is called from ExitGameDialog it is already on the UI thread, and
		// runOnUiThread then runs the body immediately.
		gameActvity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						gameActvity);
				dialog.setTitle("Exit game");
				dialog.setMessage("Thank you for enjoy this game. Rate the game now.");
				dialog.setPositiveButton("RateGame",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								getInstance().rateGame();
								dialog.dismiss();

							}

						});

				dialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						});
				dialog.setNeutralButton("Quit",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The release callback runs before the dialog is dismissed and the
								// activity finished. It receives a null View.
								if (releaseCallBack != null) {
									releaseCallBack.onClick(null);
								}
								dialog.dismiss();
								killAll();
							}
						});
				dialog.show();
			}
		});

	}

	public void rateGame() {
		// Any failure is swallowed silently, including the case where no app handles the market:
		// URI. In that case no toast is shown.
		gameActvity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The broadcast is sent before the store is opened. If it throws, the store
					// page is not opened.
					Change.createInstance(gameActvity).sendBroadcastToFriends();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ gameActvity.getPackageName()));
					gameActvity.startActivity(intent);
					Toast toast = Toast.makeText(gameActvity,
							"Open with Google Play", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} catch (Exception e) {
				}

			}
		});

	}

	public void showMore() {
		gameActvity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// The developer id comes from the ADJson holder. If that holder does not exist
					// yet, the exception is caught and only printed.
					intent.setData(Uri
							.parse("https://play.google.com/store/apps/developer?id="
									+ ADJson.getInstance().getdeveloperid()));
					gameActvity.startActivity(intent);
					Toast toast = Toast.makeText(gameActvity,
							"Open with Google Play", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void killAll() {

		gameActvity.finish();
	}

	public static boolean hasGoogleplay(Context context) {

		return checkPackage(context, "com.android.vending");
	}

	public static boolean checkPackage(Context context, String packageName) {
		// A null or empty name returns false without querying the PackageManager.
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept. Any
			// lookup failure counts as not installed.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * This must run before Chartboost.setDelegate. The callbacks use interstitialAdView and
	 * videoView, which init creates.
	 */
	public void initChartboostDelegate() {
		delegate = new ChartboostDelegate() {

			/**
			 * Called before requesting an interstitial; always allows the request.
			 *
			 * @return boolean indicating whether you want to load the ad
			 * @param location the location used when making the API request
			 */
			@Override
			public boolean shouldRequestInterstitial(String location) {
				Log.i(TAG.TAG, "delegate SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
				return true;
			}

			/**
			 * Called before an interstitial is displayed; always allows it.
			 *
			 * @return boolean indicating whether you want to display the ad
			 * @param location the location used when making the API request
			 */
			@Override
			public boolean shouldDisplayInterstitial(String location) {
				Log.i(TAG.TAG, "delegate SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
				return true;
			}

			/**
			 * Called after an interstitial has been loaded and cached.
			 *
			 * @param location the location used when making the API request
			 */
			@Override
			public void didCacheInterstitial(String location) {
				Log.i(TAG.TAG, "delegate DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
			}

			/**
			 * Called after an interstitial failed to load; schedules another caching attempt.
			 *
			 * @param location the location used when making the API request
			 * @param error the failure reason
			 */
			@Override
			public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
				Log.i(TAG.TAG, "delegate DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
				// A failed load schedules a re-cache through a message. A dismissal caches again
				// directly. Rewarded video failures do not re-cache.
				interstitialAdView.sendMsgCacheChartboostInterstitial();
			}

			/**
			 * Called after a displayed interstitial has been dismissed; caches the next one.
			 *
			 * @param location the location used when making the API request
			 */
			@Override
			public void didDismissInterstitial(String location) {
				Log.i(TAG.TAG, "delegate DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
				interstitialAdView.cacheChartboostInterstitial();
			}

			/**
			 * Called after an interstitial has been closed.
			 *
			 * @param location the location used when making the API request
			 */
			@Override
			public void didCloseInterstitial(String location) {
				Log.i(TAG.TAG, "delegate DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
			}

			/**
			 * Called after an interstitial has been clicked.
			 */
			@Override
			public void didClickInterstitial(String location) {
				Log.i(TAG.TAG, "delegate DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
				// The interstitial reward messages go in display order: step 1 on display, step 2
				// on click.
				interstitialAdView.rewardMsgInterstitialStep2();
			}

			/**
			 * Called after an interstitial has been displayed on the screen.
			 *
			 * @param location the location used when making the API request
			 */
			@Override
			public void didDisplayInterstitial(String location) {
				Log.i(TAG.TAG, "delegate DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
				interstitialAdView.rewardMsgInterstitialStep1();
			}

			/**
			 * Called before requesting more apps; always allows the request.
			 */
			@Override
			public boolean shouldRequestMoreApps(String location) {
				Log.i(TAG.TAG, "delegate SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
				return true;
			}

			/**
			 * Called before displaying more apps; always allows it.
			 */
			@Override
			public boolean shouldDisplayMoreApps(String location) {
				Log.i(TAG.TAG, "delegate SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
				return true;
			}

			/**
			 * Called after more apps failed to load.
			 */
			@Override
			public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
				Log.i(TAG.TAG, "delegate DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
			}

			/**
			 * Called after more apps have been loaded and cached.
			 */
			@Override
			public void didCacheMoreApps(String location) {
				Log.i(TAG.TAG, "delegate DID CACHE MORE APPS: " + (location != null ? location : "null"));
			}

			/**
			 * Called after more apps have been dismissed.
			 */
			@Override
			public void didDismissMoreApps(String location) {
				Log.i(TAG.TAG, "delegate DID DISMISS MORE APPS " + (location != null ? location : "null"));
			}

			/**
			 * Called after more apps have been closed.
			 */
			@Override
			public void didCloseMoreApps(String location) {
				Log.i(TAG.TAG, "delegate DID CLOSE MORE APPS: " + (location != null ? location : "null"));
			}

			/**
			 * Called after more apps have been clicked.
			 */
			@Override
			public void didClickMoreApps(String location) {
				Log.i(TAG.TAG, "delegate DID CLICK MORE APPS: " + (location != null ? location : "null"));
			}

			
			/**
			 * Called after more apps have been displayed.
			 */
			@Override
			public void didDisplayMoreApps(String location) {
				Log.i(TAG.TAG, "delegate DID DISPLAY MORE APPS: " + (location != null ? location : "null"));

			}

			/**
			 * Called after a click failed to record.
			 */
			@Override
			public void didFailToRecordClick(String uri, CBError.CBClickError error) {
				Log.i(TAG.TAG, "delegate DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name());
			}

			/**
			 * Called before a rewarded video is displayed; always allows it.
			 *
			 * @return boolean indicating whether you want to display the ad
			 * @param location the location used when making the API request
			 */
			@Override
			public boolean shouldDisplayRewardedVideo(String location) {
				Log.i(TAG.TAG, String.format("delegate SHOULD DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
				return true;
			}

			/**
			 * Called after a rewarded video has been loaded and cached.
			 *
			 * @param location the location used when making the API request
			 */
			@Override
			public void didCacheRewardedVideo(String location) {
				Log.i(TAG.TAG, String.format("delegate DID CACHE REWARDED VIDEO: '%s'", location != null ? location : "null"));
			}

			/**
			 * Called after a rewarded video failed to load.
			 *
			 * @param location the location used when making the API request
			 * @param error the failure reason
			 */
			@Override
			public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
				Log.i(TAG.TAG, String.format("delegate DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location != null ? location : "null", error.name()));
			}

			/**
			 * Called after a displayed rewarded video has been dismissed; caches the next one.
			 *
			 * @param location the location used when making the API request
			 */
			@Override
			public void didDismissRewardedVideo(String location) {
				Log.i(TAG.TAG, String.format("delegate DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
				videoView.cacheChartboostRewardVideo();
			}

			/**
			 * Called after a rewarded video has been closed.
			 *
			 * @param location the location used when making the API request
			 */
			@Override
			public void didCloseRewardedVideo(String location) {
				Log.i(TAG.TAG, String.format("delegate DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));
			}

			/**
			 * Called after a rewarded video has been clicked.
			 */
			@Override
			public void didClickRewardedVideo(String location) {
				Log.i(TAG.TAG, String.format("delegate DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));
				videoView.rewardMsgVideoStep3("true");
			}

			/**
			 * Called after the user has watched a rewarded video to the end.
			 */
			@Override
			public void didCompleteRewardedVideo(String location, int reward) {
				Log.i(TAG.TAG, String.format("delegate DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location : "null", reward));
				// The video reward steps are: 1 on display, 2 on completion, 3 on click.
				videoView.rewardMsgVideoStep2();
			}

			/**
			 * Called when a rewarded video is displayed.
			 */
			@Override
			public void didDisplayRewardedVideo(String location) {
				// String.format renders a null location as "null", so no guard is needed here.
				Log.i(TAG.TAG, String.format("delegate DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
				
				videoView.rewardMsgVideoStep1();
			}

			/**
			 * Called before a video is displayed.
			 * @param location the location used when making the API request
			 */
			@Override
			public void willDisplayVideo(String location) {
				Log.i(TAG.TAG, String.format("delegate WILL DISPLAY VIDEO '%s", location));
				
			}
		};
				
	}
	
	/**
	 * This can only be used between createInstance and onDestroy, because the main activity must
	 * be non-null. The activity is read again inside the runnable.
	 */
	public static void showToastText(final String text)
	{
		// Code that must run on the UI thread
		getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(getMainActivity(), text, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER,0, 0);
				toast.show();
			}
		});
	}
}
