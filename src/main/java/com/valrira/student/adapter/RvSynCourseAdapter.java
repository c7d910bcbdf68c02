/*
 * Shows a course as a flat list of tree rows (modules, chapters and videos) in a RecyclerView,
 * where each item's view type picks the holder to inflate and the bind method to run. Tapping a
 * chapter expands or collapses it by splicing its child video items into or out of mList and then
 * notifying the matching range. Shared fields record the last chapter, the live layout params of
 * the last chapter and last video rows, and how many video rows of the last module are open. From
 * these the adapter pads the bottom row so the last module can fill the list's measured height.
 * Video rows show or lock playback and exercises based on purchase and free flags, check the
 * network before opening the player, and can be refreshed with an Integer payload that adds to the
 * completed-question count.
 */
package com.valrira.student.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.bean.SynCourseBean;
import com.valrira.student.model.TreeItem;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.cache.CacheUtils;

import java.util.List;

/**
 * mList is changed in place by chapter clicks, so an adapter position always refers to the current
 * contents of that list and not to the list that was passed in.
 */
public class RvSynCourseAdapter extends BaseRvAdapter<TreeItem<SynCourseBean>, RecyclerView.ViewHolder> {

    /**
     * Used for its measured height in the padding sums and to read a row's current adapter
     * position when it is clicked, so it must be the view this adapter is attached to.
     */
    private RecyclerView recyclerView;
    //最后一个章节项
    private TreeItem<SynCourseBean> lastChapterItem;
    /**
     * Null until setOnSynExerciseClickListener is called; until then, exercise taps do nothing.
     */
    private OnSynExerciseClickListener exerciseClickListener;//同步练习按钮监听
    /**
     * Fixed for the adapter's lifetime; when true, every video row is unlocked whatever its free
     * flag is.
     */
    private boolean isBuy;//判断是否购买
    /**
     * View type constants compared with TreeItem.getViewType(). onCreateViewHolder inflates a
     * module row for any type other than 2 or 3, and onBindViewHolder binds as a video any type
     * other than 1 or 2.
     */
    public static final int MODULE_FLAG = 1;
    public static final int CHAPTER_FLAG = 2;
    public static final int VIDEO_FLAG = 3;

    //最后模块中已展开的视频项数量，用于计算底部留白
    private int expandedItemCount;

    /**
     * Holds the live params of the last chapter row, so a later click can change its margins
     * without rebinding it. Stays null until that row has been bound once.
     */
    private ViewGroup.MarginLayoutParams chapterLayoutParams;
    /**
     * Holds the live params of the last video row, set in bindVideo; the chapter click handlers
     * change its bottom margin in place.
     */
    private ViewGroup.MarginLayoutParams videoLayoutParams;

    /**
     * The RecyclerView must be given here because binds and clicks call it before anything else
     * can supply it.
     */
    public RvSynCourseAdapter(Context mContext, RecyclerView recyclerView, List<TreeItem<SynCourseBean>> mList, boolean isBuy) {
        super(mContext, mList);
        this.recyclerView = recyclerView;
        this.isBuy = isBuy;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is stored on each TreeItem, so inserted children keep their own type
        // without any lookup.
        return mList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position-based dispatch; the casts hold only if onCreateViewHolder created the holder
        // for the same type.
        if (getItemViewType(position) == MODULE_FLAG) {
            bindModule(position, (ModuleViewHolder) holder);
        } else if (getItemViewType(position) == CHAPTER_FLAG) {
            bindChapter(position, (ChapterViewHolder) holder);
        } else {
            bindVideo(position, ((VideoViewHolder) holder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflating with parent and false gives RecyclerView.LayoutParams, which extends
        // MarginLayoutParams; the bind methods rely on that for their casts.
        switch (viewType) {
            case CHAPTER_FLAG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_syn_chapter, parent, false);
                return new ChapterViewHolder(view);
            case VIDEO_FLAG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_syn_video, parent, false);
                return new VideoViewHolder(view);
            default://module
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_syn_module, parent, false);
                return new ModuleViewHolder(view);
        }
    }

    /**
     * Replaces any earlier listener; pass null to stop reporting exercise taps.
     */
    public void setOnSynExerciseClickListener(OnSynExerciseClickListener onSynExerciseClickListener) {
        this.exerciseClickListener = onSynExerciseClickListener;
    }

    /**
     * Description: 绑定章节项，点击时展开或收起其视频子项
     *
     * @param chapterViewHolder
     * @param position
     */
    private void bindChapter(final int position, final ChapterViewHolder chapterViewHolder) {
        // The chapter styles fall into four cases: the first chapter of a module, the last chapter
        // of the whole list, the last chapter of a module, and all others. The cases are checked
        // in that order, so a chapter flagged as both first and last takes the first style.
        final TreeItem<SynCourseBean> treeItem = mList.get(position);//当前章节item
        final SynCourseBean item = treeItem.getData();
        if (item != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) chapterViewHolder.itemView.getLayoutParams();
            if (item.isFirstChapterOneModule()) {
                marginLayoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
                marginLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
            } else if (item.isLastChapterALLModule()) {
                // Records this row as the last chapter so bindVideo and later clicks can find the
                // last module and this row's params.
                lastChapterItem = mList.get(position);
                chapterLayoutParams = (ViewGroup.MarginLayoutParams) chapterViewHolder.itemView.getLayoutParams();
                if (treeItem.isExpand()) {
                    // When the last chapter is expanded it gets no bottom padding; bindVideo puts
                    // the padding on the last video row instead. A module with one chapter has no
                    // row above it, so the top margin is 0 rather than 1.
                    if (treeItem.getParentBean().getChildrenList().size() == 1) {
                        chapterLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                        chapterLayoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
                        chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
                    } else {
                        chapterLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                        chapterLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                        chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                    }
                } else {
                    //以下是根据高度设置默认的marginBottom值
                    int dp = DensityUtil.dip2px(mContext, 28 + treeItem.getParentBean().getChildrenList().size() * 54 + expandedItemCount * 59.5f + (treeItem.getParentBean().getChildrenList().size() + expandedItemCount) * 1);//最后模块内容的高度
                    // Before the first layout the measured height is 0, so this test fails and the
                    // 15 dp fallback is used.
                    if (recyclerView.getMeasuredHeight() > dp) {
                        chapterLayoutParams.bottomMargin = recyclerView.getMeasuredHeight() - dp;
                    } else {
                        chapterLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
                    }

                    if (treeItem.getParentBean().getChildrenList().size() == 1) {
                        chapterLayoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
                        chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bottom_bg);
                    } else {
                        chapterLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                        chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_bottom_bg);
                    }
                }
            } else if (item.isLastChapterOneModule()) {
                // Last chapter of a module that is not the final module: no padding needed, only
                // the background changes with its state.
                marginLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                marginLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                if (treeItem.isExpand()) {
                    chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                } else {
                    chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_bottom_bg);
                }
            } else {
                marginLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                marginLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
            }
            //有子项时显示箭头
            if (treeItem.getChildrenList() == null || treeItem.getChildrenList().size() == 0) {
                chapterViewHolder.ivArrow.setVisibility(View.GONE);
            } else {
                chapterViewHolder.ivArrow.setVisibility(View.VISIBLE);
            }
            // A duration of 0 puts the arrow at rotation 0 at once, so a recycled holder does not
            // keep an angle left by an earlier animation.
            if (treeItem.isExpand()) {
                chapterViewHolder.ivArrow.animate().rotation(0).setDuration(0);
            } else {
                chapterViewHolder.ivArrow.animate().rotation(0).setDuration(0);
            }
            chapterViewHolder.tvChapter.setText(item.getName());
            chapterViewHolder.tvVideoNum.setText(String.valueOf(item.getCount_node()));
            // The listener captures treeItem, item and marginLayoutParams from this bind, so it
            // acts on the same data and view even after rows above it shift.
            chapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again at click time because expanding or collapsing
                    // other chapters may have moved this row since it was bound.
                    int adapterPosition = recyclerView.getChildAdapterPosition(chapterViewHolder.itemView);
                    if (treeItem.isExpand()) {
                        treeItem.setExpand(false);
                        // Only chapters in the last module change the bottom padding; for any
                        // other module the count and margins are left as they are.
                        if (treeItem.getParentBean().getData().isLastModule()) {
                            expandedItemCount -= treeItem.getChildrenList().size();
                            //以下是根据高度设置默认的marginBottom值
                            int dp = DensityUtil.dip2px(mContext, 28 + treeItem.getParentBean().getChildrenList().size() * 54 + expandedItemCount * 59.5f + (treeItem.getParentBean().getChildrenList().size() + expandedItemCount) * 1);//最后模块内容的高度
                            // If the last chapter is collapsed, it is the bottom row and takes the
                            // padding. Otherwise the last video row is at the bottom and its
                            // params are changed instead.
                            if (lastChapterItem != null && !lastChapterItem.isExpand()) {
                                if (chapterLayoutParams != null) {
                                    if (recyclerView.getMeasuredHeight() > dp) {
                                        chapterLayoutParams.bottomMargin = recyclerView.getMeasuredHeight() - dp;
                                    } else {
                                        chapterLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
                                    }
                                    chapterLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                                }
                            } else {
                                if (videoLayoutParams != null) {
                                    if (recyclerView.getMeasuredHeight() > dp) {
                                        videoLayoutParams.bottomMargin = recyclerView.getMeasuredHeight() - dp;
                                    } else {
                                        videoLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
                                    }
                                    videoLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                                }
                            }
                        }
                        // After collapsing, restore the collapsed look for the chapter's case. The
                        // last-chapter case reuses chapterLayoutParams, which was filled when that
                        // row was bound.
                        if (item.isLastChapterALLModule()) {
                            if (treeItem.getParentBean().getChildrenList().size() == 1) {
                                chapterLayoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
                                chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bottom_bg);
                            } else {
                                chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_bottom_bg);
                            }
                        } else if (item.isFirstChapterOneModule()) {
                            marginLayoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
                            marginLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                            chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
                        } else if (item.isLastChapterOneModule()) {
                            marginLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                            marginLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                            chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_bottom_bg);
                        } else {
                            marginLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                            marginLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                            chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                        }
                        chapterViewHolder.ivArrow.animate().rotation(0f);
                        // The child rows are assumed to sit directly after the chapter, and the
                        // count is their number. For a chapter at 4 with 3 videos, indices 5 to 7
                        // are cleared from the backing list. The list is changed before the notify
                        // call so the RecyclerView sees matching data.
                        mList.subList(adapterPosition + 1, adapterPosition + 1 + treeItem.getChildrenList().size()).clear();
                        notifyItemRangeRemoved(adapterPosition + 1, treeItem.getChildrenList().size());
                    } else {

                        // Expand path: the counter is updated before the height sum so the sum
                        // includes the rows about to be inserted.
                        treeItem.setExpand(true);
                        if (treeItem.getParentBean().getData().isLastModule()) {
                            expandedItemCount += treeItem.getChildrenList().size();
                            //以下是根据高度设置默认的marginBottom值
                            int dp = DensityUtil.dip2px(mContext, 28 + treeItem.getParentBean().getChildrenList().size() * 54 + expandedItemCount * 59.5f + (treeItem.getParentBean().getChildrenList().size() + expandedItemCount) * 1);//最后模块内容的高度
                            if (lastChapterItem != null && !lastChapterItem.isExpand()) {
                                if (chapterLayoutParams != null) {
                                    if (recyclerView.getMeasuredHeight() > dp) {
                                        chapterLayoutParams.bottomMargin = recyclerView.getMeasuredHeight() - dp;
                                    } else {
                                        chapterLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
                                    }
                                    chapterLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                                }
                            } else {
                                if (videoLayoutParams != null) {
                                    if (recyclerView.getMeasuredHeight() > dp) {
                                        videoLayoutParams.bottomMargin = recyclerView.getMeasuredHeight() - dp;
                                    } else {
                                        videoLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
                                    }
                                    videoLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                                }
                            }
                        }
                        chapterViewHolder.ivArrow.animate().rotation(180f);
                        // subList over the whole range is a view of all the children. addAll
                        // copies those references into mList right after the chapter.
                        List<TreeItem<SynCourseBean>> childrenList = treeItem.getChildrenList().subList(0, treeItem.getChildrenList().size());
                        mList.addAll(adapterPosition + 1, childrenList);
                        notifyItemRangeInserted(adapterPosition + 1, childrenList.size());//通知插入的地方
                        if (item.isFirstChapterOneModule()) {
                            marginLayoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
                            marginLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                            chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
                        } else if (item.isLastChapterALLModule()) {
                            // Scrolls to the final row so the newly inserted videos of the last
                            // chapter come into view.
                            recyclerView.scrollToPosition(mList.size() - 1);
                            marginLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                            if (treeItem.getParentBean().getChildrenList().size() == 1) {
                                chapterLayoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
                                chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
                            } else {
                                marginLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                                chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                            }
                        } else {
                            marginLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                            marginLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                            chapterViewHolder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                        }

                    }
                }
            });
        }
    }

    /**
     * Description:平滑滚动到指定位置
     *
     * @param position
     */
    private void smoothScrollToPosition(int position) {
        // calculateSpeedPerPixel returns milliseconds per pixel. At 2/density, each dp takes 2 ms:
        // at density 3, 1000 px takes about 667 ms.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 2f / displayMetrics.density;
            }
        };
        smoothScroller.setTargetPosition(position);
        // Needs a LayoutManager already set on the RecyclerView.
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * Module rows only show the name; a null item or null data leaves whatever text the recycled
     * view last had.
     */
    private void bindModule(final int position, final ModuleViewHolder moduleViewHolder) {
        TreeItem<SynCourseBean> treeItem = mList.get(position);
        if (treeItem != null) {
            SynCourseBean item = treeItem.getData();
            if (item != null) {
                moduleViewHolder.tvModule.setText(item.getName());
            }
        }
    }

    private void bindVideo(final int position, VideoViewHolder videoViewHolder) {
        SynCourseBean synCourseEntity = mList.get(position).getData();
        if (synCourseEntity != null) {
            // Only the final video of the whole list carries the bottom padding, and its params
            // are kept for the chapter click handlers to change later.
            if (synCourseEntity.isLastVideo()) {
                videoLayoutParams = (ViewGroup.MarginLayoutParams) videoViewHolder.itemView.getLayoutParams();
                //以下是根据高度设置默认的marginBottom值
                int dp = DensityUtil.dip2px(mContext, 28 + lastChapterItem.getParentBean().getChildrenList().size() * 54 + expandedItemCount * 59.5f + (lastChapterItem.getParentBean().getChildrenList().size() + expandedItemCount) * 1);//最后模块内容的高度
                if (recyclerView.getMeasuredHeight() > dp) {
                    videoLayoutParams.bottomMargin = recyclerView.getMeasuredHeight() - dp;
                } else {
                    videoLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
                }
                videoLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
            } else {
                // Other video rows get no bottom padding and a 1 dp top gap.
                ViewGroup.MarginLayoutParams mMarginLayoutParams = (ViewGroup.MarginLayoutParams) videoViewHolder.itemView.getLayoutParams();
                mMarginLayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                mMarginLayoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
            }
            videoViewHolder.tvVideo.setText(synCourseEntity.getName());
            // A completed count of 0 shows the placeholder text instead of a fraction.
            if (synCourseEntity.getComplete_question() == 0) {
                videoViewHolder.tvExerciseStatus.setText("暂未做题");
            } else {
                String complete = "习题：" + synCourseEntity.getComplete_question() + " / " + String.valueOf(synCourseEntity.getQuestion_num());
                SpannableStringBuilder builder = new SpannableStringBuilder(complete);
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_blue));
                // The three-character prefix puts the span start at 3. With 12 done the span
                // covers indices 3 to 5, so only "12" takes the font_blue color.
                builder.setSpan(blackSpan, 3, String.valueOf(synCourseEntity.getComplete_question()).length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                videoViewHolder.tvExerciseStatus.setText(builder);
            }
            // Buyers see both the video and exercise controls. Otherwise only rows with isfree
            // equal to 1 are unlocked and marked with the free flag, and all other rows show only
            // the lock.
            if (isBuy) {//已购买课程
                videoViewHolder.ivLock.setVisibility(View.GONE);
                videoViewHolder.llExercise.setVisibility(View.VISIBLE);
                videoViewHolder.llVideo.setVisibility(View.VISIBLE);
            } else {
                if (synCourseEntity.getIsfree() == 1) {//免费试看课
                    videoViewHolder.ivFreeFlag.setVisibility(View.VISIBLE);
                    videoViewHolder.ivLock.setVisibility(View.GONE);
                    videoViewHolder.llExercise.setVisibility(View.VISIBLE);
                    videoViewHolder.llVideo.setVisibility(View.VISIBLE);
                } else {
                    videoViewHolder.ivFreeFlag.setVisibility(View.GONE);
                    videoViewHolder.ivLock.setVisibility(View.VISIBLE);
                    videoViewHolder.llExercise.setVisibility(View.GONE);
                    videoViewHolder.llVideo.setVisibility(View.GONE);
                }
            }
            videoViewHolder.ivToVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player gets pl_id, vid, title and type 1 in a Bundle; the Intent is
                    // built before the network check decides whether to send it.
                    Intent go_video = new Intent(mContext, VideoFullActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pl_id", synCourseEntity.getPl_id());
                    bundle.putString("vid", synCourseEntity.getId());
                    bundle.putString("title", synCourseEntity.getName());
                    bundle.putInt("type", 1);
                    go_video.putExtras(bundle);
                    // With no network, only a toast is shown. On Wi-Fi the player starts at once.
                    // On any other network, the player starts only if the CARD_NET_SWITCH flag is
                    // true; if not, a dialog offers a path to SettingActivity and nothing plays.
                    int nNettype = NetworkUtil.GetNetype(mContext);
                    // The flag is read on each tap, so a change made in settings takes effect on
                    // the next tap with no rebind.
                    boolean aBoolean = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                    if (nNettype != NetworkUtil.NETTYPE_NONE) {
                        if (nNettype != NetworkUtil.NETTYPE_WIFI) {
                            if (aBoolean) {
                                mContext.startActivity(go_video);
                                ToastUtil.showWrong("您正在使用流量观看");
                            } else {
                                //弹窗询问
                                new MyDailogBuilder(mContext)
                                        .setTitle("提示")
                                        .setContent("当前无wifi，是否允许用流量播放")
                                        .addCancelBtn()
                                        .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                            @Override
                                            public void confirmBtnOnClick(AlertDialog dailog) {
                                                Intent setting = new Intent(mContext, SettingActivity.class);
                                                mContext.startActivity(setting);
                                                dailog.dismiss();
                                            }
                                        })
                                        .create().show();
                            }
                        } else {
                            mContext.startActivity(go_video);
                        }
                    } else {
                        ToastUtil.showWrong("无网络连接");
                    }
                }
            });
            videoViewHolder.ivToExercise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exerciseClickListener != null) {
                        // Reports the row's position at the time of the click.
                        exerciseClickListener.onSynExerciseClick(recyclerView.getChildAdapterPosition(videoViewHolder.itemView));
                    }
                }
            });
            // The lock view is visible only on locked rows, so this toast appears only where
            // playback is hidden.
            videoViewHolder.ivLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showWrong("解锁课程后才能学习哦~");
                }
            });
        }
    }


    /**
     * With no payloads, this does a full bind. Otherwise the holder is taken to be a video row,
     * and only the first payload is used, as an Integer to add to the completed count.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            SynCourseBean synCourseEntity = mList.get(position).getData();
            // Stored 2 with payload 3 gives 5; the sum is written back to the bean so a later full
            // bind shows the same total.
            int complete_question = synCourseEntity.getComplete_question() + ((Integer) payloads.get(0)).intValue();
            synCourseEntity.setComplete_question(complete_question);//变化更新
            String complete = "习题：" + complete_question + " / " + String.valueOf(synCourseEntity.getQuestion_num());
            SpannableStringBuilder builder = new SpannableStringBuilder(complete);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_blue));
            // The span is worked out the same way as in bindVideo, so the color covers only the
            // digits of the new count.
            builder.setSpan(blackSpan, 3, String.valueOf(complete_question).length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHolder.tvExerciseStatus.setText(builder);
        }


    }


    /**
     * ButterKnife fills the annotated fields from itemView in each holder's constructor, so each
     * field is ready once the holder is created.
     */
    public static class ModuleViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tv_module)
        public TextView tvModule;

        public ModuleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_chapter)
        public TextView tvChapter;
        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;
        @BindView(R.id.iv_arrow)
        public ImageView ivArrow;

        public ChapterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds every view of a video row; the bind code sets visibility per row, so recycled holders
     * get the correct lock and control state.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_video)
        public TextView tvVideo;
        @BindView(R.id.tv_video_length)
        public TextView tvVideoLength;
        @BindView(R.id.iv_free_flag)
        public ImageView ivFreeFlag;
        @BindView(R.id.iv_to_video)
        public ImageView ivToVideo;
        @BindView(R.id.ll_video)
        public LinearLayout llVideo;
        @BindView(R.id.tv_exercise_status)
        public TextView tvExerciseStatus;
        @BindView(R.id.iv_to_exercise)
        public ImageView ivToExercise;
        @BindView(R.id.ll_exercise)
        public LinearLayout llExercise;
        @BindView(R.id.iv_lock)
        public ImageView ivLock;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the adapter position read when the exercise icon is tapped; it indexes the
     * adapter's current list, which includes any expanded rows.
     */
    public interface OnSynExerciseClickListener {
        void onSynExerciseClick(int position);
    }
}
