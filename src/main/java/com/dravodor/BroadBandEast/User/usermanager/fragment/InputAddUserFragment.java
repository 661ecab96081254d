/*
 * Lets the user add phone-number input rows on demand. Each tap on the add layout inflates a row,
 * appends it to both mViews and mLayoutContent, and registers the row's EditText with the
 * AddUserManagerActivity host. The row's close icon unregisters that EditText and removes the row.
 * Removal takes its index from mViews and applies it to both mViews and the layout, so the two
 * must keep the same order.
 */
package com.dravodor.BroadBandEast.User.usermanager.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkFragment;
import com.dravodor.BroadBandEast.User.usermanager.activity.AddUserManagerActivity;
import com.dravodor.BroadBandEast.User.usermanager.entity.AddPhoneEntity;

import java.util.ArrayList;

public class InputAddUserFragment extends BaseNetWorkFragment {
	private LinearLayout mBtAddItem;
	private LinearLayout mLayoutContent;
	private ArrayList<AddPhoneEntity> mPhoneList;
	/**
	 * Mirrors the order of mLayoutContent's children; removeItem relies on the two lists matching.
	 */
	private ArrayList<View> mViews;
	private ListView mListView;
	private PublicListViewAdapter<AddPhoneEntity> mAdapter;

	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.fragment_input_add_user;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		mBtAddItem = (LinearLayout) viewContainer.findViewById(R.id.layout_add);
		mLayoutContent = (LinearLayout) viewContainer.findViewById(R.id.layout_content);
		mListView = (ListView) viewContainer.findViewById(R.id.listview);

	}

	@Override
	protected void formatViews() {
		super.formatViews();
		mPhoneList = new ArrayList<AddPhoneEntity>();
		mPhoneList.add(new AddPhoneEntity());
		mViews = new ArrayList<View>();

	}

	private void addItem(){
		final View view = View.inflate(mContext,R.layout.item_input_add_user,null);
		mViews.add(view);
		mLayoutContent.addView(view);
		final EditText mEtNumber = (EditText) view.findViewById(R.id.et_add_number);
		final ImageView mIvClose = (ImageView) view.findViewById(R.id.iv_close);
		mEtNumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mIvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddUserManagerActivity addUserManagerActivity = (AddUserManagerActivity) getActivity();
				addUserManagerActivity.RemoveInputNetUser(mEtNumber);
				// The index is looked up at click time, so it stays correct after earlier rows are
				// removed. For example, with rows A, B and C, removing A makes C's index 1.
				removeItem(mViews.indexOf(view));
			}
		});
		AddUserManagerActivity addUserManagerActivity = (AddUserManagerActivity) getActivity();
		// Each new field is registered with the host as soon as it is created.
		addUserManagerActivity.AddInputNetUser(mEtNumber);
	}

	private void removeItem(int position){
		// The same index removes the row from both the list and the layout, keeping them aligned.
		mViews.remove(position);
		mLayoutContent.removeViewAt(position);
	}

	@Override
	protected void setListener() {
		super.setListener();
		// The fragment itself is the listener, and onClick below tells the views apart by
		// identity.
		mBtAddItem.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == mBtAddItem){
			addItem();
		}
	}
}
