/*
 * Shows a list of CJKTVideo items as free-course rows with a title, a like count and a cover image
 * that Volley fetches over the network. Every instance shares one static RequestQueue, which the
 * first constructor creates. The ImageLoader and the icon typeface belong to each adapter.
 * onCreateViewHolder inflates a row, and the holder looks up its views once. onBindViewHolder then
 * fills those views from the item at the given position. The videos list is public and is read
 * directly on every count and bind, so code that changes it must also notify the adapter.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.model.CJKTVideo;
import com.valrira.student.tools.BitmapCache;

import java.util.List;

/*
 * 主界面，免费课程RecyclerView的Adapter，继承自RecyclerView.Adapter
 * */
public class RecyclerViewIndexVideoAdapter extends RecyclerView.Adapter<RecyclerViewIndexVideoAdapter.ViewHolder> {

    /**
     * This list must be non-null by the time the RecyclerView first asks for the item count,
     * because getItemCount calls size() on it directly.
     */
    public List<CJKTVideo> videos = null;
    private Context context;
    private Typeface typeface;
    private RequestQueue requestQueue = null;
    /**
     * The field is static, so later adapters reuse the queue that the first constructor created.
     */
    private static RequestQueue sharedRequestQueue = null;
    private ImageLoader imageLoader;

    /**
     * All adapters share one request queue; each builds its own bitmap cache here. The icon font is loaded
     * once and reused on every bind instead of being read from assets per row.
     */
    public RecyclerViewIndexVideoAdapter(Context c, List<CJKTVideo> data) {
        videos = data;
        context = c;
        if (sharedRequestQueue == null) {
            // Building the queue from the application context ties it to the process rather than
            // to the activity that created the first adapter.
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue = sharedRequestQueue;
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        // The font is read from assets once per adapter and then applied to both icon views on
        // every bind.
        typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CJKTVideo video = videos.get(position);
        holder.iconView.setTypeface(typeface);
        holder.playIcon.setTypeface(typeface);
        holder.titleView.setText(video.title);

        // On small or normal screens the title is capped at 10 ems. Large and xlarge screens keep
        // the width that the layout gives.
        if (!isLargeScreen()) {
            holder.titleView.setMaxEms(10);
        }
        // The label is built from the like count. For example, a likenum of 25 gives "好评 (25)".
        holder.favourableView.setText("好评 (" + video.likenum + ")");
        // When a recycled view gets a new URL, NetworkImageView cancels its earlier request, so an
        // old cover does not land on the wrong row.
        holder.coverImage.setImageUrl(video.img, imageLoader);

    }

    private boolean isLargeScreen(){
        // The mask keeps only the size bits of screenLayout. SCREENLAYOUT_SIZE_LARGE is 3, so
        // LARGE (3) and XLARGE (4) pass, while SMALL (1) and NORMAL (2) do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View mView = inflater.inflate(R.layout.item_listview_freecourse, parent, false);
        return new ViewHolder(mView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public NetworkImageView coverImage;
        public TextView iconView;
        public TextView titleView;
        public TextView playIcon;
        public TextView durationView;
        public TextView favourableView;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImage = (NetworkImageView) itemView.findViewById(R.id.imageView_freeCourse_pic);
            iconView = (TextView) itemView.findViewById(R.id.textView_freeCourse_favourableIcon);
            titleView = (TextView) itemView.findViewById(R.id.textView_freeCourse_title);
            playIcon = (TextView) itemView.findViewById(R.id.textView_freeCourse_play);
            favourableView = (TextView) itemView.findViewById(R.id.textView_freeCourse_favourable);
        }
    }

}
