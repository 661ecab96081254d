package com.smile.applibrary.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private static final long MINUTE = 60 * 1000L;

	@Test
	public void dateUtilsWritesAgesInChineseNumeralsAndDurationsInUnits() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", DateUtils.parseDateString(now));
		assertEquals("十二分钟前", DateUtils.parseDateString(now - 12 * MINUTE - 5000));
		assertEquals("三小时前", DateUtils.parseDateString(now - 3 * 60 * MINUTE - 5000));
		assertEquals("一百零五天前", DateUtils.parseDateString(now - 105 * 24 * 60 * MINUTE - 5000));
		assertEquals("二十天前", DateUtils.parseDateString(DateUtils.parserDateToString(now - 20 * 24 * 60 * MINUTE).replace('/', '-') + ":00"));
		assertEquals("1天1小时10分", DateUtils.getDetailTime(24 * 60 + 70));
		assertEquals("2016/03/05", DateUtils.parserDateToStringDay(new java.util.GregorianCalendar(2016, 2, 5, 8, 30).getTimeInMillis()));
	}

	@Test
	public void characterParserSpellsChineseNamesAndKeepsLatinOnes() {
		CharacterParser parser = CharacterParser.getInstance();
		parser.setResource("张三");
		assertEquals("zhangsan", parser.getSpelling());
		parser.setResource("欧阳娜娜");
		assertEquals('o', parser.getSpelling().charAt(0));
		parser.setResource("Lucy 李");
		assertEquals("Lucyli", parser.getSpelling());
	}
}
