/*
 * Lists cart chapters, each shown as a single course or a package, and tracks which rows are
 * ticked. addALL adds data through the base class, then writes the current selectAll value into
 * isSelect for every index. onBindViewHolder reads that map to show the tick and fills name,
 * counts, prices and image. A row click passes the tick view and position to the base class's
 * listener, and any change to isSelect is left to that listener. isSelect must hold an entry for a
 * position before that position is bound.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.util.StringUtils;
import com.obvimex.libhttp.model.ShoppingCartBean;
import com.obvimex.libutil.ConstantData;

import java.util.List;
import java.util.Map;

public class RvShoppingCartAdapter extends BaseRvAdapter<ShoppingCartBean.ContentsBean.ChaptersBean,RvShoppingCartAdapter.ViewHolder> {

    /**
     * State written for every row by addALL; because it starts true, rows start ticked.
     */
    public boolean selectAll = true;
    /**
     * Keyed by row index, not by item, so an entry describes whatever item sits at that position
     * in mList.
     */
    public Map<Integer, Boolean> isSelect = new ArrayMap<>();
    public RvShoppingCartAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void addALL(List<ShoppingCartBean.ContentsBean.ChaptersBean> lists) {
        super.addALL(lists);
        // Every index of mList is written, not only the new rows, so any per-row choices made
        // before this call are overwritten with selectAll.
        if(mList!=null){
            for (int i = 0; i < mList.size(); i++) {
                isSelect.put(i, selectAll);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RvShoppingCartAdapter.ViewHolder holder, final int position) {
       ShoppingCartBean.ContentsBean.ChaptersBean item = mList.get(position);
        // Items whose is_package equals ConstantData.COURSE_TYPE are shown as a single course with
        // no course count; any other value is shown as a package with its course count.
        if(item.getIs_package()==ConstantData.COURSE_TYPE){
            holder.tvNameItemShoppingcart.setText(item.getName()+"(课程)");
            // Visibility is set in both branches because a recycled row keeps whatever state the
            // previous item left on it.
            holder.tvCourseNum.setVisibility(View.GONE);
        }else{
            holder.tvNameItemShoppingcart.setText(item.getName()+"(套餐)");
            holder.tvCourseNum.setVisibility(View.VISIBLE);
            holder.tvCourseNum.setText("课程:"+item.getCount()+"套");
        }
        // Counts are joined into labels; for example 12 videos gives "视频:12集".
        holder.tvVideoNum.setText("视频:"+item.getVideos()+"集");
        holder.tvQuestionNum.setText("习题:"+item.getQ_num()+"题");
        holder.tvPrice.setText(item.getPrice()+"超级币");
        // Appending "" turns the price into a String, so setText shows it as text instead of
        // reading it as a resource id.
        holder.tvYprice.setText(item.getYprice()+"");
        //设置"￥价格"的下划线长度
        holder.tvYpriceLine.setWidth(StringUtils.getTextViewWidth(holder.tvYprice)+2);

        mImageManager.loadUrlImage(item.getImg(),holder.ivItemShoppingcart);
        // The Boolean from the map is unboxed, so a position with no entry throws a
        // NullPointerException; addALL is what fills these entries.
        holder.ivShoppingcartSelect.setSelected(isSelect.get(position));

        // A new listener is set on each bind and keeps the position from that bind, so it reports
        // that index until the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClickListner(holder.ivShoppingcartSelect,position);
            }
        });
    }

    @Override
    public RvShoppingCartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rv_shoppingcart, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Static holder whose eleven fields ButterKnife fills from the row view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name_item_shoppingcart)
        public TextView tvNameItemShoppingcart;
        @BindView(R.id.tv_sname_item_shoppingcart)
        public TextView tvSnameItemShoppingcart;
        @BindView(R.id.iv_shoppingcart_select)
        public ImageView ivShoppingcartSelect;
        @BindView(R.id.iv_item_shoppingcart)
        public ImageView ivItemShoppingcart;
        @BindView(R.id.tv_course_num)
        public TextView tvCourseNum;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.rl)
        public RelativeLayout rl;
        @BindView(R.id.tv_question_num)
        public TextView tvQuestionNum;
        @BindView(R.id.tv_price)
        public TextView tvPrice;
        @BindView(R.id.tv_yprice)
        public TextView tvYprice;
        @BindView(R.id.tv_yprice_line)
        public TextView tvYpriceLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
