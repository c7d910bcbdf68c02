/*
 * Shows a list of UserInfo as rows with a nickname and an avatar. Picasso loads each avatar and
 * runs it through TransformCircle. The holder looks up both views once when the row is inflated,
 * and each bind fills them from the item at its position.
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
import com.valrira.student.model.UserInfo;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerViewVipClassmatesAdapter extends RecyclerView.Adapter<RecyclerViewVipClassmatesAdapter.ViewHolder>{
    private Context context;
    private List<UserInfo> users;

    public RecyclerViewVipClassmatesAdapter(Context c,List<UserInfo> data){
        context=c;
        this.users =data;
    }

    /**
     * The holder is a static nested class, so it keeps no reference to the adapter, only to its
     * row view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nickView;
        public ImageView avatarView;

        public ViewHolder(View v) {
            super(v);
            nickView = (TextView) v.findViewById(R.id.tv_nick);
            avatarView = (ImageView) v.findViewById(R.id.image_avatar);
        }
    }

    @Override
    public RecyclerViewVipClassmatesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_recycler_vip_student, parent, false);
        RecyclerViewVipClassmatesAdapter.ViewHolder vh = new RecyclerViewVipClassmatesAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerViewVipClassmatesAdapter.ViewHolder holder, int position) {
        UserInfo u=users.get(position);
        holder.nickView.setText(u.nick);
        // Calling into() on a recycled ImageView cancels the Picasso request made earlier for that
        // view, so a fast scroll does not leave a stale avatar.
        Picasso.with(context)
               .load(u.avatar)
               .transform(new TransformCircle())
               .into(holder.avatarView);
    }


    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, because size() is called on it
        // directly.
        return users.size();
    }
}
