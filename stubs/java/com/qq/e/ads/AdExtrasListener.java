// Stand-in for the GDT SDK's AdExtrasListener: the banner events with the overlay ones.
package com.qq.e.ads;

public interface AdExtrasListener extends AdListener {
	void onAdOpenOverlay();

	void onAdCloseOverlay();

	void onAdLeftApplication();
}
