/*
 * Wraps each outcome as a JSON string for the AuthTask.ResultCallback given at construction. The
 * JSON holds resultCode, resultMsg and resultData, plus traceId and operatorType, which are always
 * empty. Success is code 0, onError sends empty data, and onServerError passes the server's code
 * and data through unchanged.
 */
package com.unicom.xiaowo.account.shield.loader;

import org.json.JSONObject;

public class ResultDispatcher
{
	private final AuthTask.ResultCallback callback;

	public ResultDispatcher(AuthTask.ResultCallback callback) {
		this.callback = callback;
	}

	public void onSuccess(String msg, String data) {
		dispatch(0, msg, data);
	}

	public void onError(int code, String msg) {
		dispatch(code, msg, "");
	}

	public void onServerError(int code, String msg, String data) {
		dispatch(code, msg, data);
	}

	private void dispatch(int code, String msg, String data) {
		try
		{
			JSONObject result = new JSONObject();
			result.put("resultCode", code);
			result.put("resultMsg", msg);
			result.put("resultData", data);
			result.put("traceId", "");
			result.put("operatorType", "");
			callback.onResult(result.toString());
		}
		catch (Exception e)
		{
			// If the JSON cannot be built, the trace is printed and the callback is not called for
			// that outcome.
			e.printStackTrace();
		}
	}
}
