/*
 * Feeds a grid of subjects: each list entry becomes one cell showing an image resource and a text
 * taken from its SubjectIndexData. getView inflates a cell only when no recycled view is passed
 * in. It stores the cell's image and text views in a ViewHolder set as the view's tag, then
 * rebinds those cached views for whatever position the grid asks for.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.obvimex.libhttp.model.SubjectIndexData;

import java.util.List;

public class GridViewSubjectAdapter extends BaseAdapter {
    private List<SubjectIndexData> SubjectIndexDataList;
    private Context mContext;

    public GridViewSubjectAdapter(Context context, List<SubjectIndexData> SubjectIndexDataList){
        this.SubjectIndexDataList = SubjectIndexDataList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return SubjectIndexDataList==null ? 0: SubjectIndexDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return SubjectIndexDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder=null;
        if(view==null){
            holder=new ViewHolder();
            view=LayoutInflater.from(mContext).inflate(R.layout.grid_subject_item,null);
            holder.icon= view.findViewById(R.id.iv_subject);
            holder.title= view.findViewById(R.id.tv_subject);
            // The tag carries the holder so a recycled cell skips findViewById when it is rebound.
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        SubjectIndexData SubjectIndexData = SubjectIndexDataList.get(position);
        holder.icon.setImageResource(SubjectIndexData.getSubjectBgResId());
        holder.title.setText(SubjectIndexData.getSubjectStr());
        return view;
    }


    public class ViewHolder{
        public ImageView icon;
        public TextView title;
    }
}
