/*
 * Binds a list of article beans to RecyclerView rows that show an image, a title and a view count.
 * It forwards row clicks to an optional listener with the row's position. onCreateViewHolder
 * inflates a row, MyViewHolder caches its four views, and onBindViewHolder fills them from the
 * article at the bound position. The article list is held by reference and sized at call time.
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
import com.obvimex.libhttp.model.RecreationBean;

import java.util.List;

public class ArticleConsultationAdapter extends RecyclerView.Adapter<ArticleConsultationAdapter.MyViewHolder> {
	private List<RecreationBean.DataBean.ArticleBean> articles;
	/**
	 * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
	 */
	private ArticleConsultationAdapter.OnItemClickListener onItemClickListener;
	private Context context;

	public interface OnItemClickListener {
		void onItemClick(View view, int postion);
	}

	@Override
	public int getItemCount() {
		return articles.size();

	}

	public ArticleConsultationAdapter(List<RecreationBean.DataBean.ArticleBean> articles, Context context) {
		this.articles = articles;
		this.context = context;
	}

	// 提供public方法接收条目点击
	public void setOnItemClickListener(ArticleConsultationAdapter.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
		// Glide loads the image URL into this holder's view; on a recycled holder the new request
		// replaces the one for its previous article.
		Glide.with(context).load(articles.get(position).getImage()).into(viewHolder.imageView);
		viewHolder.titleView.setText(articles.get(position).getTitle());
		// The hit count is concatenated with a fixed suffix, so a count of 25 shows as "25"
		// followed by that suffix.
		viewHolder.hitsView.setText(articles.get(position).getHits() + "人已看");

		// A fresh listener is set on every bind, replacing the one from the holder's previous
		// article, so a click reports the position this holder was last bound to.
		viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check lets rows be clicked before any listener is registered without
				// throwing.
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v, position);
				}
			}
		});

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// The row is inflated with no parent, so it is not attached here and RecyclerView attaches
		// it itself.
		return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.artcleconsultation_recyclerview_item, null));

	}

	//定义RecyclerView的item view
	public class MyViewHolder extends RecyclerView.ViewHolder {
		public ImageView imageView;
		public TextView titleView;
		public TextView hitsView;
		public RelativeLayout containerLayout;

		/**
		 * The four views are looked up once per holder, so rebinding a recycled holder does no
		 * view search.
		 */
		public MyViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.ArticleConsultation_image);
			containerLayout = (RelativeLayout) itemView.findViewById(R.id.ArticleConsultation_rv);
			titleView = (TextView) itemView.findViewById(R.id.ArticleConsultation_text);
			hitsView = (TextView) itemView.findViewById(R.id.ArticleConsultation_num);

		}
	}
}
