/*
 * Wires the four child views of an article row into a RvSafeEduArticleAdapter.ViewHolder and
 * clears them again. The constructor finds each view by id inside source and stores it in the
 * holder's public fields. unbind undoes this once, dropping its own holder reference first, so a
 * second call throws.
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

public class RvSafeEduArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvSafeEduArticleAdapter.ViewHolder viewHolder;

  @UiThread
  public RvSafeEduArticleAdapter$ViewHolder_ViewBinding(RvSafeEduArticleAdapter.ViewHolder target,
      View source) {
    this.viewHolder = target;
    // Each lookup throws with a message naming the field if the id is missing from source or the
    // view is not of the given class.
    target.ivCover = Utils.findRequiredViewAsType(source,R.id.iv_cover,"field \'ivCover\'",ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source,R.id.tv_title,"field \'tvTitle\'",TextView.class);
    target.ivWatched = Utils.findRequiredViewAsType(source,R.id.iv_watched,"field \'ivWatched\'",ImageView.class);
    target.tvWatchedNum = Utils.findRequiredViewAsType(source,R.id.tv_watched_num,"field \'tvWatchedNum\'",TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvSafeEduArticleAdapter.ViewHolder viewHolder = this.viewHolder;
    if(viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      // The reference is cleared before the fields, so any later unbind call meets the null check
      // above and throws.
      this.viewHolder = null;
      viewHolder.ivCover = null;
      viewHolder.tvTitle = null;
      viewHolder.ivWatched = null;
      viewHolder.tvWatchedNum = null;
    }
  }
}
