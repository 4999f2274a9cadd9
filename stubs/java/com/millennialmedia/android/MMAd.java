// Stand-in for the Millennial Media SDK's MMAd: an ad, known by its apid.
package com.millennialmedia.android;

public interface MMAd {
	String getApid();
}
