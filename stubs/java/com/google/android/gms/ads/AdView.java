// Stand-in for the AdMob SDK's AdView: a banner view, filled when its ad unit id is non-empty; a
// click on it opens the ad and leaves the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

import com.stubs.Ads;

public class AdView extends Ads.Banner {
	private AdListener listener;
	private String adUnitId;
	private Handler pending;

	public AdView(Context context) {
		super(context);
		setOnClickListener(v -> {
			listener.onAdOpened();
			listener.onAdLeftApplication();
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Every stand-in banner has the banner size. */
	public void setAdSize(AdSize size) {
	}

	public void loadAd(AdRequest request) {
		boolean fill = Ads.filled(adUnitId);
		pending = Ads.later(() -> {
			if (fill) {
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	/** Nothing refreshes, so there is nothing to pause. */
	public void pause() {
	}

	public void resume() {
	}

	/** Drops a load not yet answered. */
	public void destroy() {
		Ads.cancel(pending);
	}
}
