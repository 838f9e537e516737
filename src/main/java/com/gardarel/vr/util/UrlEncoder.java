/*
 * Escape-encodes strings in a %XX and %uXXXX scheme and decodes them back; decode reads the same
 * two forms that encode writes.
 */
package com.gardarel.vr.util;

/**
 * Url地址的编码与解码
 *
 */

public class UrlEncoder {

	/**
	 * 编码 ，对URL中的中文、空格、特殊字符进行转换编码
	 * @param URL
	 * @return String
	 */
	public static String encode(String URL) {
		StringBuffer sb = new StringBuffer();
		sb.ensureCapacity(URL.length() * 6);
		// Example: "a b中" becomes "a%20b%u4e2d". Any letter that Character reports as lower or
		// upper case passes through, so non-ASCII cased letters such as é stay raw.
		for (int i = 0; i < URL.length(); i++) {
			char c = URL.charAt(i);
			if (Character.isDigit(c) || Character.isLowerCase(c)
					|| Character.isUpperCase(c)) {
				sb.append(c);
			} else if (c < 256) {
				sb.append("%");
				// Codes under 16 get a leading zero to keep two hex digits: '\n' gives "%0a".
				if (c < 16)
					sb.append("0");
				sb.append(Integer.toString(c, 16));
			} else {
				sb.append("%u");
				String hex = Integer.toString(c, 16);
				// decode expects exactly four hex digits after %u
				for (int j = hex.length(); j < 4; j++)
					sb.append("0");
				sb.append(hex);
			}
		}
		return sb.toString();
	}

	/** 解码，对编码后的URL进行解码
	 * @param URL
	 * @return String
	 *
	 */
	public static String decode(String URL) {
		StringBuffer sb = new StringBuffer();

		sb.ensureCapacity(URL.length());
		int lastPos = 0, pos = 0;
		char ch;
		while (lastPos < URL.length()) {
			pos = URL.indexOf("%", lastPos);
			// A % at the scan position is decoded: after %u the next four hex digits form the
			// char, otherwise the next two do.
			if (pos == lastPos) {
				if (URL.charAt(pos + 1) == 'u') {
					ch = (char) Integer.parseInt(URL
							.substring(pos + 2, pos + 6), 16);
					sb.append(ch);
					lastPos = pos + 6;
				} else {
					ch = (char) Integer.parseInt(URL
							.substring(pos + 1, pos + 3), 16);
					sb.append(ch);
					lastPos = pos + 3;
				}
			} else if (pos == -1) {
				// No % remains, so the rest is copied and the loop ends.
				sb.append(URL.substring(lastPos));
				lastPos = URL.length();
			} else {
				// Plain text is copied up to the next %, which the following pass then decodes.
				sb.append(URL.substring(lastPos, pos));
				lastPos = pos;
			}
		}

		return sb.toString();
	}

}
