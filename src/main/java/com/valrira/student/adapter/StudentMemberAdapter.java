/*
 * ListView adapter that shows each student's circular avatar and username. The list may be null at
 * construction, in which case getCount reports zero so no row is requested, and setData swaps in a
 * new list and refreshes. getView reuses rows through a tagged ViewHolder and always reloads both
 * avatar and name, since a recycled row still shows its previous student.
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
 * 班级成员中的学生列表：头像和用户名。数据可以先为 null，之后通过 setData 提供。
 */
public class StudentMemberAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference rather than copied, so changes the caller makes appear on the next
     * refresh.
     */
    private List<ClassMemberData.StudentsBean> students;

    public StudentMemberAdapter(Context context, List<ClassMemberData.StudentsBean> students) {
        mContext = context;
        this.students = students;
    }

    public void setData(List<ClassMemberData.StudentsBean> students) {
        // Passing null empties the list, because getCount then returns zero.
        this.students = students;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        // Only valid while students is non-null and position is below getCount, which is the only
        // range ListView asks for.
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching, so the row's layout params resolve
            // against the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_member, parent, false);
            holder = new ViewHolder();
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassMemberData.StudentsBean student = students.get(position);
        // The shared ImageManager instance loads the avatar into the view as a circle on every
        // bind, replacing the image of any recycled row.
        ImageManager.getInstance().loadCircleImage(student.getAvatar(), holder.ivAvatar);
        holder.tvName.setText(student.getUsername());
        return convertView;
    }

    public class ViewHolder {
        public ImageView ivAvatar;
        public TextView tvName;
    }
}
