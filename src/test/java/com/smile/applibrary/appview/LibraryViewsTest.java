/*
 * Robolectric tests exercise the applibrary's custom views inside a bare FragmentActivity: the
 * pull-to-refresh list and grid, the password and phone inputs, the tabbed pager, the
 * security-code countdown, the banner and the wheel. Each test builds a view and attaches it where
 * layout or touch handling matters. It then drives the view with synthetic touch events or setters
 * and idles the main looper so posted work runs. Finally it checks the callbacks recorded in local
 * lists or the view's own state.
 */
package com.smile.applibrary.appview;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.smile.applibrary.R;
import com.smile.applibrary.appview.wheelview.OnWheelClickedListener;
import com.smile.applibrary.appview.wheelview.OnWheelScrollListener;
import com.smile.applibrary.appview.wheelview.WheelView;
import com.smile.applibrary.appview.wheelview.WheelViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

	/**
	 * JUnit makes a new instance per test, so each test gets a fresh activity.
	 */
	private final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

	/**
	 * Sends a down event, a move a tenth of the way, a move to the end and an up event; drag(view,
	 * 50, 450) passes y 90 then 450. Idling afterwards runs whatever the gesture posted.
	 */
	private void drag(View view, float fromY, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) / 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullToRefreshListReloadsOnPullDownAndLoadsTheNextPageOnPullUp() {
		// Each load is recorded as "page:isAppend".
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
		// The status is set to succeeded before the first pull.
		view.refreshStatus(LoadSelfRefListView.LoadSelfRefListDataStatue.STATUS_SUCCEED);
		// Attached so the view is laid out and receives the dispatched touches.
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();

		// Pulling down reloads from page 1 without appending.
		drag(view, 50, 450);
		assertEquals(Arrays.asList("1:false"), loads);
		assertTrue(view.getListView().isRefreshing());
		drag(view, 450, 50);// 刷新中不再触发
		assertEquals(1, loads.size());
		// Ends the refresh so later pulls are handled again.
		view.refreshComplete();

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(view, 450, 50);// 未到底部只滚动列表
		assertEquals(1, loads.size());
		// Selecting position 40, one past the last row, scrolls the list to its bottom, so the
		// next pull-up loads more.
		list.setSelection(rows.length);
		shadowOf(Looper.getMainLooper()).idle();
		drag(view, 450, 50);
		// Pull-up asks page 2 and appends it.
		assertEquals(Arrays.asList("1:false", "2:true"), loads);
	}

	@Test
	public void passwordAndPhoneInputsKeepToTheirLimits() {
		EditPwdView pwd = new EditPwdView(activity);
		// 23 characters are cut to 20.
		pwd.getPwdEdit().setText("abcdefghij0123456789xyz");
		assertEquals("abcdefghij0123456789", pwd.getPwdEdit().getText().toString());
		// Six characters pass the check; five do not.
		assertTrue(pwd.checkPwd("abc123"));
		assertFalse(pwd.checkPwd("abc12"));
		// Checking the toggle switches the field to visible password input.
		pwd.getPwdButton().setChecked(true);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getPwdEdit().getInputType());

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
		// Fourteen digits are cut to 11, and the full number reaches the listener.
		phone.setText("13800138000999");
		assertEquals("13800138000", phone.getText().toString());
		assertEquals("13800138000", phones.get(phones.size() - 1));
		// An 11-digit number starting with 2 is rejected with a toast.
		phone.setText("23800138000");
		assertEquals("请您输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Falling below 11 digits reports a cancel, recorded as "-".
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
		// The titles label the two tabs in order.
		view.setFragment(((FragmentActivity) activity).getSupportFragmentManager(), pages, Arrays.asList("白名单", "访客"));
		shadowOf(Looper.getMainLooper()).idle();

		// Clicking tab 1 moves the pager to page 1, colours that tab red and the other black.
		view.getTextViewByIndex(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) view.findViewById(R.id.switchPageViewPager)).getCurrentItem());
		assertEquals(Color.RED, view.getTextViewByIndex(1).getCurrentTextColor());
		assertEquals(Color.BLACK, view.getTextViewByIndex(0).getCurrentTextColor());
		assertEquals("访客", view.getTextViewByIndex(1).getText().toString());
	}

	@Test
	public void switchPageLineViewMakesEveryTabFromTheGivenTabView() {
		SwitchPageLineView view = new SwitchPageLineView(activity);
		activity.setContentView(view);
		TextView tab = new TextView(activity);
		// The given tab view sets the text size, 20 px, that every generated tab copies.
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
		view.setTabView(tab);
		// Without titles, one tab is still made for each fragment, two here.
		view.setFragment(((FragmentActivity) activity).getSupportFragmentManager(), Arrays.asList(new Fragment(), new Fragment()));
		assertEquals(2, view.getTabLayout().getChildCount());
		assertEquals(20f, view.getTextViewByIndex(1).getTextSize(), 0f);
	}

	@Test
	public void viewsInAScrollingParentMeasureToTheirContent() {
		// Exact width 300 and unspecified height, as a scrolling parent measures its children.
		int width = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (View view : new View[] { new EditPhoneView(activity), new LoadSelfRefGridView(activity), new LoadSelfRefLayout(activity) }) {
			view.measure(width, height);
			// Matching 300 with its state bits also shows the width was not flagged as too small.
			assertEquals(300, view.getMeasuredWidthAndState());
			assertTrue(view.getMeasuredHeight() > 0);
		}
	}

	@Test
	public void gridKeepsItsEmptyBackgroundAndClicksItsFirstItem() {
		LoadSelfRefGridView view = new LoadSelfRefGridView(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.emptyGridBackground, "@android:color/black").build());
		assertNotNull(view.getEmptyContainer().getBackground());

		final List<Integer> clicks = new ArrayList<Integer>();
		view.setOnLoadGridViewListener(new LoadSelfRefGridView.OnLoadGridViewListener() {
			public void onLoadDataListener(int page, boolean isAppend) {
			}

			public void onRefreshDataListener(View v) {
			}

			public void onItemClickListener(AdapterView<?> parent, View v, int position) {
				clicks.add(position);
			}
		});
		GridView grid = view.getGridView().getRefreshableView();
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		// Item 0 is clicked without a row view; the listener still receives position 0.
		grid.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList(0), clicks);
	}

	@Test
	public void securityCodeCountsDownAgainWhenSentASecondTime() {
		TextSecurityCodeView code = new TextSecurityCodeView(activity);
		activity.setContentView(code);
		code.sendSecurityCode("13800138000");
		// 61 seconds lets the whole countdown run out, leaving the retry label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", code.getText().toString());
		// Sending again restarts the countdown, and its first tick shows 59.
		code.sendSecurityCode("13800138000");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("获取(59)", code.getText().toString());
	}

	@Test
	public void bannerSetToRotateInItsLayoutFlipsOnItsOwn() {
		BannerView banner = new BannerView(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.bannerAutoFling, "true").build());
		banner.addView(new View(activity));
		banner.addView(new View(activity));
		activity.setContentView(banner);
		// Flipping has started once the banner is attached with its two children.
		assertTrue(banner.isFlipping());
	}

	@Test
	public void wheelEndsACancelledDragAndThenReportsATap() {
		final List<String> events = new ArrayList<String>();
		WheelView wheel = new WheelView(activity);
		wheel.setViewAdapter(new WheelViewAdapter() {
			public int getItemsCount() {
				return 10;
			}

			public View getItem(int index, View convertView, ViewGroup parent) {
				return new TextView(activity);
			}

			public View getEmptyItem(View convertView, ViewGroup parent) {
				return new TextView(activity);
			}

			public void registerDataSetObserver(DataSetObserver observer) {
			}

			public void unregisterDataSetObserver(DataSetObserver observer) {
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				events.add("start");
			}

			public void onScrollingFinished(WheelView w) {
				events.add("finish");
			}
		});
		wheel.addClickingListener(new OnWheelClickedListener() {
			public void onItemClicked(WheelView w, int itemIndex) {
				events.add("click " + itemIndex);
			}
		});
		// Laid out by hand at 100 by 500, as the wheel has no parent.
		wheel.layout(0, 0, 100, 500);
		// A 200 px drag ended by a cancel reports a scroll start and finish.
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 450, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 250, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_CANCEL, 50, 250, 0));
		// A down and up at the same point count as a tap, reported as item 2.
		wheel.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 50, 250, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 50, 250, 0));
		assertEquals(Arrays.asList("start", "finish", "click 2"), events);
	}
}
