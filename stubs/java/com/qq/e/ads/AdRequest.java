// Stand-in for the GDT SDK's AdRequest: a banner request whose settings the stand-in does not need.
package com.qq.e.ads;

public class AdRequest {
	/** The stand-in banner never refreshes, rolls, closes itself or serves test ads. */
	public void setRefresh(int seconds) {
	}

	public void setShowCloseBtn(boolean show) {
	}

	public void setUseRollAnimation(int animation) {
	}

	public void setTestAd(boolean test) {
	}
}
