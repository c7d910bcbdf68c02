/*
 * Shows a list of Teacher as rows with a nickname, a subject and an avatar. Picasso loads each
 * avatar and runs it through TransformCircle. Each holder attaches one click listener in its
 * constructor, and that listener forwards the tapped view and its current layout position to the
 * adapter's OnItemClickListener. setOnItemClickListener must be called before the first tap,
 * because the click handler calls the listener without a null check.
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
import com.valrira.student.model.Teacher;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewVipTeacherAdapter extends RecyclerView.Adapter<RecyclerViewVipTeacherAdapter.ViewHolder> {
    private Context context;
    /**
     * The listener is read when a tap happens, so setting it after holders exist still takes
     * effect for them.
     */
    private OnItemClickListener onItemClickListener;
    private List<Teacher> teachers;

    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }

    public RecyclerViewVipTeacherAdapter(Context c,List<Teacher> data){
        teachers =data;
        context=c;
    }

    /**
     * The holder is non-static so that its click handler can reach the adapter's current listener
     * field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nickView;
        public TextView subjectView;
        public ImageView avatarView;

        public ViewHolder(View v) {
            super(v);
            nickView = (TextView) v.findViewById(R.id.tv_nick);
            subjectView = (TextView) v.findViewById(R.id.tv_subject);
            avatarView = (ImageView) v.findViewById(R.id.image_avatar);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition at tap time reports where the row sits now, even if the
                    // list has shifted since the row was bound.
                    onItemClickListener.onItemClick(v,getLayoutPosition());
                }
            });
        }
    }

    @Override
    public RecyclerViewVipTeacherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_recycler_vip_teacher, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerViewVipTeacherAdapter.ViewHolder holder, int position) {
        Teacher t= teachers.get(position);
        holder.nickView.setText(t.nick);
        holder.subjectView.setText(t.subject);
        // Each bind starts a new load, and Picasso drops the earlier request aimed at the same
        // ImageView.
        Picasso.with(context)
               .load(t.avatar)
                .transform(new TransformCircle())
               .into(holder.avatarView);
    }


    @Override
    public int getItemCount() {
        return teachers.size();
    }

    public void setOnItemClickListener(OnItemClickListener onRecyclerViewListener) {
        this.onItemClickListener = onRecyclerViewListener;
    }

}
