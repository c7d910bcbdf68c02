/*
 * Renders emoji images loaded from the app's assets and reports which one was tapped. Each data
 * item is a file name under the face/static asset folder. Binding decodes that file into a bitmap,
 * and a tap hands the full asset path to the listener supplied at construction.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRvAdapter;

import java.io.IOException;
import java.io.InputStream;

public class RvEmojiAdapter extends BaseRvAdapter<String, RvEmojiAdapter.EmojiViewHolder>{

    private OnItemClickListener itemClickListener;
    public interface OnItemClickListener{
        void onItemClick(String pos);
    }

    /**
     * Only the listener is taken here; the file names come through the base adapter's data, which
     * is read through getData().
     */
    public RvEmojiAdapter(Context mContext, OnItemClickListener itemClickListener) {
        super(mContext);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder emojiViewHolder, final int position) {
        // try-with-resources closes the asset stream after decoding. If the file is missing or
        // unreadable, the code only prints the stack trace and leaves the image view as it was.
        try (InputStream ims = mContext.getAssets().open("face/static/"+getData().get(position))) {
            Bitmap bm = BitmapFactory.decodeStream(ims);
            emojiViewHolder.faceImg.setImageBitmap(bm);
        } catch (IOException e) {
            e.printStackTrace();
        }
        emojiViewHolder.faceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The argument is the asset path, not an index. For example, a name of smile.png
                // gives face/static/smile.png.
                itemClickListener.onItemClick("face/static/"+getData().get(position));
            }
        });
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View parentView = mInflater.inflate(R.layout.face_image, viewGroup,false);
        return new EmojiViewHolder(parentView);
    }

    public static class EmojiViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.face_img)
        public ImageView faceImg;
        @BindView(R.id.face_text)
        public TextView faceText;

        public EmojiViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
