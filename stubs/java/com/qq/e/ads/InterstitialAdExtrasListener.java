// Stand-in for the GDT SDK's InterstitialAdExtrasListener: the interstitial events with opening and
// leaving the app.
package com.qq.e.ads;

public interface InterstitialAdExtrasListener extends InterstitialAdListener {
	void onAdOpened();

	void onAdLeftApplication();
}
