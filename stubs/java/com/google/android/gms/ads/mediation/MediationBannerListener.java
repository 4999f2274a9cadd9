// Stand-in for the AdMob SDK's MediationBannerListener: the banner events an adapter forwards to
// the host.
package com.google.android.gms.ads.mediation;

public interface MediationBannerListener {
	void onAdLoaded(MediationBannerAdapter adapter);

	void onAdFailedToLoad(MediationBannerAdapter adapter, int errorCode);

	void onAdOpened(MediationBannerAdapter adapter);

	void onAdClicked(MediationBannerAdapter adapter);

	void onAdLeftApplication(MediationBannerAdapter adapter);

	void onAdClosed(MediationBannerAdapter adapter);
}
