/*
 * Fills the top-students ranking list from maps of string fields, one map per row, showing the
 * rank, a shortened nickname, a percentage score and an avatar. xUtils annotation injection finds
 * the row views and stores them in a static ViewHolder kept as the row's tag. reloadlistView
 * appends to or replaces the backing list and then redraws.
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

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 学霸榜Adapter
 */
public class MyListViewRankXuebaAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context = null;
    /**
     * The caller's list, kept without copying; reloadlistView changes it in place.
     */
    private List<Map<String, String>> list = null;
    private BitmapUtils bitmapUtils = null;

    public MyListViewRankXuebaAdapter(Context context, List<Map<String, String>> list) {
        this.list = list;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        ViewHolder vh = null;

        if (convertView == null) {
            vh = new ViewHolder();

            // Inflated with the parent for layout parameters but not attached, so the list can
            // attach it itself.
            convertView = inflater.inflate(R.layout.item_listview_rankxueba, parent, false);
            // Fills the holder's annotated fields with the views that have those ids.
            ViewUtils.inject(vh, convertView);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        String nick = list.get(position).get("nick");
        // A nickname longer than 8 characters keeps its first 7 and gets "..." added; for example,
        // a 10-character nickname becomes 7 characters plus "...".
        if (nick.length() > 8) {
            nick = nick.substring(0, 7) + "...";
        }
        ViewHolder.getNick(vh).setText(nick);
        ViewHolder.getRank(vh).setText(list.get(position).get("offset"));

        String bl = list.get(position).get("bl");
        // bl is a fraction unless it is the literal 无, which is shown as it is; for example,
        // "0.856" becomes 85.6 and is formatted as "85.60%".
        if (!(bl.equals("无"))) {
            double d = Double.parseDouble(bl);
            d = d * 100;
            DecimalFormat df = new DecimalFormat("#.00");
            bl = df.format(d) + "%";
        }
        ViewHolder.getScoreNum(vh).setText(bl);

        // Picasso loads the avatar URL, passes it through TransformCircle and sets the result on
        // the photo view.
        Picasso.with(context).load(list.get(position).get("avatar")).transform(new TransformCircle()).into(ViewHolder.getPhoto(vh));
        return convertView;
    }

    /**
     * With clear true the rows are replaced by c; otherwise c is appended after the current rows.
     */
    public void reloadlistView(Collection<? extends Map<String, String>> c, boolean clear) {
        if (clear) {
            list.clear();
        }
        list.addAll(c);
        notifyDataSetChanged();
    }


    /**
     * Fields are private and are reached through the static getters below.
     */
    public static class ViewHolder {
        @ViewInject(R.id.textView_rankxueba_rank)
        private TextView rank;

        @ViewInject(R.id.textView_rankxueba_nick)
        private TextView nick;

        @ViewInject(R.id.textView_rankxueba_score)
        private TextView score;

        @ViewInject(R.id.textView_rankxueba_scorenum)
        private TextView scoreNum;

        @ViewInject(R.id.imageView_rankxueba_photo)
        private ImageView photo;

        public static TextView getNick(ViewHolder vh) {
            return vh.nick;
        }

        public static TextView getRank(ViewHolder vh) {
            return vh.rank;
        }

        public static TextView getScoreNum(ViewHolder vh) {
            return vh.scoreNum;
        }

        public static ImageView getPhoto(ViewHolder vh) {
            return vh.photo;
        }


    }

}
