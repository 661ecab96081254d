/*
 * Blacklist screen: the base user list with user type 1, its own layout, title, delete hint and
 * empty view, and adding through AddBlackManagerActivity. The base class submits the phone number
 * returned under REQUEST_CODE_ADD.
 */
package com.dravodor.BroadBandEast.User.usermanager.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dravodor.BroadBandEast.User.R;

public class ManagerBlackActivity extends BaseManagerActivity
{

	public static void Start(Context context, Intent extra)
	{
		Intent intent = new Intent(context, ManagerBlackActivity.class);
		if (extra != null)
			intent.putExtras(extra);

		context.startActivity(intent);
	}

	@Override
	protected int getLayoutView()
	{
		super.getLayoutView();
		return R.layout.activity_manager_black;
	}

	@Override
	protected String getDeleteHint()
	{
		return getString(R.string.user_nameger_delete_from_black);
	}

	@Override
	protected int getUserType()
	{
		return 1;
	}

	@Override
	protected void getEmptySet()
	{
		// Shows the blacklist empty text and icon when mDataList is empty and hides the edit
		// button, so edit mode cannot start on an empty list.
		mListView.onEmpty(mDataList.size() == 0 ? true : false, getString(R.string.empty_black_list), R.mipmap.icon_empty_black_list);
		mTvEdit.setVisibility(mDataList.size() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected String getTitleName()
	{
		return getString(R.string.user_nameger_black);
	}

	@Override
	protected void addUser()
	{
		AddBlackManagerActivity.StartForResult(ManagerBlackActivity.this, REQUEST_CODE_ADD, null);
	}

}
