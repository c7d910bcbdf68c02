/*
 * Lists course names taken from maps in a ListView, with a ViewHolder per row. reloadlistView
 * changes the shared list in place and then notifies the view, so the caller's list and the
 * adapter always hold the same rows.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 确认订单中套餐所含课程的列表。每项是含 "id"、"name" 的 Map，只显示 "name"。
 * 适配器直接使用调用方的列表，reloadlistView 会改动这个列表。
 */
public class MyListViewCourseAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;

	public MyListViewCourseAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * isClear 为 true 时先清空再加入新数据，否则追加到末尾
	 */
	public void reloadlistView(Collection<? extends Map<String, String>> collection, boolean isClear) {
		// Needs a non-null list from the constructor and a non-null collection. Duplicate maps are
		// kept as separate rows.
		if (isClear) {
			list.clear();
		}
		list.addAll(collection);
		// Without this call the ListView would keep its old row count and could index past the end
		// of the changed list.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_textview, parent, false);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.textView_myCourse_version);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A map without "name" gives null, which leaves the row's text empty.
		holder.nameText.setText(list.get(position).get("name"));
		return convertView;
	}

	public class ViewHolder {
		public TextView nameText;
	}
}
