/*
 * Lists image folders so the user can pick one before choosing pictures. onCreate must call
 * setContentView first, because MultiTitleManager and findViews look up views in that layout, and
 * popuplateData must run before findViews, which hands the loaded folder list and limit to the
 * adapter. The title bar's right-hand action closes this screen. Tapping a folder starts the
 * picture screen with request code 2, and a successful result that carries data is passed straight
 * back to this activity's caller.
 */
package com.smile.applibrary.function.multi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.smile.applibrary.R;
import com.smile.applibrary.screenadapter.ScreenAdapter;
import com.smile.applibrary.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MultiImageBucketChooseActivity extends Activity {
    private MultiTitleManager mMultiTitleManager;
    private ListView mListView;
    private MultiImageChooseAdapter mAdapter;

    private MultiImageFetcher mHelper;
    private List<MultiImageBucket> mDataList = new ArrayList<MultiImageBucket>();
    private int availableSize;//还能选多少张图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_act_image_bucket_choose);
        mHelper = MultiImageFetcher.getInstance(getApplicationContext());
        popuplateData();
        findViews();
        formatViews();
        setListener();
    }

    private void popuplateData(){
        mDataList = mHelper.getImagesBucketList(false);
        // Defaults to 9 when the caller gives no can_add_image_size extra; the value is forwarded
        // unchanged to the adapter and then to the picture screen.
        availableSize = getIntent().getIntExtra("can_add_image_size", 9);
    }

    private void findViews() {
        mListView = (ListView)findViewById(R.id.multi_listview);
        mMultiTitleManager = new MultiTitleManager(getActivity());
        mAdapter = new MultiImageChooseAdapter(this,mDataList, availableSize);
        mListView.setAdapter(mAdapter);
    }

    private void formatViews() {
        mMultiTitleManager.setMultiTitle(getActivity(), R.string.multi_photo);
        ((ViewGroup.MarginLayoutParams)mListView.getLayoutParams()).topMargin = ScreenAdapter.getIntance().computeWidth(15);
    }

    private void setListener() {
        mMultiTitleManager.setOnMultiTitleRightLister(new MultiTitleManager.OnMultiTitleRightListener() {
            @Override
            public void onRightListener() {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 2 matches the one MultiImageChooseAdapter uses to start
    	// MultiImageChooseActivity; an OK result with null data is only logged, and this screen
    	// stays open.
    	if(resultCode == RESULT_OK && requestCode == 2){
    		if(data != null ){
    		    setResult(resultCode, data);
    		    getActivity().finish();
    		}else{
    		    Logger.i("netdata", "\u6ca1\u6709\u5168\u8d23\u56fe\u7247");
    		}
    	}
    }

    public MultiImageBucketChooseActivity getActivity() {
        return this;
    }
}
