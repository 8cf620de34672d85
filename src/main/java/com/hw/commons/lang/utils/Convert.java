/*
 * Parses text into TDateTime, int, double, float and boolean values, and splits text on a literal
 * separator. Every parse trims the text first. The try forms catch any exception, including the
 * one from null text, and return the given default.
 */
package com.hw.commons.lang.utils;

import com.hw.commons.lang.type.TDateTime;

import java.util.regex.Pattern;

/**
 * 类型转换工具
 */
public class Convert {
	/**
	 * 日期时间文本转换为TDateTime，如："2020-06-01"、"2020-06-01 08:00:00.0"。
	 * 依次取文本中的数字作年、月、日、时、分、秒，缺少的时间部分为0，秒后的小数忽略。
	 * 
	 * @param text
	 *            日期时间文本
	 * @return TDateTime
	 */
	public static TDateTime toDateTime(String text) {
		// Splits on runs of non-digits: 12-3-4 5:6:7.8 gives 12, 3, 4, 5, 6, 7, 8, and the seventh
		// part is ignored. Text that starts with a non-digit yields an empty first part, which
		// parseInt rejects with NumberFormatException; empty text fails the same way.
		String[] parts = text.trim().split("\\D+");
		int[] fields = new int[6];
		// Fewer than six parts leave the remaining fields at 0: 5-6 gives year 5, month 6 and day
		// 0.
		for (int i = 0; i < fields.length && i < parts.length; i++) {
			fields[i] = Integer.parseInt(parts[i]);
		}
		return new TDateTime(fields[0], fields[1], fields[2], fields[3],
				fields[4], fields[5]);
	}

	public static int toInt(String text) {
		return Integer.parseInt(text.trim());
	}

	public static double toDouble(String text) {
		return Double.parseDouble(text.trim());
	}

	/**
	 * Only true, in any letter case, gives true, and any other text gives false; null text throws
	 * from trim.
	 */
	public static boolean toBoolean(String text) {
		return Boolean.parseBoolean(text.trim());
	}

	/**
	 * @return 文本不是整数时返回defaultValue
	 */
	public static int tryToInt(String text, int defaultValue) {
		try {
			return toInt(text);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * @return 文本不是数字时返回defaultValue
	 */
	public static double tryToDouble(String text, double defaultValue) {
		try {
			return toDouble(text);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * @return 文本不是数字时返回defaultValue
	 */
	public static float tryToFloat(String text, float defaultValue) {
		try {
			return Float.parseFloat(text.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 按分隔符（原样匹配，非正则）拆分文本
	 */
	public static String[] toStringArray(String text, String separator) {
		// Quoting makes . or | match literally. As with String.split, trailing empty strings are
		// dropped, so a.b. split on . gives a and b.
		return text.split(Pattern.quote(separator));
	}
}
