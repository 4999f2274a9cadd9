// Stand-in for the AdMob SDK's MediationInterstitialListener: the interstitial events an adapter
// forwards to the host.
package com.google.android.gms.ads.mediation;

public interface MediationInterstitialListener {
	void onAdLoaded(MediationInterstitialAdapter adapter);

	void onAdFailedToLoad(MediationInterstitialAdapter adapter, int errorCode);

	void onAdOpened(MediationInterstitialAdapter adapter);

	void onAdClicked(MediationInterstitialAdapter adapter);

	void onAdLeftApplication(MediationInterstitialAdapter adapter);

	void onAdClosed(MediationInterstitialAdapter adapter);
}
