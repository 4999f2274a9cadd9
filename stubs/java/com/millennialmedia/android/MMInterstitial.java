// Stand-in for the Millennial Media SDK's MMInterstitial: a fetch is filled when the apid is
// non-empty (no fill: requestFailed with code 1); display shows a plain dialog (overlay launched on
// show, single tap on click, overlay closed on dismiss) and uses the ad up.
package com.millennialmedia.android;

import android.content.Context;

import com.stubs.Ads;

public class MMInterstitial implements MMAd {
	private final Context context;
	private String apid;
	private RequestListener listener;
	private boolean available;

	public MMInterstitial(Context context) {
		this.context = context;
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	@Override
	public String getApid() {
		return apid;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void fetch() {
		boolean fill = Ads.filled(apid);
		Ads.later(() -> {
			available = fill;
			if (fill) {
				listener.MMAdRequestIsCaching(this);
				listener.requestCompleted(this);
			} else {
				listener.requestFailed(this, new MMException("no ad for apid '" + apid + "'", 1));
			}
		});
	}

	public boolean isAdAvailable() {
		return available;
	}

	public void display() {
		if (!available) {
			return;
		}
		available = false;
		RequestListener l = listener;
		Ads.show(context, () -> l.onSingleTap(this), () -> l.MMAdOverlayClosed(this));
		l.MMAdOverlayLaunched(this);
	}
}
