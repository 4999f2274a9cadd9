// Stand-in for the InMobi SDK's IMErrorCode: the failure reasons the callers name.
package com.inmobi.monetization;

public enum IMErrorCode {
	NO_FILL, NETWORK_ERROR, INTERNAL_ERROR, DO_MONETIZE, DO_NOTHING
}
