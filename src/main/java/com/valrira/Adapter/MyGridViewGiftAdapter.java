/*
 * Binds a list of CriditsGift entries to grid cells, reusing cell views through a ViewHolder kept
 * in each view's tag. Each cell loads the gift image with Picasso and shows the title, plus the
 * price followed by the points label.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.CriditsStoreActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 积分商城礼品网格：礼品图片、名称和所需积分。点击由页面按同一位置处理。
 */
public class MyGridViewGiftAdapter extends BaseAdapter {
	private Context context;
	private List<CriditsStoreActivity.CriditsGift> list;

	public MyGridViewGiftAdapter(Context context, List<CriditsStoreActivity.CriditsGift> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid; getItem and getView are only called for positions below
		// this count.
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
			// Passing the parent with false takes layout params from the grid without attaching
			// the view; the grid attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_gift, parent, false);
			holder = new ViewHolder();
			holder.giftImage = (ImageView) convertView.findViewById(R.id.image_gift);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CriditsStoreActivity.CriditsGift gift = list.get(position);
		// Picasso ties the request to the ImageView, so a recycled cell's earlier load is replaced
		// rather than landing on the wrong gift.
		Picasso.with(context).load(gift.img).into(holder.giftImage);
		holder.titleText.setText(gift.title);
		holder.priceText.setText(gift.price + "积分");
		return convertView;
	}

	public class ViewHolder {
		public ImageView giftImage;
		public TextView titleText;
		public TextView priceText;
	}
}
