/*
 * Row cache for list adapters. The inflated row view carries its holder as its tag, so a recycled
 * row yields the same holder. Widgets found by id are kept in a sparse array after the first
 * findViewById.
 */
package com.dravodor.BroadBandEast.User.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类描述：通用列表的ViewHolder，缓存item中的控件
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the row is recycled.
		mConvertView.setTag(this);
	}

	/**
	 * 方法描述：复用convertView，没有时创建
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A non-null convertView is assumed to have been inflated by this class, because its tag
		// is cast to ViewHolder.
		ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
		// Refreshed on every bind because a recycled holder may now show a different row.
		holder.mPosition = position;
		return holder;
	}

	/**
	 * 方法描述：根据id获取item中的控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// An id absent from the layout stores null, which the next call treats as a miss and
			// looks up again.
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getmConvertView() {
		return mConvertView;
	}

	public int getPositon() {
		return mPosition;
	}
}
