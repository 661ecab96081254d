/*
 * Shows a list of ContactEntity rows in a ListView and lets a letter index jump to rows by first
 * letter. getView calls getSectionForPosition to get the row's section, which is the uppercase
 * first character of its pinyin. It then calls getPositionForSection to find the first row with
 * that character, and only that row shows a letter header, built by getAlpha. The adapter keeps
 * the caller's list by reference, so whoever fills that list must call notifyDataSetChanged
 * afterwards.
 */
package com.dravodor.BroadBandEast.User.usermanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.usermanager.entity.ContactEntity;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	/**
	 * The same list object the caller passes in; rows appear only after the caller adds to it and
	 * notifies the adapter.
	 */
	private List<ContactEntity> alluser;
	public SortAdapter(Context mContext,List<ContactEntity> alluser) {
		this.mContext = mContext;
		this.alluser = alluser;
	}

	@Override
	public int getCount() {
		return alluser.size();
	}

	@Override
	public ContactEntity getItem(int position) {
		return alluser.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only stable while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated and its child views looked up only once; recycled rows get the cached
		// views back from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_constact, null);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_constact_name);
			viewHolder.tvPhone = (TextView) view.findViewById(R.id.tv_constact_phone);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_constact_catalog);
			viewHolder.mIvRadioBt = (ImageView) view.findViewById(R.id.iv_item_net_radiobutton);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Example: pinyin "zhang" gives section 'Z' (90). If row 3 is the first row starting
			// with Z, row 3 shows a "Z" header and later Z rows hide it. An empty pinyin gives
			// section -1, which no row matches, so that row never shows a header.
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(getAlpha(getItem(position).getPinyin()));
		} else {
			// GONE is needed because a recycled view may still carry a visible header from an
			// earlier row.
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.tvName.setText(getItem(position).getDesplayName());
		viewHolder.tvPhone.setText(getItem(position).getPhoneNum());
		// The selection state is reapplied from the entity on every bind, so recycled rows always
		// show the current flag.
		viewHolder.mIvRadioBt.setSelected(getItem(position).isSelected());
		return view;
	}

	public static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		TextView tvPhone;
		ImageView mIvRadioBt;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the first character of the uppercased pinyin as an int, for example "li" gives
		// 'L' = 76, or -1 when the pinyin is empty.
		return TextUtils.isEmpty(getItem(position).getPinyin())?-1:getItem(position).getPinyin().toUpperCase().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top, so the first matching row wins, in list order.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = getItem(i).getPinyin();
			// Rows without pinyin are compared as "☆", so charAt(0) has a character to read.
			if(TextUtils.isEmpty(sortStr)) sortStr = "☆";
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section||(section == '#'&&sortStr.matches("[0-9]"))) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 提取英文的首字母，数字用#代替，其他字符用☆代替。
	 */
	private String getAlpha(String str) {
		// Only the first character after trimming decides the label: "wang" gives "W", "3g" gives
		// "#", and anything else gives "☆".
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else if(sortStr.matches("[0-9]")) {
			return "#";
		}else {
			return "☆";
		}
	}
}
