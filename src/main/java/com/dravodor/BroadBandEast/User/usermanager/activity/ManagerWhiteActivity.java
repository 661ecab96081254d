/*
 * Supplies the white-list settings for the shared manager screen in BaseManagerActivity: its
 * layout, title, delete text, user type 0, empty-list view and add action. The base class calls
 * these hooks, and this class keeps no state of its own.
 */
package com.dravodor.BroadBandEast.User.usermanager.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dravodor.BroadBandEast.User.R;

/**
 * 管理员网络管理--白名单
 */
public class ManagerWhiteActivity extends BaseManagerActivity
{
	public static void Start(Context mContext, Intent extra)
	{
		Intent mIntent = new Intent(mContext, ManagerWhiteActivity.class);
		if (extra != null)
		{
			mIntent.putExtras(extra);
		}
		mContext.startActivity(mIntent);
	}
	
	@Override
	protected int getLayoutView()
	{
		super.getLayoutView();
		return R.layout.activity_manager_white;
	}
	
	@Override
	protected String getDeleteHint()
	{
		return getString(R.string.user_nameger_delete_from_white);
	}
	
	@Override
	protected int getUserType()
	{
		return 0;
	}
	
	/**
	 * On an empty list, shows the white-list placeholder text and icon and hides the edit button,
	 * since there is nothing to edit.
	 */
	@Override
	protected void getEmptySet()
	{
		mListView.onEmpty(mDataList.size() == 0,
				getString(R.string.empty_white_list),
				R.mipmap.icon_empty_white_list);
		mTvEdit.setVisibility((mDataList.size() == 0) ? View.GONE
				: View.VISIBLE);
	}
	
	@Override
	protected String getTitleName()
	{
		return getString(R.string.user_nameger_white);
	}
	
	@Override
	protected void addUser()
	{
		// Started for a result, so the reply comes back to this activity under REQUEST_CODE_ADD.
		AddWhiteManagerActivity.StartForResult(ManagerWhiteActivity.this, REQUEST_CODE_ADD,
				null);
	}
	
}
