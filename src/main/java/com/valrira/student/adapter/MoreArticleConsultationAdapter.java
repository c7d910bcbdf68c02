/*
 * Binds a list of article beans into a RecyclerView of cards showing an image, a title and a view
 * count, and forwards taps on a card to a listener. The constructor keeps the caller's list by
 * reference, so changes to it appear only after the caller notifies the adapter.
 * onCreateViewHolder inflates one card, and MyViewHolder looks up its four views once;
 * onBindViewHolder then fills them for a position. setOnItemClickListener must be called before
 * any card is tapped, because the click handler calls the listener without a null check.
 */
package com.valrira.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valrira.student.R;
import com.obvimex.libhttp.model.MoreArticlesBean;

import java.util.List;

/**
 * 更多资讯页面
 */
public class MoreArticleConsultationAdapter extends RecyclerView.Adapter<MoreArticleConsultationAdapter.MyViewHolder> {
    private Context context;
    private ArticleConsultationAdapter.OnItemClickListener onItemClickListener;
    private List<MoreArticlesBean.DataBeanX.DataBean> articles;

    public MoreArticleConsultationAdapter(List<MoreArticlesBean.DataBeanX.DataBean> articles, Context context) {
        this.articles = articles;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Takes the listener type declared by ArticleConsultationAdapter, not the interface nested in
     * this class, so callers must implement that one.
     */
    public void setOnItemClickListener(ArticleConsultationAdapter.OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.title.setText(articles.get(position).getTitle());
        // The hit count is joined with the suffix, so a hit value of 120 shows as "120人已看".
        holder.hits.setText(articles.get(position).getHits() + "人" + "已看");
        Glide.with(context).load(articles.get(position).getImage()).into(holder.image);
        // The whole card container, not just the image, receives the tap, and the handler reports
        // the position captured at bind time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.artcleconsultation_recyclerview_item, null));
        return myViewHolder;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public RelativeLayout container;
        public TextView title, hits;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ArticleConsultation_image);
            container = itemView.findViewById(R.id.ArticleConsultation_rv);
            title = itemView.findViewById(R.id.ArticleConsultation_text);
            hits = itemView.findViewById(R.id.ArticleConsultation_num);
        }
    }

    //点击事件的回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
