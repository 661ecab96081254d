/*
 * Shows a static help page about the super administrator, with a layout and a titled bar but no
 * listeners or network calls.
 */
package com.dravodor.BroadBandEast.User.login.activity;

import android.content.Context;
import android.content.Intent;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;

public class SuperAdminHelpActivity extends BaseNetWorkActivity {
	
	/**
	 * Copies any extras from data into the launching intent; null data starts the page without
	 * extras.
	 */
	public static void Start(Context context,Intent data) {
		Intent intent = new Intent(context,SuperAdminHelpActivity.class);
		if(data != null){
			intent.putExtras(data);
		}
		context.startActivity(intent);
	}
	
	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.activity_what_is_admin;
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		initTitleBarView(getString(R.string.super_admin_is_what));
	}
	
	
}
