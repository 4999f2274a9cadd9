// Stand-in for the InMobi SDK's IMBanner: a banner view, filled when its app id is non-empty; a
// click on it is an interaction.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;

import com.stubs.Ads;

import java.util.Collections;

public class IMBanner extends Ads.Banner {
	/** The one ad unit the callers name; every stand-in banner has the banner size. */
	public static final int INMOBI_AD_UNIT_320X50 = 1;

	private String appId;
	private IMBannerListener listener;
	private Handler pending;

	public IMBanner(Activity activity, String appId, int adUnit) {
		super(activity);
		this.appId = appId;
		setOnClickListener(v -> listener.onBannerInteraction(this, Collections.emptyMap()));
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	/** The stand-in loads once per loadBanner and never refreshes. */
	public void setRefreshInterval(int seconds) {
	}

	public void setIMBannerListener(IMBannerListener listener) {
		this.listener = listener;
	}

	public void loadBanner() {
		boolean fill = Ads.filled(appId);
		pending = Ads.later(() -> {
			if (fill) {
				listener.onBannerRequestSucceeded(this);
			} else {
				listener.onBannerRequestFailed(this, IMErrorCode.NO_FILL);
			}
		});
	}

	/** Drops a load not yet answered. */
	public void stopLoading() {
		Ads.cancel(pending);
	}

	public void destroy() {
		stopLoading();
	}
}
