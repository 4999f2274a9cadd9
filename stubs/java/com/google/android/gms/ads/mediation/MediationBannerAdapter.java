// Stand-in for the AdMob SDK's MediationBannerAdapter: a banner adapter as the AdMob host drives it.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public interface MediationBannerAdapter {
	void requestBannerAd(Context context, MediationBannerListener listener, Bundle serverParameters,
			AdSize adSize, MediationAdRequest mediationAdRequest, Bundle mediationExtras);

	View getBannerView();

	void onDestroy();

	void onPause();

	void onResume();
}
