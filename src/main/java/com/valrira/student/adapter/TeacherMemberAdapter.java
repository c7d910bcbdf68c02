/*
 * ListView adapter for a class's teachers that uses the same item_class_member row as the student
 * list, with a circular avatar and a username. A null list counts as empty, and setData replaces
 * the list and refreshes all rows. Recycled rows keep their ViewHolder in the view tag, and each
 * bind overwrites both the image and the name.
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
import com.obvimex.libhttp.model.ClassMemberData;
import com.obvimex.libutil.image.ImageManager;

import java.util.List;

/**
 * 班级成员中的老师列表：头像和用户名，点击由页面打开留言记录。数据可以先为 null，之后通过 setData 提供。
 */
public class TeacherMemberAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept as given. A null value means no rows until setData supplies one.
     */
    private List<ClassMemberData.TeachersBean> teachers;

    public TeacherMemberAdapter(Context context, List<ClassMemberData.TeachersBean> teachers) {
        mContext = context;
        this.teachers = teachers;
    }

    public void setData(List<ClassMemberData.TeachersBean> teachers) {
        this.teachers = teachers;
        // Calling setData with the same list object still refreshes, which picks up in-place
        // changes the caller made.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public Object getItem(int position) {
        // Throws if teachers is null, but ListView only asks for positions below getCount, which
        // is zero in that case.
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent is given only for layout params, and attachToRoot false leaves adding the
            // row to the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_member, parent, false);
            holder = new ViewHolder();
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassMemberData.TeachersBean teacher = teachers.get(position);
        // The avatar and username are reset on every call because convertView may still display
        // another teacher.
        ImageManager.getInstance().loadCircleImage(teacher.getAvatar(), holder.ivAvatar);
        holder.tvName.setText(teacher.getUsername());
        return convertView;
    }

    public class ViewHolder {
        public ImageView ivAvatar;
        public TextView tvName;
    }
}
