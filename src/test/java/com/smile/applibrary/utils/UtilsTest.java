/*
 * Holds independent Robolectric checks of several utilities: Chinese relative ages and duration
 * text, pinyin spelling, dialog text colours, and the AppManager activity stack. The AppManager
 * test works through the shared singleton, so the activities it registers stay in that instance.
 */
package com.smile.applibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smile.applibrary.screenadapter.AbstractActivity;
import com.smile.applibrary.screenadapter.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private static final long MINUTE = 60 * 1000L;

	@Test
	public void dateUtilsWritesAgesInChineseNumeralsAndDurationsInUnits() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", DateUtils.parseDateString(now));
		// The extra 5000 ms puts each age a few seconds past a whole unit, so the age still rounds
		// down to 12 minutes however long the call takes.
		assertEquals("十二分钟前", DateUtils.parseDateString(now - 12 * MINUTE - 5000));
		assertEquals("三小时前", DateUtils.parseDateString(now - 3 * 60 * MINUTE - 5000));
		// 105 days checks the numeral for a zero tens digit, 一百零五.
		assertEquals("一百零五天前", DateUtils.parseDateString(now - 105 * 24 * 60 * MINUTE - 5000));
		// Formats a time 20 days back, turns its slashes into dashes and appends ":00" to build
		// the string form that parseDateString takes; the string overload must agree with the
		// millisecond one.
		assertEquals("二十天前", DateUtils.parseDateString(DateUtils.parserDateToString(now - 20 * 24 * 60 * MINUTE).replace('/', '-') + ":00"));
		// The argument is in minutes: 1510 is 1440 (one day) plus 70, that is 1 hour 10 minutes.
		assertEquals("1天1小时10分", DateUtils.getDetailTime(24 * 60 + 70));
		// GregorianCalendar months start at zero, so 2 is March; the 08:30 time of day is dropped
		// from the output.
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
		// The space is dropped and the Latin letters keep their case, while 李 becomes li.
		assertEquals("Lucyli", parser.getSpelling());
	}

	@Test
	public void dialogFactoryDrawsDefaultAndGivenColoursVisibly() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new DialogFactory(activity).getDialogSure("确定退出吗？");
		LinearLayout sure = dialogContent();
		// A non-zero alpha means the default colour is not fully transparent, for the view at
		// child 0 and for the first child of the layout at child 2.
		assertNotEquals(0, Color.alpha(((TextView) sure.getChildAt(0)).getCurrentTextColor()));
		assertNotEquals(0, Color.alpha(((TextView) ((LinearLayout) sure.getChildAt(2)).getChildAt(0)).getCurrentTextColor()));
		new DialogFactory(activity).getDialogToast("已保存", 0, 0, null, 0, Color.RED, 0, null);
		assertEquals(Color.RED, ((TextView) dialogContent().getChildAt(2)).getCurrentTextColor());
	}

	private static LinearLayout dialogContent() {
		// The first child of the dialog's content frame is the layout that DialogFactory built.
		return (LinearLayout) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void appManagerBackSettingKeepsTheBaseActivityRegistered() {
		Activity base = Robolectric.buildActivity(Activity.class).setup().get();
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		AppManager.getAppManager().addActivity(AbstractActivity.class, base);
		AppManager.getAppManager().addActivity(Activity.class, other);
		// backSetting is expected to finish every activity except the one registered under
		// AbstractActivity.class.
		AppManager.getAppManager().backSetting();
		assertTrue(other.isFinishing());
		assertFalse(base.isFinishing());
		AppManager.getAppManager().finishAllActivity();
		assertTrue(base.isFinishing());
	}
}
