// Stand-in for the host SDK's error type: the code and message that a plug-in reports to the host.
package com.ec.union.ad.sdk.platform;

public class ECAdError {
	private final int code;
	private final String msg;

	public ECAdError(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
