/*
 * Builds the rows of a horizontal video list: each row shows its 1-based, zero-padded index before
 * the title, is marked downloaded when its pl_id matches a stored download, and is tinted blue
 * when selected. Download records are read from DBManager once, in the constructor, so downloads
 * that finish later appear only in a new adapter.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.Util.DBManager;
import com.valrira.model.CJKTVideo;
import com.valrira.model.VideoDownloadInfo;
import com.valrira.student.R;

import java.util.LinkedList;
import java.util.List;

public class HorizontalListViewVideoAdapter extends ArrayAdapter<CJKTVideo> {

	private LinkedList<VideoDownloadInfo> infos;
	private DBManager dbManager;

	/**
	 * Selected position; it starts at 0, so the first row is highlighted until changeselected
	 * picks another.
	 */
	private int checkid;

	private class ViewHolder {
		public TextView title;
		public TextView tv_download_status;
		public CharSequence defaultStatusText;
		public android.graphics.drawable.Drawable defaultStatusBg;
	}

	public HorizontalListViewVideoAdapter(Context context,
			List<CJKTVideo> objects) {
		super(context, 0, objects);
		dbManager = new DBManager(context);
		infos = dbManager.getDownloadFiles();
	}

	public void changeselected(int position) { // 刷新方法
		if (position != checkid) {
			checkid = position;
			notifyDataSetChanged();
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.adapter_list_h_video, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_download_status = (TextView) convertView
					.findViewById(R.id.tv_download_status);
			holder.defaultStatusText = holder.tv_download_status.getText();
			holder.defaultStatusBg = holder.tv_download_status.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CJKTVideo data = getItem(position);

		// Position 4 shows "05" before the title; position 9 shows "10".
		int trueposition = position + 1;
		if (trueposition < 10) {
			holder.title.setText("0" + trueposition + data.title);
		} else {
			holder.title.setText("" + trueposition + data.title);
		}
		// Restore the defaults saved at inflation, since a recycled view may still carry an
		// earlier row's downloaded look.
		holder.tv_download_status.setText(holder.defaultStatusText);
		holder.tv_download_status.setBackgroundDrawable(holder.defaultStatusBg);
		for (int i = 0; i < infos.size(); i++) {
			VideoDownloadInfo info = infos.get(i);
			// String.matches treats the vid as a regular expression that must match the whole
			// pl_id.
			if (data.pl_id.matches(info.getVid())) {
				holder.tv_download_status.setText("已下载");
				holder.tv_download_status
				.setBackgroundResource(R.drawable.is_download_bg);
			}
		}
		if (checkid == position) {
			holder.title.setTextColor(Color.rgb(0, 183, 238));
		} else {
			holder.title.setTextColor(Color.rgb(51, 51, 51));
		}
		return convertView;
	}

}
