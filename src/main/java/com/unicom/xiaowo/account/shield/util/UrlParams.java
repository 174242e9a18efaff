/*
 * Turns a flat JSON object into key=value pairs joined by the separator, with values taken by
 * optString and URL-encoded as UTF-8. For example, {"a":"x y","b":1} with "&" gives "a=x+y&b=1",
 * and an empty object gives "".
 */
package com.unicom.xiaowo.account.shield.util;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class UrlParams
{
	public static String toQuery(String json, String separator) throws Exception {
		JSONObject object = new JSONObject(json);
		StringBuilder query = new StringBuilder();
		for (Iterator<String> keys = object.keys(); keys.hasNext(); )
		{
			String key = keys.next();
			query.append(key).append('=').append(URLEncoder.encode(object.optString(key), "utf-8"));
			if (keys.hasNext())
			{
				query.append(separator);
			}
		}
		return query.toString();
	}
}
