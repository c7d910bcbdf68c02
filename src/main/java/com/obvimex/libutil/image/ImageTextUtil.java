/*
 * Renders HTML with inline images into a TextView. Html.fromHtml asks the ImageGetter for one
 * drawable per img tag. Each call returns an empty LevelListDrawable at once and starts a Glide
 * bitmap load. When the bitmap arrives it is added as level 1 and sized to one line of text, and
 * the text is set again so the layout picks up the new bounds. The optional style is applied to
 * the parsed text before the first setText.
 */
package com.obvimex.libutil.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图文混排：把带 img 标签的 html 文本设置到 TextView，网络图片异步加载后按行高显示
 */
public class ImageTextUtil {

    /**
     * @param textView 目标 TextView
     * @param html     带 img 标签的文本
     * @param style    附加在 [start, end) 区间上的样式，为 null 时不设置
     */
    public static void setImageText(final TextView textView, String html, CharacterStyle style, int start, int end) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Starts with no levels and zero bounds, so the image takes up no space until its
                // bitmap arrives.
                final LevelListDrawable drawable = new LevelListDrawable();
                Glide.with(textView).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(textView.getResources(), resource);
                        int height = textView.getLineHeight();
                        // Scales the image to the line height and keeps its aspect ratio: a
                        // 300x150 bitmap with a 48 px line height gives a width of 300*48/150 =
                        // 96. Math.max stops a zero bitmap height from causing a division by zero.
                        int width = resource.getWidth() * height / Math.max(1, resource.getHeight());
                        drawable.addLevel(1, 1, bitmapDrawable);
                        drawable.setBounds(0, 0, width, height);
                        drawable.setLevel(1);
                        // 重新设置文本以按新尺寸重新排版
                        textView.setText(textView.getText());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
                return drawable;
            }
        };
        // start and end index the text after HTML parsing, not the raw html string; setSpan throws
        // IndexOutOfBoundsException if they fall outside it.
        Spanned spanned = Html.fromHtml(html, imageGetter, null);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        if (style != null) {
            builder.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }
}
