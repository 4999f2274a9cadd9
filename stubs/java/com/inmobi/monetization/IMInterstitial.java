// Stand-in for the InMobi SDK's IMInterstitial: filled when its app id is non-empty; shown as a
// plain dialog (screen shown on show, interaction and leaving the app on click, screen dismissed on
// dismiss), used up by showing.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;

import com.stubs.Ads;

import java.util.Collections;

public class IMInterstitial {
	/** The callers only ask for READY; getState is null while no ad is ready. */
	public enum State {
		READY
	}

	private final Activity activity;
	private String appId;
	private IMInterstitialListener listener;
	private State state;
	private Handler pending;

	public IMInterstitial(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public void loadInterstitial() {
		boolean fill = Ads.filled(appId);
		pending = Ads.later(() -> {
			state = fill ? State.READY : null;
			if (fill) {
				listener.onInterstitialLoaded(this);
			} else {
				listener.onInterstitialFailed(this, IMErrorCode.NO_FILL);
			}
		});
	}

	public State getState() {
		return state;
	}

	public void show() {
		if (state != State.READY) {
			return;
		}
		state = null;
		IMInterstitialListener l = listener;
		Ads.show(activity, () -> {
			l.onInterstitialInteraction(this, Collections.emptyMap());
			l.onLeaveApplication(this);
		}, () -> l.onDismissInterstitialScreen(this));
		l.onShowInterstitialScreen(this);
	}

	/** Drops a load not yet answered. */
	public void stopLoading() {
		Ads.cancel(pending);
	}

	/** Drops a load not yet answered and the ad not yet shown. */
	public void destroy() {
		stopLoading();
		state = null;
	}
}
