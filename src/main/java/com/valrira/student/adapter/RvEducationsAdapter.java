/*
 * Lists information items as rows showing an image, title, description and creation time, and
 * opens an item's link in a web view when its row is tapped. onCreateViewHolder inflates a row,
 * whose ViewHolder binds its views through ButterKnife; onBindViewHolder then fills them from the
 * item at that position, using inherited mContext, mList and mImageManager.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.obvimex.libhttp.model.InfomationBean;

import java.util.List;

public class RvEducationsAdapter extends BaseRvAdapter<InfomationBean.DataBeanX.DataBean, RvEducationsAdapter.ViewHolder> {
    public RvEducationsAdapter(Context context, List<InfomationBean.DataBeanX.DataBean> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still lets the row's layout parameters apply.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_rv_educations, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        InfomationBean.DataBeanX.DataBean dataBean = mList.get(i);
        mImageManager.loadUrlImage(dataBean.getImage(),viewHolder.imgPic);
        viewHolder.tvTitle.setText(dataBean.getTitle());
        viewHolder.tvDescription.setText(dataBean.getDescription());
        viewHolder.tvTime.setText(dataBean.getCreate_time());
        // The listener is set on every bind so a recycled row opens the link of the item it
        // currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast needs the adapter to be built with a BaseActivity context; any other
                // Context makes the tap throw ClassCastException.
                BaseActivity baseActivity = (BaseActivity) mContext;
                baseActivity.mUIRouter.goWebView(mContext,dataBean.getLink() ,dataBean.getTitle(), dataBean.getDescription(),
                        dataBean.getImage(), "info_type");
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_pic)
        public ImageView imgPic;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_description)
        public TextView tvDescription;
        @BindView(R.id.tv_time)
        public TextView tvTime;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields at creation, before onBindViewHolder reads them.
            ButterKnife.bind(this, view);
        }
    }
}
