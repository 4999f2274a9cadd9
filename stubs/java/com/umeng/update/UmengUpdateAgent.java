// Stand-in for the Umeng update SDK: keeps the app key unread and unprinted, logs the update check.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";
	private static String appkey = null;
	private static String channel = null;

	public static void setAppkey(String key) {
		appkey = key;
	}

	public static void setChannel(String c) {
		channel = c;
	}

	public static void silentUpdate(Context context) {
		Log.i(TAG, "silentUpdate, channel " + channel + ": no update");
	}
}
