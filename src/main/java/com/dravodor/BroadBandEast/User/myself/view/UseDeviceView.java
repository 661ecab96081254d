/*
 * Shows a list of consumables with one row per item and a grand total under them. Each constructor
 * stores the context and calls init, which inflates the container layout into this view and keeps
 * its row container and total label. setConsumables rebuilds every row from the given list and
 * writes the rounded sum.
 */
package com.dravodor.BroadBandEast.User.myself.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.myself.entity.ConsumablesEntity;

import java.util.ArrayList;

/**
 * Description: 使用设备条目
 * 
 */
public class UseDeviceView extends LinearLayout {
    private Context mContext;
    
    /**
     * Holds one inflated row per consumable; setConsumables empties it before rebuilding.
     */
    private LinearLayout mLayoutContent;
    private TextView mTvTotal;

    public UseDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public UseDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public UseDeviceView(Context context) {
        super(context);
        mContext = context;
        init();
    }
    
    /**
     * Clearing first means repeated calls replace the rows rather than add to them. An empty list
     * leaves no rows and a total of 0.0.
     */
    public void setConsumables(ArrayList<ConsumablesEntity> mList) {
        if (mLayoutContent.getChildCount() > 0) {
            mLayoutContent.removeAllViews();
        }
        
        double total = 0;
        for (int i = 0; i < mList.size(); i++) {
            View itemView = View.inflate(mContext, R.layout.item_consumables, null);
            TextView mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            TextView mTvNum = (TextView) itemView.findViewById(R.id.tv_num);
            TextView mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            TextView mTvToatl = (TextView) itemView.findViewById(R.id.tv_total);

            mTvName.setText(mList.get(i).getName());
            mTvNum.setText(String.valueOf(mList.get(i).getCount()));
            mTvPrice.setText(String.valueOf(mList.get(i).getAmount()) + "元/" + mList.get(i).getUnit());
            // Each row shows the unrounded product of unit amount and count. Only the grand total
            // below is rounded.
            mTvToatl.setText(String.valueOf(mList.get(i).getAmount() * mList.get(i).getCount()) + "元");

            mLayoutContent.addView(itemView);
            total += (mList.get(i).getAmount() * mList.get(i).getCount());
        }
        // 货币，取2位小数
        total = Math.round(total * 100) / 100.0;
        mTvTotal.setText("总金额:" + total + "元");
    }

    private void init() {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // calls below can find them.
        mLayoutInflater.inflate(R.layout.layout_user_device, this);

        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        mTvTotal = (TextView) findViewById(R.id.tv_total);
    }

}
