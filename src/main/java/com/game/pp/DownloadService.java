/*
 * Runs an Android service that, on each start command, makes sure the ParseData singleton exists
 * and asks it to download its ref file, starts the Change object's work when it reports ready, and
 * registers a receiver for reward messages. The static mInstance, set in onCreate, lets other code
 * reach the live service, and registerNetReceiver is public but not called within this class. Two
 * flags record which receivers are registered, so onDestroy unregisters only those and repeated
 * start commands do not register twice.
 */
package com.game.pp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.game.rabbit.Mk;

public class DownloadService extends Service {

	private static final String TAG = "DownloadService";
	public static final String SEND_OK_MESSAGE = "game.reward.message";
	/**
	 * Holds the service once onCreate has run, so getInstance returns null before the service has
	 * been created.
	 */
	private static DownloadService mInstance = null;
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	public static DownloadService getInstance() {
		return mInstance;
	}

	/**
	 * Binder returned from onBind; getService is package-private, so only classes in this package
	 * can reach the service object through it.
	 */
	public class LocalBinder extends Binder {
		DownloadService getService() {
			return DownloadService.this;
		}
	}

	IBinder m_binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return m_binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "plus onStartCommand ");
		/**
		 * 开始下载ref文件
		 */
		if (ParseData.getInstance() == null) {
			ParseData.getInstance(this.getApplicationContext());
		}
		if (ParseData.getInstance() != null)
			ParseData.getInstance().downloadRefFile();
		else
			Log.e(TAG, "plus ParseData.getInstance()==null");

		// createInstance runs on every start command with the application context, and begin is
		// called through getInstance only when isReady2 reports true.
		Change changer = Change.createInstance(this.getApplicationContext());
		if (changer.isReady2()) {
			Change.getInstance().begin();
		}
		// reg broadcast
		registerRewardReceiver();
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onStartCommand again; the reward receiver is registered only once per service.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "plus onDestroy ");
		if (rewardReceiverRegistered)
			unregisterReceiver(rewardReceiver);
		if (netReceiverRegistered)
			unregisterReceiver(netReceiver);
		// Both flags are cleared so the registered state matches what was just unregistered.
		rewardReceiverRegistered = netReceiverRegistered = false;
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mInstance = this;
	}

	private boolean rewardReceiverRegistered = false;
	private boolean netReceiverRegistered = false;

	/**
	 * The flag is set before registering, so a second call returns at once instead of registering
	 * the same receiver twice.
	 */
	private void registerRewardReceiver() {
		if (rewardReceiverRegistered)
			return;
		rewardReceiverRegistered = true;
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction(SEND_OK_MESSAGE);

		registerReceiver(rewardReceiver, myFilter);
	}

	private BroadcastReceiver rewardReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String src = intent.getStringExtra("name");
			Log.i(TAG, "onReceive  " + SEND_OK_MESSAGE + " from " + src
					+ ", to " + context.getPackageName());
			if (action.equals(SEND_OK_MESSAGE)) {
				// A message whose "name" extra is a suffix of this package name counts as sent by
				// this app itself, and one without it is ignored, so only messages from other apps
				// reset the timer.
				if (src != null && !context.getPackageName().endsWith(src)) {
					if (Change.getInstance() != null)
						Change.getInstance().resettime();
				}
			}
		}
	};

	/**
	 * Uses the same once-only flag pattern as the reward receiver, and onDestroy removes it.
	 */
	public void registerNetReceiver() {
		if (netReceiverRegistered)
			return;
		netReceiverRegistered = true;
		Log.i(TAG, "register receiver " + CONNECTIVITY_CHANGE_ACTION);
		IntentFilter filter = new IntentFilter();
		filter.addAction(CONNECTIVITY_CHANGE_ACTION);
		registerReceiver(netReceiver, filter);
	}

	private BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.i(TAG, "PfDataTransReceiver receive action " + action);
			if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
				Log.i(TAG, "网络变化了");
				// Mk.initUM runs only when ParseData.bInvalidNet reports true for the current
				// network; any other connectivity broadcast is only logged.
				if (ParseData.bInvalidNet(context)) {
					Mk.initUM(context);
				}
			}

		}
	};
}
