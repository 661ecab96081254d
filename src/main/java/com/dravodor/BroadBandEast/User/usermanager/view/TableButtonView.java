/*
 * Builds a horizontal row of tab buttons from an array of labels and shows an underline under the
 * selected one. setButtonList must run first, because it creates the arrays that the click and
 * selection code index into. A tap finds the tapped item's index by identity, moves the underline
 * there and reports that index to TableButtonListener. setpageChange moves the underline from
 * outside without calling the listener.
 */
package com.dravodor.BroadBandEast.User.usermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravodor.BroadBandEast.User.R;

/**
 * @Description 管理页面切换设备原件
 */

public class TableButtonView extends LinearLayout implements View.OnClickListener{
    private Context mContext ;

    private TextView[] mTableButtons;
    private View[] mTableLines;
    private View[] mTableView;
    private LayoutParams mLayoutParams;

    private TableButtonListener mTableButtonListener;

    public TableButtonView(Context context) {
        super(context);
        mContext = context ;
        init();
    }

    public TableButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context ;
        init();
    }

    public TableButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context ;
        init();
    }

    private void init(){
        this.setOrientation(HORIZONTAL);
        // Weight 1.0 on every item splits the row's width equally among the buttons, and this one
        // params object is shared by all of them.
        mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
    }

    /**
     * Each label produces one inflated item, so the three arrays stay parallel: index i in each
     * refers to the same tab.
     */
    public void setButtonList(String[] buttons){
        mTableView = new View[buttons.length];
        mTableButtons = new TextView[buttons.length];
        mTableLines = new View[buttons.length];
        for(int i = 0 ; i < buttons.length ; i++){
            mTableView[i] = View.inflate(mContext , R.layout.layout_table_button,null);
            mTableButtons[i] = mTableView[i].findViewById(R.id.table_name);
            mTableButtons[i].setText(buttons[i]);
            mTableLines[i] = mTableView[i].findViewById(R.id.table_line);
            addView(mTableView[i], mLayoutParams);
        }
        // Clicks are set on the whole inflated item, not just its TextView, so tapping anywhere in
        // the tab's area counts.
        for(int i = 0 ; i < mTableView.length ; i++){
            mTableView[i].setOnClickListener(this);
        }
    }

    public void setTableButtonListener(TableButtonListener tableButtonListener){
        this.mTableButtonListener = tableButtonListener ;
    }

    /**
     * Moves the indicator without invoking the listener. i must be in [0, number of buttons), or
     * the array access throws.
     */
    public void setpageChange(int i){
        updataTableLine(i);
    }

    @Override
    public void onClick(View v) {
        // Compares references against each inflated item. For labels {"A","B"}, tapping the second
        // item underlines index 1 and reports 1.
        for(int i = 0 ; i < mTableView.length ; i++){
            if(v == mTableView[i]){
                updataTableLine(i);
                if(mTableButtonListener!=null){
                    mTableButtonListener.tableButtonChange(i);
                }
            }
        }

    }

    /**
     * Hides every underline before showing one, so exactly one tab is marked after each call.
     */
    private void updataTableLine(int i){
        for (int j = 0; j < mTableLines.length; j++) {
            mTableLines[j].setVisibility(INVISIBLE);
        }
        mTableLines[i].setVisibility(VISIBLE);
    }




    public interface TableButtonListener{
        void tableButtonChange(int i);
    }
}
