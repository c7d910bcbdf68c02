/*
 * Lets the user pick which mounted storage volume receives video downloads. onCreate reads the
 * saved volume id from the "Storage" preferences and lists the volumes from StorageVolumeUtil in a
 * ListView through Adapter_Storage. A row click writes that volume's path and id back to the same
 * preferences and points the Polyv download directory at a folder under it. The adapter marks one
 * row as chosen: until the first click it matches the saved id, afterwards the clicked position.
 * It switches between the two on clickCount, which the click handler raises before asking the
 * adapter to redraw.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.StorageVolumeUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.easefun.polyvsdk.PolyvSDKClient;

import java.io.File;
import java.util.List;

public class SetDownloadPath extends OldBaseActivity {
	/**
	 * Volume id read from preferences in onCreate. It defaults to 0 when nothing was saved, so on
	 * first display the mark goes to a volume whose id is 0.
	 */
	private int storageId;
	private Typeface iconTypeface;
	/**
	 * Stays 0 until the first row click; while it is 0, getView marks rows by storageId instead of
	 * by the clicked position.
	 */
	private int clickCount = 0;
	private TopBar topBar;
	private ListView storageListView;
	/**
	 * The same list backs the adapter and the click handler, so a click position indexes the same
	 * volume in both.
	 */
	private List<StorageVolumeUtil.MyStorageVolume> volumes;
	private Adapter_Storage adapter;

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
		setContentView(R.layout.activity_changepath);
		SharedPreferences sp = getSharedPreferences("Storage",
				MODE_PRIVATE);
		storageId = sp.getInt("StorageId", 0);
		iconTypeface = Typeface.createFromAsset(getAssets(),
				"iconfont/iconfont.ttf");
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.getTv_title().setText("修改下载路径");
		storageListView = (ListView) findViewById(R.id.listView_storage);
		volumes = StorageVolumeUtil.getMountedVolumeList(this);
		adapter = new Adapter_Storage(this, volumes);
		storageListView.setAdapter(adapter);
		storageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String path = volumes.get(position).mPath;
				int id = volumes.get(position).mStorageId;
				SharedPreferences sp = getSharedPreferences("Storage",
						MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("path", path);
				edit.putInt("StorageId", id);
				// commit writes synchronously, so the new path and id are stored before the SDK
				// directory is changed.
				edit.commit();
				// A volume path P makes the SDK store downloads in P/cjkt/VideoDownload.
				PolyvSDKClient.getInstance().setDownloadDir(
						new File(new StringBuilder(path).append("/cjkt/VideoDownload").toString()));
				// Raised before setSelectedPosition so that the redraw it triggers already takes
				// the clicked-position branch in getView.
				clickCount++;
				adapter.setSelectedPosition(position);
			}
		});
	}

	public class Adapter_Storage extends ArrayAdapter<StorageVolumeUtil.MyStorageVolume> {

		/**
		 * Starts at 100, so a first click on any lower position counts as a change and triggers a
		 * redraw.
		 */
		private int selectedPosition = 100;

		public Adapter_Storage(Context context, List<StorageVolumeUtil.MyStorageVolume> datalist) {
			super(context, 0, datalist);
		}

		public void setSelectedPosition(int position) {
			// Clicking the row that is already selected skips the redraw.
			if (position != selectedPosition) {
				selectedPosition = position;
				notifyDataSetChanged();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v;
			// Child views are inflated and looked up only for a new row; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(getContext()).inflate(
						R.layout.adapter_list_storage, null);
				holder.nameView = (TextView) v.findViewById(R.id.tv_name);
				holder.totalSizeView = (TextView) v
						.findViewById(R.id.tv_TotalSize);
				holder.availableSizeView = (TextView) v
						.findViewById(R.id.tv_AvaliableSize);
				holder.progressBar = (ProgressBar) v
						.findViewById(R.id.progressBar_size);
				holder.markView = (ImageView) v
						.findViewById(R.id.image_mark);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			holder.nameView.setText(getItem(position).mDescription);
			holder.totalSizeView.setText("总容量：" + getItem(position).Totalsize);
			holder.availableSizeView.setText("可用容量："
					+ getItem(position).avSize);
			if (clickCount > 0) {
				if (selectedPosition == position) {
					holder.markView.setImageResource(R.drawable.geren_true);
				} else {
					holder.markView.setImageResource(R.drawable.geren_false);
				}
			} else {
				// Before any click the mark follows the saved id, so it can land on any row, or on
				// none if no volume has that id.
				if(storageId==getItem(position).mStorageId) {					
					holder.markView.setImageResource(R.drawable.geren_true);
				} else {
					holder.markView.setImageResource(R.drawable.geren_false);
				}
			}
			// Each size is divided by 1048576 before the int cast so it fits the ProgressBar
			// range; for example 68719476736 becomes 65536. Progress is the total minus the
			// available amount, each divided separately with truncation, so the bar fills by the
			// used share.
			long totalsize=getItem(position).amountSize/(1024*1024);
			long avaliablesize=getItem(position).amountSize/(1024*1024)-getItem(position).avaliableSize/(1024*1024);
			holder.progressBar.setMax((int)totalsize);
			holder.progressBar.setProgress((int)avaliablesize);
			return v;
		}

		public class ViewHolder {
			public TextView nameView;
			public TextView totalSizeView;
			public TextView availableSizeView;
			public ProgressBar progressBar;
			public ImageView markView;

			private ViewHolder() {
			}
		}
	}

}
