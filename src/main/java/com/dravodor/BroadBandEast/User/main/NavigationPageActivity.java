/*
 * Shows a one-time guide: a ViewPager pages through four full-screen pictures, and tapping the
 * last picture opens the login screen or the main screen depending on LoginUtils.isLogined(), then
 * closes the guide. onCreate builds every page before attaching the adapter, and it clears the
 * first-launch preference that WelcomActivity reads.
 */
package com.dravodor.BroadBandEast.User.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.login.activity.LoginActivity;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;

import java.util.ArrayList;

/**
 * 导航页
 * 
 */

public class NavigationPageActivity extends FragmentActivity {

	private Context mContext;

	private ViewPager mViewPager;

	private ArrayList<View> mViews;

	private int[] mPictrueRes = { R.mipmap.picture_start_1, R.mipmap.picture_start_2,
			R.mipmap.picture_start_3, R.mipmap.picture_start_4 };

	public static void Start(Context mContext) {
		Intent intent = new Intent(mContext, NavigationPageActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_navigation);
		initviews();
		setmViewPager();

		// Cleared as soon as the guide is created, so the next launch skips it even if the user
		// leaves before reaching the last page.
		ITmanPreferences.setFrist(false);
	}

	private void initviews() {
		mViewPager = (ViewPager) findViewById(R.id.vp_navigation);
	}

	private void setmViewPager() {
		// 创建viewpager的view数组
		mViews = new ArrayList<View>();
		for (int i = 0; i < mPictrueRes.length; i++) {
			View view = View.inflate(mContext, R.layout.item_navigation, null);
			ImageView picture = (ImageView) view.findViewById(R.id.iv_navigation);
			// 用于判断如果是最后一页图片，进入主界面
			picture.setImageResource(mPictrueRes[i]);
			mViews.add(view);
			// Only the last page gets a click listener; the earlier pages are left by swiping.
			if (i == mPictrueRes.length - 1) {
				picture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!LoginUtils.isLogined()) {
							LoginActivity.Start(mContext,null);
						} else {
							MainActivity.Start(mContext, null);
						}
						// Closes the guide so that Back from the next screen does not return here.
						finish();
					}
				});
			}
		}

		// 创建PagerAdapter
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup view, int position, Object object) {
				view.removeView(mViews.get(position));
			}

			// Pages are inflated once up front. The same View is added to the container and
			// returned as its key, which is why isViewFromObject compares by identity and
			// destroyItem only detaches the view.
			@Override
			public Object instantiateItem(ViewGroup view, int position) {
				view.addView(mViews.get(position));
				return mViews.get(position);
			}
		});
	}

}
