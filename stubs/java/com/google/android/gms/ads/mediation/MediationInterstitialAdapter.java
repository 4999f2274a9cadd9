// Stand-in for the AdMob SDK's MediationInterstitialAdapter: an interstitial adapter as the AdMob
// host drives it.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public interface MediationInterstitialAdapter {
	void requestInterstitialAd(Context context, MediationInterstitialListener listener,
			Bundle serverParameters, MediationAdRequest mediationAdRequest, Bundle mediationExtras);

	void showInterstitial();

	void onDestroy();

	void onPause();

	void onResume();
}
