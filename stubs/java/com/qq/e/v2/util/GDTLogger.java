// Stand-in for the GDT SDK's GDTLogger: logs through android.util.Log.
package com.qq.e.v2.util;

import android.util.Log;

public final class GDTLogger {
	private GDTLogger() {
	}

	public static void i(String message) {
		Log.i("GDTLogger", message);
	}
}
