/*
 * A screen for choosing numbers to add to the black list. It offers two paged lists, the white
 * list at index 0 and the guest list at index 1, with a row of tab buttons kept in step with the
 * pager. Entities passed to AddNetUser and RemoveNetUser go into the inherited mAddNetUserList,
 * and the submit button shows how many are chosen. Tapping submit returns their phones, joined
 * with commas, as the "phone_number" extra with RESULT_OK. If nothing is chosen, tapping submit
 * does nothing.
 */
package com.dravodor.BroadBandEast.User.usermanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.MyFragmentPagerAdapter;
import com.dravodor.BroadBandEast.User.netmanager.entity.NetMaganerEntity;
import com.dravodor.BroadBandEast.User.usermanager.fragment.EditUserListFragment;
import com.dravodor.BroadBandEast.User.usermanager.view.TableButtonView;

import java.util.ArrayList;

public class AddBlackManagerActivity extends AddUserManagerActivity
		implements TableButtonView.TableButtonListener, ViewPager.OnPageChangeListener {
	private TableButtonView mTableButtonView;// 按钮组

	private ViewPager mViewPager;// viewpager

	private ArrayList<Fragment> mFragments;// fragment容器
	private MyFragmentPagerAdapter mMyFragmentPagerAdapter;

	private TextView mTvSubmit;

	private int mType = 0; // 0白名单 1 黑名单 2 访客名单

	/**
	 * Copies the extras of the given intent into the launch intent only when it is non-null. The
	 * caller receives the chosen phones in its onActivityResult under requestCode.
	 */
	public static void StartForResult(Activity context, int requestCode, Intent extra) {
		Intent intent = new Intent(context, AddBlackManagerActivity.class);
		if (extra != null) intent.putExtras(extra);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * The parent's value is ignored, and this screen uses the same layout as the white-list
	 * screen.
	 */
	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.activity_add_white;
	}

	@SuppressWarnings("static-access")
	@Override
	protected void findViews() {
		// The tab bar, pager and submit view must be found before initViewpager runs, because it
		// writes to all three, including the count label.
		super.findViews();
		initTitleBarView(this.getString(R.string.user_nameger_black_list));
		mTableButtonView = (TableButtonView) findViewById(R.id.tablebutton);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTvSubmit = (TextView) this.findViewById(R.id.tv_submit);
		initViewpager();
	}

	// 初始化viewpager
	private void initViewpager() {
		// Page order matters: index 0 is the white list and index 1 the guest list. Both
		// tableButtonChange and onPageSelected map button and page positions one to one, so this
		// order must match the add_black_list labels.
		mFragments = new ArrayList<Fragment>();

		EditUserListFragment mWhiteListEditUserListFragment = new EditUserListFragment();// 白名单
		EditUserListFragment mGListEditUserListFragment = new EditUserListFragment();// 访客名单

		// 白名单列表
		Bundle Whitebundle = new Bundle();
		// The "request_type" argument tells each EditUserListFragment which list it loads.
		Whitebundle.putInt("request_type", EditUserListFragment.REQUEST_TYPE_WHITE_LIST);
		// 访客名单列表
		Bundle Guestbundle = new Bundle();
		Guestbundle.putInt("request_type", EditUserListFragment.REQUEST_TYPE_GUEST_LIST);

		mWhiteListEditUserListFragment.setArguments(Whitebundle);
		mGListEditUserListFragment.setArguments(Guestbundle);

        mFragments.add(mWhiteListEditUserListFragment);
        mFragments.add(mGListEditUserListFragment);

		mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mMyFragmentPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		// 设置viewpager中按钮
		mTableButtonView.setButtonList(this.getResources().getStringArray(R.array.add_black_list));
		// Highlights the first button to match the pager's starting page 0.
		mTableButtonView.setpageChange(0);
		// 显示添加联系人数量
		updataUserNum();
	}

	@Override
	protected void setListener() {
		super.setListener();
		mTableButtonView.setTableButtonListener(this);
		mTvSubmit.setOnClickListener(this);
	}

	@Override
	public void tableButtonChange(int position) {
		// A button tap moves the pager, and onPageSelected then moves the highlight back, so both
		// stay in step whichever one the user touches.
		mViewPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mTvSubmit) {
			SubmitAddBlackList();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		mTableButtonView.setpageChange(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/** 手动输入联系人 start **/
	@Override
	public void AddInputNetUser(EditText mEditText) {
		// Input boxes are tracked here, but the count label and the submission read only
		// mAddNetUserList, so typed numbers do not appear in either.
		mInputAddNetUserList.add(mEditText);
		updataUserNum();
	}

	@Override
	public void RemoveInputNetUser(EditText mEditText) {
		mInputAddNetUserList.remove(mEditText);
		updataUserNum();
	}

	/** 手动输入联系人 end **/

	/** 无线网络联系人 start **/

	@Override
	public void AddNetUser(NetMaganerEntity mNetMaganerEntity) {
		// There is no duplicate check, so adding the same entity twice lists it twice and counts
		// 2.
		mAddNetUserList.add(mNetMaganerEntity);
		updataUserNum();
	}

	@Override
	public void RemoveNetUser(NetMaganerEntity mNetMaganerEntity) {
		// ArrayList.remove(Object) removes only the first element that equals() matches, then the
		// label is refreshed.
		mAddNetUserList.remove(mNetMaganerEntity);
		updataUserNum();
	}

	/** 无线网络联系人 end **/

	private void updataUserNum() {
		// The format string receives the number of chosen entities, for example 3 when three have
		// been added.
		mTvSubmit.setText(String.format(this.getString(R.string.user_nameger_add_black_list_num), mAddNetUserList.size()));
	}

	// 提交
	private void SubmitAddBlackList() {
		// With an empty selection this returns before the progress dialog is shown and before any
		// result is set.
		if (mAddNetUserList.size() == 0) return;
		ShowProgressDialog();
		StringBuilder phones = new StringBuilder();
		// Joins the phones with commas and adds no separator after the last index, so "a", "b",
		// "c" becomes "a,b,c".
		for (int i = 0; i < mAddNetUserList.size(); i++) {
			phones.append(mAddNetUserList.get(i).getPhone());
			if (i != mAddNetUserList.size() - 1){
				phones.append(",");
			}
		}
		if (phones.length() != 0) {
			Intent intent = new Intent();
			intent.putExtra("phone_number", phones.toString());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
