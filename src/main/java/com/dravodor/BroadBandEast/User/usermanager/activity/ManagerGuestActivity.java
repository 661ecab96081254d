/*
 * Guest list screen: the base user list with user type 2, its own layout, title, delete hint and
 * empty view, and adding through AddGuestManagerActivity. The base class submits the phone number
 * returned under REQUEST_CODE_ADD.
 */
package com.dravodor.BroadBandEast.User.usermanager.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dravodor.BroadBandEast.User.R;

public class ManagerGuestActivity extends BaseManagerActivity
{

	public static void Start(Context context, Intent extra)
	{
		Intent intent = new Intent(context, ManagerGuestActivity.class);
		if (extra != null)
			intent.putExtras(extra);

		context.startActivity(intent);
	}

	@Override
	protected int getLayoutView()
	{
		super.getLayoutView();
		return R.layout.activity_manager_guest;
	}

	@Override
	protected String getDeleteHint()
	{
		return getString(R.string.user_nameger_delete_from_guest);
	}

	@Override
	protected int getUserType()
	{
		return 2;
	}

	@Override
	protected void getEmptySet()
	{
		// Shows the guest empty text and icon when mDataList is empty and hides the edit button at
		// the same time, so edit mode cannot start on an empty list.
		mListView.onEmpty(mDataList.size() == 0 ? true : false, getString(R.string.empty_guest_list), R.mipmap.icon_empty_guest_list);
		mTvEdit.setVisibility(mDataList.size() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected String getTitleName()
	{
		return getString(R.string.user_nameger_guest_list);
	}

	@Override
	protected void addUser()
	{
		AddGuestManagerActivity.StartForResult(ManagerGuestActivity.this, REQUEST_CODE_ADD, null);
	}

}
