/*
 * Keeps one shared object that preloads full-screen ads from several ad networks, tracks whether
 * each is loading, loaded or failed, and shows one of the ready ones on request. createInstance
 * must run first: it builds the object and starts every load. After that, each network's listener
 * starts a new load after an open, close, click or interaction, and schedules a delayed retry
 * through loadDataHandler after certain failures. showInterstitial and isInterstitialReady both
 * collect the ready networks whose ADJson percent is above zero, and showInterstitial then lets
 * ADJson.culaRandom pick one to show. Progress goes to the caller's Handler in two reward steps,
 * and onPause, onResume and onDestroy drop, restore or end the pending retries.
 */
package com.game.rabbit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.game.pp.ADJson;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.RequestListener;
import com.qq.e.ads.InterstitialAdListener;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdView {
	/**
	 * Message codes for loadDataHandler. Each is distinct, so removeMessages can cancel one kind
	 * of pending reload without touching the others.
	 */
	private static final int RELOAD_ADVIEW_INTERSTITIAL_MSG = 10001;
	private static final int RELOAD_IM_INTERSTITIAL_MSG = 10002;
	private static final int RELOAD_QQ_INTERSTITIAL_MSG = 10003;
	private static final int RELOAD_FB_INTERSTITIAL_MSG = 10004;
	private static final int RECREATE_FB_INTERSTITIAL_MSG = 10005;
	private static final int RECREATE_CHARTBOOST_INTERSTITIAL_MSG = 10006;
	
	/**
	 * mActivity is replaced on every createInstance call, but the ad objects built during init
	 * keep the activity that was current when they were created.
	 */
	private static InterstitialAdView mInstance = null;
	private static Activity mActivity = null;
	
	private InterstitialAd admobInterstitial = null;
	private IMInterstitial inmobiInterstitial = null;
	private com.qq.e.ads.InterstitialAd qqInterstitial = null;
	private MMInterstitial mmInterstitial = null;
	
	/**
	 * Per-network load state. The init methods read it so that a network already LOADING is not
	 * restarted, and onResume reads it to reschedule networks left in LOADED_FAIL.
	 */
	private AdState qqInterstitialViewState = new AdState();
	private AdState admobInterstitialViewState = new AdState();
	private AdState inmobiInterstitialViewState = new AdState();
	private AdState fbInterstitialViewState = new AdState();
	
	/**
	 * Set by each showInterstitial call, so reward messages go to the Handler passed most
	 * recently.
	 */
	private Handler callbackHandler = null;
	
	/**
	 * Creates and initialises the object only when none exists. After onDestroy clears mInstance,
	 * the next call builds a new one and starts every load again.
	 */
	public static InterstitialAdView createInstance(Activity activity) {
		mActivity = activity;
		
		if (mInstance == null) {
			mInstance = new InterstitialAdView();
			mInstance.init();
		}
		return mInstance;
	}
	
	public static InterstitialAdView getInstance() {
		return mInstance;
	}
	
	/**
	 * Runs after construction, so loadDataHandler, a field initialiser, already exists when any
	 * listener schedules a retry.
	 */
	private void init() {
		initAdmobInterstitial();
		initInmobiInterstitial();
		initQQInterstitial();
		initFBInterstitial();
		initMMedia();
	}

	private void initAdmobInterstitial() {
		Log.i(TAG.TAG, "admobInterstitialViewState = " + admobInterstitialViewState.getState());
		// Skipping while LOADING prevents a second request. For example, onAdOpened replaces the
		// shown ad and starts a load, so the onAdClosed that follows finds LOADING and does
		// nothing.
		if (admobInterstitialViewState.getState() != AdState.LOADING) {
			admobInterstitialViewState.setState(AdState.INIT);
			
			admobInterstitial = new InterstitialAd(mActivity);
			admobInterstitial.setAdUnitId(Constdata.admob_interstitial_id);
			admobInterstitial.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					Log.i(TAG.TAG, "admobInterstitial onAdClosed");
					initAdmobInterstitial();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					admobInterstitialViewState.setState(AdState.LOADED_FAIL);
					Log.i(TAG.TAG, "admobInterstitial onAdFailedToLoad errorCode = " + errorCode);
					
					// 仅在这些错误码时延迟重新加载
					if ((errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR || errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR
							|| errorCode == AdRequest.ERROR_CODE_NO_FILL) && loadDataHandler != null) {
						// Other error codes leave the state at LOADED_FAIL with no retry until
						// onResume schedules one.
						loadDataHandler.sendEmptyMessageDelayed(RELOAD_ADVIEW_INTERSTITIAL_MSG, Constdata.RELOADDATA_TIME);
					}
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
					Log.i(TAG.TAG, "admobInterstitial onAdLeftApplication");
					// Leaving the app through the ad counts as the second reward step, and then
					// the next ad is prepared.
					rewardMsgInterstitialStep2();
					initAdmobInterstitial();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					admobInterstitialViewState.setState(AdState.LOADED_OK);
					Log.i(TAG.TAG, "admobInterstitial onAdLoaded");
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
					Log.i(TAG.TAG, "admobInterstitial onAdOpened");
					initAdmobInterstitial();
				}
			});

			AdRequest adRequest = new AdRequest.Builder().build();
			admobInterstitial.loadAd(adRequest);
			// onAdLoaded or onAdFailedToLoad later moves this to LOADED_OK or LOADED_FAIL, which
			// ends the LOADING guard.
			admobInterstitialViewState.setState(AdState.LOADING);

		}
	}

	private void initQQInterstitial() {
		Log.i(TAG.TAG, "qqInterstitialViewState = " + qqInterstitialViewState.getState());
		if (qqInterstitialViewState.getState() != AdState.LOADING) {
			qqInterstitialViewState.setState(AdState.INIT);
			
			qqInterstitial = new com.qq.e.ads.InterstitialAd(mActivity, Constdata.qq_app_id, Constdata.qq_interstitial_id);// 创建插屏广告
			// Captures this particular ad, so onBack destroys the instance whose listener fired
			// even after the field has been replaced by a newer one.
			final com.qq.e.ads.InterstitialAd ad = qqInterstitial;
			qqInterstitial.setAdListener(new InterstitialAdListener() {
				@Override
				public void onFail() {
				}

				@Override
				public void onFail(int errorCode) {
					Log.i(TAG.TAG, "qqInterstitial onFail errorCode = " + errorCode);
					// Codes up to 399 leave the ad in LOADED_FAIL with no retry until onResume
					// posts one.
					qqInterstitialViewState.setState(AdState.LOADED_FAIL);
					
					// 仅在 errorCode > 399 时延迟重新加载
					if (errorCode > 399) {
						loadDataHandler.sendEmptyMessageDelayed(RELOAD_QQ_INTERSTITIAL_MSG, Constdata.RELOADDATA_TIME);
					}
				}

				@Override
				public void onBack() {
					Log.i(TAG.TAG, "qqInterstitial onBack");
					ad.destory();
					initQQInterstitial();
				}

				@Override
				public void onAdReceive() {
					Log.i(TAG.TAG, "qqInterstitial onAdReceive");
					qqInterstitialViewState.setState(AdState.LOADED_OK);
				}

				@Override
				public void onExposure() {
					Log.i(TAG.TAG, "qqInterstitial onExposure");
				}

				@Override
				public void onClicked() {
					Log.i(TAG.TAG, "qqInterstitial onClicked");
					// For this network a click, not leaving the app, is what sends the second
					// reward step.
					rewardMsgInterstitialStep2();
				}
			});
			qqInterstitial.loadAd();
			qqInterstitialViewState.setState(AdState.LOADING);
		}
	}
	
	/**
	 * Posts RECREATE_FB_INTERSTITIAL_MSG, which makes loadDataHandler call initFBInterstitial
	 * after Constdata.RECREATE_TIME.
	 */
	private void initFBInterstitialDelay() {
		
		loadDataHandler.sendEmptyMessageDelayed(RECREATE_FB_INTERSTITIAL_MSG, Constdata.RECREATE_TIME);
	}

	private void initFBInterstitial() {
		
	}
	
	private void initInmobiInterstitial() {
		Log.i(TAG.TAG, "inmobiInterstitialViewState = " + inmobiInterstitialViewState.getState());
		if (inmobiInterstitialViewState.getState() != AdState.LOADING) {
			inmobiInterstitialViewState.setState(AdState.INIT);
			
			// Uses Mk.getMainActivity() rather than mActivity, and initialises the SDK again on
			// every reload.
			InMobi.initialize(Mk.getMainActivity(), Constdata.inmobi_interstitial_appid);
			inmobiInterstitial = new IMInterstitial(Mk.getMainActivity(), Constdata.inmobi_interstitial_appid);
			inmobiInterstitial.setAppId(Constdata.inmobi_interstitial_appid);

			inmobiInterstitial.setIMInterstitialListener(new IMInterstitialListener() {
				@Override
				public void onShowInterstitialScreen(IMInterstitial interstitial) {
					Log.i(TAG.TAG, "inmobiInterstitial onShowInterstitialScreen");
				}

				@Override
				public void onLeaveApplication(IMInterstitial interstitial) {
					Log.i(TAG.TAG, "inmobiInterstitial onLeaveApplication");
				}

				@Override
				public void onInterstitialLoaded(IMInterstitial interstitial) {
					Log.i(TAG.TAG, "inmobiInterstitial onInterstitialLoaded");
					inmobiInterstitialViewState.setState(AdState.LOADED_OK);
				}

				@Override
				public void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params) {
					Log.i(TAG.TAG, "inmobiInterstitial onInterstitialInteraction");
					// An interaction reports the second reward step and prepares the next ad. The
					// LOADING guard then makes a later dismiss callback a no-op while that load
					// runs.
					rewardMsgInterstitialStep2();
					initInmobiInterstitial();
				}

				@Override
				public void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode) {
					inmobiInterstitialViewState.setState(AdState.LOADED_FAIL);
					Log.i(TAG.TAG, "inmobiInterstitial onInterstitialFailed IMErrorCode = " + errorCode 
							+ ", arg0 = " + (interstitial != null ? interstitial.toString() : "null"));
					
					// Unlike the admob and qq listeners, every failure code schedules a retry
					// here, as long as onDestroy has not cleared the handler.
					if (loadDataHandler != null) {
						loadDataHandler.sendEmptyMessageDelayed(RELOAD_IM_INTERSTITIAL_MSG, Constdata.RELOADDATA_TIME);
					}
					Log.i(TAG.TAG, "inmobiInterstitial onInterstitialFailed IMErrorCode");
				}

				@Override
				public void onDismissInterstitialScreen(IMInterstitial interstitial) {
					Log.i(TAG.TAG, "inmobiInterstitial onDismissInterstitialScreen");
					initInmobiInterstitial();
				}
			});
			inmobiInterstitial.loadInterstitial();
			inmobiInterstitialViewState.setState(AdState.LOADING);
		}
	}
	
	/**
	 * The mm interstitial has no AdState. Each call builds a fresh MMInterstitial and fetches it,
	 * and showInterstitial asks the SDK directly through isAdAvailable.
	 */
	private void initMMedia() {
		mmInterstitial = new MMInterstitial(mActivity);
		mmInterstitial.setApid(Constdata.mmedia_interstitial_id);
		mmInterstitial.setListener(new RequestListener() {

			@Override
			public void MMAdOverlayLaunched(MMAd mmAd) {
				Log.i("MMSDK", "mmInterstitial Millennial Media Ad (" + mmAd.getApid() + ") Overlay Launched");
			}

			@Override
			public void MMAdRequestIsCaching(MMAd mmAd) {
				Log.i("MMSDK", "mmInterstitial Millennial Media Ad (" + mmAd.getApid() + ") caching started");
			}

			@Override
			public void requestCompleted(MMAd mmAd) {
				Log.i("MMSDK", "mmInterstitial Millennial Media Ad (" + mmAd.getApid() + ") caching completed successfully.");
			}

			@Override
			public void requestFailed(MMAd mmAd, MMException e) {
				Log.i("MMSDK", String.format("mmInterstitial Millennial Media Ad (" + mmAd.getApid() + ") fetch request failed with error: %d %s.", e.getCode(), e.getMessage()));
			}

			@Override
			public void MMAdOverlayClosed(MMAd mmAd) {
				Log.i("MMSDK", "mmInterstitial Millennial Media Ad (" + mmAd.getApid() + ") Overlay closed");
				
				// A closed overlay both rebuilds the ad and reports the second reward step, so for
				// this network that step comes on close.
				initMMedia();
				rewardMsgInterstitialStep2();
			}

			@Override
			public void onSingleTap(MMAd mmAd) {
				Log.i("MMSDK", "mmInterstitial Millennial Media Ad (" + mmAd.getApid() + ") single tap");
			}
		});
		mmInterstitial.fetch();
	}

	/**
	 * Starts caching the Chartboost interstitial. Readiness is later read back through
	 * Chartboost.hasInterstitial.
	 */
	public void onStart() {
		Log.i(TAG.TAG, "delegate Preloading Interstitial Ad");
		Chartboost.cacheInterstitial(Constdata.chartboost_interstitialValue);
	}

	/**
	 * Removing any pending message first keeps at most one cache request queued, so repeated calls
	 * only push the delay back to a full RELOADDATA_TIME.
	 */
	public void sendMsgCacheChartboostInterstitial() {
		if (loadDataHandler != null) {
			loadDataHandler.removeMessages(RECREATE_CHARTBOOST_INTERSTITIAL_MSG);
			loadDataHandler.sendEmptyMessageDelayed(RECREATE_CHARTBOOST_INTERSTITIAL_MSG, Constdata.RELOADDATA_TIME);
		}
	}
	
	public void cacheChartboostInterstitial() {
		Log.i(TAG.TAG, "delegate Preloading Interstitial Ad");
		Chartboost.cacheInterstitial(Constdata.chartboost_interstitialValue);
	}
	
	/**
	 * Builds the same candidate map as showInterstitial but shows nothing. For example, admob
	 * loaded with percent 0 and chartboost ready with percent 30 gives {chartboost=30} and returns
	 * true; if every ready network has percent 0, it returns false.
	 */
	public boolean isInterstitialReady() {
		Map<String, Integer> m = new HashMap<String, Integer>();
		
		if (admobInterstitial.isLoaded()) {
			final int p = ADJson.getInstance().getAdmobInterstitialPercent();
			if (p > 0) {
				m.put("admobInterstitial", p);
			}
		}
		
		// InMobi readiness comes from the SDK state, not from inmobiInterstitialViewState.
		if (inmobiInterstitial.getState() == IMInterstitial.State.READY) {
			final int p = ADJson.getInstance().getInmobiInterstitialPercent();
			if (p > 0) {
				m.put("inmobiInterstitial", p);
			}
		}
		
		if (qqInterstitialViewState.isLoadOK()) {
			final int p = ADJson.getInstance().getQQInterstitialPercent();
			if (p > 0) {
				m.put("qqInterstitial", p);
			}
		}
		
		if (Chartboost.hasInterstitial(Constdata.chartboost_interstitialValue)) {
			final int p = ADJson.getInstance().getChartboostInterstitialPercent();
			if (p > 0) {
				m.put("chartboost", p);
			}
		}
		
		if (mmInterstitial.isAdAvailable()) {
			final int p = ADJson.getInstance().getMMediaInterstitialPercent();
			if (p > 0) {
				m.put("mmInterstitial", p);
			}
		}
		
		return m.size() > 0;
	}
	
	public boolean showInterstitial(Handler handler){
		boolean ret = false;
		
		// Stored before any checks, so even a call that shows nothing changes where later reward
		// messages go.
		callbackHandler = handler;
		
		Map<String, Integer> m = new HashMap<String, Integer>();
		
		if (admobInterstitial.isLoaded()) {
			final int p = ADJson.getInstance().getAdmobInterstitialPercent();
			if (p > 0) {
				m.put("admobInterstitial", p);
			}
		}
		
		if (inmobiInterstitial.getState() == IMInterstitial.State.READY) {
			final int p = ADJson.getInstance().getInmobiInterstitialPercent();
			if (p > 0) {
				m.put("inmobiInterstitial", p);
			}
		}
		
		if (qqInterstitialViewState.isLoadOK()) {
			final int p = ADJson.getInstance().getQQInterstitialPercent();
			if (p > 0) {
				m.put("qqInterstitial", p);
			}
		}
		
		if (Chartboost.hasInterstitial(Constdata.chartboost_interstitialValue)) {
			final int p = ADJson.getInstance().getChartboostInterstitialPercent();
			if (p > 0) {
				m.put("chartboost", p);
			}
		}

		if (mmInterstitial.isAdAvailable()) {
			final int p = ADJson.getInstance().getMMediaInterstitialPercent();
			if (p > 0) {
				m.put("mmInterstitial", p);
			}
		}
		
		if (m.size() > 0) {
			// culaRandom receives the map of ready keys to their percents, and its result picks
			// the network. A null result, or a key not matched below, leaves ret false.
			String current = ADJson.culaRandom(m);
			Log.i(TAG.TAG, " showInterstitial current = " + current);
			
			if (current != null) {
				if (current.equals("admobInterstitial")) {
					admobInterstitial.show();
					ret = true;
				} else if (current.equals("inmobiInterstitial")) {
					inmobiInterstitial.show();
					ret = true;
				} else if (current.equals("qqInterstitial")) {
					// The qq ad is destroyed right after show and a new one is loaded. Its state
					// is LOADED_OK at this point, so initQQInterstitial does not skip.
					qqInterstitial.show();
					qqInterstitial.destory();
					initQQInterstitial();
					ret = true;
				} else if (current.equals("chartboost")) {
					Chartboost.showInterstitial(Constdata.chartboost_interstitialValue); 
					ret = true;
				} else if (current.equals("mmInterstitial")) {
					mmInterstitial.display();
					ret = true;
				}
			}
		}
		
		// The first reward step is sent only when some network was told to show.
		if (ret) {
			rewardMsgInterstitialStep1();
		}
		
		return ret;
	}
	
	/**
	 * Reads the handler through mInstance, so once onDestroy clears the singleton no message is
	 * sent, even from an old listener.
	 */
	public void rewardMsgInterstitialStep1() {
		if (mInstance != null && mInstance.callbackHandler != null) {
			Message msg = Message.obtain();
			msg.what = Constdata.ORDER_SECCUSS_MSG_INTERSTITIAL_STEP1;
			mInstance.callbackHandler.sendMessage(msg);
		}
	}
	
	public void rewardMsgInterstitialStep2() {
		if (mInstance != null && mInstance.callbackHandler != null) {
			Message msg = Message.obtain();
			msg.what = Constdata.ORDER_SECCUSS_MSG_INTERSTITIAL_STEP2;
			mInstance.callbackHandler.sendMessage(msg);
		}
	}

	/**
	 * Cancels only the four reload messages; queued Chartboost caching and fb recreate messages
	 * stay in the queue.
	 */
	private void clearMsg() {
		loadDataHandler.removeMessages(RELOAD_ADVIEW_INTERSTITIAL_MSG);
		loadDataHandler.removeMessages(RELOAD_IM_INTERSTITIAL_MSG);
		loadDataHandler.removeMessages(RELOAD_QQ_INTERSTITIAL_MSG);
		loadDataHandler.removeMessages(RELOAD_FB_INTERSTITIAL_MSG);
	}
	
	public void onPause() {
		clearMsg();
	}

	/**
	 * Pending retries dropped by onPause are replaced by one fresh delayed retry for each network
	 * still in LOADED_FAIL. This includes failures that got no retry when they happened.
	 */
	public void onResume() {
		clearMsg();

		if (admobInterstitialViewState.isLoadFail()) {
			loadDataHandler.sendEmptyMessageDelayed(RELOAD_ADVIEW_INTERSTITIAL_MSG, Constdata.RELOADDATA_TIME);
		}
		if (inmobiInterstitialViewState.isLoadFail()) {
			loadDataHandler.sendEmptyMessageDelayed(RELOAD_IM_INTERSTITIAL_MSG, Constdata.RELOADDATA_TIME);
		}
		if (fbInterstitialViewState.isLoadFail()) {
			loadDataHandler.sendEmptyMessageDelayed(RELOAD_FB_INTERSTITIAL_MSG, Constdata.RELOADDATA_TIME);
		}
		if (qqInterstitialViewState.isLoadFail()) {
			loadDataHandler.sendEmptyMessageDelayed(RELOAD_QQ_INTERSTITIAL_MSG, Constdata.RELOADDATA_TIME);
		}
	}
	
	/**
	 * Afterwards loadDataHandler is null, so callbacks that check it stop scheduling retries, and
	 * clearing mInstance lets the next createInstance start over.
	 */
	public void onDestroy() {
		clearMsg();
		
		qqInterstitial.destory();
		inmobiInterstitial.stopLoading();
		inmobiInterstitial.destroy();
		
		loadDataHandler = null;
		mInstance = null;
		mActivity =  null;
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * constructed the object. Every delayed reload and recache goes through it.
	 */
	private Handler loadDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RELOAD_ADVIEW_INTERSTITIAL_MSG:
				initAdmobInterstitial();
				break;
			case RELOAD_IM_INTERSTITIAL_MSG:
				initInmobiInterstitial();
				break;
			case RELOAD_QQ_INTERSTITIAL_MSG:
				initQQInterstitial();
				break;
			case RELOAD_FB_INTERSTITIAL_MSG:
				fbInterstitialViewState.setState(AdState.LOADING);
				break;
			case RECREATE_FB_INTERSTITIAL_MSG:
				initFBInterstitial();
				break;
			case RECREATE_CHARTBOOST_INTERSTITIAL_MSG:
				cacheChartboostInterstitial();
				break;
			default:
				break;
			}
		}
	};
}
