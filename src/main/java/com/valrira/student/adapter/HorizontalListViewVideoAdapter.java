/*
 * Binds a horizontal list of video titles, numbering each title, colouring the selected one and
 * showing a study label on completed videos. The selected index lives in checkid; changeselected
 * updates it and asks the list to redraw, and getView compares each position against it. The
 * constructor also reads download records from DBManager once into infos.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.obvimex.libhttp.model.VideoDetailBean;

import java.util.LinkedList;
import java.util.List;

//横向视频listView
public class HorizontalListViewVideoAdapter extends ArrayAdapter<VideoDetailBean.VideosBean> {
    private LinkedList<VideoDownloadInfo> infos;
    private DBManager dbManager;
    /**
     * Index of the highlighted video; it starts at 0, so the first item is highlighted until
     * changeselected is called.
     */
    private int checkid;

    public HorizontalListViewVideoAdapter(Context context, List<VideoDetailBean.VideosBean> videos) {
        super(context, 0, videos);
        dbManager = new DBManager(context);
        infos = dbManager.getDownloadFiles();
    }

    public void changeselected(int position) {
        // Redrawing only when the index changes avoids a needless rebind of every row.
        if (position != checkid) {
            checkid = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_h_video, null);
            holder.titleText = view.findViewById(R.id.tv_name);
            holder.statusText = view.findViewById(R.id.tv_download_status);
            holder.statusIcon = view.findViewById(R.id.image_status);
            holder.studyLabel = view.findViewById(R.id.rl_study_label);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        VideoDetailBean.VideosBean video = getItem(position);
        // The 1-based number is padded to two digits and put before the title: position 0 gives
        // "01" and position 9 gives "10".
        if((position + 1) < 10){
            holder.titleText.setText("0" + (position + 1) + video.getTitle());
        }else{
            holder.titleText.setText((position + 1 ) + video.getTitle());
        }

        if (checkid == position) {
            holder.titleText.setTextColor(0xFF1997EB);
        } else {
            holder.titleText.setTextColor(Color.rgb(51, 51, 51));
        }
        // is_complete is a numeric string. INVISIBLE hides the label but keeps its space in the
        // layout.
        if (Integer.parseInt(video.getIs_complete()) == 1) {
            holder.studyLabel.setVisibility(View.VISIBLE);
        } else {
            holder.studyLabel.setVisibility(View.INVISIBLE);
        }
        return view;
    }


    public class ViewHolder {
        public TextView titleText;
        public TextView statusText;
        public ImageView statusIcon;
        public RelativeLayout studyLabel;
    }
}
