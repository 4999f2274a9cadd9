// Stand-in for the Vungle SDK's VunglePub: init with a non-empty app id makes one ad playable
// (announced on the main looper); playAd shows it as a plain dialog (start on show, call to action
// on click, a full view and the end on dismiss) and uses it up, or reports it unavailable.
package com.vungle.publisher;

import android.content.Context;
import android.os.SystemClock;

import com.stubs.Ads;

public class VunglePub {
	private static final VunglePub INSTANCE = new VunglePub();

	private Context context;
	private EventListener listener;
	private boolean playable;
	private boolean clicked;
	private long startedAt;

	private VunglePub() {
	}

	public static VunglePub getInstance() {
		return INSTANCE;
	}

	public void init(Context context, String appId) {
		this.context = context;
		if (Ads.filled(appId)) {
			Ads.later(() -> {
				playable = true;
				listener.onAdPlayableChanged(true);
			});
		}
	}

	public void setEventListeners(EventListener listener) {
		this.listener = listener;
	}

	/** Nothing plays in the background, so there is nothing to pause. */
	public void onPause() {
	}

	public void onResume() {
	}

	public boolean isAdPlayable() {
		return playable;
	}

	public void playAd() {
		EventListener l = listener;
		if (!playable) {
			l.onAdUnavailable("no ad is playable");
			return;
		}
		playable = false;
		clicked = false;
		startedAt = SystemClock.uptimeMillis();
		Ads.show(context, () -> clicked = true, () -> {
			int millis = (int) (SystemClock.uptimeMillis() - startedAt);
			l.onVideoView(true, millis, millis);
			l.onAdEnd(clicked);
		});
		l.onAdStart();
	}
}
