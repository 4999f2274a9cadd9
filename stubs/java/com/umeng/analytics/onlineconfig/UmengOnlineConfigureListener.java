// Stand-in for the Umeng online config SDK's listener: gets the params read from the server.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
