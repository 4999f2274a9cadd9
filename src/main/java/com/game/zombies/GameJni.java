/*
 * Static bridge from the game to the Java ad and game-service layers: banner, interstitial,
 * rewarded video, exit dialog, score posting, leaderboard and more-games. Ad work goes to Mk, and
 * activity work goes to the main activity cast to zombie. Rewards come back through two Handlers.
 * showVideo records the requested rewardType and passes videoHandler, showInterstitial passes
 * interstitialHandler, and those handlers credit the game through ndkInterface and show toasts.
 */
package com.game.zombies;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.game.rabbit.Constdata;
import com.game.rabbit.Mk;
import com.game.rabbit.TAG;
import com.main.zombie.zombie;

public class GameJni {
	//显示BANNER
    public static void showBanner(){
        // Anchors the banner at the bottom centre of the screen.
        Mk.getInstance().showBanner(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, null);
    }

    //设置BANNER是否可见
    public static void setBannerVisibility(boolean bBannerVisibility){
        Mk.getInstance().setBannerVisibility(bBannerVisibility);
    }
    //显示插页广告
    public static boolean showInterstitial(){
        return Mk.getInstance().showInterstitial(interstitialHandler);
    }

    //当前是否有可播放的视频
    public static boolean isVideoReady(){
        return Mk.getInstance().isVideoReady();
    }
    /**
     * Read only when a reward message arrives, so a later accepted showVideo call changes the
     * reward for a video still playing.
     */
    static int rewardType = 0;
    //显示视频播放，
    public static void showVideo(int type){
        // When no video is ready the call does nothing and rewardType keeps its previous value.
        if(isVideoReady()){
            rewardType = type;
            Mk.getInstance().showVideo(videoHandler);
        }
    }
    
    
    //退出并释放资源
    public static void exitGame() {
    	Mk.getInstance().showExitGameDialog(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The native release runs only when the dialog button is clicked.
				ndkInterface.releaseGame();
				
			}
		});
	}
    
	/**
	 * Created at class load and bound to that thread's Looper, so GameJni must first be touched on
	 * a thread with one; it handles interstitial codes too, so a reward arrives whichever kind of
	 * ad was shown with it.
	 */
	static Handler videoHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constdata.ORDER_SECCUSS_MSG_VIDEO_STEP1:
				//视频开始播放
				Log.i(TAG.TAG,"video start play");
				break;
			// 视频播放完毕, 或插页广告开始展示
	        case Constdata.ORDER_SECCUSS_MSG_VIDEO_STEP2:
			case Constdata.ORDER_SECCUSS_MSG_INTERSTITIAL_STEP1:
				Log.i(TAG.TAG,"video ORDER_SECCUSS_MSG_INTERSTITIAL_STEP1");
                Mk.showToastText("Install the app, click to continue");
				break;
				
			case Constdata.ORDER_SECCUSS_MSG_VIDEO_STEP3:
				Log.i(TAG.TAG,"video play complete, and use cotinue");
				// Credits the type stored by showVideo; 16 and 13 also select their own toast
				// texts, and any other value gets the generic one.
				ndkInterface.addGold(rewardType);
				if(rewardType == 16){
					Mk.showToastText("Get 2000 Cash for Install app");
				}else if(rewardType == 13){
					Mk.showToastText("Get 200 Medal for Install app");
				}else {
					Mk.showToastText("Install The App To Get Rewards");
				}
				break;	
				
			case Constdata.ORDER_SECCUSS_MSG_INTERSTITIAL_STEP2:
				Log.i(TAG.TAG,"video ORDER_SECCUSS_MSG_INTERSTITIAL_STEP2");
				// Credits the same reward as STEP3 when an interstitial was shown in place of a
				// video.
				ndkInterface.addGold(rewardType);
				if(rewardType == 16){
					Mk.showToastText("Get 2000 Cash for Install app");
				}else if(rewardType == 13){
					Mk.showToastText("Get 200 Medal for Install app");
				}else {
					Mk.showToastText("Install The App To Get Rewards");
				}
				break;	
				
			default:
				break;
			}
			
		}
	};

	// 当前插页广告点完了 通知游戏给奖励
	static Handler interstitialHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constdata.ORDER_SECCUSS_MSG_INTERSTITIAL_STEP1:
				//广告开始播放
				Log.i(TAG.TAG,"interstitral start play");
				// Interstitial rewards come in two native calls: one on display and one more on
				// click.
				ndkInterface.rewardInterstitalStep1();
				Mk.showToastText("Reward 30 Cash for View,  More for Click");
				break;
            //广告被点击
			case Constdata.ORDER_SECCUSS_MSG_INTERSTITIAL_STEP2:
				Log.i(TAG.TAG,"interstitral be clicked to continue");
				ndkInterface.rewardInterstitalStep2();
				Mk.showToastText("Reward 20 Medal for Click");
				break;	
			default:
				break;
			}
			
		}
	};
	
	public static void potScore(int score){
		// The cast assumes the main activity is a zombie; otherwise it throws.
		zombie activity = (zombie)Mk.getMainActivity();
	    activity.potScore(score);
	} 

	public static void leadboard(){
		zombie activity = (zombie)Mk.getMainActivity();
		activity.showLeaderboard();
	}
	
	public static boolean isLargeScreenTel(){
		boolean ret = false;
		try{
			zombie activity = (zombie)Mk.getMainActivity();
	        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth(); 
	        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight(); 
	        // The area must reach 640*600 = 384000 pixels, e.g. 800x480 gives exactly 384000 and
	        // true, while 480x320 gives 153600 and false; any exception leaves false.
	        ret = screenWidth*screenHeight >= 640*600;
		}catch(Exception err){
			
		}
		return ret;
	}

	
	public static void LOG(String msg)
	{
		Log.e(TAG.TAG,msg);
	}
	public static void moreGame(){
		zombie activity = (zombie)Mk.getMainActivity();
	    activity.showMoreGames();
	} 
}
