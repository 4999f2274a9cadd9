package com.game.pp;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * The promotion clock shared with the maker's other apps: a reward broadcast from one of them
 * restarts it.
 */
public class Change {
	/** How long the clock runs once started, in milliseconds. */
	public static final long INTERVAL = 60 * 60 * 1000;
	private static Change mInstance = null;
	private final Context mContext;
	private long beginTime = -1;

	private Change(Context context) {
		mContext = context.getApplicationContext();
	}

	public static Change createInstance(Context context) {
		if (mInstance == null) {
			mInstance = new Change(context);
		}
		return mInstance;
	}

	public static Change getInstance() {
		return mInstance;
	}

	public void sendBroadcastToFriends() {
		Intent intent = new Intent(DownloadService.SEND_OK_MESSAGE);
		intent.putExtra("name", mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	public void begin() {
		beginTime = SystemClock.elapsedRealtime();
	}

	public void resettime() {
		begin();
	}

	/** True when the clock is not running or its interval has run out. */
	public boolean isReady2() {
		return beginTime < 0 || SystemClock.elapsedRealtime() - beginTime >= INTERVAL;
	}
}
