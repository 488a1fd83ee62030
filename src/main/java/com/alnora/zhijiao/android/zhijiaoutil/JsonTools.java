/*
 * Flattens the top level of a JSON object into a string map.
 */
package com.alnora.zhijiao.android.zhijiaoutil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonTools {
	public static Map<String, String> toMap(String json) throws JSONException {
		// Throws JSONException when the text is not a JSON object.
		JSONObject object = new JSONObject(json);
		Map<String, String> map = new HashMap<String, String>();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			// toString turns nested objects and arrays into JSON text and numbers into digits:
			// {"rs":{"a":1}} maps rs to {"a":1}.
			map.put(key, object.get(key).toString());
		}
		return map;
	}
}
