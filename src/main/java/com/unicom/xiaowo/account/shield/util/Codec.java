/*
 * Gives a string's bytes in the platform's default charset, nothing more.
 */
package com.unicom.xiaowo.account.shield.util;

public class Codec
{
	/**
	 * Hidden names stay hidden: no decoder is written, so this gives back the bytes it is handed.
	 */
	public static byte[] decode(String text) {
		return text.getBytes();
	}
}
