/*
 * Adapts a banner from the com.qq.e ad library to the Google Mobile Ads mediation banner
 * interface. requestBannerAd builds an AdView from the APPID and POSID server parameters, has each
 * library event reposted as the matching MediationBannerListener call, then fetches an ad.
 * getBannerView and onDestroy both use that one view field.
 */
package com.qq.e.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.qq.e.ads.AdExtrasListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdView;
import com.qq.e.v2.util.GDTLogger;

public class AdMobBannerAdapter implements MediationBannerAdapter {
	/**
	 * Holds the view from the latest request that had both keys; each such request replaces it,
	 * and until one runs it is null, so getBannerView returns null.
	 */
	private AdView bannerAD;

	public void onDestroy() {
		if (bannerAD != null) {
			bannerAD.destroy();
		}
	}

	public void onPause() {

	}

	public void onResume() {

	}

	public View getBannerView() {
		return bannerAD;
	}

	public void requestBannerAd(Context context,
			final MediationBannerListener listener, Bundle serverParameters,
			AdSize adSize, MediationAdRequest mediationAdRequest,
			Bundle mediationExtras) {
		// Both keys must be present; otherwise the else branch reports ERROR_CODE_INVALID_REQUEST
		// without creating a view.
		if (serverParameters.containsKey("APPID")
				&& serverParameters.containsKey("POSID")) {
			String appid = serverParameters.getString("APPID");
			String posid = serverParameters.getString("POSID");

			// The context must be an Activity, as the cast throws ClassCastException for any other
			// Context; the library size is always BANNER, whatever adSize was asked for.
			bannerAD = new AdView((Activity)context,com.qq.e.ads.AdSize.BANNER, appid, posid);
			bannerAD.setAdListener(new AdExtrasListener() {

				public void onNoAd() {
					// Listener calls are posted to the main looper so they run on the main thread;
					// the log line after the post may therefore print before the listener runs.
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {

								public void run() {
									listener.onAdFailedToLoad(
											AdMobBannerAdapter.this,
											com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL);

								}

							});
					GDTLogger.i("MediationBannerListener.onAdFailedToLoad");

				}

				public void onAdReceiv() {
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						public void run() {
							listener.onAdLoaded(AdMobBannerAdapter.this);

						}

					});
					GDTLogger.i("MediationBannerListener.onAdLoaded");
				}

				public void onAdExposure() {
					
				}

				public void onBannerClosed() {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {

								public void run() {
									listener.onAdClosed(AdMobBannerAdapter.this);

								}

							});
					GDTLogger.i("MediationBannerListener.onAdClosed");

				}

				public void onAdClicked() {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {

								public void run() {
									listener
											.onAdClicked(AdMobBannerAdapter.this);

								}

							});
					GDTLogger.i("MediationBannerListener.onAdClicked");
				}

				// Forwards nothing; only the no-argument onNoAd reports a failure.
				public void onNoAd(int errorCode) {

				}

				public void onAdLeftApplication() {
					new Handler(Looper.getMainLooper())
							.post(new Runnable() {

								public void run() {
									listener
											.onAdLeftApplication(AdMobBannerAdapter.this);

								}

							});
					GDTLogger
							.i("MediationBannerListener.onAdLeftApplication");
				}

				// Reported as onAdClosed, the same call onBannerClosed makes.
				public void onAdCloseOverlay() {
					new Handler(Looper.getMainLooper())
					.post(new Runnable() {

						public void run() {
							listener.onAdClosed(AdMobBannerAdapter.this);

						}

					});
					GDTLogger.i("MediationBannerListener.onAdClosed");
					
				}
				
				public void onAdOpenOverlay() {
					new Handler(Looper.getMainLooper())
					.post(new Runnable() {

						public void run() {
							listener.onAdOpened(AdMobBannerAdapter.this);

						}

					});
					GDTLogger.i("MediationBannerListener.onAdOpened");
					
				}
			});
			AdRequest adRequest = new AdRequest();
			adRequest.setUseRollAnimation(-1);
			adRequest.setRefresh(0);
			// Test mode follows the mediation request; the outcome of fetchAd arrives through the
			// listener above.
			adRequest.setTestAd(mediationAdRequest.isTesting());
			bannerAD.fetchAd(adRequest);
		} else {
			// Called directly on the caller's thread, not through a main-looper post.
			listener.onAdFailedToLoad(this, com.google.android.gms.ads.AdRequest.ERROR_CODE_INVALID_REQUEST);
		}
	}

}
