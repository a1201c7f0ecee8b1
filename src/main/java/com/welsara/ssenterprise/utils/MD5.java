/*
 * Hashes the string's UTF-8 bytes with MessageDigest and turns the 16-byte digest into 32
 * lowercase hex characters, two per byte. JgetMD5Upper uppercases that result and wraps the
 * checked exception in a RuntimeException.
 */
package com.welsara.ssenterprise.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（UTF-8 编码，32 位十六进制）
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 小写
	 */
	public static String JgetMD5(String str) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] bytes;
		try {
			bytes = md.digest(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The high nibble comes first, and the mask strips sign extension; e.g. byte 0xA3
			// (-93) >> 4 is -6, and & 0x0f gives 10, so the output is 'a' then '3'.
			out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(out);
	}

	/**
	 * 大写，用于密码
	 */
	public static String JgetMD5Upper(String str) {
		try {
			return JgetMD5(str).toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
