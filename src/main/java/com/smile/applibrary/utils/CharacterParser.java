package com.smile.applibrary.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转换为拼音，英文保持不变，用于按首字母排序
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
	private String resource;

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
		if (resource == null)
			return "";
		return transliterator.transliterate(resource).replace(" ", "");
	}
}
