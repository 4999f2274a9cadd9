// Stand-in for the Chartboost SDK's CBLogging: the logging level the callers name.
package com.chartboost.sdk.Libraries;

public final class CBLogging {
	private CBLogging() {
	}

	public enum Level {
		ALL
	}
}
