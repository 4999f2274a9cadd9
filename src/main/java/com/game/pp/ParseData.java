/*
 * Reads the "policy" online config param into a splash item and an app item, keeps them on one
 * shared instance that the static getters read, and fetches the splash image in the background.
 * The constructor parses at once, so getInstance(Context) has to run before getInstance() or the
 * static item getters give anything but null. reSetParseData re-parses on the same instance,
 * replacing both items. The download copies into a ".part" file and renames it only after the
 * whole copy, so bSplashImgExsit stays false until the full image is there. destory drops the
 * shared instance, after which the static getters return null.
 */
package com.game.pp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.game.rabbit.TAG;
import com.umeng.analytics.game.UMGameAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The cross-promotion policy of the "policy" online config param: a splash item and an app item.
 * A missing or broken item is null.
 */
public class ParseData {
	private static ParseData mInstance = null;
	private final Context mContext;
	private PolicyItem spItem = null;
	private PolicyItem appItem = null;

	private ParseData(Context context) {
		// Keeps the application context, which lives as long as the process, rather than whatever
		// context the caller passed.
		mContext = context.getApplicationContext();
		reSetParseData(mContext);
	}

	public static ParseData getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ParseData(context);
		}
		return mInstance;
	}

	public static ParseData getInstance() {
		return mInstance;
	}

	public static PolicyItem getPolicySpItem() {
		return mInstance == null ? null : mInstance.spItem;
	}

	public static PolicyItem getPolicyAppItem() {
		return mInstance == null ? null : mInstance.appItem;
	}

	/** Re-reads the "policy" param. */
	public void reSetParseData(Context context) {
		JSONObject policy;
		try {
			// Text that does not parse gives an empty policy, so both items below come out null.
			policy = new JSONObject(UMGameAgent.getConfigParams(context, "policy"));
		} catch (JSONException e) {
			policy = new JSONObject();
		}
		// optJSONObject gives null when the key is missing or holds no object, as with
		// "policy":"{broken" once parsed.
		spItem = parseItem(policy.optJSONObject("splash"));
		appItem = parseItem(policy.optJSONObject("app"));
	}

	private PolicyItem parseItem(JSONObject item) {
		// An item needs a non-empty package; a splash item with only "img" is dropped.
		if (item == null || item.optString("package").isEmpty()) {
			return null;
		}
		return new PolicyItem(mContext, item.optString("package"), item.optString("img"));
	}

	/** Downloads, off the main thread, each policy image that is not in the files folder yet. */
	public void downloadRefFile() {
		// The thread works on the item read now, even if reSetParseData replaces spItem while it
		// runs.
		final PolicyItem item = spItem;
		// Nothing to fetch without a splash item, when the URL has no last segment, or when the
		// file is already in place.
		if (item == null || item.getImgName().isEmpty() || item.bSplashImgExsit()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(item.getSplashImgFile());
				File part = new File(file.getPath() + ".part");
				try (InputStream in = new URL(item.getImgUrl()).openStream();
						OutputStream out = new FileOutputStream(part)) {
					byte[] buffer = new byte[8192];
					// read gives -1 at end of stream, which ends the copy.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} catch (IOException e) {
					Log.i(TAG.TAG, "download failed " + item.getImgUrl() + ": " + e);
					// A failed copy leaves no partial file, so a later call tries again.
					part.delete();
					return;
				}
				part.renameTo(file);
			}
		}).start();
	}

	/** The active network's type, -1 with none. */
	public static int getInvalidNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The type is one of ConnectivityManager's TYPE_ constants; TYPE_MOBILE is 0, so only -1
		// means no network.
		return info == null ? -1 : info.getType();
	}

	/** True when there is an active network. */
	public static boolean bInvalidNet(Context context) {
		return getInvalidNet(context) != -1;
	}

	public void destory() {
		// Only the static reference is cleared; a caller still holding the object keeps its items.
		mInstance = null;
	}
}
