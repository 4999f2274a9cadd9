// Stand-in for the GDT SDK's InterstitialAdListener: the interstitial events.
package com.qq.e.ads;

public interface InterstitialAdListener {
	void onAdReceive();

	void onFail();

	void onFail(int errorCode);

	void onExposure();

	void onClicked();

	void onBack();
}
