/*
 * Hosts one banner ad, picked from three ad SDKs, inside a RelativeLayout that the activity adds
 * as content. Construction starts loads on all SDKs at once, and each SDK's listener records its
 * outcome in an AdState. When a load succeeds and the slot is empty, getPolicyView fills it,
 * weighting the loaded networks by ADJson percentages. A failure removes that network's view if it
 * is shown and schedules a retry on loadDataHandler. rePolicyBanner re-picks the shown banner and
 * reschedules itself. The host must call showBannerView to attach the layout and must forward
 * onPause, onResume and onDestroy.
 */
package com.game.rabbit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.game.pp.ADJson;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class BannerView extends RelativeLayout {
	/**
	 * Set by the constructor to the newest instance and cleared in onDestroy; the listener
	 * callbacks reach callbackHandler through it.
	 */
	private static  BannerView mInstance =null;
	/**
	 * The network view now added as a child, or null. Load callbacks add a banner only while this
	 * is null, and rePolicyBanner removes the old view before adding the new one, so these paths
	 * show at most one banner.
	 */
	public  View mCurrentView;
	private  Activity mActivity;
	private   com.google.android.gms.ads.AdView admobView = null;
	/**
	 * Per-network load state: INIT, then LOADING after the request, then LOADED_OK or LOADED_FAIL
	 * from the listeners. getPolicyView considers only networks whose state reports load OK.
	 */
	private  AdState adViewState = new AdState();
	private   IMBanner IMBannerView= null;
	private  AdState inmobiBannerState = new AdState();
	private  AdState facebookBannerState = new AdState();
	private  AdState qqBannerViewState = new AdState();
	private   com.qq.e.ads.AdView qqBannerView;
	private  FrameLayout.LayoutParams bannerLayoutParams;
	
	/**
	 * Stays zero until showBannerView assigns it, so the constructor copies 0 into the layout
	 * gravity.
	 */
	private  int mGravity;
	/**
	 * Supplied by showBannerView; it receives ORDER_SECCUSS_MSG_BANNER_STEP2 when a banner is
	 * opened, clicked or interacted with.
	 */
	private  Handler callbackHandler = null;
	/**
	 * These codes are posted only to the private loadDataHandler, so sharing numbers with
	 * Constdata codes sent to callbackHandler causes no clash.
	 */
	private final int RELOAD_ADVIEW_BANNER_MSG = 10001;
	private final int RELOAD_IM_BANNER_MSG = 10002;
	private final int RELOAD_QQ_BANNER_MSG = 10003;
	private final int RELOAD_FB_BANNER_MSG = 10004;
	private final int RECREATE_BANNER_MSG = 10005;

	/**
	 * Registers itself as mInstance and starts every network load at once. Nothing appears until a
	 * load succeeds and showBannerView has attached this layout.
	 */
	public BannerView(Activity activity) {
		super(activity);
		
		mInstance =this;
		mActivity = activity;
		
		bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		
		bannerLayoutParams.gravity = mGravity;
		bannerLayoutParams.topMargin = 0;
		bannerLayoutParams.setLayoutDirection(LAYOUT_DIRECTION_RTL);
		
		initBannerView();
	}
	
	/**
	 * Builds a new AdMob view with its listener, unit id and BANNER size, then requests an ad.
	 * Later retries reuse this same view through loadDataHandler and do not call this method
	 * again.
	 */
	private   void  initAdmobBanner()
	{
		adViewState.setState(AdState.INIT);
		admobView= new com.google.android.gms.ads.AdView(mActivity);
		Log.i(TAG.TAG, "admobView = "+ admobView.toString());
    	admobView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
                Log.i(TAG.TAG, "adView onAdOpened");
                if (BannerView.mInstance.callbackHandler != null)
                {
                	Message msg = Message.obtain();
                	msg.what = Constdata.ORDER_SECCUSS_MSG_BANNER_STEP2;
                	BannerView.mInstance.callbackHandler.sendMessage(msg);
                }
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                adViewState.setState(AdState.LOADED_OK);
                Log.i(TAG.TAG, "adView onAdLoaded");
                // Fills only an empty slot. getPolicyView may pick another loaded network instead
                // of AdMob, and it returns null when no loaded network has a positive percent.
                if (mCurrentView == null)
                {
        			View banner = getPolicyView();
        			if (banner != null)
        			{
        				mCurrentView = banner;
        				addView(banner, bannerLayoutParams);
        			}
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {	
                // Code to be executed when an ad request fails.
            	Log.i(TAG.TAG, "adView onAdFailedToLoad errorCode = "+ errorCode
            			+", admobView = "+ admobView.toString());
            	adViewState.setState(AdState.LOADED_FAIL);
               // A network error retries after RELOADDATA_TIME*30 (300,000 ms with the 10,000 ms
               // default) and no-fill after RELOADDATA_TIME. Any other code schedules nothing and
               // leaves the view in place. Calling removeMessages first keeps at most one AdMob
               // retry pending.
               if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR
            		   || errorCode == AdRequest.ERROR_CODE_NO_FILL)
               {
            	   loadDataHandler.removeMessages(RELOAD_ADVIEW_BANNER_MSG);
            	   if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR)
            	   {
            		   loadDataHandler.sendEmptyMessageDelayed(RELOAD_ADVIEW_BANNER_MSG, Constdata.RELOADDATA_TIME*30);
            	   }
            	   else
            	   {
            		   loadDataHandler.sendEmptyMessageDelayed(RELOAD_ADVIEW_BANNER_MSG, Constdata.RELOADDATA_TIME);
            	   }
            	  
            	   // The banner is taken down only if AdMob is the one shown; the next successful
            	   // load or rePolicyBanner then refills the slot.
            	   if (mCurrentView == admobView)
            	   {
                       removeView(mCurrentView);
            		   mCurrentView = null;
            	   }
               }
                
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            	Log.i(TAG.TAG, "onAdClosed");
            }

			@Override
			public void onAdLeftApplication() {
				  Log.i(TAG.TAG, "onAdLeftApplication");
			}
        });

        admobView.setAdUnitId(Constdata.admob_banner_id);
        admobView.setAdSize(AdSize.BANNER);
      
        AdRequest adRequest = new AdRequest.Builder().build();
        admobView.loadAd(adRequest);
        adViewState.setState(AdState.LOADING);
	}
	
	/**
	 * Initializes the InMobi SDK and creates a 320x50 banner tied to Mk.getMainActivity() rather
	 * than mActivity, with SDK refresh set to BANNER_FRESH_TIME. The listener follows the same
	 * fill-or-retry flow as AdMob.
	 */
	private   void initInmobiBanner()
	{
		inmobiBannerState.setState(AdState.INIT);
         // Initialize the InMobi sdk
         InMobi.initialize(mActivity, Constdata.inmobi_banner_appid);
         IMBannerView = new IMBanner(Mk.getMainActivity(), 
        		 Constdata.inmobi_banner_appid, IMBanner.INMOBI_AD_UNIT_320X50);
         Log.i(TAG.TAG, "IMBannerView = "+ IMBannerView.toString());
         IMBannerView.setRefreshInterval(Constdata.BANNER_FRESH_TIME);
         IMBannerView.setAppId(Constdata.inmobi_banner_appid);
         IMBannerView.setIMBannerListener(new IMBannerListener() {
			
			@Override
			public void onShowBannerScreen(IMBanner banner) {
				Log.i(TAG.TAG, "IMBannerView onShowBannerScreen");
			}
			
			@Override
			public void onLeaveApplication(IMBanner banner) {
				Log.i(TAG.TAG, "IMBannerView onLeaveApplication");
			}
			
			@Override
			public void onDismissBannerScreen(IMBanner banner) {
				Log.i(TAG.TAG, "IMBannerView onDismissBannerScreen");
			}
			
			@Override
			public void onBannerRequestSucceeded(IMBanner banner) {
				inmobiBannerState.setState(AdState.LOADED_OK);
				 Log.i(TAG.TAG, "IMBannerView onBannerRequestSucceeded");
				 if (mCurrentView == null)
				 {
					 View bannerView = getPolicyView();
					 if (bannerView != null)
					 {
						
						 mCurrentView = bannerView;
						 addView(bannerView, bannerLayoutParams);
					 }
				 }
			}
			
			@Override
			public void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode) {
				inmobiBannerState.setState(AdState.LOADED_FAIL);
				loadDataHandler.removeMessages(RELOAD_IM_BANNER_MSG);
				// Both branches use the same RELOADDATA_TIME delay; error codes outside these five
				// schedule no retry.
				if (errorCode == IMErrorCode.DO_MONETIZE
					 || errorCode == IMErrorCode.DO_NOTHING
						|| errorCode == IMErrorCode.NO_FILL)
				{
					
					loadDataHandler.sendEmptyMessageDelayed(RELOAD_IM_BANNER_MSG, Constdata.RELOADDATA_TIME);
				}
				else if (errorCode == IMErrorCode.NETWORK_ERROR
						|| errorCode == IMErrorCode.INTERNAL_ERROR)
				{
					loadDataHandler.sendEmptyMessageDelayed(RELOAD_IM_BANNER_MSG, Constdata.RELOADDATA_TIME);
				}
				Log.i(TAG.TAG, "IMBannerView onBannerRequestFailed IMErrorCode = "+ errorCode.toString()
						+", banner = "+ banner.toString());
				if (mCurrentView == IMBannerView)
				{
					removeView(mCurrentView);
					mCurrentView = null;
				}
			}
			
			@Override
			public void onBannerInteraction(IMBanner banner, Map<String, String> params) {
				Log.i(TAG.TAG, "IMBannerView onBannerInteraction");
				if (BannerView.mInstance.callbackHandler != null)
                {
                	Message msg = Message.obtain();
                	msg.what = Constdata.ORDER_SECCUSS_MSG_BANNER_STEP2;
                	BannerView.mInstance.callbackHandler.sendMessage(msg);
                }
			}
		});
         IMBannerView.loadBanner();
         inmobiBannerState.setState(AdState.LOADING);
	}
	
	
	/**
	 * Builds a new QQ view and request on every call: at first init, after the banner is closed,
	 * and from RELOAD_QQ_BANNER_MSG, because onNoAd destroys the old view. The request asks for
	 * refresh every BANNER_FRESH_TIME and shows a close button.
	 */
	private  void initQQBanner()
	{
		qqBannerViewState.setState(AdState.INIT);
		qqBannerView = new com.qq.e.ads.AdView(mActivity,
                com.qq.e.ads.AdSize.SMART_BANNER, Constdata.qq_app_id,
                Constdata.qq_banner_id);
		com.qq.e.ads.AdRequest adr = new com.qq.e.ads.AdRequest();
		adr.setRefresh(Constdata.BANNER_FRESH_TIME) ;
		adr.setShowCloseBtn(true);
		   Log.i(TAG.TAG, "qqBannerView = "+ qqBannerView.toString());
		   qqBannerView.setAdListener(new com.qq.e.ads.AdListener() {
             /**
              * 广告条曝光回调
              */
             @Override
             public void onAdExposure() {
            	
                 Log.i(TAG.TAG, "qqBannerView onAdExposure qqBannerView.w = "+ qqBannerView.getWidth());

             }
             /**
              * 广告点击回调
              */
             @Override
             public void onAdClicked() {
            	 Log.i(TAG.TAG, "qqBannerView onAdClicked");
            	 if (BannerView.mInstance.callbackHandler != null)
                 {
                 	Message msg = Message.obtain();
                 	msg.what = Constdata.ORDER_SECCUSS_MSG_BANNER_STEP2;
                 	BannerView.mInstance.callbackHandler.sendMessage(msg);
                 }
             }            
             /**
              * 广告条隐藏或关闭回调
              */
             @Override
             public void onBannerClosed() {
                 Log.i(TAG.TAG, "qqBannerView onBannerClosed");
                 // Closing replaces the view outright: it is removed if shown, then destroyed, and
                 // initQQBanner fetches a new one, moving the state back through INIT to LOADING.
                 if (mCurrentView == qqBannerView)
                 {
                 	BannerView.mInstance.removeView(mCurrentView);
        			mCurrentView = null;
                 }
                 qqBannerView.destroy();
                 initQQBanner();
             }
            /**
             * 广告条请求成功时的回调，SDK已经开始进行自动刷新
             */
             @Override
             public void onAdReceiv() {
            	 qqBannerViewState.setState(AdState.LOADED_OK);
                 Log.i(TAG.TAG, "qqBannerView onAdReceiv qqBannerView.w = "+ qqBannerView.getWidth());
                 if (mCurrentView == null)
				 {
					 View bannerView = getPolicyView();
					 if (bannerView != null)
					 {
						 
						 mCurrentView = bannerView;
						 addView(bannerView, bannerLayoutParams);
					 }
				 }              
             }
             /**
              * 广告条请求失败
              */
             @Override
             @Deprecated
             public void onNoAd() {
             }
             @Override
             public void onNoAd(int reason) {
            	 // The failed view is destroyed here, so the retry must rebuild it through
            	 // initQQBanner rather than refetch.
            	 qqBannerView.destroy();
            	 qqBannerViewState.setState(AdState.LOADED_FAIL);
				 loadDataHandler.removeMessages(RELOAD_QQ_BANNER_MSG);
				 // Reason 400 waits RELOADDATA_TIME*30; any other reason waits RELOADDATA_TIME.
				 if (reason == 400)
				 {
				    loadDataHandler.sendEmptyMessageDelayed(RELOAD_QQ_BANNER_MSG, Constdata.RELOADDATA_TIME*30);
				 }
				 else 
				 {
					  loadDataHandler.sendEmptyMessageDelayed(RELOAD_QQ_BANNER_MSG, Constdata.RELOADDATA_TIME);
				 } 
				
                 Log.i(TAG.TAG, "qqBannerView onNoAd errorCode = "+ reason);
                 if (mCurrentView == qqBannerView)
				 {
                	 BannerView.mInstance.removeView(mCurrentView);
        			mCurrentView = null;
				 }
                 
             }
         });
		 qqBannerView.fetchAd(adr);
		 qqBannerViewState.setState(AdState.LOADING);
	}
	
	private void initFacebookBanner()
	{
		
	}
	
	
	
	/**
	 * Starts the AdMob, InMobi and QQ loads in turn; the Facebook step does nothing.
	 */
	public  void initBannerView()
	{
		initAdmobBanner();
		initInmobiBanner();
		initQQBanner();
		initFacebookBanner();
	
	}
	
	/**
	 * Re-picks a banner by weight and swaps it in only when the pick differs from the shown view;
	 * a null pick keeps the current view. It always reposts RECREATE_BANNER_MSG, so once started
	 * it repeats every REPOLICYBANNER_TIME until onPause or onDestroy clears the queue.
	 */
	public  void rePolicyBanner()
	{
		View bannerView = getPolicyView();
		if (bannerView != null && mCurrentView != bannerView)
		{
			if (mCurrentView != null)
			{
				removeView(mCurrentView);
			}
			mCurrentView = bannerView;
			addView(bannerView, bannerLayoutParams);	
		}
	
		loadDataHandler.sendEmptyMessageDelayed(RECREATE_BANNER_MSG, Constdata.REPOLICYBANNER_TIME);
		
	}
	
	/**
	 * Stores the handler and gravity, then detaches this layout from any earlier parent before
	 * adding it to the activity content, so repeated calls move it rather than add it twice.
	 * Always returns false.
	 */
	public  boolean showBannerView(int gravity, Handler handler)
	{
		callbackHandler = handler;
		mGravity = gravity;
		bannerLayoutParams.gravity = mGravity;
		ViewGroup parent = (ViewGroup)getParent();
		if (parent != null)
		{
			parent.removeView(this);
		}
		mActivity.addContentView(this, bannerLayoutParams);
		return false;
	}
	
	 public  void setBannerVisibility(boolean visible)
	 {
		 // INVISIBLE keeps the space the layout occupies, unlike GONE.
		 setVisibility((visible? VISIBLE:INVISIBLE));
	 }
		
	/**
	 * Gathers each network that loaded OK and has a positive ADJson percent into a map keyed by
	 * its view field's name. It passes the map to ADJson.culaRandom and maps the returned name
	 * back to a view. It returns null when nothing qualifies or the returned name is null or
	 * unknown. Example: AdMob loaded at 70 and QQ loaded at 0 gives a map holding only admobView.
	 */
	private View getPolicyView()
	{
		View currentView = null;
		int percent = 0;
		Map<String, Integer> map = new HashMap<String, Integer>();
		Log.i(TAG.TAG, "getPolicyView begin");
		if (adViewState.isLoadOK())
		{
			percent =ADJson.getInstance().getAdmobBannerPercent();
			if (percent >0)
			{
				map.put("admobView", percent);
			}
		}
		if (inmobiBannerState.isLoadOK())
		{
			percent =ADJson.getInstance().getInmobiBannerPercent();
			if (percent >0)
			{
				map.put("IMBannerView", percent);
			}
		}
		if (qqBannerViewState.isLoadOK())
		{
			percent =ADJson.getInstance().getQQBannerPercent();
			if (percent >0)
			{
				map.put("qqBannerView", percent);
			}
		}
		if (map.size() > 0)
		{
			String current = ADJson.culaRandom(map);
			if (current != null)
			{
				if (current.equals("admobView"))
				{
					currentView = admobView;
				}
				else if (current.equals("IMBannerView"))
				{
					currentView = IMBannerView;
				}
				else if (current.equals("qqBannerView"))
				{
					currentView = qqBannerView;
				}
			}
		}
		Log.i(TAG.TAG, "getPolicyView end");
		return currentView;
	}

	/**
	 * Pauses AdMob and drops every pending retry and the rotation loop; onResume restarts them.
	 */
	public  void onPause() {
        if (admobView != null) {
            admobView.pause();
        }
        
        loadDataHandler.removeMessages(RELOAD_ADVIEW_BANNER_MSG);
		loadDataHandler.removeMessages(RELOAD_IM_BANNER_MSG);
		loadDataHandler.removeMessages(RELOAD_QQ_BANNER_MSG);
		loadDataHandler.removeMessages(RELOAD_FB_BANNER_MSG);
        loadDataHandler.removeMessages(RECREATE_BANNER_MSG);
    }

    /**
     * Schedules a retry, after RELOADDATA_TIME, only for networks whose last load failed, and
     * restarts rotation after REPOLICYBANNER_TIME. onPause emptied the queue, so retries pending
     * at pause are rebuilt here from the saved states.
     */
    public  void onResume() {
    	
        
        if (admobView != null) {
            admobView.resume();
        }
        if (inmobiBannerState.isLoadFail())
        {
            loadDataHandler.sendEmptyMessageDelayed(RELOAD_IM_BANNER_MSG, Constdata.RELOADDATA_TIME);
        }
        if (adViewState.isLoadFail())
        {
            	loadDataHandler.sendEmptyMessageDelayed(RELOAD_ADVIEW_BANNER_MSG, Constdata.RELOADDATA_TIME);
        }
        if (qqBannerViewState.isLoadFail())
        {
        	loadDataHandler.sendEmptyMessageDelayed(RELOAD_QQ_BANNER_MSG, Constdata.RELOADDATA_TIME);
        }
        if (facebookBannerState.isLoadFail())
        {
        	loadDataHandler.sendEmptyMessageDelayed(RELOAD_FB_BANNER_MSG, Constdata.RELOADDATA_TIME);
        }
        
        loadDataHandler.sendEmptyMessageDelayed(RECREATE_BANNER_MSG, Constdata.REPOLICYBANNER_TIME);
    }

    /**
     * After this, no reload or rotation is pending, and loadDataHandler and mInstance are null.
     */
    public void onDestroy() {
        admobView.destroy();
        qqBannerView.destroy();
        IMBannerView.stopLoading();
        IMBannerView.destroy();
        removeAllViews();
        // Passing null removes every pending message and callback on this handler.
        loadDataHandler.removeCallbacksAndMessages(null);
        loadDataHandler = null;
        mInstance = null;
        ((ViewGroup) getParent()).removeView(this);
    }
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this view. Field
	 * initializers run before the constructor body, so the handler already exists when
	 * initBannerView runs. AdMob and InMobi retries reload their existing views, QQ retries
	 * rebuild the view, and RELOAD_FB_BANNER_MSG falls to default.
	 */
	private Handler loadDataHandler = new Handler() {
  	  @Override
  	  public void handleMessage(Message msg) {
  		Log.i(TAG.TAG, "banner msg.what = "+ msg.what);
  	      switch (msg.what) {
  	      case RELOAD_ADVIEW_BANNER_MSG:
  	    	  // No LOADING is set here, so AdMob stays LOADED_FAIL until one of its callbacks
  	    	  // updates the state.
  	    	  AdRequest adRequest = new AdRequest.Builder().build();
  	    	  admobView.loadAd(adRequest);
  	    	
  	    	  break;
  	      case RELOAD_IM_BANNER_MSG:
  	    	  IMBannerView.loadBanner();
  	    	  break;
  	      case RELOAD_QQ_BANNER_MSG:
	    	  initQQBanner();
	    	  break;
  	      case RECREATE_BANNER_MSG:
  	    	  rePolicyBanner();
  	    	  break;
  	      default:
  	          break;
  	      }
  	  }
  	};

}
