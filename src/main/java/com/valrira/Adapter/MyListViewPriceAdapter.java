/*
 * Renders price-range filter entries as single text rows and highlights the row last passed to
 * changeselected. Each label comes from the Price's start and end values. The stored selection is
 * compared with the position on every bind.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.CriditsStoreActivity;

import java.util.List;

/**
 * 价格筛选ListView适配器
 */
public class MyListViewPriceAdapter extends ArrayAdapter<CriditsStoreActivity.Price>{
	/**
	 * Starting at 10000 leaves no row highlighted until changeselected is called, for any list
	 * shorter than that.
	 */
	private int checkid = 10000;

	public MyListViewPriceAdapter(Context context, List<CriditsStoreActivity.Price> objects) {
		super(context, 0, objects);
	}

	public void changeselected(int position) {
		// The list refreshes only when the selection actually changes.
		if (position != checkid) {
			checkid = position;
			notifyDataSetChanged();
		} 
	}

	private class ViewHolder {
		TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.adapter_list_address, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CriditsStoreActivity.Price data = getItem(position);
		// A start and end of 0 and 0 show "全部", and 500 with 0 shows "500以上". Any other pair, such
		// as 100 and 500 or 0 and 200, shows "start-end", giving "100-500" or "0-200".
		if(data.pricestart==0&&data.priceend==0){
			holder.title.setText("全部");
		}else if(data.pricestart!=0&&data.priceend==0){
			holder.title.setText(data.pricestart+"以上");
		}else{
			holder.title.setText(data.pricestart+"-"+data.priceend);
		}
		if (checkid == position) {
			holder.title.setTextColor(Color.rgb(0,183,238));
		} else {
			holder.title.setTextColor(Color.rgb(51, 51, 51));
		}
		return convertView;
	}
}
