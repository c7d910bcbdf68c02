package com.valrira.student.datepick;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
    // Adapter's items count
    public int getItemsCount();
    
    // Gets a view for item by its index
    public View getItem(int index, View convertView, ViewGroup parent);
    
    // Gets a view for empty item
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    // Registers an DataSetObserver to begin listening for data set changes.
    public void registerDataSetObserver(DataSetObserver observer);

    // Unregisters an DataSetObserver
    public void unregisterDataSetObserver(DataSetObserver observer);
}
