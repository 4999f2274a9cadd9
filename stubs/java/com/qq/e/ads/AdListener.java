// Stand-in for the GDT SDK's AdListener: the banner events.
package com.qq.e.ads;

public interface AdListener {
	void onAdReceiv();

	void onNoAd();

	void onNoAd(int errorCode);

	void onAdExposure();

	void onAdClicked();

	void onBannerClosed();
}
