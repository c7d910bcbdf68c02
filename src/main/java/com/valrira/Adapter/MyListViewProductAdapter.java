/*
 * Binds Product items to course rows showing title, video and question counts, price and
 * struck-through original price in 超级币, and a network image. The is_package flag decides whether a
 * row reads as a single course with its subject or as a package with its course count. Images load
 * through the ImageLoader the caller supplies, so its queue and cache belong to the caller.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.model.Product;
import com.valrira.student.R;

import java.util.List;

public class MyListViewProductAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The list is held as given, and getCount reads its size each time, so callers that change it
	 * must call notifyDataSetChanged.
	 */
	private List<Product> datalist;
	private ImageLoader mImageLoader;
	
	public MyListViewProductAdapter(Context context, List<Product> datalist,
			ImageLoader mImageLoader) {
		super();
		this.datalist = datalist;
		this.context = context;
		this.mImageLoader=mImageLoader;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are positions, so an id names a different product once the list changes.
		return position;
	}
	
	private class ViewHolder{
		TextView tv_title,tv_video,tv_exercise,tv_price,tv_originalprice,tv_subject,tv_type;
		NetworkImageView img_course;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product data=datalist.get(position);
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_list_product_course, null);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_video=(TextView) convertView.findViewById(R.id.tv_video);
			holder.tv_exercise=(TextView) convertView.findViewById(R.id.tv_exercise);
			holder.tv_subject=(TextView) convertView.findViewById(R.id.tv_subject);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_type=(TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_originalprice=(TextView) convertView.findViewById(R.id.tv_originalprice);
			// setFlags replaces all paint flags with anti-aliasing plus strike-through. This
			// happens only at inflation, because a recycled view keeps its paint.
			holder.tv_originalprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);//画中间线
			holder.tv_originalprice.getPaint().setAntiAlias(true);
			holder.img_course=(NetworkImageView) convertView.findViewById(R.id.img_course);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(data.title);
		holder.tv_video.setText("视频："+data.videos+"集");
		holder.tv_exercise.setText("习题："+data.q_num+"题");
		// A value of 0 labels the row 课程 with its subject, and 1 labels it 套餐 with chapters_num.
		switch (data.is_package) {
		case 0:
			holder.tv_subject.setText("科目："+data.subject);
			holder.tv_type.setText("课程");
			break;
		case 1:
			holder.tv_subject.setText("课程："+data.chapters_num+"个");
			holder.tv_type.setText("套餐");
			break;
		default:
			break;
		}
		holder.tv_price.setText(data.price+"超级币");
		holder.tv_originalprice.setText(data.original+"超级币");
		// The image is set on every bind so a recycled row shows this product's picture.
		holder.img_course.setImageUrl(data.img, mImageLoader);
		
		return convertView;
	}


}
