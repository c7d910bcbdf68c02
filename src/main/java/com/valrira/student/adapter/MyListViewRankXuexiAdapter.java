/*
 * Feeds a ListView of ranked users from a list of string maps, one map per row. getView reuses
 * recycled row views through a ViewHolder whose fields xUtils fills by view id. It then copies the
 * row's "nick", "offset" and "credits" values into text views and loads "avatar" into a circular
 * image with Picasso. reloadlistView edits the same list the constructor received and then asks
 * the view to redraw, so later getCount and getView calls see the new rows.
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
import com.obvimex.libutil.image.TransformCircle;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MyListViewRankXuexiAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<Map<String, String>> list = null;
    private Context context;
    private BitmapUtils bitmapUtils = null;

    /**
     * The caller's list is kept by reference, not copied, so reloadlistView clears and fills that
     * same list in place.
     */
    public MyListViewRankXuexiAdapter(Context context, List<Map<String, String>> list) {
        super();
        this.list = list;
        this.context=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The row index doubles as the id, so a row's id changes when rows before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        // With no recycled row, inflate one with the parent's layout params but not attached to
        // it, let ViewUtils fill the holder, and keep the holder in the tag so the else branch can
        // find it on reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_listview_rankxuexi, parent, false);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        String nick=list.get(position).get("nick");
        String dNick=null;
        // Nicknames longer than 8 characters keep their first 7 plus "...", so a 12-character nick
        // becomes 7 characters and "...", while an 8-character nick is shown whole. A null nick
        // throws here.
        if(nick.length()>8){
            dNick=nick.substring(0,7)+"...";
        }else{
            dNick=nick;
        }
        ViewHolder.getNick(holder).setText(dNick);
        ViewHolder.getRank(holder).setText(list.get(position).get("offset"));
        ViewHolder.getScoreNum(holder).setText(list.get(position).get("credits"));
        // Picasso drops any earlier load still aimed at this recycled ImageView, so a reused row
        // ends up with this row's avatar, not the previous one's.
        Picasso.with(context).load(list.get(position).get("avatar")).transform(new TransformCircle()).into(ViewHolder.getPhoto(holder));
        return view;
    }

    public static class ViewHolder {
        @ViewInject(R.id.textView_rankxuexi_nick)
        private TextView nick;
        public static TextView getNick(ViewHolder holder) {
            return holder.nick;
        }

        @ViewInject(R.id.textView_rankxuexi_rank)
        private TextView rank;
        public static TextView getRank(ViewHolder holder) {
            return holder.rank;
        }

        @ViewInject(R.id.textView_rankxuexi_score)
        private TextView score;

        @ViewInject(R.id.textView_rankxuexi_scorenum)
        private TextView scorenum;
        public static TextView getScoreNum(ViewHolder holder) {
            return holder.scorenum;
        }

        @ViewInject(R.id.imageView_rankxuexi_photo)
        private ImageView photo;
        public static ImageView getPhoto(ViewHolder holder) {
            return holder.photo;
        }
    }

    /**
     * With delete true the rows are replaced by the collection's maps; with false they are
     * appended after the current rows.
     */
    public void reloadlistView(Collection<? extends Map<String, String>> collection, boolean delete) {
        if (delete) {
            list.clear();
        }
        list.addAll(collection);
        notifyDataSetChanged();
    }
}
