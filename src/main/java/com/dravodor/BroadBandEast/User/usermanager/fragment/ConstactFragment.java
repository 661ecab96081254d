/*
 * Loads the device's phone contacts into a letter-indexed list and lets the user tick contacts to
 * add to or drop from the AddUserManagerActivity host. getConstact checks READ_CONTACTS on API 23
 * and above and, if needed, requests it; the permission callbacks call getConstact again. Once the
 * permission is granted, init starts an asynchronous query sorted by sort_key. MyAsyncQueryHandler
 * turns the cursor into ContactEntity objects, one per contact id, and appends them to mList,
 * which SortAdapter shares. List positions are one ahead of adapter rows, so click and sidebar
 * code adjust by one.
 */
package com.dravodor.BroadBandEast.User.usermanager.fragment;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.smile.applibrary.appview.SideBar;
import com.smile.applibrary.utils.CharacterParser;
import com.smile.applibrary.utils.Logger;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkFragment;
import com.dravodor.BroadBandEast.User.netmanager.entity.NetMaganerEntity;
import com.dravodor.BroadBandEast.User.usermanager.activity.AddUserManagerActivity;
import com.dravodor.BroadBandEast.User.usermanager.adapter.SortAdapter;
import com.dravodor.BroadBandEast.User.usermanager.entity.ContactEntity;
import com.dravodor.BroadBandEast.User.utils.Utils;
import com.dravodor.BroadBandEast.User.view.PullAndLoadListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ConstactFragment extends BaseNetWorkFragment {
	/**
	 * Shared with SortAdapter by reference and filled only once, because getConstact does nothing
	 * while the list is non-empty.
	 */
	private ArrayList<ContactEntity> mList = new ArrayList<ContactEntity>();
	private PullAndLoadListView mPullAndLoadListView;
	private SideBar mSideBar;
	private TextView mSeletcDialog;

	private AsyncQueryHandler asyncQueryHandler; // 异步查询数据库类对象
	private SortAdapter adapter;
	/**
	 * Keyed by contact id, so a contact with several numbers appears once, with the first number
	 * the sorted cursor returns.
	 */
	private HashMap<Integer, ContactEntity> contactIdMap;

	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.fragment_constact;
	}

	@Override
	protected void findViews(View viewContainer) {
		super.findViews(viewContainer);
		mPullAndLoadListView = (PullAndLoadListView) findViewById(R.id.listview);
		mSideBar = (SideBar) findViewById(R.id.sidrbar);
		mSeletcDialog = (TextView) findViewById(R.id.dialog);
		mSideBar.setTextView(mSeletcDialog);
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter != null) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					if ('#' == s.charAt(0)) {
						// "#" first jumps to list position 2; if a row matches "#", the next
						// branch overrides this jump.
						mPullAndLoadListView.setSelection(2);
					}
					if (position != -1) {
						// Adds one to turn the adapter row into a list position, matching the
						// minus one in the click handler.
						mPullAndLoadListView.setSelection(position+1);
					}
				}

			}
		});

		adapter = new SortAdapter(getActivity(),mList);
		mPullAndLoadListView.setAdapter(adapter);
		mPullAndLoadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// List position 0 is skipped, and list position n maps to adapter row n-1.
				if (adapter != null && position >= 1) {
					adapter.getItem(position - 1).setSelected(!adapter.getItem(position - 1).isSelected());
					adapter.notifyDataSetChanged();
					// The host must be an AddUserManagerActivity; any other host throws
					// ClassCastException.
					AddUserManagerActivity addUserManagerActivity = (AddUserManagerActivity) getActivity();
					NetMaganerEntity entity = new NetMaganerEntity();
					entity.setPhone(adapter.getItem(position-1).getPhoneNum());
					// Contacts without a number still toggle on screen but are not reported to the
					// host.
					if(!TextUtils.isEmpty(entity.getPhone())){
						if(adapter.getItem(position - 1).isSelected()){
							addUserManagerActivity.AddNetUser(entity);
						}else{
							addUserManagerActivity.RemoveNetUser(entity);
						}
					}
				}
			}
		});
	}

	public void getConstact(){
		// Does nothing while the list is already filled, so repeated calls from the permission
		// callbacks do not add duplicates.
		if (mList.size() <= 0) {
			try{
				// Below API 23 the permission is granted at install, so the query runs straight
				// away.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.checkSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
					// Whichever callback below receives REQUESRT_CODE_PERMISSION calls getConstact
					// again, which checks the permission once more.
					ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.READ_CONTACTS","android.permission.WRITE_CONTACTS"}, REQUESRT_CODE_PERMISSION);
				}else{
					asyncQueryHandler = new MyAsyncQueryHandler(mContext.getContentResolver());
					init();
				}

			}catch (Exception e){
				showToast("读取本地联系人权限被禁止");
			}
		}

	}

	/**
	 * The request code that both callbacks match on before reloading.
	 */
	public static final int REQUESRT_CODE_PERMISSION = 1;


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Logger.e("onRequestPermissionsResult","permissions="+permissions.length);
		switch (requestCode){
			case REQUESRT_CODE_PERMISSION:
				getConstact();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case REQUESRT_CODE_PERMISSION:
				getConstact();
				break;
		}
	}

	private void init() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI; // 联系人Uri
		// 查询的字段
		String[] projection = {"_id", "display_name", "data1", "sort_key", "contact_id", "photo_id", "lookup"};
		// 按照sort_key升序查詢
		try{
			// The order of the projection columns fixes the cursor indices read in
			// onQueryComplete: 1 name, 2 number (data1), 3 sort_key, 4 contact_id, 5 photo_id, 6
			// lookup. Token 0 and the null cookie are not read back.
			asyncQueryHandler.startQuery(0, null,
					uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");		}catch (SecurityException e){
			// A SecurityException is thrown if the permission was withdrawn between the check and
			// the query.
			Utils.showErrOrToast(mContext,"读取联系人被限制");
		}

	}

	/**
	 * AsyncQueryHandler delivers onQueryComplete on the thread that created it, so the handler can
	 * update the list view directly.
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {
		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null or empty cursor leaves mList untouched and does not update the empty view.
			if (cursor != null && cursor.getCount() > 0) {
				contactIdMap = new HashMap<Integer, ContactEntity>();
				cursor.moveToFirst(); // 游标移动到第一项
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);
					if (contactIdMap.containsKey(contactId)) {
						// 无操作
					} else {
						// 创建联系人对象
						ContactEntity contact = new ContactEntity();
						contact.setDesplayName(name);
						contact.setPhoneNum(number);
						contact.setSortKey(sortKey);
						contact.setPhotoId(photoId);
						contact.setLookUpKey(lookUpKey);
						// The spelling stored here is the pinyin that SortAdapter uses for
						// sections and letter headers.
						CharacterParser mCharacterParser = CharacterParser.getInstance();
						mCharacterParser.setResource(name);
						contact.setPinyin(mCharacterParser.getSpelling());
						mList.add(contact);
						contactIdMap.put(contactId, contact);
					}
				}

				mPullAndLoadListView.onEmpty(mList.size() == 0, null, 0);
				if (mList.size() > 0) {
					adapter.notifyDataSetChanged();
				}
			}
			// The cursor is closed on every path once it has been read.
			if (cursor != null) cursor.close();
			super.onQueryComplete(token, cookie, cursor);
		}
	}
}
