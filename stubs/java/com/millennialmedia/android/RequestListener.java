// Stand-in for the Millennial Media SDK's RequestListener: the fetch and overlay events.
package com.millennialmedia.android;

public interface RequestListener {
	void MMAdRequestIsCaching(MMAd ad);

	void requestCompleted(MMAd ad);

	void requestFailed(MMAd ad, MMException exception);

	void MMAdOverlayLaunched(MMAd ad);

	void onSingleTap(MMAd ad);

	void MMAdOverlayClosed(MMAd ad);
}
