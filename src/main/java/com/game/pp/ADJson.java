package com.game.pp;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;

/**
 * The ad weights of the "ad" online config param. A missing key or unparsable text gives 0 or "".
 */
public class ADJson {
	private static ADJson mInstance = null;
	private static final Random random = new Random();
	private JSONObject json = new JSONObject();

	public ADJson(Context context, String strJson) {
		mInstance = this;
		init(strJson);
	}

	public static ADJson getInstance() {
		return mInstance;
	}

	public void init(String strJson) {
		try {
			json = new JSONObject(strJson);
		} catch (JSONException | NullPointerException e) {
			json = new JSONObject();
		}
	}

	public int getAdmobBannerPercent() {
		return json.optInt("admob_banner");
	}

	public int getInmobiBannerPercent() {
		return json.optInt("inmobi_banner");
	}

	public int getQQBannerPercent() {
		return json.optInt("qq_banner");
	}

	public int getAdmobInterstitialPercent() {
		return json.optInt("admob_interstitial");
	}

	public int getInmobiInterstitialPercent() {
		return json.optInt("inmobi_interstitial");
	}

	public int getQQInterstitialPercent() {
		return json.optInt("qq_interstitial");
	}

	public int getChartboostInterstitialPercent() {
		return json.optInt("chartboost_interstitial");
	}

	public int getMMediaInterstitialPercent() {
		return json.optInt("mmedia_interstitial");
	}

	public int getVunglePercent() {
		return json.optInt("vungle");
	}

	public int getChartboostVideoPercent() {
		return json.optInt("chartboost_video");
	}

	public int getMMediaVideoPercent() {
		return json.optInt("mmedia_video");
	}

	public int getAppPercent() {
		return json.optInt("app");
	}

	public int getInterstitialPercent() {
		return json.optInt("interstitial");
	}

	public String getdeveloperid() {
		return json.optString("developerid");
	}

	/**
	 * Picks a key at random, each with a chance proportional to its weight; a weight of 0 or less is
	 * never picked. Null when no key has a positive weight.
	 */
	public static String culaRandom(Map<String, Integer> map) {
		int total = 0;
		for (Integer weight : map.values()) {
			total += Math.max(weight, 0);
		}
		if (total <= 0) {
			return null;
		}
		int r = random.nextInt(total);
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			r -= Math.max(entry.getValue(), 0);
			if (r < 0) {
				return entry.getKey();
			}
		}
		return null;
	}
}
