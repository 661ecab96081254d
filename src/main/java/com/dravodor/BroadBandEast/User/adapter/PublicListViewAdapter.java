/*
 * Generic BaseAdapter over a list of items and one row layout. getView gets a recycled or freshly
 * inflated ViewHolder for the row and passes it, with the item, to the subclass's setItemView,
 * which binds the widgets.
 */
package com.dravodor.BroadBandEast.User.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 类描述：通用列表适配器，子类在setItemView中绑定每一项
 */
public abstract class PublicListViewAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	private int mLayoutId;

	public PublicListViewAdapter(Context context, List<T> datas, int layoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the row's position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when the list hands one back, so setItemView must set every widget it
		// uses on each call, not only on first inflation.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
		setItemView(holder, getItem(position));
		return holder.getmConvertView();
	}

	/**
	 * 方法描述：绑定一项的数据
	 */
	public abstract void setItemView(ViewHolder mViewHolder, T item);
}
