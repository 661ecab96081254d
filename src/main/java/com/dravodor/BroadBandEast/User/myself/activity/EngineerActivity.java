/*
 * Shows one engineer's profile and a paged list of comments on that engineer, chosen by the id in
 * the launching intent's KEY_ENGINEER_ID extra. getData requests the profile (code 20) and the
 * first comment page (code 21) together. Pull-down reloads page 1 and pull-up asks for the next
 * page; the PageType sent with each request comes back in the reply and decides in
 * commentListResult whether the list is cleared or appended to. mPageIndex is the shared page
 * cursor: reset to 1 on first load and on pull-down, raised on pull-up, and lowered again when a
 * comment request fails. The phone icon calls the engineer's mobile number and retries after the
 * permission callback.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshBase;
import com.smile.applibrary.appview.PullToRefresh.PullToRefreshListView;
import com.smile.applibrary.utils.DateUtils;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.myself.entity.EngineerCommentEntity;
import com.dravodor.BroadBandEast.User.myself.entity.EngineerInfoEntity;
import com.dravodor.BroadBandEast.User.network.BaseNetWork;
import com.dravodor.BroadBandEast.User.utils.ImageLoaderUtils;
import com.dravodor.BroadBandEast.User.utils.Utils;

import java.util.ArrayList;

/**
 * 工程师页面
 */
public class EngineerActivity extends BaseNetWorkActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * Extra key callers must set to the engineer id; its value is passed unchanged to both network
     * requests.
     */
    public final static String KEY_ENGINEER_ID = "engineer_id";
    /**
     * Passed to Utils.CallPhone and matched again in onRequestPermissionsResult to repeat the
     * call.
     */
    public static final int REQUEST_CODE_CALL_PHONE = 1;// 拨打电话

    private PullToRefreshListView mListView;
    private PublicListViewAdapter<EngineerCommentEntity> mAdapter;
    private RoundedImageView mIvHead;
    private ImageView mIvCallPhone;
    private TextView mTvEngineerName, mTvEngineerPosition, mTvEngineerSkill, mTvEngineerAbstract, mTvEngineerAuth;
    private RatingBar mRbavarageStar;
    private String mEngineerID;
    /**
     * Created up front so getMobile can be called from the phone icon before the profile reply
     * arrives; a successful profile reply replaces it.
     */
    private EngineerInfoEntity mEngineerInfoEntity = new EngineerInfoEntity();
    /**
     * The adapter holds this same list object, which is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged shows the new contents.
     */
    private ArrayList<EngineerCommentEntity> mCommentList = new ArrayList<EngineerCommentEntity>();
    /**
     * Pages start at 1 and each page asks for 15 comments.
     */
    private int mPageIndex = 1;
    private int mPageSize = 15;// 评论分页尺寸

    public static void Start(Context mContext, Intent intent) {
        Intent mIntent = new Intent(mContext, EngineerActivity.class);
        if (intent != null) {
            mIntent.putExtras(intent);
        }
        mContext.startActivity(mIntent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_engineer;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.engineer_page));
        mListView = (PullToRefreshListView) findViewById(R.id.lv_engineer_comment);
        mIvHead = (RoundedImageView) findViewById(R.id.iv_engineer_head);
        mTvEngineerName = (TextView) findViewById(R.id.tv_engineer_name);
        mTvEngineerPosition = (TextView) findViewById(R.id.tv_engineer_position);
        mTvEngineerSkill = (TextView) findViewById(R.id.tv_engineer_speciality);
        mTvEngineerAbstract = (TextView) findViewById(R.id.tv_engineer_abstract);
        mTvEngineerAuth = (TextView) findViewById(R.id.tv_engineer_isAuth);
        mIvCallPhone = (ImageView) findViewById(R.id.iv_engineer_call_phone);
        mRbavarageStar = (RatingBar) findViewById(R.id.rb_engineer_star);

        // Null when the extra is absent; the requests then receive null as the id.
        mEngineerID = getIntent().getStringExtra(KEY_ENGINEER_ID);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        // The adapter is built on mCommentList itself, so changes to that list are what the rows
        // display.
        mAdapter = new PublicListViewAdapter<EngineerCommentEntity>(mContext, this.mCommentList,
                R.layout.item_engineer_comment) {

            @Override
            public void setItemView(ViewHolder mViewHolder, EngineerCommentEntity entity) {
                RoundedImageView mIvHead = (RoundedImageView) mViewHolder.getView(R.id.iv_comment_item_head);
                TextView mTvPhone = (TextView) mViewHolder.getView(R.id.tv_comment_item_phone);
                TextView mTvTime = (TextView) mViewHolder.getView(R.id.tv_comment_item_time);
                TextView mTvContent = (TextView) mViewHolder.getView(R.id.tv_comment_item_content);

                // A missing content or mobile value shows as an empty string, not "null".
                mTvContent.setText(TextUtils.isEmpty(entity.getContent()) ? "" : entity.getContent());
                mTvTime.setText(DateUtils.parserDateToString(entity.getDate()));
                mTvPhone.setText(TextUtils.isEmpty(entity.getUserMobile()) ? "" : entity.getUserMobile());
                // The commenter's avatar is requested only when a URL is present.
                if (!TextUtils.isEmpty(entity.getUserAvatar())) {
                    ImageLoader.getInstance().displayImage(entity.getUserAvatar(), mIvHead, ImageLoaderUtils.getHeadOptions());
                }
            }

        };
        mListView.setAdapter(mAdapter);
        // BOTH turns on pull-down and pull-up, which call the two onPull…ToRefresh methods below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    protected void getData() {
        // One dialog covers both requests; OnNetworkSuccess closes it on whichever success arrives
        // first.
        ShowProgressDialog();
        getRepairNetWork().getEngineerInfo(20, mEngineerID);
        getCommentList();
    }

    private void getCommentList() {
        // The first load always starts from page 1 with PageType.init, which clears the list when
        // the reply comes.
        mPageIndex = 1;
        getRepairNetWork().getEngineerCommentList(21, mEngineerID, mPageIndex, mPageSize,
                BaseNetWork.PageType.init);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 1; the Pulldown type makes the reply replace the list.
        mPageIndex = 1;
        getRepairNetWork().getEngineerCommentList(21, mEngineerID, mPageIndex, mPageSize,
                BaseNetWork.PageType.Pulldown);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The index is raised before the request. Example: from 1, two pull-ups ask for pages 2
        // and 3; if page 3 fails, OnNetworkFail lowers it back to 2.
        mPageIndex = mPageIndex + 1;
        getRepairNetWork().getEngineerCommentList(21, mEngineerID, mPageIndex, mPageSize,
                BaseNetWork.PageType.PullUp);
    }

    private void setEngineerInfo() {
        mTvEngineerName.setText(mEngineerInfoEntity.getEngineerName());
        mTvEngineerPosition.setText(mEngineerInfoEntity.getEngineerCareer());
        // The skill text is shown after a fixed "擅长:" prefix.
        mTvEngineerSkill.setText("擅长:" + mEngineerInfoEntity.getEngineerSkill());
        mTvEngineerAbstract.setText(mEngineerInfoEntity.getIntro());
        ImageLoader.getInstance().displayImage(mEngineerInfoEntity.getEngineerAvatar(), mIvHead, ImageLoaderUtils.getHeadOptions());

        // The verified label is visible only when getIsAuth() is exactly 1; any other value hides
        // it.
        if (mEngineerInfoEntity.getIsAuth() != 1) {
            mTvEngineerAuth.setVisibility(View.GONE);
        } else {
            mTvEngineerAuth.setVisibility(View.VISIBLE);
        }
        mRbavarageStar.setRating(mEngineerInfoEntity.getAvarageStar());
    }

    @Override
    protected void setListener() {
        super.setListener();
        mIvCallPhone.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mIvCallPhone) {
            // Utils.CallPhone gets this activity and the request code so a permission request can
            // report back to onRequestPermissionsResult.
            Utils.CallPhone(this, mEngineerInfoEntity.getMobile(), REQUEST_CODE_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
        case REQUEST_CODE_CALL_PHONE:
            // Calls CallPhone again for the same number whatever grantResults hold.
            Utils.CallPhone(this, mEngineerInfoEntity.getMobile(), REQUEST_CODE_CALL_PHONE);
            break;

        default:
            break;
        }
    }

    @Override
    public void OnNetworkSuccess(int requesCode, Object... obj) {
        super.OnNetworkSuccess(requesCode, obj);
        CloseProgressDialog();
        switch (requesCode) {
        case 20:
            // A null profile leaves the current entity and the views as they were.
            if (obj[0] != null) {
                mEngineerInfoEntity = (EngineerInfoEntity) obj[0];
                setEngineerInfo();
            }
            break;
        case 21:
            // The reply is read as the comment list in obj[0] and the PageType sent with the
            // request in obj[1].
            commentListResult((ArrayList<EngineerCommentEntity>) obj[0], (BaseNetWork.PageType) obj[1]);
            break;
        default:
            break;
        }
    }

    @Override
    public void OnNetworkFail(int requesCode, String ErrorMessage, Object... obj) {
        super.OnNetworkFail(requesCode, ErrorMessage, obj);
        switch (requesCode) {
        case 20:
            Utils.showErrOrToast(mContext, ErrorMessage);
            break;
        case 21:
            // Stops the pull spinner so the list can be pulled again after an error.
            if (mListView.isRefreshing()) {
                mListView.onRefreshComplete();
            }
            // Undoes the pull-up increment so the next pull-up asks for the same page again; the
            // index never drops below 1.
            if (mPageIndex > 1) {
                mPageIndex = mPageIndex - 1;
            }
            Utils.showErrOrToast(mContext, ErrorMessage);
            break;

        default:
            break;
        }
    }

    private void commentListResult(ArrayList<EngineerCommentEntity> mList, BaseNetWork.PageType type) {
        // The spinner is stopped before the list changes, for every page type.
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
        // init and Pulldown replace the list; PullUp falls to default and keeps the old rows, so
        // the new page is appended.
        switch (type) {
        case init:
            mCommentList.clear();
            break;
        case Pulldown:
            mCommentList.clear();
            break;

        default:
            break;
        }
        mCommentList.addAll(mList);
        mAdapter.notifyDataSetChanged();
    }
}
