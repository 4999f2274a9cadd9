// Stand-in for the InMobi SDK's InMobi: the SDK start-up, which the stand-in does not need.
package com.inmobi.commons;

import android.app.Activity;

public final class InMobi {
	private InMobi() {
	}

	/** Nothing to set up: each ad carries its own app id. */
	public static void initialize(Activity activity, String appId) {
	}
}
