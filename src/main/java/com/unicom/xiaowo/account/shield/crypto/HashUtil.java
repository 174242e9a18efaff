/*
 * MD5-hashes bytes and writes any byte array as lowercase hex, two digits per byte. So {0x0f,
 * 0xa0} gives "0fa0", and an MD5 always gives 32 characters.
 */
package com.unicom.xiaowo.account.shield.crypto;

import java.security.MessageDigest;

public class HashUtil
{
	public static String digest(byte[] bytes) throws Exception {
		return toHex(MessageDigest.getInstance("MD5").digest(bytes));
	}

	public static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes)
		{
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
