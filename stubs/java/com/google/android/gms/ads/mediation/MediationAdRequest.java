// Stand-in for the AdMob SDK's MediationAdRequest: what the host tells an adapter about a request.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
	boolean isTesting();
}
