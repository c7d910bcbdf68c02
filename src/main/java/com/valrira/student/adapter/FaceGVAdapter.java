/*
 * Fills one grid of the emoji panel. For each file name in list it decodes the image from the app
 * assets under face/static and shows it, and it stores the full assets path in the cell's text
 * view so a click handler can read which face was picked. Cells are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.student.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 表情面板一页的网格。list 中是 assets/face/static 下的表情文件名。每格是一个 LinearLayout：
 * 第一个子 View 显示表情图，第二个子 View 是隐藏的 TextView，保存表情的完整 assets 路径
 * （如 face/static/emotion_008.png），点击处理按 getChildAt(1) 读取它。
 */
public class FaceGVAdapter extends BaseAdapter {
    /**
     * Must not be null, because getCount reads its size with no check.
     */
    private List<String> list;
    private Context mContext;

    public FaceGVAdapter(List<String> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root layout parameters from the row's XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_face_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.face_img);
            holder.tv = (TextView) convertView.findViewById(R.id.face_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: "emotion_008.png" becomes "face/static/emotion_008.png". That path is used both
        // to open the asset and as the stored text.
        String path = "face/static/" + list.get(position);
        InputStream in = null;
        try {
            in = mContext.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            holder.iv.setImageBitmap(bitmap);
        } catch (IOException e) {
            // On a missing or unreadable asset the image is cleared, so a recycled cell does not
            // keep showing the previous face.
            e.printStackTrace();
            holder.iv.setImageBitmap(null);
        } finally {
            // The stream is closed in finally, whether decoding succeeded or not.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Set even when loading failed, so the cell still carries its path.
        holder.tv.setText(path);
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
