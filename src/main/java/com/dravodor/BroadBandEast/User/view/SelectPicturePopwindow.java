/*
 * Bottom-anchored popup that lets the user pick a photo source. It dims the host Activity's window
 * while open. Choosing camera or album first makes sure a fixed folder and file exist on external
 * storage, then starts the matching system activity for a result. It then dismisses itself. The
 * host Activity gets the outcome in its own result callback under REQUEST_CODE_CAMERA or
 * REQUEST_CODE_ALBUM. Because dismiss also restores the window's alpha, show and dismiss must stay
 * paired.
 */
package com.dravodor.BroadBandEast.User.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;

import java.io.File;
import java.io.IOException;

/**
 * 类描述:底部上来的选择图片的pop
 * 
 */
public class SelectPicturePopwindow extends PopupWindow implements
		View.OnClickListener {

	/**
	 * These request codes are how the host Activity tells a camera result apart from an album
	 * result. Changing either value also requires changing whatever compares against it there.
	 */
	public static final int REQUEST_CODE_CAMERA = 10;

	public static final int REQUEST_CODE_ALBUM = 11;

	/**
	 * This is evaluated once, when the class loads, from the external storage root with the folder
	 * name appended. Both open methods build their File objects from it.
	 */
	public static final String path = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/itmainPicture/";

	public static final String pictureName = "submitpicture.png";

	private Activity mContext;

	private TextView mTvCamera;

	private TextView mTvAlbum;

	private TextView mTvCancel;

	private View mContentView;

	/**
	 * The context must be an Activity, not just a Context. startActivityForResult and getWindow
	 * are both called on it.
	 */
	public SelectPicturePopwindow(Activity context) {
		this.mContext = context;
		init();
		setListener();
	}

	private void init() {
		mContentView = View.inflate(mContext, R.layout.layout_select_picture,
				null);
		mTvCamera = (TextView) mContentView
				.findViewById(R.id.select_picture_camera);
		mTvAlbum = (TextView) mContentView
				.findViewById(R.id.select_picture_album);
		mTvCancel = (TextView) mContentView
				.findViewById(R.id.select_picture_cancel);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Setting focusable lets the popup take key and touch focus while it is shown.
		setFocusable(true);
		setContentView(mContentView);
		setAnimationStyle(R.style.popWindow_animation);
		update();
	}

	private void setListener() {
		mTvCamera.setOnClickListener(this);
		mTvAlbum.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the three stored TextViews. In the first two
		// branches the activity is launched before dismiss runs.
		if (v == mTvCamera) {// 相机点击事件
			openCamera();
			this.dismiss();
		} else if (v == mTvAlbum) { // 相册点击事件
			openAlbum();
			this.dismiss();
		} else if (v == mTvCancel) { // 取消
			this.dismiss();
		}
	}

	/**
	 * 方法描述：打开相机
	 * 
	 * @param:
	 * @return:
	 */
	private void openCamera() {
		try {
			File filePath = new File(path);
			File file = new File(path, pictureName);
			// mkdirs also creates any missing parent folders. If creating the file then throws an
			// IOException, the trace is printed and no activity is started.
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			// 调用照相机
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mContext.startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法描述：打开相册
	 * 
	 * @param:
	 * @return:
	 */
	private void openAlbum() {
		try {
			File filePath = new File(path);
			File file = new File(path, pictureName);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			mContext.startActivityForResult(intent, REQUEST_CODE_ALBUM);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法描述：显示pop
	 * 
	 * @param:
	 * @return:
	 */
	public void show(View v) {
		// 设置窗口透明度
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		// Setting alpha to 0.3 makes the whole Activity window 30% opaque behind the popup. The
		// popup is then anchored to the bottom of the window that holds v, at zero offset.
		lp.alpha = 0.3f;
		mContext.getWindow().setAttributes(lp);
		showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void dismiss() {
		// The alpha is reset to 1 after the popup closes. Because this lives in dismiss, every
		// path that closes the popup through dismiss undoes the dimming from show.
		super.dismiss();
		// 恢复窗口透明度
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = 1f;
		mContext.getWindow().setAttributes(lp);
	}
}
