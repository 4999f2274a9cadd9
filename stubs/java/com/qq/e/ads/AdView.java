// Stand-in for the GDT SDK's AdView: a banner view, filled when its app id and position id are
// non-empty (no fill: onNoAd and onNoAd(501)); a click on it is reported as onAdClicked.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;

import com.stubs.Ads;

public class AdView extends Ads.Banner {
	private final String appId;
	private final String posId;
	private AdListener listener;
	private Handler pending;

	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity);
		this.appId = appId;
		this.posId = posId;
		setOnClickListener(v -> listener.onAdClicked());
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void fetchAd(AdRequest request) {
		boolean fill = Ads.filled(appId, posId);
		pending = Ads.later(() -> {
			if (fill) {
				listener.onAdReceiv();
			} else {
				listener.onNoAd();
				listener.onNoAd(501);
			}
		});
	}

	/** Drops a fetch not yet answered. */
	public void destroy() {
		Ads.cancel(pending);
	}
}
