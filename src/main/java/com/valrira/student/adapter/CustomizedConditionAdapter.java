/*
 * Supplies a list of class names to an AdapterView and highlights at most one of them. getView
 * builds or reuses a row, keeping its ViewHolder in the view tag, then styles the row from
 * choosedPos and sets the name. setChoosedPos changes the selection and asks the view to redraw
 * every row.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;

import java.util.List;

/**
 * 加载定制课程条件适配器
 */
public class CustomizedConditionAdapter extends BaseAdapter {
    public List<String> classNameArray ;
    public Context mContext;
    /**
     * -1 matches no row because positions start at 0, so nothing is highlighted until
     * setChoosedPos is called.
     */
    public int choosedPos = -1;//选中的位置

    public CustomizedConditionAdapter(Context mContext, List<String> classNameArray) {
        this.classNameArray = classNameArray;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the AdapterView asks for no items or views from it.
        return classNameArray == null ? 0 : classNameArray.size();
    }

    @Override
    public Object getItem(int position) {
        return classNameArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its holder stored as the tag. A recycled row gets its holder
        // back from the tag without another lookup.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.customized_condition_item_layout,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background and the text color because a recycled row still carries
        // the styling of the row it showed before.
        if(choosedPos == position){
            viewHolder.ivBg.setImageResource(R.drawable.customized_condition_item_choosed_bg);
            viewHolder.tvClass.setTextColor(Color.WHITE);
        }else{
            viewHolder.ivBg.setImageResource(R.drawable.customized_condition_item_bg);
            viewHolder.tvClass.setTextColor(ContextCompat.getColor(mContext,R.color.font_a2));
        }
        String tempClassName = classNameArray.get(position);
        viewHolder.tvClass.setText(tempClassName);
        return convertView;
    }

    public void setChoosedPos(int choosedPos){
        this.choosedPos = choosedPos;
        notifyDataSetChanged();
    }


    public class ViewHolder {
        @BindView(R.id.tv_class)
        public TextView tvClass;
        @BindView(R.id.iv_bg)
        public ImageView ivBg;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
