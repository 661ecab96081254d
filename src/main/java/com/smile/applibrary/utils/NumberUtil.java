/*
 * Turns a decimal integer string into Chinese numerals. toChinese writes each group of up to four
 * digits with the units 十, 百 and 千. It recurses for the 万 and 亿 parts and puts in 零 where places
 * are skipped. toChineseCharI handles zero and drops the 一 before a leading 十.
 */
package com.smile.applibrary.utils;

/**
 * 数字工具类
 */
public class NumberUtil {
	private static final char[] DIGITS = { '零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };
	private static final String[] UNITS = { "", "十", "百", "千" };

	/**
	 * 把数字字符串转换为中文小写数字，如 "12" 转为 "十二"
	 */
	public static String toChineseCharI(String intString) {
		// The string is trimmed first, and input that is not a long makes parseLong throw.
		long number = Long.parseLong(intString.trim());
		if (number == 0)
			return "零";
		String result = toChinese(number);
		// For "12", toChinese gives "一十二" and the leading 一 is cut, giving "十二". For "112" the
		// result "一百一十二" is kept as it is.
		return result.startsWith("一十") ? result.substring(1) : result;
	}

	private static String toChinese(long number) {
		if (number >= 100000000L) {
			long rest = number % 100000000L;
			// For 100000005 the remainder is 5, under 10000000, so a 零 goes between the parts:
			// "一亿零五".
			return toChinese(number / 100000000L) + '亿' + (rest == 0 ? "" : (rest < 10000000L ? "零" : "") + toChinese(rest));
		}
		long high = number / 10000;
		int low = (int) (number % 10000);
		StringBuilder sb = new StringBuilder();
		if (high > 0) {
			sb.append(toChinese(high)).append('万');
			// For 10005, high gives "一万" and low is 5, under 1000, so 零 is added: "一万零五".
			if (low > 0 && low < 1000)
				sb.append('零');
		}
		boolean zero = false;
		for (int i = 3, pow = 1000; i >= 0; i--, pow /= 10) {
			int digit = low / pow % 10;
			if (digit == 0) {
				// A zero digit only marks a gap once something has been written, so leading zeros
				// add nothing.
				zero = sb.length() > 0;
			} else {
				// A second 零 is not added after one already written. For low 1005 the result is
				// "一千零五".
				if (zero && sb.charAt(sb.length() - 1) != '零')
					sb.append('零');
				zero = false;
				sb.append(DIGITS[digit]).append(UNITS[i]);
			}
		}
		return sb.toString();
	}
}
