/*
 * Turns a string into its lowercase 32-character MD5 hex digest, and renders counts in Chinese
 * shorthand by dividing by 10000 per step and picking the matching unit from a shared table.
 */
package com.gardarel.vr.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Formatter {

	/**
	 * 生成32位md5码(小写)
	 * @param content
	 * @return
	 */
	public static String md5(String content) {
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");

			// getBytes() with no argument uses the platform default charset, so the digest of
			// non-ASCII text depends on it.
			byte[] byteArray = digest.digest(content.getBytes());
			StringBuffer md5StrBuff = new StringBuffer();
			for (int i = 0; i < byteArray.length; i++) {
				// Masking makes the byte unsigned, and the zero pad keeps two digits per byte: -1
				// gives "ff", 10 gives "0a".
				int v = byteArray[i] & 0xFF;
				if (v < 16) {
					md5StrBuff.append(0);
				}
				md5StrBuff.append(Integer.toHexString(v));
			}

			return md5StrBuff.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Each entry stands for one more factor of 10000, starting at 10^4.
	 */
	private static final String[] units = {"w", "亿", "兆", "京", "垓", "秭", "穰", "沟", "涧", "正", "载", "极"
			, "恒河沙", "阿僧祇", "那由他", "不可思议", "无量大数"};

	/**
	 * 格式化数量，如：29000，25.9w，等
	 *
	 * @param text
	 * @return
	 */
	public static String formatCount(double text) {
		// The int cast truncates, so 9999.9 prints "9999".
		if (text < 10000) {
			return String.format("%d", (int)text);
		} else {
			double result = text;
			result /= 10000;

			// Example: 1.5e9 becomes 150000, then 15 at i = 1, giving "15.0亿"; once all 17 units
			// are passed the method returns 无穷.
			int i = 0;
			while (i < 17) {
				String unit = units[i];
				if (result < 10000) {
					return String.format("%.1f%s", result, unit);
				}
				result /= 10000;
				i++;
			}
			return "无穷";
		}
	}

	public static String formatVisitCount(double text) {
		// Same scaling as formatCount, with a 访问量： prefix and two decimals: 259000 gives
		// "访问量：25.90w".
		if (text < 10000.0) {
			return String.format("访问量：%d", (int)text);
		}else {
			double result = text;
			result /= 10000;

			int i = 0;
			while (i < 17) {
				String unit = units[i];
				if (result < 10000) {
					return String.format("访问量：%.2f%s", result, unit);
				}
				result /= 10000;
				i++;
			}
			return "无穷";
		}
	}

}
