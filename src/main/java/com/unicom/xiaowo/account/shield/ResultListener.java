/*
 * Callback that takes a single result delivered as one string.
 */
package com.unicom.xiaowo.account.shield;

public interface ResultListener
{
	void onResult(String result);
}
