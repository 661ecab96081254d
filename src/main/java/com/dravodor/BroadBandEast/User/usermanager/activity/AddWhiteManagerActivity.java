/*
 * A screen for choosing numbers to add to the white list, with three pages: the guest list at
 * index 0, the phone's contacts at 1 and manual entry at 2. Chosen entities are kept once per
 * phone number, while typed numbers are held as their input boxes. The submit label counts both
 * kinds together. On submit, typed texts of exactly 11 characters become entities, and all phones
 * are returned, joined with commas, as the "phone_number" extra with RESULT_OK. Activity results
 * and permission results are passed to the contacts fragment, which loads contacts whenever its
 * page is selected.
 */
package com.dravodor.BroadBandEast.User.usermanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.MyFragmentPagerAdapter;
import com.dravodor.BroadBandEast.User.netmanager.entity.NetMaganerEntity;
import com.dravodor.BroadBandEast.User.usermanager.fragment.ConstactFragment;
import com.dravodor.BroadBandEast.User.usermanager.fragment.EditUserListFragment;
import com.dravodor.BroadBandEast.User.usermanager.fragment.InputAddUserFragment;
import com.dravodor.BroadBandEast.User.usermanager.view.TableButtonView;

import java.util.ArrayList;

/**
 * 用户管理添加联系人
 */
public class AddWhiteManagerActivity extends AddUserManagerActivity
		implements TableButtonView.TableButtonListener, ViewPager.OnPageChangeListener {
	private TableButtonView mTableButtonView;// 按钮组

	private ViewPager mViewPager;// viewpager

	private ArrayList<Fragment> mFragments;// fragment容器
	private MyFragmentPagerAdapter mMyFragmentPagerAdapter;

	private TextView mTvSubmit;

	private int mType = 0; // 0白名单 1 黑名单 2 访客名单

	/**
	 * Kept as a field because onPageSelected, onActivityResult and onRequestPermissionsResult all
	 * forward to this same instance.
	 */
	private ConstactFragment mConstactFragment;

	public static void StartForResult(Activity context, int requestCode, Intent extra) {
		Intent intent = new Intent(context, AddWhiteManagerActivity.class);
		if (extra != null) intent.putExtras(extra);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.activity_add_white;
	}

	@SuppressWarnings("static-access")
	@Override
	protected void findViews() {
		super.findViews();
		initTitleBarView(this.getString(R.string.user_nameger_white_list));
		mTableButtonView = (TableButtonView) findViewById(R.id.tablebutton);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTvSubmit = (TextView) this.findViewById(R.id.tv_submit);

		initViewpager();
	}

	// 初始化viewpager
	private void initViewpager() {
		// The contacts fragment must stay at index 1, since onPageSelected loads contacts only for
		// position 1.
		mFragments = new ArrayList<Fragment>();
		EditUserListFragment mGuestListEditUserListFragment = new EditUserListFragment();// 访客名单
		mConstactFragment = new ConstactFragment();// 手机联系人
		InputAddUserFragment mInputAddUserFragment = new InputAddUserFragment();// 手动输入联系人

		Bundle Guestbundle = new Bundle();
		Guestbundle.putInt("request_type", EditUserListFragment.REQUEST_TYPE_GUEST_LIST);
		mGuestListEditUserListFragment.setArguments(Guestbundle);

		mFragments.add(mGuestListEditUserListFragment);
		mFragments.add(mConstactFragment);
		mFragments.add(mInputAddUserFragment);

		mMyFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
		mViewPager.setAdapter(mMyFragmentPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		// A limit of 3 covers all three pages, so none is destroyed while swiping and typed boxes
		// and selections survive.
		mViewPager.setOffscreenPageLimit(3);
		// 设置viewpager中按钮
		mTableButtonView.setButtonList(this.getResources().getStringArray(R.array.add_white_list));
		mTableButtonView.setpageChange(0);
		// 显示添加联系人数量
		updataUserNum();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result the activity receives, whatever its requestCode, is also handed to the
		// contacts fragment.
		mConstactFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mTableButtonView.setTableButtonListener(this);
		mTvSubmit.setOnClickListener(this);
	}

	@Override
	public void tableButtonChange(int position) {
		mViewPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mTvSubmit) {
			// If submission throws, the stack trace is printed, the progress dialog is closed and
			// the screen stays open.
			try {
				SubmitAddWhiteList();
			} catch (Exception e) {
				e.printStackTrace();
				CloseProgressDialog();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		mTableButtonView.setpageChange(position);
		// Contacts are fetched each time page 1 is selected, not when the pager is built, so
		// returning to that page calls getConstact again.
		if (position == 1) {
			mConstactFragment.getConstact();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/** 手动输入联系人 start **/
	@Override
	public void AddInputNetUser(EditText mEditText) {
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
		// Entries are matched by phone, so a second entity with an existing phone is ignored and
		// the count stays the same. Every stored entry must have a non-null phone, or equals()
		// throws.
		for (NetMaganerEntity itemEntity : mAddNetUserList) {
			if (itemEntity.getPhone().equals(mNetMaganerEntity.getPhone())) {
				return;
			}
		}
		mAddNetUserList.add(mNetMaganerEntity);
		updataUserNum();
	}

	@Override
	public void RemoveNetUser(NetMaganerEntity mNetMaganerEntity) {
		// Removes only the first entry with a matching phone. The break is needed because
		// continuing the for-each after a removal would throw ConcurrentModificationException.
		for (NetMaganerEntity itemEntity : mAddNetUserList) {
			if (itemEntity.getPhone().equals(mNetMaganerEntity.getPhone())) {
				mAddNetUserList.remove(itemEntity);
				break;
			}
		}
		updataUserNum();
	}

	/** 无线网络联系人 end **/

	private void updataUserNum() {
		// Entities and input boxes are added together, so an empty box still counts. For example,
		// 2 chosen entities and 1 box show 3.
		mTvSubmit.setText(String.format(this.getString(R.string.user_nameger_add_white_list_num),
				mAddNetUserList.size() + mInputAddNetUserList.size()));
	}

	// 提交
	private void SubmitAddWhiteList() throws Exception {
		StringBuilder phones = new StringBuilder();
		for (int i = 0; i < mInputAddNetUserList.size(); i++) {
			// Texts of exactly 11 characters become new entities, and others, including empty
			// ones, are dropped without notice. These are appended without the phone check used in
			// AddNetUser.
			String item = mInputAddNetUserList.get(i).getText().toString();
			if (!TextUtils.isEmpty(item) && item.length() == 11) {
				NetMaganerEntity mNetMaganerEntity = new NetMaganerEntity();
				mNetMaganerEntity.setPhone(item);
				mAddNetUserList.add(mNetMaganerEntity);
			}
		}
		// Joins every phone with a comma between entries and none after the last, for example
		// "a,b".
		for (int i = 0; i < mAddNetUserList.size(); i++) {
			phones.append(mAddNetUserList.get(i).getPhone());
			if (i != mAddNetUserList.size() - 1) {
				phones.append(",");
			}
		}
		// When nothing is chosen and no typed text is valid, the string stays empty and the screen
		// neither sets a result nor finishes.
		if (phones.length() != 0) {
			Intent intent = new Intent();
			intent.putExtra("phone_number", phones.toString());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Hands every permission result to the contacts fragment, whatever its requestCode. The
		// superclass is not called.
		mConstactFragment.onRequestPermissionsResult(requestCode,permissions, grantResults);
	}
}
