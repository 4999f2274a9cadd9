/*
 * Drives the two AdMob mediation adapters the way the AdMob host does, each on a fresh Robolectric
 * activity. A proxy listener writes every callback it receives into events, and the tests compare
 * that list with the expected order. Server parameters come from ids, so a test can leave out
 * either id to force the failure path. Load results only show up after idle(), while a missing id
 * makes the adapter fail at once.
 */
package com.game.test;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.qq.e.mediation.AdMobBannerAdapter;
import com.qq.e.mediation.AdMobIntersitialAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The AdMob mediation adapters, driven as the AdMob host drives them. */
public class MediationTest extends GameTest {
	private final List<String> events = new ArrayList<>();
	/**
	 * isTesting always answers false, and it is the only method the stub interface has.
	 */
	private final MediationAdRequest request = () -> false;

	private <T> T listener(Class<T> type) {
		// The handler can serve any listener interface because it only reads the method name and
		// args.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			// The second argument is appended only when there is one, so onAdFailedToLoad(adapter,
			// 1) is recorded as "onAdFailedToLoad 1" and onAdLoaded(adapter) as "onAdLoaded".
			events.add(method.getName() + (args.length > 1 ? " " + args[1] : ""));
			return null;
		}));
	}

	/**
	 * Maps each key to its lower-case form, so ids("APPID", "POSID") gives APPID=appid and
	 * POSID=posid. A key that is left out is simply absent from the bundle.
	 */
	private static Bundle ids(String... keys) {
		Bundle params = new Bundle();
		for (String key : keys) {
			params.putString(key, key.toLowerCase());
		}
		return params;
	}

	private Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void bannerAdapterLoadsAGdtBannerAndForwardsItsClick() {
		AdMobBannerAdapter adapter = new AdMobBannerAdapter();
		adapter.requestBannerAd(host(), listener(MediationBannerListener.class), ids("APPID", "POSID"), AdSize.BANNER, request, null);
		// Nothing is reported before idle(), so the load result reaches the listener only through
		// posted work.
		assertEquals(Collections.emptyList(), events);
		idle();
		adapter.getBannerView().performClick();
		idle();
		assertEquals(Arrays.asList("onAdLoaded", "onAdClicked"), events);
	}

	@Test
	public void interstitialAdapterForwardsLoadShowClickAndClose() {
		AdMobIntersitialAdapter adapter = new AdMobIntersitialAdapter();
		adapter.requestInterstitialAd(host(), listener(MediationInterstitialListener.class), ids("APPID", "POSID"), request, null);
		idle();
		adapter.showInterstitial();
		Dialog ad = ShadowDialog.getLatestDialog();
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		adapter.onDestroy();
		idle();
		assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdClicked", "onAdLeftApplication", "onAdClosed"), events);
	}

	@Test
	public void adaptersWithoutAppidAndPosidFailAtOnceWithCode1() {
		AdMobBannerAdapter banner = new AdMobBannerAdapter();
		banner.requestBannerAd(host(), listener(MediationBannerListener.class), ids("APPID"), AdSize.BANNER, request, null);
		AdMobIntersitialAdapter interstitial = new AdMobIntersitialAdapter();
		interstitial.requestInterstitialAd(host(), listener(MediationInterstitialListener.class), ids("POSID"), request, null);
		// Both adapters fail before any idle(), with code 1, the same value as
		// ERROR_CODE_INVALID_REQUEST in the AdMob stub.
		assertEquals(Arrays.asList("onAdFailedToLoad 1", "onAdFailedToLoad 1"), events);
		banner.onDestroy();
		interstitial.onDestroy();
	}
}
