/*
 * Callback that reports a finished request as a numeric code and a message.
 */
package com.unicom.xiaowo.account.shield.precheck;

public interface RequestCallback
{
	void onComplete(int code, String msg);
}
