/*
 * Dialog that offers a calendar of dates a service can be booked on. Only today and the following
 * days, seven in all, can be selected, and these may run over into next month. On creation it
 * records today, shows it in the title, and fills a list of day cells that the grid adapter
 * shares. Tapping an enabled cell updates mSelectDate and the title. The arrow buttons refill the
 * same list with either the current month or the next month. Submit passes the chosen date as
 * "year-month-day" to the registered listener and closes the dialog.
 */
package com.dravodor.BroadBandEast.User.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.repair.entity.ServerDateEntity;
import com.dravodor.BroadBandEast.User.repair.view.DateTextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 类描述:选择服务时间的
 * 
 */
public class ServerTimeDialog extends Dialog implements View.OnClickListener {

	private TextView mTvArrYear;

	private TextView mTvArrMonth;

	private ImageView mTvNextMonth;

	private ImageView mTvPreviousMonth;

	private GridView mGridView;

	private Context mContext;

	/**
	 * mCalendar is used to lay out the current month, and mNextCalendar is used to lay out the
	 * following month. mMonth and mSelectDate's month are 1-based, unlike Calendar.MONTH.
	 */
	private Calendar mCalendar = Calendar.getInstance();

	private Calendar mNextCalendar = Calendar.getInstance();

	private int mYear;

	private int mMonth;

	private int mDay;

	private int mWeek;

	private ArrayList<ServerDateEntity> mList;

	private PublicListViewAdapter<ServerDateEntity> mAdapter;

	/**
	 * 选中的日子
	 */
	private ServerDateEntity mSelectDate;

	/**
	 * isNextMonth is true while the grid shows next month's cells. A tapped cell then takes its
	 * year and month from mNextCalendar and not from today's fields.
	 */
	private boolean isNextMonth;
	/**
	 * 预约最大限制天数
	 */
	private int mMaxDay = 7;
	/**
	 * 下月可预约天数
	 */
	private int mLessDay = 0;
	/**
	 * 回调（selectDate 选中的日期 格式:2016-1-1）
	 */
	private SelectDateDialogListener mSelectDateDialogListener;

	private TextView mTvTitleYear;

	private TextView mTvTitleMonth;

	private TextView mTvTitleDay;

	private TextView mTvTitleWeek;

	private boolean isNextYear;

	/**
	 * The listener has to be set before the user presses submit, because submit calls it without
	 * checking for null.
	 */
	public void setSelectDateDialogListener(
			SelectDateDialogListener mSelectDateDialogListener) {
		this.mSelectDateDialogListener = mSelectDateDialogListener;
	}

	private TextView mTvSubmit;

	private TextView mTvCancel;

	public ServerTimeDialog(Context context) {
		super(context, R.style.loading_dialog);
		this.mContext = context;
		init();
	}

	public ServerTimeDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	protected ServerTimeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	/**
	 * The order matters. initTday creates mList, which the adapter then holds and displays.
	 * setThisMonthDate calls mAdapter, so it can only run once the adapter exists. Later refills
	 * clear and reuse the same list and never replace it.
	 */
	private void init() {
		setContentView(R.layout.layout_server_time);

		mTvPreviousMonth = (ImageView) findViewById(R.id.tv_previous_month);
		mTvNextMonth = (ImageView) findViewById(R.id.tv_next_month);
		mGridView = (GridView) findViewById(R.id.gv_date);
		mTvArrYear = (TextView) findViewById(R.id.tv_year_arr);
		mTvArrMonth = (TextView) findViewById(R.id.tv_month_arr);

		mTvTitleYear = (TextView) findViewById(R.id.tv_title_year);
		mTvTitleMonth = (TextView) findViewById(R.id.tv_title_month);
		mTvTitleDay = (TextView) findViewById(R.id.tv_title_day);
		mTvTitleWeek = (TextView) findViewById(R.id.tv_title_week);

		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
		mTvCancel = (TextView) findViewById(R.id.tv_cancel);

		mTvSubmit.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);

		mTvPreviousMonth.setOnClickListener(this);
		mTvNextMonth.setOnClickListener(this);

		// Both arrows start hidden. setThisMonthDate shows the next arrow only when the booking
		// range runs past the end of this month.
		mTvPreviousMonth.setVisibility(View.INVISIBLE);
		mTvNextMonth.setVisibility(View.INVISIBLE);

		initTday();
		setTitleDate();

		mAdapter = new PublicListViewAdapter<ServerDateEntity>(mContext, mList,
				R.layout.item_server_date) {

			@Override
			public void setItemView(final ViewHolder mViewHolder,
					final ServerDateEntity entity) {
				final DateTextView mTvDay = mViewHolder
						.getView(R.id.tv_day);
				// A day of 0 marks a padding cell before the 1st, and it gets blank text.
				if (entity.getmDay() != 0) {
					mTvDay.setText(String.valueOf(entity.getmDay()));

				} else {
					mTvDay.setText("");
				}

				if (entity.isEnabled()) {
					mTvDay.setTextColor(0xff333333);
				} else {
					mTvDay.setTextColor(0xffaaaaaa);
				}

				mTvDay.setSelected(entity.isSelected());

				mViewHolder.getmConvertView().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (entity.isEnabled()) {
									// 被选中状态，
									updataItemview(mViewHolder.getPositon());

									// Only cells with a day number are ever enabled, so the text
									// parsed here is always a valid integer.
									mSelectDate.setmDay(Integer
											.parseInt(mTvDay.getText()
													.toString()));
									mSelectDate.setmYear(mYear);
									if (isNextMonth) {
										mSelectDate.setmYear(mNextCalendar.get(Calendar.YEAR));
										mSelectDate.setmMonth(mNextCalendar.get(Calendar.MONTH) + 1);
									} else {
										mSelectDate.setmMonth(mMonth);
									}

									// The weekday comes from the grid position, where 1 is Sunday
									// as in Calendar.DAY_OF_WEEK. For example, if the 1st falls on
									// a Wednesday (4), three padding cells sit at positions 0 to
									// 2. The 1st is then at position 3, and 3 % 7 + 1 = 4.
									mSelectDate.setmWeek(mViewHolder
											.getPositon() % 7 + 1);
									setTitleDate();
								}
							}
						});
			}
		};
		mGridView.setAdapter(mAdapter);

		setThisMonthDate();

	}

	/**
	 * 方法描述：
	 * 
	 * @param:被选取的item position
	 * @return:
	 */
	private void updataItemview(int position) {
		// Every cell is cleared first, so at most one cell is marked selected after each tap.
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setSelected(false);
		}
		mList.get(position).setSelected(true);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 方法描述：初始化当前日期
	 * 
	 * @param:
	 * @return:
	 */
	private void initTday() {
		mYear = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH) + 1;
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		mWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
		mList = new ArrayList<ServerDateEntity>();

		mTvArrYear.setText(mYear + "年");
		mTvArrMonth.setText(mMonth + "月");

		mSelectDate = new ServerDateEntity();
		mSelectDate.setmDay(mDay);
		mSelectDate.setmMonth(mMonth);
		mSelectDate.setmYear(mYear);
		mSelectDate.setmWeek(mWeek);
	}

	/**
	 * 方法描述：设置当月的日历
	 * 
	 * @param:
	 * @return:
	 */
	private void setThisMonthDate() {
		// The date is reset to today and then moved to the 1st. This is needed because mCalendar
		// may have been left on another day of the month.
		mCalendar.set(mYear, mMonth - 1, mDay);
		mCalendar.set(Calendar.DAY_OF_MONTH, 1);
		int Oneweek = mCalendar.get(Calendar.DAY_OF_WEEK);
		mList.clear();
		// DAY_OF_WEEK for the 1st ranges from 1 (Sunday) to 7, which gives 0 to 6 padding cells.
		// This lines the 1st up under its weekday.
		for (int j = 1; j < Oneweek; j++) {
			ServerDateEntity mServerDateEntity = new ServerDateEntity();
			mList.add(mServerDateEntity);
		}
		int dateOfMonth = mCalendar.getActualMaximum(Calendar.DATE);
		for (int i = 1; i < dateOfMonth + 1; i++) {
			ServerDateEntity mServerDateEntity = new ServerDateEntity();
			mServerDateEntity.setmDay(i);
			// This enables days mDay through mDay+6. For example, if today is the 27th, days 27 up
			// to 33 qualify, and the loop stops at the month's last day.
			if (i >= mDay && i < mDay + mMaxDay) {
				mServerDateEntity.setEnabled(true);
			}
			mList.add(mServerDateEntity);
		}
		// 可预约日期可能延续到下个月
		if ((dateOfMonth - mDay + 1) < mMaxDay) {
			// Worked example: a 30-day month with today the 27th leaves 4 bookable days, which is
			// fewer than 7. mLessDay becomes 7 - 3 = 4, so next month's days 1 to 3 make up the
			// other three days.
			mLessDay = mMaxDay - (dateOfMonth - mDay);
			mTvNextMonth.setVisibility(View.VISIBLE);
		} else {
			mTvNextMonth.setVisibility(View.INVISIBLE);
		}
		for (ServerDateEntity mServerDateEntity : mList) {
			// The highlight is restored only if the stored selection falls in today's month.
			if (mServerDateEntity.getmDay() == mSelectDate.getmDay() && mSelectDate.getmMonth() == mMonth) {
				mServerDateEntity.setSelected(true);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == mTvNextMonth) { // 下个月
			setNextMonthDate();
			mTvNextMonth.setVisibility(View.INVISIBLE);
			mTvPreviousMonth.setVisibility(View.VISIBLE);
			mTvArrYear.setText(mNextCalendar.get(Calendar.YEAR) + "年");
			mTvArrMonth.setText((mNextCalendar.get(Calendar.MONTH) + 1) + "月");
			// isNextMonth is set after the grid is rebuilt, and it only affects later cell taps.
			isNextMonth = true;
		} else if (v == mTvPreviousMonth) { // 这个月
			setThisMonthDate();
			mTvNextMonth.setVisibility(View.VISIBLE);
			mTvPreviousMonth.setVisibility(View.INVISIBLE);
			mTvArrYear.setText(mYear + "年");
			mTvArrMonth.setText(mMonth + "月");
			isNextMonth = false;
		} else if (v == mTvSubmit) {// 提交
			submit();
			ServerTimeDialog.this.dismiss();
		} else if (v == mTvCancel) {
			this.dismiss();
		}
	}

	/**
	 * 方法描述：设置下个月的时间
	 * 
	 * @param:
	 * @return:
	 */
	private void setNextMonthDate() {
		// mMonth is 1-based but Calendar expects months from 0, so passing it unchanged gives the
		// following month. For December (12), the lenient Calendar moves on to January of the next
		// year.
		mNextCalendar.set(mYear, mMonth, 1);

		mNextCalendar.set(Calendar.DAY_OF_MONTH, 1);
		int Oneweek = mNextCalendar.get(Calendar.DAY_OF_WEEK);
		mList.clear();
		for (int j = 1; j < Oneweek; j++) {
			ServerDateEntity mServerDateEntity = new ServerDateEntity();
			mList.add(mServerDateEntity);
		}
		int dateOfMonth = mNextCalendar.getActualMaximum(Calendar.DATE);
		for (int i = 1; i < dateOfMonth + 1; i++) {
			ServerDateEntity mServerDateEntity = new ServerDateEntity();
			mServerDateEntity.setmDay(i);
			// The limit is exclusive. With mLessDay 4, days 1 to 3 are enabled. When mLessDay is
			// 0, no day is enabled.
			if (i < mLessDay) {
				mServerDateEntity.setEnabled(true);
			}
			mList.add(mServerDateEntity);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 方法描述：设置选中的时间title
	 * 
	 * @param:
	 * @return:
	 */
	private void setTitleDate() {
		mTvTitleYear.setText(mSelectDate.getmYear() + "");
		mTvTitleMonth.setText(mSelectDate.getmMonth() + "月");
		mTvTitleDay.setText(mSelectDate.getmDay() + "日");
		String strWeek = "";
		switch (mSelectDate.getmWeek()) {
		case 1: {
			strWeek = "周日";
		}
			break;
		case 2: {
			strWeek = "周一";
		}
			break;
		case 3: {
			strWeek = "周二";
		}
			break;
		case 4: {
			strWeek = "周三";
		}
			break;
		case 5: {
			strWeek = "周四";
		}
			break;
		case 6: {
			strWeek = "周五";
		}
			break;
		case 7: {
			strWeek = "周六";
		}
			break;
		}
		mTvTitleWeek.setText(strWeek);
	}

	/**
	 * 方法描述：回调选择时间
	 * 
	 * @param:
	 * @return:
	 */
	private void submit() {
		// The numbers are joined without zero padding, so January 1st comes out like "2016-1-1".
		mSelectDateDialogListener.selectDateResult(mSelectDate.getmYear() + "-"
				+ mSelectDate.getmMonth() + "-" + mSelectDate.getmDay());
	}

	/**
	 * 类描述:选择时间回调接口
	 * 
	 */
	public interface SelectDateDialogListener {

		void selectDateResult(String date);
	}
}
