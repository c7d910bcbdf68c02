/*
 * Shows gifts as rows with an image, title, price and favourite icon, in one of two modes chosen
 * by parentType. In mode 1 the icon follows the gift's favourite flag and the expiry label is
 * hidden. In mode 2 the icon always shows as favourited, and the expiry label appears when the
 * state is 4. Images load through a Volley ImageLoader built on the queue that
 * APP.getRequestQueue() returns. Taps on a row and on the favourite icon go to two listener
 * interfaces, each receiving the holder's position at the moment of the tap. addData and
 * removeData edit the backing list and then notify the RecyclerView of that single insertion or
 * removal.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.model.Gift;
import com.valrira.student.tools.BitmapCache;
import com.obvimex.libutil.DensityUtil;

import java.util.List;

public class RecyclerViewMainGiftAdapter extends RecyclerView.Adapter<RecyclerViewMainGiftAdapter.ViewHolder> {
    private OnFavouriteClickListener favouriteClickListener;
    private OnItemClickListener onItemClickListener;
    /**
     * The adapter keeps the caller's list, not a copy, so addData and removeData change the
     * caller's list as well.
     */
    private List<Gift> gifts;
    private Context context;
    private Typeface typeface;
    /**
     * This value selects the bind mode, 1 or 2. Any other value skips both branches, so the expiry
     * label and icon keep whatever the layout or the last bind left on them.
     */
    private int parentType;
    private ImageLoader imageLoader;

    public RecyclerViewMainGiftAdapter(List<Gift> mData, Context context,
                                       int mparentType) {
        this.gifts = mData;
        this.context = context;
        imageLoader = new ImageLoader(APP.getRequestQueue(), new BitmapCache());
        typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        parentType = mparentType;
    }

    /**
     * The position must lie in the range 0 to size(). A value outside it makes List.add throw
     * before the notify call runs.
     */
    public void addData(int position, Gift gift) {
        gifts.add(position, gift);
        // Notifying only the inserted slot lets the RecyclerView shift the later rows without
        // rebinding the whole list.
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * This method stores the favourite listener. It must be called before any icon tap, because
     * the click handler calls the listener without a null check.
     */
    public void onFavouriteClickListener(RecyclerViewMainGiftAdapter.OnFavouriteClickListener onRecyclerViewListener) {
        this.favouriteClickListener = onRecyclerViewListener;
    }

    public void removeData(int position) {
        gifts.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(RecyclerViewMainGiftAdapter.OnItemClickListener onRecyclerViewListener) {
        this.onItemClickListener = onRecyclerViewListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Gift gift = gifts.get(holder.getLayoutPosition());
        holder.image.setImageUrl(gift.getImg(),imageLoader);

        holder.titleView.setText(gift.getTitle());
        holder.priceView.setText(gift.getPrice());
        if (parentType==1){
            holder.expiredView.setVisibility(View.GONE);
            // A favourite value of 0 shows the empty icon, and any other value shows the filled
            // one.
            holder.favouriteIcon.setImageResource(gift.getFavourite()==0?R.mipmap.icon_favourite_no:R.mipmap.icon_favourite_yes);
        }else if (parentType==2){
            holder.favouriteIcon.setImageResource(R.mipmap.icon_favourite_yes);
            if (gift.getState()==4){
                holder.expiredView.setVisibility(View.VISIBLE);
            }else{
                // GONE must be set here too, because a recycled holder keeps the visibility left
                // by the gift it showed before.
                holder.expiredView.setVisibility(View.GONE);
            }
        }
        // The position is read when the tap happens, not when the row is bound, so insertions or
        // removals after binding still report the row's current index.
        holder.favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favouriteClickListener.onFavouriteClick(holder.favouriteIcon,holder.getLayoutPosition());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_recyclerview_gift_main, parent, false);
        return new ViewHolder(v);
    }

    public interface OnFavouriteClickListener {
        void onFavouriteClick(ImageView icFavorite, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView creditsIcon;
        public ImageView favouriteIcon;
        public NetworkImageView image;
        public TextView titleView;
        public TextView expiredView;
        public TextView priceView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (NetworkImageView) itemView.findViewById(R.id.image_gift);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            creditsIcon = (TextView) itemView.findViewById(R.id.icon_cridits);
            // The holder is an inner class, so it can read the adapter's typeface, which the
            // constructor has already loaded.
            creditsIcon.setTypeface(typeface);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            expiredView = (TextView) itemView.findViewById(R.id.tv_expired);
            favouriteIcon = (ImageView) itemView.findViewById(R.id.image_favourite);
            Point point = new Point();
            ((Activity)context).getWindowManager().getDefaultDisplay().getSize(point);
            // The image height is (screen width − 100 dp in px) × 0.775 / 2. For example, with a
            // 1080 px screen and a dip2px result of 300, (1080 − 300) × 0.775 / 2 = 302.25, which
            // the cast truncates to 302.
            int picTargetHeight = (int) ((point.x - DensityUtil.dip2px(context, 100)) * 0.775 / 2);
            // Because these are LinearLayout params, the image's parent in the item layout must be
            // a LinearLayout.
            LinearLayout.LayoutParams imgLp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,picTargetHeight);
            image.setLayoutParams(imgLp);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnItemClickListener must be called before the first row tap, because this
                    // call is not guarded against a null listener.
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
        }
    }
}
