/*
 * One shared instance turns the string given to setResource into toneless pinyin with no spaces.
 * The input lives in a field, so setResource has to be called just before getSpelling, and callers
 * sharing the instance overwrite each other's input.
 */
package com.smile.applibrary.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换为拼音，英文保持不变，用于按首字母排序
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	private String resource;

	{
		// Tones are dropped, so the output is letters only.
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	/**
	 * 返回设置的字符串的拼音，如 "张三" 为 "zhangsan"
	 */
	public String getSpelling() {
		// With no string set, the result is empty rather than null.
		if (resource == null)
			return "";
		try {
			// Any spaces in the library's output are removed. On a format error the input is
			// returned unchanged.
			return PinyinHelper.toHanYuPinyinString(resource, format, "", true).replace(" ", "");
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return resource;
		}
	}
}
