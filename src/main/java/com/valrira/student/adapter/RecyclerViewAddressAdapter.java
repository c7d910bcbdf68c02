/*
 * Shows a list of gift delivery addresses, one row each with name, phone and one address line
 * built from province, city, area and street. The default address gets a red "[默认]" prefix. The
 * constructor loads an icon font once, and every ViewHolder applies it to its edit icon. Tapping
 * the edit icon opens AddressEditorActivity for that row's address id. Tapping anywhere else on
 * the row goes to the listener given to setOnItemClickListener.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.activity.AddressEditorActivity;
import com.obvimex.libhttp.model.AddressForGiftBean;

import java.util.List;

/**
 *
 * 提供加载地址的列表
 */
public class RecyclerViewAddressAdapter extends RecyclerView.Adapter<RecyclerViewAddressAdapter.ViewHolder> {
    private List<AddressForGiftBean> addresses;
    private Context context;
    private Typeface iconTypeface;


    public RecyclerViewAddressAdapter(Context context, List<AddressForGiftBean> mDatas){
        this.context= context;
        this.addresses=mDatas;
        // Loaded once per adapter and shared by every holder, rather than read from assets again
        // for each row.
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater =LayoutInflater.from(parent.getContext());
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_recycler_address,parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so a caller that changes it must notify the adapter
        // itself.
        return addresses.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AddressForGiftBean addressForGiftBean=addresses.get(position);
        holder.nameView.setText(addressForGiftBean.getRealname());
        holder.phoneView.setText(addressForGiftBean.getMobile());

        //默认地址前加标记
        if (addressForGiftBean.getDefaultX() == 1){
            String texts="<font color=\"#ff1717\">[默认]</font>";
            // getName is called on the province, city and area objects, so all three must be
            // non-null for every address.
            texts+=addressForGiftBean.getProvince().getName()+" "+addressForGiftBean.getCity().getName()+" "+addressForGiftBean.getArea().getName()+" "+addressForGiftBean.getAddress();
            holder.addressView.setText(Html.fromHtml(texts));
        } else {
            String texts=addressForGiftBean.getProvince().getName()+" "+addressForGiftBean.getCity().getName()+" "+addressForGiftBean.getArea().getName()+" "+addressForGiftBean.getAddress();
            holder.addressView.setText(Html.fromHtml(texts));
        }
        holder.editIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = addresses.get(position).getId();
                // The editor receives type "edit" and the address id in its extras, which lets it
                // load that one address for editing.
                Intent intent = new Intent(context, AddressEditorActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type","edit");
                bundle.putString("id",id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public TextView phoneView;
        public TextView addressView;
        public TextView editIconView;

        public ViewHolder(View v){
            super(v);
            nameView=(TextView)v.findViewById(R.id.tv_name);
            phoneView=(TextView)v.findViewById(R.id.tv_phonenum);
            addressView=(TextView)v.findViewById(R.id.tv_address);
            editIconView=(TextView)v.findViewById(R.id.icon_edit);
            // Applying the icon font makes the edit TextView's glyph text draw as an icon.
            editIconView.setTypeface(iconTypeface);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //注意这里使用getLayoutPosition方法获取position
                    onItemClickListener.onItemClick(v,getLayoutPosition());
                }
            });
        }
    }

    public void setOnItemClickListener(RecyclerViewAddressAdapter.OnItemClickListener onRecyclerViewListener) {
        this.onItemClickListener = onRecyclerViewListener;
    }

    private RecyclerViewAddressAdapter.OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
