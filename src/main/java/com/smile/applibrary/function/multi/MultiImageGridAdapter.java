/*
 * Grid adapter that shows each image of one folder as a thumbnail with a selection marker. getView
 * loads the thumbnail through MultiImageDisplayer and sets the marker and background from each
 * item's isSelected flag, so a change to that flag shows up once the grid is redrawn. A null list
 * gives a count of 0, so the grid is empty, while getItem and getView still index the list
 * directly.
 */
package com.smile.applibrary.function.multi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smile.applibrary.R;
import com.smile.applibrary.screenadapter.ScreenAdapter;

import java.util.List;

public class MultiImageGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<MultiImageItem> mDataList;

	public MultiImageGridAdapter(Context context, List<MultiImageItem> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.multi_item_image_list, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		MultiImageItem item = mDataList.get(position);
		MultiImageDisplayer.getInstance(mContext).displayBmp(mHolder.imageIv, item.thumbnailPath, item.sourcePath);
		// Both branches set all three views, so a recycled cell never keeps another item's
		// selected look.
		if (item.isSelected) {
			mHolder.selectedIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.multi_tag_selected));
			mHolder.selectedIv.setVisibility(View.VISIBLE);
			mHolder.selectedBgTv.setBackgroundResource(R.drawable.multi_image_selected);
		} else {
			mHolder.selectedIv.setImageDrawable(null);
			mHolder.selectedIv.setVisibility(View.GONE);
			mHolder.selectedBgTv.setBackgroundResource(R.color.multi_light_gray);
		}
		return convertView;
	}

	class ViewHolder {
		public ViewHolder(View viewContainer) {
			findViews(viewContainer);
			format();
		}

		private void findViews(View convertView) {
			imageIv = (ImageView) convertView.findViewById(R.id.multi_image);
			selectedIv = (ImageView) convertView.findViewById(R.id.multi_selected_tag);
			selectedBgTv = (TextView) convertView.findViewById(R.id.multi_image_selected_bg);
		}

		private void format() {
			// The thumbnail and the selection background get the same 208 by 180 size before
			// computeWidth; the margin casts below throw ClassCastException unless the parent
			// layout gives MarginLayoutParams.
			imageIv.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(208);
			imageIv.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(180);
			selectedBgTv.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(208);
			selectedBgTv.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(180);
			int padding = ScreenAdapter.getIntance().computeWidth(1);
			((ViewGroup.MarginLayoutParams)imageIv.getLayoutParams()).setMargins(padding, padding, padding, padding);
			int paddingTag = ScreenAdapter.getIntance().computeWidth(3);
			((ViewGroup.MarginLayoutParams)selectedIv.getLayoutParams()).setMargins(paddingTag, paddingTag, paddingTag, paddingTag);
			selectedIv.getLayoutParams().width = ScreenAdapter.getIntance().computeWidth(56);
			selectedIv.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(56);
		}

		private ImageView imageIv;
		private ImageView selectedIv;
		private TextView selectedBgTv;
	}
}
