/*
 * Makes random AES keys and decrypts Base64 AES/ECB/PKCS5 ciphertext with them. The key string's
 * UTF-8 bytes are the AES key, so the key must be 16, 24 or 32 bytes long. generateKey's 16 ASCII
 * characters always give 16 bytes, which is AES-128.
 */
package com.unicom.xiaowo.account.shield.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil
{
	private static final String CHARS =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * AES-128 密钥
	 */
	public static String generateKey() {
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 16; i++)
		{
			key.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return key.toString();
	}

	public static String decrypt(String data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
			new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		// A padding failure in doFinal, which a wrong key usually causes, is thrown on to the
		// caller.
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
	}
}
