// Stand-in for the Chartboost SDK's CBError: the impression and click errors the callers name.
package com.chartboost.sdk.Model;

public final class CBError {
	private CBError() {
	}

	public enum CBImpressionError {
		NO_AD_FOUND
	}

	/** The callers only name the type; the stand-in records every click. */
	public enum CBClickError {
	}
}
