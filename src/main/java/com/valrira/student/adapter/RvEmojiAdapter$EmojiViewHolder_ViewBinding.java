/*
 * Attaches the emoji cell's image and text views to an EmojiViewHolder and detaches them on
 * unbind. The holder field marks whether the binding is live: the constructor sets it and the
 * first unbind nulls it, so a second call throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvEmojiAdapter$EmojiViewHolder_ViewBinding implements Unbinder {
  private RvEmojiAdapter.EmojiViewHolder holder;

  @UiThread
  public RvEmojiAdapter$EmojiViewHolder_ViewBinding(RvEmojiAdapter.EmojiViewHolder target,
                                                    View source) {
    holder = target;

    // Either lookup throws if the id is missing from source or the view has a different type.
    target.faceImg = Utils.findRequiredViewAsType(source, R.id.face_img, "field 'faceImg'", ImageView.class);
    target.faceText = Utils.findRequiredViewAsType(source, R.id.face_text, "field 'faceText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvEmojiAdapter.EmojiViewHolder target = holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.faceImg = null;
    target.faceText = null;
  }
}
