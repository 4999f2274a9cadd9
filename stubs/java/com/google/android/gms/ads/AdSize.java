// Stand-in for the AdMob SDK's AdSize: the one size the callers name.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
