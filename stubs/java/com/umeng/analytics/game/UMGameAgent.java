// Stand-in for the Umeng game analytics SDK: the online params come from the stand-in server's JSON
// file (stubs/online-config.json, or the file named by the system property umeng.online.config),
// cached in SharedPreferences; analytics calls only log.
package com.umeng.analytics.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

public class UMGameAgent {
	private static final String TAG = "UMGameAgent";
	private static UmengOnlineConfigureListener listener = null;

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener l) {
		listener = l;
	}

	/** On the main looper: reads the params, caches them and hands them to the listener. */
	public static void updateOnlineConfig(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String path = System.getProperty("umeng.online.config", "stubs/online-config.json");
				JSONObject data;
				try {
					data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
				} catch (IOException | JSONException e) {
					Log.i(TAG, "online config not read: " + e);
					return;
				}
				SharedPreferences.Editor editor = prefs(context).edit().clear();
				for (Iterator<String> keys = data.keys(); keys.hasNext();) {
					String key = keys.next();
					editor.putString(key, data.optString(key));
				}
				editor.commit();
				if (listener != null) {
					listener.onDataReceived(data);
				}
			}
		});
	}

	/** The cached param, "" when absent. */
	public static String getConfigParams(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}
}
