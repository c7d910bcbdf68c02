/*
 * Binds the views of one video ranking row to RvViedoRankAdapter.MyViewHolder and later clears
 * them. The constructor looks up seven ids under the row's root view, requiring each one and its
 * class, and stores each in the holder field of the same role. unbind releases the holder and
 * nulls the same seven fields. It throws if the binding was already cleared.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvViedoRankAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is nulled on unbind, which marks the binding as spent.
   */
  private RvViedoRankAdapter.MyViewHolder target;

  @UiThread
  public RvViedoRankAdapter$MyViewHolder_ViewBinding(RvViedoRankAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent or of the wrong class. The quoted field name appears in that
    // message.
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.imItemViewrankAvatar = Utils.findRequiredViewAsType(source, R.id.im_item_viewrank_avatar, "field 'imItemViewrankAvatar'", ImageView.class);
    target.tvItemViewrankNick = Utils.findRequiredViewAsType(source, R.id.tv_item_viewrank_nick, "field 'tvItemViewrankNick'", TextView.class);
    target.tvItemViewrankGaplast = Utils.findRequiredViewAsType(source, R.id.tv_item_viewrank_gaplast, "field 'tvItemViewrankGaplast'", TextView.class);
    target.tvItemViewrankCredits = Utils.findRequiredViewAsType(source, R.id.tv_item_viewrank_credits, "field 'tvItemViewrankCredits'", TextView.class);
    target.tvItemViewrankGapnest = Utils.findRequiredViewAsType(source, R.id.tv_item_viewrank_gapnest, "field 'tvItemViewrankGapnest'", TextView.class);
    // The row container is bound last. The holder's constructor reads its background right after
    // bind returns.
    target.rlItemVideorank = Utils.findRequiredViewAsType(source, R.id.rl_item_videorank, "field 'rlItemVideorank'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvViedoRankAdapter.MyViewHolder target = this.target;
    // Without this check a second unbind would dereference a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the row's views be released.
    target.tvRank = null;
    target.imItemViewrankAvatar = null;
    target.tvItemViewrankNick = null;
    target.tvItemViewrankGaplast = null;
    target.tvItemViewrankCredits = null;
    target.tvItemViewrankGapnest = null;
    target.rlItemVideorank = null;
  }
}
