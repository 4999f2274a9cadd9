/*
 * Wraps Vungle, Millennial Media and Chartboost rewarded video behind one singleton, with an
 * app-description page and the Mk interstitial as further sources. createInstance must run first:
 * it stores the application context and, on the first call only, starts both SDKs and has
 * Millennial fetch an ad. isReady tells whether any source can show now. displayVideo stores the
 * caller's Handler, draws one ready source using the ADJson percentages and shows it. SDK listener
 * callbacks then post step messages (start, end, click reward, failure) to that stored Handler.
 */
package com.game.rabbit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.game.pp.ADJson;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.RequestListener;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放功能.
 * 初始化 vungle 及 millennialmedia 视频播放功能
 * 当视频 缓存ok，可以播放时，根据各路渠道视频开关和收益比例，随机展示，给用户奖励
 */
public class Video {
    private VunglePub vunglePub;
    /**
     * Application context only, so the singleton keeps no Activity alive; it is overwritten on
     * every createInstance call.
     */
    private static Context mContext = null;

    /**
     * Cleared by onDestroy, after which the next createInstance builds a new Video and initialises
     * the SDKs again.
     */
    private static Video mInstance = null;
    /**
     * Set only by displayVideo; until then every rewardMsg call and the unavailability callback
     * drop their message.
     */
    private Handler callbackHandler = null;
    private MMInterstitial mmVideo = null;//millennial video
    /**
     * Counts app-description pages opened by displayVideo; only init resets it, so it is not reset
     * per session.
     */
    private int showVideoCount = 0;

    /**
     * The context is replaced on every call even when the instance exists, but init runs only once
     * per instance.
     */
    public static Video createInstance(Context c) {
        mContext = c.getApplicationContext();
        if (mInstance == null)
        {
            mInstance = new Video();
            mInstance.init();
        }
        return mInstance;
    }
    /**
     * Returns null before createInstance or after onDestroy.
     */
    public static Video getInstance()
    {
        return mInstance;
    }

    private void init()
    {
        showVideoCount = 0;
        initVungle();
        initMMedia();
    }

    private void initVungle()
    {
        vunglePub = VunglePub.getInstance();
        vunglePub.init(mContext, Constdata.vg_app_id);

        // Vungle events map onto step messages: start gives STEP1, a finished view gives STEP2, an
        // end with a call-to-action click gives STEP3, and unavailability gives ORDER_FAIL_MSG.
        vunglePub.setEventListeners(new EventListener(){
            @Override
            public void onAdEnd(boolean wasCallToActionClicked) {
                Log.i(TAG.TAG, "Video  onAdEnd wasCallToActionClicked = " + wasCallToActionClicked);
                // STEP3 is the message that carries the reward, so it is sent only after a click;
                // the string passed is then "true".
                if(wasCallToActionClicked)
                    rewardMsgVideoStep3("" + wasCallToActionClicked);
            }

            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {
            }

            @Override
            public void onAdStart() {
                // Called before playing an ad.
                Log.i(TAG.TAG, "Video  onAdStart");
                rewardMsgVideoStep1();
            }

            @Override
            public void onAdUnavailable(String reason) {
                // This is called if an ad is NOT available to be shown. It will return a string describing the reason.
                Log.i(TAG.TAG, "Video  onAdUnavailable");
                // Goes through mInstance, so nothing is sent once onDestroy has cleared the
                // singleton or before a Handler is set.
                if(mInstance!=null && mInstance.callbackHandler!=null) {
                    Message msg = Message.obtain();
                    msg.what = Constdata.ORDER_FAIL_MSG;
                    mInstance.callbackHandler.sendMessage(msg);
                }
            }

            @Override
            public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
                Log.i(TAG.TAG, "Video  onVideoView");
                // Sent whatever isCompletedView holds, so a partly watched video also produces
                // STEP2.
                rewardMsgVideoStep2();
            }
        });
    }

    /**
     * Also called from MMAdOverlayClosed, which replaces mmVideo with a new interstitial that
     * starts fetching the next ad.
     */
    private void initMMedia(){
        // Initialize an interstitial.
        mmVideo = new MMInterstitial(mContext);
        mmVideo.setApid(Constdata.mmedia_video_id);
        mmVideo.setListener(new RequestListener() {
            @Override
            public void MMAdOverlayLaunched(MMAd mmAd) {
                Log.i("MMSDK", "mmVideo Millennial Media Ad (" + mmAd.getApid() + ") Overlay Launched");
                rewardMsgVideoStep1();
            }

            @Override
            public void MMAdRequestIsCaching(MMAd mmAd) {
                Log.i("MMSDK", "mmVideo Millennial Media Ad (" + mmAd.getApid() + ") caching started");
            }

            @Override
            public void requestCompleted(MMAd mmAd) {
                Log.i("MMSDK", "mmVideo Millennial Media Ad (" + mmAd.getApid() + ") caching completed successfully.");
            }

            @Override
            public void requestFailed(MMAd mmAd, MMException exception) {
                Log.i("MMSDK", String.format("mmVideo Millennial Media Ad (" + mmAd.getApid() + ") fetch request failed with error: %d %s.", exception.getCode(), exception.getMessage()));
            }

            @Override
            public void MMAdOverlayClosed(MMAd mmAd) {
                Log.i("MMSDK", "mmVideo Millennial Media Ad (" + mmAd.getApid() + ") Overlay closed");
                // The Millennial path only ever sends STEP1 and STEP2, never STEP3.
                initMMedia();
                rewardMsgVideoStep2();
            }

            @Override
            public void onSingleTap(MMAd mmAd) {
                Log.i("MMSDK", "mmVideo Millennial Media Ad (" + mmAd.getApid() + ") single tap");
            }
        });
        // Call fetch to request an ad.
        mmVideo.fetch();
    }
    /**
     * Each rewardMsg method posts to the Handler last given to displayVideo and does nothing when
     * there is none or the singleton is cleared.
     */
    public void  rewardMsgVideoStep1() {
        if(mInstance!=null && mInstance.callbackHandler!=null) {
            Message msg = Message.obtain();
            msg.what = Constdata.ORDER_SECCUSS_MSG_VIDEO_STEP1;
            mInstance.callbackHandler.sendMessage(msg);
        }
    }
    public void  rewardMsgVideoStep2() {
        if(mInstance!=null && mInstance.callbackHandler!=null) {
            Message msg = Message.obtain();
            msg.what = Constdata.ORDER_SECCUSS_MSG_VIDEO_STEP2;
            mInstance.callbackHandler.sendMessage(msg);
        }
    }

    /**
     * param is sent as text under the key endret in a HashMap carried by msg.obj.
     */
    public void  rewardMsgVideoStep3(String param) {
        if(mInstance!=null && mInstance.callbackHandler!=null) {
            Message msg = Message.obtain();
            msg.what = Constdata.ORDER_SECCUSS_MSG_VIDEO_STEP3;
            HashMap<String, String> ret = new HashMap<String, String>();
            ret.put("endret", "" + param);
            msg.obj = ret;
            mInstance.callbackHandler.sendMessage(msg);
        }
    }
    /**
     * Asks Chartboost to preload the rewarded video at the configured location, the same call as
     * cacheChartboostRewardVideo.
     */
    public void onStart(){
        Log.i(TAG.TAG, "delegate Preloading Interstitial Ad");
        Chartboost.cacheRewardedVideo(Constdata.chartboost_rewardVideoValue);
    }

    public void cacheChartboostRewardVideo(){
        Chartboost.cacheRewardedVideo(Constdata.chartboost_rewardVideoValue);
    }
    /**
     * vunglePub is set in init, so the lifecycle forwards need createInstance to have run first.
     */
    public void onPause() {
        vunglePub.onPause();
    }

    public void onResume() {
        vunglePub.onResume();
    }

    /**
     * Only clears the singleton; the SDK objects and their listeners are left as they are.
     */
    public void onDestroy() {
        mInstance = null;
    }

    //是否有可用的视频
    public boolean isReady() {
        // Sources are checked in a fixed order and the first true result skips the rest: Vungle,
        // Chartboost, Millennial, app page, then the interstitial.
        boolean ret = vunglePub.isAdPlayable();
        Log.i(TAG.TAG, "vunglePub.isCachedAdAvailable() == "+ret);
        if(!ret)
        {
            ret = Chartboost.hasRewardedVideo(Constdata.chartboost_rewardVideoValue);
            Log.i(TAG.TAG, "Chartboost.hasRewardedVideo(Constdata.chartboost_rewardVideoValue) == "+ret);
        }
        if(!ret)
        {
            ret = mmVideo.isAdAvailable();
            Log.i(TAG.TAG, "mmVideo.isAdAvailable() == "+ret);
        }
        if(!ret)
        {
            ret = App.getInstance().bAppsVisible();
            Log.i(TAG.TAG, "App.getInstance().bAppsVisible() == "+ret);
        }
        // Last, when the interstitial share is above zero, a ready interstitial counts too.
        if(!ret && ADJson.getInstance().getInterstitialPercent()>0) {
            ret = Mk.getInstance().isInterstitialReady();
        }
        return ret;
    }
    /**
     * Unlike isReady, every source is checked and each ready one with a positive percentage
     * becomes a map entry; with Vungle at 50 and Chartboost at 30 both ready, the map is
     * {vunglePub=50, chartboost=30} and ADJson.culaRandom returns the key that is shown.
     */
    public void displayVideo(Handler h){
        // Stored before any check, so later SDK callbacks post to this Handler even when nothing
        // is shown here.
        this.callbackHandler = h;
        Map<String,Integer> map = new HashMap<String,Integer>();
        int percent = 0;
        if(vunglePub.isAdPlayable())
        {
            percent = ADJson.getInstance().getVunglePercent();
            if(percent>0)
                map.put("vunglePub",percent);
        }
        if(Chartboost.hasRewardedVideo(Constdata.chartboost_rewardVideoValue))
        {
            percent = ADJson.getInstance().getChartboostVideoPercent();
            if(percent>0)
                map.put("chartboost",percent);
        }
        if(mmVideo.isAdAvailable())
        {
            percent = ADJson.getInstance().getMMediaVideoPercent();
            if(percent>0)
                map.put("mmVideo",percent);
        }
        if(App.getInstance().bAppsVisible()) {
            percent = ADJson.getInstance().getAppPercent();
            if(percent>0)
               map.put("app", percent);
        }
        if(Mk.getInstance().isInterstitialReady()) {
            percent = ADJson.getInstance().getInterstitialPercent();
            if(percent>0)
                map.put("interstitial", percent);
        }
        // An empty map (nothing ready, or every percentage zero) means nothing is shown and no
        // message is sent.
        if(map.size()>0)
        {
            String current = ADJson.culaRandom(map);
            if(current !=null)
            {
                Log.i(TAG.TAG, "displayVideo current = " + current);
                // When the app option is in the draw, the first three such calls open the app page
                // whatever key was drawn; from the fourth on, the drawn key decides as in the else
                // branch.
                if (map.containsKey("app")) {
                    if (showVideoCount < 3) {
                        App.getInstance().openAppDescription(h);
                        showVideoCount++;
                    } else {
                        if (current.equals("vunglePub"))
                            vunglePub.playAd();
                        else if (current.equals("chartboost")) {
                            // Checked again before showing; if the cached video is gone, nothing
                            // is shown and no message follows.
                            if (Chartboost.hasRewardedVideo(Constdata.chartboost_rewardVideoValue))
                                Chartboost.showRewardedVideo(Constdata.chartboost_rewardVideoValue);
                        } else if (current.equals("mmVideo"))
                            mmVideo.display();
                        else if (current.equals("app")) {
                            App.getInstance().openAppDescription(h);
                        } else if (current.equals("interstitial")) {
                            // The interstitial reports its own steps through h rather than through
                            // the rewardMsg methods.
                            Mk.getInstance().showInterstitial(h);
                        }
                    }
                }
                else {
                    if (current.equals("vunglePub"))
                        vunglePub.playAd();
                    else if (current.equals("chartboost")) {
                        if (Chartboost.hasRewardedVideo(Constdata.chartboost_rewardVideoValue))
                            Chartboost.showRewardedVideo(Constdata.chartboost_rewardVideoValue);
                    } else if (current.equals("mmVideo"))
                        mmVideo.display();
                    else if (current.equals("app")) {
                        App.getInstance().openAppDescription(h);
                    }else if (current.equals("interstitial")) {
                        Mk.getInstance().showInterstitial(h);
                    }
                }
            }
        }
    }
}
