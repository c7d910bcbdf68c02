/*
 * Renders reply entries in a ListView, each with a circular avatar, a nickname, a time and a
 * rich-text body shown in a MathView. getView keeps a ViewHolder in the row view's tag, so
 * inflation and view lookups happen once per row view, and every call rewrites all fields. The
 * body is built as HTML from the reply target and the reply content.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.model.Answer;
import com.valrira.student.view.MathView;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyListViewAnswerAdapter extends ArrayAdapter<Answer> {

    private Context context;

    public MyListViewAnswerAdapter(Context context, List<Answer> data) {
        // The resource id 0 is never used for inflation because getView is overridden.
        super(context, 0, data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_listview_answer, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.image_avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.content = (MathView) convertView.findViewById(R.id.webview_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Answer answer = getItem(position);
        Picasso.with(context)
                .load(answer.start_avatar)
                .transform(new TransformCircle())
                .into(holder.avatar);
        holder.nick.setText(answer.start_nick);
        // Only the target nickname is HTML-escaped, and a missing nickname is shown as the literal
        // text "null". For to_nick "Tom" and content "ok", the body becomes 回复<font
        // color="#1997eb">@Tom</font>ok.
        String toNick = answer.to_nick == null ? "null" : TextUtils.htmlEncode(answer.to_nick);
        String html = "回复" + "<font color=\"#1997eb\">" + "@" + toNick + "</font>" + answer.content;
        holder.content.setHorizontalScrollBarEnabled(false);
        holder.content.setVerticalScrollBarEnabled(false);
        holder.content.setEngine(0);
        // Keeping the content view unfocusable leaves focus with the list row.
        holder.content.setFocusable(false);
        holder.content.setText(html);
        holder.time.setText(answer.time);
        return convertView;
    }

    public class ViewHolder {
        public ImageView avatar;
        public TextView nick, time;
        public MathView content;

        private ViewHolder() {}
    }

}
