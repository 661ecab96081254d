package com.smile.applibrary.appview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.smile.applibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

	private final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

	private void drag(View view, float fromY, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullToRefreshListReloadsOnPullDownAndLoadsTheNextPageOnPullUp() {
		final List<String> loads = new ArrayList<String>();
		LoadSelfRefListView view = new LoadSelfRefListView(activity);
		view.setOnLoadListViewListener(new LoadSelfRefListView.OnLoadListViewListener() {
			public void OnLoadDataListener(int page, boolean isAppend) {
				loads.add(page + ":" + isAppend);
			}

			public void OnItemClickListener(AdapterView<?> parent, View v, int postion) {
			}

			public void OnRefreshDataListener(View v) {
			}
		});
		String[] rows = new String[40];
		Arrays.fill(rows, "row");
		ListView list = view.getListView().getRefreshableView();
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		view.refreshStatus(LoadSelfRefListView.LoadSelfRefListDataStatue.STATUS_SUCCEED);
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();

		drag(view, 50, 450);
		assertEquals(Arrays.asList("1:false"), loads);
		assertTrue(view.getListView().isRefreshing());
		drag(view, 450, 50);// 刷新中不再触发
		assertEquals(1, loads.size());
		view.refreshComplete();

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(view, 450, 50);// 未到底部只滚动列表
		assertEquals(1, loads.size());
		list.setSelection(rows.length);
		shadowOf(Looper.getMainLooper()).idle();
		drag(view, 450, 50);
		assertEquals(Arrays.asList("1:false", "2:true"), loads);
	}

	@Test
	public void passwordAndPhoneInputsKeepToTheirLimits() {
		EditPwdView pwd = new EditPwdView(activity);
		pwd.getPwdEdit().setText("abcdefghij0123456789xyz");
		assertEquals("abcdefghij0123456789", pwd.getPwdEdit().getText().toString());
		assertTrue(pwd.checkPwd("abc123"));
		assertFalse(pwd.checkPwd("abc12"));

		final List<String> phones = new ArrayList<String>();
		EditPhoneView phone = new EditPhoneView(activity);
		phone.setOnEditPhoneListener(new EditPhoneView.OnEditPhoneListener() {
			public void onSurePhoneListener(String p) {
				phones.add(p);
			}

			public void onCanclePhoneListener() {
				phones.add("-");
			}
		});
		phone.setText("13800138000999");
		assertEquals("13800138000", phone.getText().toString());
		assertEquals("13800138000", phones.get(phones.size() - 1));
		phone.setText("23800138000");
		assertEquals("请您输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("1380");
		assertEquals("-", phones.get(phones.size() - 1));
	}

	@Test
	public void switchPageLineViewSwitchesPagesFromItsTabs() {
		SwitchPageLineView view = new SwitchPageLineView(activity);
		activity.setContentView(view);
		List<Fragment> pages = new ArrayList<Fragment>();
		pages.add(new Fragment());
		pages.add(new Fragment());
		view.setFragment(((FragmentActivity) activity).getSupportFragmentManager(), pages, Arrays.asList("白名单", "访客"));
		shadowOf(Looper.getMainLooper()).idle();

		view.getTextViewByIndex(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) view.findViewById(R.id.switchPageViewPager)).getCurrentItem());
		assertEquals(Color.RED, view.getTextViewByIndex(1).getCurrentTextColor());
		assertEquals(Color.BLACK, view.getTextViewByIndex(0).getCurrentTextColor());
		assertEquals("访客", view.getTextViewByIndex(1).getText().toString());
	}
}
