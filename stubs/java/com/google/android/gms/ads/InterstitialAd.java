// Stand-in for the AdMob SDK's InterstitialAd: filled when its ad unit id is non-empty; shown as a
// plain dialog (opened on show, left the app on click, closed on dismiss), used up by showing.
package com.google.android.gms.ads;

import android.content.Context;

import com.stubs.Ads;

public class InterstitialAd {
	private final Context context;
	private AdListener listener;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		boolean fill = Ads.filled(adUnitId);
		Ads.later(() -> {
			loaded = fill;
			if (fill) {
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		AdListener l = listener;
		Ads.show(context, l::onAdLeftApplication, l::onAdClosed);
		l.onAdOpened();
	}
}
