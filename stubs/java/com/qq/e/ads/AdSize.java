// Stand-in for the GDT SDK's AdSize: the banner sizes the callers name.
package com.qq.e.ads;

public enum AdSize {
	BANNER, SMART_BANNER
}
