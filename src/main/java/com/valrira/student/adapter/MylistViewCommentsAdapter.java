/*
 * Fills a ListView with comment rows from a list of VideoCommentBean objects. Each row shows a
 * round avatar, the nickname, the level, formatted content and the time. getView builds the views
 * once for each new row, caches them in a ViewHolder stored as the row's tag, and rebinds them for
 * each position. The check-answer area opens AnswerDetailActivity for that comment's id.
 */
package com.valrira.student.adapter;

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

import com.valrira.student.R;
import com.valrira.student.activity.AnswerDetailActivity;
import com.valrira.student.view.MathView;
import com.obvimex.libhttp.model.VideoCommentBean;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MylistViewCommentsAdapter extends ArrayAdapter<VideoCommentBean> {
    private Context context;
    private List<VideoCommentBean> datalist;
    private Typeface iconfont;


    public MylistViewCommentsAdapter(Context context, List<VideoCommentBean> datalist) {
        // Resource id 0 is passed because getView inflates its own layout. ArrayAdapter keeps the
        // list, and getItem reads from it.
        super(context, 0,datalist);
        this.context = context;
        this.datalist = datalist;
        // The icon font is loaded once per adapter from the app assets and applied to both icon
        // views of each new row.
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
    }
    public class ViewHolder{
        public ImageView avatar;
        public TextView answerIcon;
        public TextView levelIcon;
        public TextView nick;
        public TextView level;
        public MathView content;
        public TextView time;
        public TextView answerNum;
        public LinearLayout checkAnswerLayout;
        public RelativeLayout answerLayout;

        private ViewHolder() {}
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view =null;
        // A null convertView means a new row: the layout is inflated, each view is found once, and
        // the holder is stored as the tag. A recycled row reuses its tag, so findViewById is not
        // repeated.
        if (convertView==null){
            holder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_comments,null);
            holder.avatar = (ImageView) view.findViewById(R.id.image_avatar);
            holder.answerIcon = (TextView) view.findViewById(R.id.icon_answer);
            holder.answerIcon.setTypeface(iconfont);
            holder.levelIcon = (TextView) view.findViewById(R.id.icon_level);
            holder.levelIcon.setTypeface(iconfont);
            holder.nick = (TextView) view.findViewById(R.id.tv_nick);
            holder.level = (TextView) view.findViewById(R.id.tv_level);
            holder.content = (MathView) view.findViewById(R.id.webview_content);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.answerNum = (TextView) view.findViewById(R.id.tv_answer_num);
            holder.checkAnswerLayout = (LinearLayout) view.findViewById(R.id.layout_checkanswer);
            holder.answerLayout = (RelativeLayout) view.findViewById(R.id.layout_answer);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
            view =convertView;
        }
        final VideoCommentBean comment = getItem(position);
        // 使用Picasso加载
        Picasso.with(context).load(comment.getAvatar())
                .transform(new TransformCircle())
                .into(holder.avatar);

        holder.nick.setText(comment.getNick());
        // Needs a non-null level. For a level with id 3 and name "A", the text reads "等级3:A".
        holder.level.setText("等级"+comment.getLevel().getId()+":"+comment.getLevel().getName());
        holder.content.setHorizontalScrollBarEnabled(false);
        holder.content.setVerticalScrollBarEnabled(false);
        holder.content.setEngine(0);
        // Turning off focus keeps the content view from taking focus when the row is shown.
        holder.content.setFocusable(false);
        holder.content.setText(comment.getContent());
        holder.time.setText(comment.getTime());
        // A new listener is set on every bind, so a recycled row opens the comment it now shows
        // rather than the one it held before. The comment id goes into the extras under "qid".
        holder.checkAnswerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = comment.getId();
                Intent intent = new Intent(context, AnswerDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("qid", id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return view;
    }

}
