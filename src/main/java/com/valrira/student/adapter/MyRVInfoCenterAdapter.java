/*
 * Lists information items, each with a title, description, date and picture, in a refreshable
 * recycler list built on a custom base adapter. Items are held in a local list that updata appends
 * to and clear empties. The base adapter asks getAdapterItemCount for the size and calls the
 * three-argument bind and create methods. Binding reformats the creation time and loads the
 * picture through the image manager of the context, which is cast to BaseActivity, so the context
 * passed in must be one.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.view.refreshview.recyclerview.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.InfomationBean;

import java.util.ArrayList;
import java.util.List;

public class MyRVInfoCenterAdapter extends BaseRecyclerAdapter<MyRVInfoCenterAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<InfomationBean.DataBeanX.DataBean> dataList = new ArrayList<>();

    public MyRVInfoCenterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Empties the list without notifying, so rows already on screen stay until the next notify,
     * such as the one in updata.
     */
    public void clear(){
        dataList.clear();
    }
    @Override
    public int getAdapterItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public InfomationBean.DataBeanX.DataBean getData(int position) {
        return dataList.get(position);
    }

    /**
     * Adds the new items after the existing ones and redraws all rows.
     */
    public void updata(List<InfomationBean.DataBeanX.DataBean> datas) {
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder getViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position, boolean isItem) {
        InfomationBean.DataBeanX.DataBean dataBean = getData(position);
        holder.getTitleView(holder).setText(dataBean.getTitle());
        holder.getDescriptionView(holder).setText(dataBean.getDescription());
        // Keeps only the date part before the first space and splits it on dashes, so a create
        // time shaped like YYYY-MM-DD hh:mm:ss becomes YYYY.MM.DD. That part needs at least two
        // dashes, otherwise ss[2] is out of range.
        String[] ss = dataBean.getCreate_time().split(" ")[0].split("-");
        String s = ss[0] + "." + ss[1] + "." + ss[2];
        holder.getTimeView(holder).setText(s);
        ((BaseActivity) context).mImageManager.loadUrlImage(dataBean.getImage(), holder.getPicView(holder));
    }



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = inflater.inflate(R.layout.item_rv_educations, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Non-static inner class. Each getter ignores this and returns the field of the holder passed
     * in, which in onBindViewHolder is the same object.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descriptionView;
        private TextView timeView;
        private ImageView picView;

        public MyViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_description);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            picView = (ImageView) itemView.findViewById(R.id.img_pic);
        }

        public TextView getTitleView(MyViewHolder holder) {
            return holder.titleView;
        }

        public TextView getDescriptionView(MyViewHolder holder) {
            return holder.descriptionView;

        }

        public TextView getTimeView(MyViewHolder holder) {
            return holder.timeView;

        }

        public ImageView getPicView(MyViewHolder holder) {
            return holder.picView;
        }
    }
}
