/*
 * Adapts an interstitial from the com.qq.e ad library to the Google Mobile Ads mediation
 * interstitial interface. requestInterstitialAd builds an InterstitialAd from the APPID and POSID
 * server parameters, maps each library event to the matching MediationInterstitialListener call,
 * posted on the main thread, and starts loadAd. showInterstitial shows that same instance, and
 * onDestroy closes its popup window.
 */
package com.qq.e.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdExtrasListener;
import com.qq.e.v2.util.GDTLogger;

public class AdMobIntersitialAdapter implements MediationInterstitialAdapter {
	/**
	 * Set by each request that carries both keys and read by showInterstitial and onDestroy.
	 */
	private InterstitialAd interstitialAD;

	public void onDestroy() {
		if (interstitialAD != null) {
			// Only the popup is closed; the field keeps its reference.
			interstitialAD.closePopupWindow();
		}
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void requestInterstitialAd(Context context,
			final MediationInterstitialListener listener,
			Bundle serverParameters, MediationAdRequest mediationAdRequest,
			Bundle mediationExtras) {
		if (serverParameters.containsKey("APPID")
				&& serverParameters.containsKey("POSID")) {
			String appid = serverParameters.getString("APPID");
			String posid = serverParameters.getString("POSID");

			// The context must be an Activity; the cast throws ClassCastException for any other
			// Context.
			interstitialAD = new InterstitialAd((Activity) context, appid, posid);
			interstitialAD.setAdListener(new InterstitialAdExtrasListener() {

				// A library failure is reported as ERROR_CODE_INTERNAL_ERROR, whereas the banner
				// adapter reports a missing ad as ERROR_CODE_NO_FILL.
				public void onFail() {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {

								public void run() {
									listener
											.onAdFailedToLoad(
													AdMobIntersitialAdapter.this,
													AdRequest.ERROR_CODE_INTERNAL_ERROR);

								}

							});
					GDTLogger
							.i("MediationInterstitialListener.onAdFailedToLoad");

				}

				// Going back from the ad is treated as closing it, so the listener receives
				// onAdClosed.
				public void onBack() {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {

								public void run() {
									listener
											.onAdClosed(AdMobIntersitialAdapter.this);

								}

							});
					GDTLogger.i("MediationInterstitialListener.onAdClosed");
				}

				public void onAdReceive() {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {

								public void run() {
									listener
											.onAdLoaded(AdMobIntersitialAdapter.this);

								}

							});
					GDTLogger.i("MediationInterstitialListener.onAdLoaded");
				}

				public void onExposure() {
					
				}

				public void onClicked() {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {

								public void run() {
									listener
											.onAdClicked(AdMobIntersitialAdapter.this);

								}

							});
					GDTLogger.i("MediationInterstitialListener.onAdClicked");
				}

				// Forwards nothing; only the no-argument onFail reports a failure.
				public void onFail(int err) {

				}

				public void onAdOpened() {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {

								public void run() {
									listener
											.onAdOpened(AdMobIntersitialAdapter.this);

								}

							});
					GDTLogger.i("MediationInterstitialListener.onAdOpened");
				}

				public void onAdLeftApplication() {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {

								public void run() {
									listener
											.onAdLeftApplication(AdMobIntersitialAdapter.this);
								}

							});
					GDTLogger
							.i("MediationInterstitialListener.onAdLeftApplication");

				}
			});
			// Only starts loading; the result arrives later through onAdReceive or onFail above.
			interstitialAD.loadAd();

		} else {
			// Missing keys are reported directly on the caller's thread, and the field keeps any
			// earlier instance.
			listener.onAdFailedToLoad(this, AdRequest.ERROR_CODE_INVALID_REQUEST);
		}
	}

	/**
	 * interstitialAD is set only by a requestInterstitialAd call that had both keys.
	 */
	public void showInterstitial() {
		interstitialAD.show();
	}

}
