// Stand-in for the InMobi SDK's IMInterstitialListener: the interstitial events.
package com.inmobi.monetization;

import java.util.Map;

public interface IMInterstitialListener {
	void onInterstitialLoaded(IMInterstitial interstitial);

	void onInterstitialFailed(IMInterstitial interstitial, IMErrorCode errorCode);

	void onShowInterstitialScreen(IMInterstitial interstitial);

	void onInterstitialInteraction(IMInterstitial interstitial, Map<String, String> params);

	void onLeaveApplication(IMInterstitial interstitial);

	void onDismissInterstitialScreen(IMInterstitial interstitial);
}
