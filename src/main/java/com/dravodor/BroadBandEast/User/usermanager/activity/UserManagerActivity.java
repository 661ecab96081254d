/*
 * Hub screen with four entries: white list, black list, guest and admin. Each entry shows an icon
 * and a label. Tapping an entry's icon opens the matching manager activity with no extras, and
 * this class issues no requests itself. Start opens the screen only when LoginUtils.checkBindDivce
 * returns true.
 */
package com.dravodor.BroadBandEast.User.usermanager.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;

/**
 * 用户列表主页
 */
public class UserManagerActivity extends BaseNetWorkActivity
{
	private View mLayoutManagerWhite, mLayoutManagerBlack, mLayoutManagerGuest,
			mLayoutManagerAdmin;
	private ImageView mIvWhiteIcon, mIvBlackIcon, mIvGuestIcon, mIvAdminIcon;
	
	public static void Start(Context context, Intent extra)
	{
		// If the check returns false, nothing is started.
		if (LoginUtils.checkBindDivce(context))
		{
			Intent mIntent = new Intent(context,
					UserManagerActivity.class);
			if (extra != null)
			{
				mIntent.putExtras(extra);
			}
			context.startActivity(mIntent);
		}
	}
	
	@Override
	protected int getLayoutView()
	{
		super.getLayoutView();
		return R.layout.activity_usermanager;
	}
	
	@Override
	protected void findViews()
	{
		initTitleBarView(getString(R.string.user_nameger));
		mLayoutManagerWhite = findViewById(R.id.layout_user_manager_white);
		mLayoutManagerBlack = findViewById(R.id.layout_user_manager_black);
		mLayoutManagerGuest = findViewById(R.id.layout_user_manager_guest);
		mLayoutManagerAdmin = findViewById(R.id.layout_user_manager_admin);
		
		// Every entry uses the same child ids, so icons and labels are looked up inside each
		// entry's container. A lookup on the activity would find only one of them.
		mIvWhiteIcon = (ImageView) mLayoutManagerWhite
				.findViewById(R.id.iv_item_icon);
		mIvBlackIcon = (ImageView) mLayoutManagerBlack
				.findViewById(R.id.iv_item_icon);
		mIvGuestIcon = (ImageView) mLayoutManagerGuest
				.findViewById(R.id.iv_item_icon);
		mIvAdminIcon = (ImageView) mLayoutManagerAdmin
				.findViewById(R.id.iv_item_icon);
		
		TextView mTvWhiteName = (TextView) mLayoutManagerWhite
				.findViewById(R.id.iv_item_name);
		TextView mTvBlackName = (TextView) mLayoutManagerBlack
				.findViewById(R.id.iv_item_name);
		TextView mTvGuestName = (TextView) mLayoutManagerGuest
				.findViewById(R.id.iv_item_name);
		TextView mTvAdminName = (TextView) mLayoutManagerAdmin
				.findViewById(R.id.iv_item_name);
		// Labels and icons are set here rather than in the layout, because all four entries share
		// the same row views.
		mTvWhiteName.setText(getString(R.string.user_nameger_white));
		mTvBlackName.setText(getString(R.string.user_nameger_black));
		mTvGuestName.setText(getString(R.string.user_nameger_guest));
		mTvAdminName.setText(getString(R.string.user_nameger_admin));
		
		mIvWhiteIcon.setImageResource(R.mipmap.icon_white_list_manager);
		mIvBlackIcon.setImageResource(R.mipmap.icon_black_list_manager);
		mIvGuestIcon.setImageResource(R.mipmap.icon_guest_list_manager);
		mIvAdminIcon.setImageResource(R.mipmap.icon_admin_list_manager);
	}
	
	@Override
	protected void setListener()
	{
		super.setListener();
		// Only the icons get listeners, so a tap elsewhere on an entry is not handled here.
		mIvWhiteIcon.setOnClickListener(this);
		mIvBlackIcon.setOnClickListener(this);
		mIvGuestIcon.setOnClickListener(this);
		mIvAdminIcon.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// super.onClick runs first so the base class still sees every click. Then the view is
		// matched by identity to one of the four icons.
		super.onClick(v);
		if (v == mIvWhiteIcon)
		{
			ManagerWhiteActivity.Start(mContext, null);
		} else if (v == mIvBlackIcon)
		{
			ManagerBlackActivity.Start(mContext, null);
		} else if (v == mIvGuestIcon)
		{
			ManagerGuestActivity.Start(mContext, null);
		} else if (v == mIvAdminIcon)
		{
			ManagerAdminActivity.Start(mContext, null);
		}
	}
	
}
