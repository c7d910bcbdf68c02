/*
 * Fills ListView rows with Comments data through a ViewHolder kept in each row view's tag. The
 * icon font is loaded once per adapter, and it is applied only when a row view is inflated. Each
 * getView shows a circular avatar through Picasso, the nick, the level text, the answer count, the
 * time and the content in a MathView. Tapping the check-answer area opens AnswerDetailActivity
 * with the comment's id as "qid".
 */
package com.valrira.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.view.MathView;
import com.obvimex.libutil.image.TransformCircle;
import com.valrira.model.Comments;
import com.valrira.student.R;
import com.valrira.student.activity.AnswerDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Resource id 0 passed to super is never used, because getView inflates its own layout.
 */
public class MylistViewCommentsAdapter extends ArrayAdapter<Comments> {
	private List<Comments> datalist;
	private Typeface iconfont;
	private Context context;
	public MylistViewCommentsAdapter(Context context, List<Comments> datalist) {
		super(context, 0, datalist);
		this.context=context;
		this.datalist = datalist;
		// Loaded once here; every inflated row reuses this Typeface instead of reading the asset
		// again.
		iconfont=Typeface.createFromAsset(context.getAssets(),"iconfont/iconfont.ttf");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up views only when the list has no view to recycle; recycled views
		// get their holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.adapter_list_comments, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.image_avatar);
			holder.icon_answer = (TextView) convertView
					.findViewById(R.id.icon_answer);
			// The font is set only when a row view is created, because recycled views keep it.
			holder.icon_answer.setTypeface(iconfont);
			holder.icon_level = (TextView) convertView
					.findViewById(R.id.icon_level);
			holder.icon_level.setTypeface(iconfont);
			holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
			holder.tv_level = (TextView) convertView
					.findViewById(R.id.tv_level);
		
			holder.webview_content = (MathView) convertView
					.findViewById(R.id.webview_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_answer_num = (TextView) convertView
					.findViewById(R.id.tv_answer_num);
			holder.layout_checkanswer = (LinearLayout) convertView
					.findViewById(R.id.layout_checkanswer);
			holder.layout_answer = (RelativeLayout) convertView
					.findViewById(R.id.layout_answer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem reads from the same datalist handed to super, so changes to it show after a
		// notify.
		final Comments data = getItem(position);
		// The avatar loads asynchronously and is cropped to a circle by TransformCircle.
		Picasso.with(context).load(data.avatar).transform(new TransformCircle()).into(holder.avatar);
		holder.tv_nick.setText(data.nick);
		// Joins the level number and the level name with a colon after the level prefix.
		holder.tv_level.setText("等级" + data.level + ":" + data.level_name);
		holder.tv_answer_num.setText(data.answer_num+"");
		// These MathView settings are applied on every bind, whether the row view is new or
		// recycled.
		holder.webview_content.setHorizontalScrollBarEnabled(false);
        holder.webview_content.setVerticalScrollBarEnabled(false);
        holder.webview_content.setEngine(0);
        holder.webview_content.setFocusable(false);
        holder.webview_content.setText(data.content);
        holder.tv_time.setText(data.time);
		// The listener is replaced on each bind and captures this row's final data, so a recycled
		// view opens the right answer.
		holder.layout_checkanswer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String qid=data.id;
				Intent intent = new Intent(context,
						AnswerDetailActivity.class);
				Bundle bundle = new Bundle();
				// The receiving activity reads the id under the key "qid".
				bundle.putString("qid", qid);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Caches the row's views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView avatar;
		TextView icon_answer;
		TextView icon_level;
		TextView tv_nick;
		TextView tv_level;
		MathView webview_content;
		TextView tv_time;
		TextView tv_answer_num;
		LinearLayout layout_checkanswer;
		RelativeLayout layout_answer;
	}
}
