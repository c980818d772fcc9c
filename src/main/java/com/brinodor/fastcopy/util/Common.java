/*
 * Hashes a string with MD5 into a lowercase hex string.
 */
package com.brinodor.fastcopy.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Common {
	
	/**
	 * md5 函数
	 *
	 * @param string
	 * @return 小写十六进制的md5摘要,失败时为空字符串
	 */
	public static String md5(String string) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bs = digest.digest(string.getBytes());
			String hexString = "";
			for (byte b : bs) {
				// Masking with 0xff makes the byte unsigned, and one-digit results are
				// zero-padded, e.g. byte 0x0A gives "a" then "0a", so a digest is always 32
				// characters.
				String t = Integer.toHexString(b & 0xff);
				if (t.length() == 1){
					t = "0" + t;
				}
				hexString += t;
			}
			return hexString; // 得到摘要的十六进制字符串
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";

	}
}
