/*
 * Lists courses in a ListView, showing for each entry only the first string of its inner list in a
 * single TextView. Rows are recycled through a ViewHolder stored in the view tag, and item ids are
 * simply positions.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.List;

public class MyListViewCourseAdapter extends BaseAdapter {

	private List<List<String>> list = null;
	private LayoutInflater inflater = null;

	public MyListViewCourseAdapter(Context context, List<List<String>> list) {
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the parent with attachToRoot false keeps the layout's own
			// parameters while leaving attachment to the ListView.
			convertView = inflater.inflate(R.layout.item_textview, parent,
					false);
			holder.versionText = (TextView) convertView
					.findViewById(R.id.textView_myCourse_version);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each inner list must hold at least one string, because index 0 is read unconditionally.
		holder.versionText.setText(list.get(position).get(0));
		return convertView;
	}

	public class ViewHolder {
		private TextView versionText;
	}
}
