// Stand-in for the GDT SDK's InterstitialAd: filled when its app id and position id are non-empty
// (no fill: onFail and onFail(501)); shown as a plain dialog (exposure on show, click on click, back
// on dismiss; opened and left the app too for an extras listener), used up by showing.
package com.qq.e.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.stubs.Ads;

public class InterstitialAd {
	private final Activity activity;
	private final String appId;
	private final String posId;
	private InterstitialAdListener listener;
	private boolean loaded;
	private Handler pending;
	private Dialog shown;

	public InterstitialAd(Activity activity, String appId, String posId) {
		this.activity = activity;
		this.appId = appId;
		this.posId = posId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		boolean fill = Ads.filled(appId, posId);
		pending = Ads.later(() -> {
			loaded = fill;
			if (fill) {
				listener.onAdReceive();
			} else {
				listener.onFail();
				listener.onFail(501);
			}
		});
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		InterstitialAdListener l = listener;
		InterstitialAdExtrasListener extras = l instanceof InterstitialAdExtrasListener e ? e : null;
		shown = Ads.show(activity, () -> {
			l.onClicked();
			if (extras != null) {
				extras.onAdLeftApplication();
			}
		}, l::onBack);
		l.onExposure();
		if (extras != null) {
			extras.onAdOpened();
		}
	}

	/** Drops a load not yet answered and the ad not yet shown; a shown ad stays until closed. */
	public void destory() {
		Ads.cancel(pending);
		loaded = false;
	}

	/** Closes the shown ad, if any. */
	public void closePopupWindow() {
		if (shown != null) {
			shown.dismiss();
		}
	}
}
