/*
 * Binds a list of Answer records to list rows: each row shows a circular avatar loaded by Picasso,
 * a nickname, a time and the answer body rendered as HTML in a MathView. getView inflates a row
 * only when no recycled view is offered, caches its child views in a ViewHolder stored as the
 * view's tag, then fills them from the item at that position.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.view.MathView;
import com.obvimex.libutil.image.TransformCircle;
import com.valrira.model.Answer;
import com.valrira.student.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 *问答的ListView的Adapter
 *
 */
public class MyListViewAnswerAdapter extends ArrayAdapter<Answer> {
   private Context context;
	public MyListViewAnswerAdapter(Context context, List<Answer> objects) {
		super(context, 0, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		// A null convertView means there is no recycled row to reuse, so the layout must be
		// inflated and its holder attached.
		if (convertView==null) {	
			holder = new ViewHolder();	
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_answerv2, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.image_avatar);
			holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
			holder.webview_content = (MathView) convertView.findViewById(R.id.webview_content);
			holder.tv_time =(TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);			
		}else {
			//取得ViewHolder 对象，这样就省去了通过层层的findViewById 去实例化控件的步骤
			holder = (ViewHolder) convertView.getTag();
		}
		Answer data = getItem(position);
		Picasso.with(context).load(data.start_avatar).transform(new TransformCircle()).into(holder.avatar);
		holder.tv_nick.setText(data.start_nick);
		// Both the nickname and the content are HTML-escaped before being embedded in markup; with
		// a null to_nick, no reply prefix is added, so to_nick "x" and content "a<b" give 回复<font
		// color="#00b7ee">@x</font>a&lt;b.
		String toNick = data.to_nick == null ? null : TextUtils.htmlEncode(data.to_nick);
		String content = (toNick == null ? "" : "回复<font color=\"#00b7ee\">@"+toNick+"</font>")+TextUtils.htmlEncode(data.content);
		holder.webview_content.setHorizontalScrollBarEnabled(false);
		holder.webview_content.setVerticalScrollBarEnabled(false);
		holder.webview_content.setEngine(0);
		holder.webview_content.setFocusable(false);
     	holder.webview_content.setText(content);
		holder.tv_time.setText(data.time);
		return convertView;
	}
	private class ViewHolder{
		ImageView avatar;
		TextView tv_nick;
		MathView webview_content;
		TextView tv_time;
	}
}
