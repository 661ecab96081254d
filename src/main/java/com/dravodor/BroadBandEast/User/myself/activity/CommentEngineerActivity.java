/*
 * Lets the user rate an engineer and write a comment on an order, then reports back to the screen
 * that opened it. The opener passes an EngineerInfoEntity under KEY_ENGINEER_INFO, and formatViews
 * reads that entity to fill the avatar, career, name and base price. Submit checks that the
 * comment text is not empty and then sends the order id, the star rating and the text under
 * request code 52. On success it sets RESULT_OK and finishes, so the caller learns of it through
 * its activity result.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.myself.entity.EngineerInfoEntity;
import com.dravodor.BroadBandEast.User.utils.ImageLoaderUtils;
import com.dravodor.BroadBandEast.User.utils.Utils;

/**
 * 评论师傅页面
 */
public class CommentEngineerActivity extends BaseNetWorkActivity {
	/**
	 * Intent extra key for the comment mode, which uses COMMENT_TYPE_FIRST or COMMENT_TYPE_EDIT.
	 */
	public static final String KEY_COMMENT_TYPE="comment_type";
	/**
	 * Intent extra key for the serialized EngineerInfoEntity. formatViews needs it, because it
	 * reads the entity with no null check.
	 */
	public static final String KEY_ENGINEER_INFO="engineer_info";
	
	public static final int COMMENT_TYPE_FIRST=0;
	public static final int COMMENT_TYPE_EDIT=1;
	
	private RoundedImageView mIvEngineerHead;
	private TextView mTvEngineerPosition;
	private TextView mTvEngineerPrice;
	private TextView mTvEngineerName;
	private TextView mTvSubmit;
	private EditText mEtContent;
	private RatingBar mRbStar;
	private EngineerInfoEntity mEngineerInfoEntity;
	
	private int CommentType;
	private ImageView mIvEngineerPhone;
	/**
	 * Uses startActivityForResult so that the requesCode given here returns to the caller with
	 * RESULT_OK after a successful submit.
	 */
	public static void Start(Activity context, Intent Intent, int requesCode) {
		Intent intent = new Intent(context, CommentEngineerActivity.class);
		if (Intent != null) {
			intent.putExtras(Intent);
		}
		context.startActivityForResult(intent, requesCode);
	}

	@Override
	protected int getLayoutView() {
		super.getLayoutView();
		return R.layout.activity_comment_engineer;
	}

	@Override
	protected void findViews() {
		super.findViews();
		initTitleBarView(getString(R.string.send_commment));
		mIvEngineerHead = (RoundedImageView) findViewById(R.id.iv_layout_head_img);
		mTvEngineerPosition = (TextView) findViewById(R.id.iv_layout_head_position);
		mTvEngineerName = (TextView) findViewById(R.id.iv_layout_head_nickname);
		mTvEngineerPrice = (TextView) findViewById(R.id.tv_engineer_server_cost);
		mIvEngineerPhone = (ImageView) findViewById(R.id.iv_engineer_call_phone);
		
		mEtContent = (EditText) findViewById(R.id.et_comment_centent);
		mRbStar = (RatingBar) findViewById(R.id.rb_engineer_star);
		mTvSubmit=(TextView) findViewById(R.id.tv_comment);
	}

	@Override
	protected void formatViews() {
		super.formatViews();
		mEngineerInfoEntity = (EngineerInfoEntity) getIntent().getSerializableExtra(KEY_ENGINEER_INFO);
		// A missing extra defaults to 0, which equals COMMENT_TYPE_FIRST.
		CommentType = getIntent().getIntExtra(KEY_COMMENT_TYPE, 0);
		
		// The avatar is loaded only for a non-empty URL; otherwise the image view keeps what the
		// layout gives it.
		if(!TextUtils.isEmpty(mEngineerInfoEntity.getEngineerAvatar()))
		{
		  ImageLoader.getInstance().displayImage(mEngineerInfoEntity.getEngineerAvatar(),mIvEngineerHead, ImageLoaderUtils.getHeadOptions());
		} 
		
		mTvEngineerPosition.setText(TextUtils.isEmpty(mEngineerInfoEntity.getEngineerCareer())? "" : mEngineerInfoEntity.getEngineerCareer());
		mTvEngineerName.setText(TextUtils.isEmpty(mEngineerInfoEntity.getEngineerName())? "" : mEngineerInfoEntity.getEngineerName());
		// The base price is turned into a string by concatenation and put into the engineer_price
		// template.
		mTvEngineerPrice.setText(String.format(getString(R.string.engineer_price), mEngineerInfoEntity.getBasePrice()+""));
		 
	}

	@Override
	protected void setListener() {
		super.setListener();
		mTvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == mTvSubmit)
		{
			submit();
		}
	}
	
	private void submit(){
		
		String content=mEtContent.getText().toString();
		
		// An empty comment shows a hint toast and returns before any progress dialog or request.
		if(TextUtils.isEmpty(content))
		{
			showToast(getString(R.string.comment_engineer_hint));
			return;
		}
		
		// The RatingBar gives a float, which is widened to double for the request.
		double star=mRbStar.getRating();
		
		ShowProgressDialog();
		getRepairNetWork().submitComment(52, mEngineerInfoEntity.getOrderid(), star, content);
	}

	@Override
	public void OnNetworkSuccess(int requesCode, Object... obj) {
		CloseProgressDialog();
		super.OnNetworkSuccess(requesCode, obj);
		switch (requesCode) {
		case 52:
			Utils.showSuccessToast(mContext, getString(R.string.comment_success));
			setResult(RESULT_OK);
			// Finishing right after setResult returns RESULT_OK to the caller.
			finish();
			break;
		}
	}

	@Override
	public void OnNetworkFail(int requesCode, String ErrorMessage,
			Object... obj) {
		super.OnNetworkFail(requesCode, ErrorMessage, obj);
		switch (requesCode) {
		case 52:
			// On failure the screen stays open with the typed text, so the user can submit again.
			Utils.showErrOrToast(mContext, ErrorMessage);
			break;
		}
	}

}
