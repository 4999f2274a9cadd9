/*
 * Keeps a singleton holding the application context and offers a check and an action around the
 * promoted app item from ParseData. bAppsVisible is true only when an item exists,
 * Mk.hasGoogleplay passes and ParseData.getInvalidNet is not -1. openAppDescription opens that
 * item's store page on the main activity's UI thread and then reports the reward step to Video.
 */
package com.game.rabbit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.game.pp.Change;
import com.game.pp.ParseData;
import com.game.pp.PolicyItem;

public class App {
	private static App mInstance = null;
	private static Context mContext;

	/**
	 * Every call replaces the stored context with the application context of c, but the instance
	 * is created only on the first call.
	 */
	public static App getInstance(Context c) {
		mContext = c.getApplicationContext();
		if (mInstance == null) {
			mInstance = new App();
		}
		return mInstance;
	}

	/**
	 * Returns null until the Context overload has run at least once.
	 */
	public static App getInstance() {
		return mInstance;
	}

	public boolean bAppsVisible() {
		PolicyItem item = ParseData.getPolicyAppItem();
		boolean ret = item != null;
		if (ret)
			ret = Mk.hasGoogleplay(mContext);
		if (ret) {
			ret = ParseData.getInvalidNet(mContext) != -1;
		}
		return ret;
	}

	public void openAppDescription(Handler h) {
		PolicyItem item = ParseData.getPolicyAppItem();
		// With no policy item, nothing is posted and the call does nothing.
		if (item != null) {

			Mk.getMainActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Change.createInstance(Mk.getMainActivity())
								.sendBroadcastToFriends();
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id="
								+ item.getPackageName()));
						Mk.getMainActivity().startActivity(intent);
						// Reached only if the broadcast and startActivity did not throw, so a
						// failed store launch never reports the reward step.
						Video.getInstance().rewardMsgVideoStep3("true");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}
	}
}
