/*
 * Shared constants for the game's ad code: Message.what codes posted to a caller's handler, ad
 * network ids, and retry and refresh timings.
 */
package com.game.rabbit;

public class Constdata {
	/**
	 * Codes placed in Message.what for callers' handlers; codes that one handler receives must
	 * differ from one another.
	 */
	public final static  int ORDER_SECCUSS_MSG_VIDEO_STEP1 = 10001;
	public final static  int ORDER_SECCUSS_MSG_VIDEO_STEP2 = 10002;
	public final static  int ORDER_SECCUSS_MSG_VIDEO_STEP3 = 10003;
	
	public final static  int ORDER_SECCUSS_MSG_INTERSTITIAL_STEP1 = 10011;
	public final static  int ORDER_SECCUSS_MSG_INTERSTITIAL_STEP2 = 10012;
	
	public final static  int ORDER_SECCUSS_MSG_BANNER_STEP2 = 10022;
	
	public final static  int ORDER_FAIL_MSG = 10000;
	public final static  int ORDER_SECCUSS_MSG = 11111;
	
	public final static  int  SHOW_EXIT_DIALOG_MSG = 10099;
	public final static  int  RATE_GAME_SUCESS_MSG = 10020;
	
	/**
	 * Public and non-final, so ids can be assigned at runtime; BannerView reads the AdMob, InMobi
	 * banner and QQ ids while it is being constructed.
	 */
	public static String admob_banner_id = "YOUR_ADMOB_BANNER_ID";
	public static String admob_interstitial_id = "YOUR_ADMOB_INTERSTITIAL_ID";
	
	public static String inmobi_banner_appid = "YOUR_INMOBI_BANNER_APP_ID";
	public static String inmobi_interstitial_appid = "YOUR_INMOBI_INTERSTITIAL_APP_ID";
	public static String vg_app_id = "YOUR_VG_APP_ID";
	
	//qq
	public static String qq_app_id = "YOUR_QQ_APP_ID";
	public static String qq_banner_id = "YOUR_QQ_BANNER_ID";
	public static String qq_interstitial_id = "YOUR_QQ_INTERSTITIAL_ID";
	
	//chartboost
	public static String chartboost_appId = "YOUR_CHARTBOOST_APP_ID";
	public static String chartboost_appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	public static String chartboost_rewardVideoValue = "YOUR_CHARTBOOST_REWARD_VIDEO_ID";
	public static String chartboost_interstitialValue = "YOUR_CHARTBOOST_INTERSTITIAL_ID";
	
	//mmedia
	public static String mmedia_banner_id = "YOUR_MMEDIA_BANNER_ID";
	public static String mmedia_interstitial_id = "YOUR_MMEDIA_INTERSTITIAL_ID";
	public static String mmedia_video_id = "YOUR_MMEDIA_VIDEO_ID";
	
	//reload ad time
	public static int RELOADDATA_TIME = 10*1000; //10 se
	public static int RECREATE_TIME = 1000; //1s
	//banner 刷新时间
	public static int BANNER_FRESH_TIME = 45; //45s
	/**
	 * Milliseconds between banner re-picks in BannerView, 60,000 ms.
	 */
	public static int REPOLICYBANNER_TIME = 60*1000;
}
