package com.smile.applibrary.appview.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Numeric Wheel adapter interface
 */
public interface WheelViewAdapter {

    // Count
    int getItemsCount();

    // Return item view
    View getItem(int index, View convertView, ViewGroup parent);

    // Return empty item view
    View getEmptyItem(View convertView, ViewGroup parent);

    // Register DataSetObserver
    void registerDataSetObserver(DataSetObserver observer);

    // Unregister DataSetObserver
    void unregisterDataSetObserver(DataSetObserver observer);
}
