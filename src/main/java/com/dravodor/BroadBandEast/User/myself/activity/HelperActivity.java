/*
 * Shows a static help page. findViews sets the title bar and finds the list; formatViews then
 * pairs each entry of the page_helper_title string array with the entry at the same index of
 * page_helper_content, and binds the pairs to item_helper rows through a PublicListViewAdapter.
 */
package com.dravodor.BroadBandEast.User.myself.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.adapter.PublicListViewAdapter;
import com.dravodor.BroadBandEast.User.adapter.ViewHolder;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;
import com.dravodor.BroadBandEast.User.myself.entity.HelperEntity;

import java.util.ArrayList;

/**
 * 帮助
 */

public class HelperActivity extends BaseNetWorkActivity {

    private ArrayList<HelperEntity> mlist = new ArrayList<>();

    private ListView mlistview;

    /**
     * Builds an explicit intent for this screen, copies over the extras of the given intent when
     * one is passed, and starts it from the given context.
     */
    public static void Start(Context context , Intent intent){
        Intent mIntent = new Intent(context,HelperActivity.class);
        if(intent != null)
            mIntent.putExtras(intent);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_helper;
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        String[] title = getResources().getStringArray(R.array.page_helper_title);
        String[] content = getResources().getStringArray(R.array.page_helper_content);
        // Relies on findViews having already set mlistview, and on the content array having at
        // least as many entries as the title array; a title with no content at its index throws
        // ArrayIndexOutOfBoundsException.
        for(int i = 0 ; i < title.length ; i++){
            mlist.add(new HelperEntity(title[i],content[i]));
        }
        mlistview.setAdapter(new PublicListViewAdapter<HelperEntity>(mContext,mlist,R.layout.item_helper) {
            @Override
            public void setItemView(ViewHolder mViewHolder, HelperEntity item) {
                TextView mTvTitle = mViewHolder.getView(R.id.title);
                TextView mTvContent = mViewHolder.getView(R.id.content);
                mTvTitle.setText(item.getTitle());
                mTvContent.setText(item.getContent());
            }
        });
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.setting_item_helper));
        mlistview = (ListView) findViewById(R.id.listview);
    }

}
