/*
 * String helpers for the api package: hex encoding of bytes, a null-or-empty test and whitespace
 * removal.
 */
package com.dallevio.richtalk.agimis.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {
	
	/**
	 * 字节数组转十六进制字符串
	 * @param bytes 原字节数组
	 * @return 十六进制字符串
	 */
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		//不为空，且长度大于0
		if (bytes != null && bytes.length > 0) {
			//十六进制每个字节占两个数字。
			char[] buffer = new char[2];
			// Each byte gives two lowercase digits: (byte)0xAB is -85 and is promoted to
			// 0xFFFFFFAB; >>> 4 with the 0x0F mask gives a and the low mask gives b, so the result
			// is "ab".
			for (int i = 0; i < bytes.length; i++) {
				//字节的高4位，转化为十六进制数字中的一位
				buffer[0] = Character.forDigit((bytes[i] >>> 4) & 0x0F, 16);
				//字节的低4位，转化为十六进制数字中的一位
				buffer[1] = Character.forDigit(bytes[i] & 0x0F, 16);
				sb.append(buffer);
			}
			return sb.toString();
		}
		// Null or empty input returns null, not an empty string.
		return null;
	}
	
	/**
	 * 判断字符串 是否为控制或空
	 * @param str
	 * @return true表示空或长度为0
	 */
	public static boolean isEmpty(final String str) {
		// There is no trimming, so a string of spaces is not empty.
		return str == null || str.length() == 0;
	}
	
	public static String removeWhitespace(String str){
		String dest = "";
		if (str != null) {
			// \s* also matches empty strings, which are replaced by nothing, so in effect every
			// whitespace character is removed, e.g. "a b\tc" becomes "abc"; null gives an empty
			// string.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
}
