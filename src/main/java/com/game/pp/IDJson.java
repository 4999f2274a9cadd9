package com.game.pp;

import android.content.Context;
import android.util.Log;

import com.game.rabbit.Constdata;
import com.game.rabbit.TAG;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/**
 * The ad ids of the "id" online config param: each key names a Constdata id field, whose value it
 * overrides. Unknown keys and unparsable text change nothing.
 */
public class IDJson {
	private static IDJson mInstance = null;

	public IDJson(Context context, String strJson) {
		mInstance = this;
		init(strJson);
	}

	public static IDJson getInstance() {
		return mInstance;
	}

	public void init(String strJson) {
		JSONObject json;
		try {
			json = new JSONObject(strJson);
		} catch (JSONException | NullPointerException e) {
			return;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				Field field = Constdata.class.getField(key);
				if (field.getType() == String.class && !Modifier.isFinal(field.getModifiers())) {
					field.set(null, json.getString(key));
				}
			} catch (NoSuchFieldException | IllegalAccessException | JSONException e) {
				Log.i(TAG.TAG, "IDJson skips " + key);
			}
		}
	}
}
