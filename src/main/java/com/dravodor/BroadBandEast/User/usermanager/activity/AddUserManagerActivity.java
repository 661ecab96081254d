/*
 * An abstract base for the add-contact screens that owns the two selection lists. Subclasses
 * decide how adding or removing an entry changes those lists and what they show.
 */
package com.dravodor.BroadBandEast.User.usermanager.activity;

import android.widget.EditText;

import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.netmanager.entity.NetMaganerEntity;

import java.util.ArrayList;

/**
 * 用户管理 添加联系人父类
 */
public abstract class AddUserManagerActivity extends BaseNetWorkActivity {

	/**
	 * Chosen entities whose phones a subclass joins into its result. The list is public, so other
	 * objects can read or change it directly.
	 */
	public ArrayList<NetMaganerEntity> mAddNetUserList = new ArrayList<NetMaganerEntity>();// 联系人集合
	/**
	 * Text boxes for numbers typed by hand. A subclass decides whether their contents count toward
	 * the result.
	 */
	public ArrayList<EditText> mInputAddNetUserList = new ArrayList<EditText>();// 输入框集合

	public abstract void AddInputNetUser(EditText mEditText);

	public abstract void RemoveInputNetUser(EditText mEditText);

	public abstract void AddNetUser(NetMaganerEntity mNetMaganerEntity);

	public abstract void RemoveNetUser(NetMaganerEntity mNetMaganerEntity);
}
