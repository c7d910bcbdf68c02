/*
 * Left-hand menu adapter that labels each price-range row and highlights the row whose position
 * matches the selected index.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.CriditsStoreSortActivity.Price;

import java.util.List;

/**
 * 左边菜单
 */
public class MyListViewPriceAdapter extends ArrayAdapter<Price> {

    /**
     * Selected row position; it starts at 10000, so no row below that position is highlighted
     * until changeselected is called.
     */
    private int checkid=10000;

    public MyListViewPriceAdapter(Context context, List<Price> pricelist) {
        super(context, 0, pricelist);
    }

    public void changeselected(int position){
        // Redraws only when the selection actually changes.
        if(position!= checkid){
            checkid=position;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_singletitle_left, null);
            viewHolder.nameText=(TextView)convertView.findViewById(R.id.tv_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Price price=getItem(position);
        // Start 0 and end 0 reads 全部; a start with end 0, such as 500, reads 500以上; any other
        // pair, such as 0 and 100, reads 0-100.
        if(price.pricestart==0&&price.priceend==0){
            viewHolder.nameText.setText("全部");
        }else if(price.pricestart!=0&&price.priceend==0){
            viewHolder.nameText.setText(price.pricestart+"以上");
        }else{
            viewHolder.nameText.setText(price.pricestart+"-"+price.priceend);
        }
        // Both branches set the colour, because a recycled row may still carry the highlight.
        if(checkid==position){
            viewHolder.nameText.setTextColor(Color.rgb(0, 183, 238));
        }else{
            viewHolder.nameText.setTextColor(Color.rgb(51,51,51));
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView nameText;
    }

}
