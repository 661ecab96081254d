/*
 * Lets the user pick images from one album's list, which arrives in the "image_list" extra, and
 * returns the picked items under the same key. onCreate reads the list, the pick limit and the
 * title, binds the grid adapter, and then calls setListener to wire the title's right action, the
 * grid taps and the finish button. Each grid tap flips the item's isSelected flag and keeps
 * mSelectedList in step with it. The grid is then refreshed and formatFinishBtn shows the count
 * against the limit. The title's right action finishes without setting a result.
 */
package com.smile.applibrary.function.multi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.smile.applibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从一个相册中选择图片，完成时把选中的图片(image_list)返回
 */
public class MultiImageChooseActivity extends Activity {
    private MultiTitleManager mMultiTitleManager;
    private GridView mGridView;
    private Button mFinishBtn;
    private MultiImageGridAdapter mAdapter;

    private List<MultiImageItem> mDataList;
    /**
     * Holds picked items in tap order and is what the finish button returns, so it must hold
     * exactly the items of mDataList whose isSelected is true.
     */
    private ArrayList<MultiImageItem> mSelectedList = new ArrayList<MultiImageItem>();
    private int availableSize;//还能选多少张图片

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_act_image_choose);
        // The same list object is handed to the adapter, so flag changes made by the tap handler
        // show in the grid once notifyDataSetChanged is called.
        mDataList = (List<MultiImageItem>) getIntent().getSerializableExtra("image_list");
        // If the caller leaves the extra out, up to 9 images may be picked.
        availableSize = getIntent().getIntExtra("can_add_image_size", 9);
        mMultiTitleManager = new MultiTitleManager(this);
        mMultiTitleManager.setMultiTitle(getIntent().getStringExtra("buck_name"));
        mGridView = (GridView) findViewById(R.id.multi_gridview);
        mFinishBtn = (Button) findViewById(R.id.multi_finish_btn);
        mAdapter = new MultiImageGridAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);
        // Called before any tap so the button shows the count from the start, for example "(0/9)"
        // after the multi_ok text.
        formatFinishBtn();
        setListener();
    }

    private void setListener() {
        mMultiTitleManager.setOnMultiTitleRightLister(new MultiTitleManager.OnMultiTitleRightListener() {
            @Override
            public void onRightListener() {
                finish();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MultiImageItem item = mDataList.get(position);
                // Only a new pick is blocked at the limit and deselecting always works: with
                // availableSize 3 and 3 picked, tapping an unpicked item shows a toast naming the
                // limit and returns, while tapping a picked one removes it.
                if (!item.isSelected && mSelectedList.size() >= availableSize) {
                    Toast.makeText(MultiImageChooseActivity.this, "\u6700\u591a\u9009\u62e9" + availableSize + "\u5f20\u56fe\u7247", Toast.LENGTH_SHORT).show();
                    return;
                }
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    mSelectedList.add(item);
                } else {
                    mSelectedList.remove(item);
                }
                formatFinishBtn();
                // The flag was changed on the shared data item, so the grid only redraws its
                // selection marks after this call.
                mAdapter.notifyDataSetChanged();
            }
        });
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The picked list goes back as a Serializable extra under the key the caller used
                // for input.
                data.putExtra("image_list", mSelectedList);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void formatFinishBtn() {
        // With 2 of 9 picked the label is the multi_ok text followed by "(2/9)".
        mFinishBtn.setText(getString(R.string.multi_ok) + "(" + mSelectedList.size() + "/" + availableSize + ")");
    }
}
