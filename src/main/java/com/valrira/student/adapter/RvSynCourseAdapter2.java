/*
 * Renders a flattened course tree of modules, chapters and videos in a RecyclerView, where each
 * row is a TreeItem whose view type picks the row layout and bind method. Tapping a chapter opens
 * or closes it: its video items are inserted into or removed from mList right after the chapter,
 * and the matching range notification is sent. The last chapter and last video rows get a bottom
 * margin that pads the list to the RecyclerView's measured height. That margin relies on shared
 * state set during binding (lastChapter, lastChapterParams, lastVideoParams) and on expandedCount,
 * which click handlers update. Video rows show exercise progress, lock or free state and download
 * state, and they start playback according to the current network type.
 */
package com.valrira.student.adapter;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.valrira.student.R;
import com.valrira.student.activity.SettingActivity;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.bean.SynCourseBean;
import com.valrira.student.model.TreeItem;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.cache.CacheUtils;

import java.util.List;

/**
 * Adapter over a mutable flat list: mList holds only the visible rows, so it changes size whenever
 * a chapter opens or closes.
 */
public class RvSynCourseAdapter2 extends BaseRvAdapter<TreeItem<SynCourseBean>, RecyclerView.ViewHolder> {

    /**
     * View type values returned by TreeItem.getViewType and used to choose both the layout and the
     * bind method.
     */
    public static final int MODULE_FLAG = 1;
    public static final int CHAPTER_FLAG = 2;
    public static final int VIDEO_FLAG = 3;
    private int expandPosition = -1;
    private OnSynExerciseClickListener exerciseClickListener;
    private OnDownloadClickListener downloadClickListener;
    /**
     * The live layout params of the most recently bound last-video and last-chapter rows; click
     * handlers write margins into these objects directly, so the change shows up the next time
     * those views are laid out.
     */
    private ViewGroup.MarginLayoutParams lastVideoParams, lastChapterParams;
    /**
     * The item flagged as the last chapter of all modules, recorded by bindChapter; bindVideo
     * reads it, so that chapter must be bound before the last video row.
     */
    private TreeItem<SynCourseBean> lastChapter;
    private RecyclerView recyclerView;
    /**
     * Number of video rows currently shown under chapters of the last module; it grows or shrinks
     * by a chapter's child count when such a chapter opens or closes, and it feeds every
     * filler-height estimate.
     */
    private int expandedCount;
    /**
     * When true every video is unlocked whatever its free flag; when false only videos with isfree
     * == 1 are.
     */
    private boolean isBuy;
    /**
     * Queried on every video bind to decide which download icon to show.
     */
    private final DBManager dbManager;

    public RvSynCourseAdapter2(Context mContext, RecyclerView recyclerView, List<TreeItem<SynCourseBean>> mList, boolean isBuy) {
        super(mContext, mList);
        this.recyclerView = recyclerView;
        this.isBuy = isBuy;
        dbManager = new DBManager(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item itself, so the list order alone decides which layout
        // each row gets.
        return mList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any type other than module or chapter is bound as a video row.
        if (getItemViewType(position) == MODULE_FLAG) {
            bindModule(position, (ModuleViewHolder) holder);
        } else if (getItemViewType(position) == CHAPTER_FLAG) {
            bindChapter(position, (ChapterViewHolder) holder);
        } else {
            bindVideo(position, (VideoViewHolder) holder);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case MODULE_FLAG:
                View modulelayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_syn_module, parent, false);
                holder = new ModuleViewHolder(modulelayout);
                break;
            case CHAPTER_FLAG:
                View chapterLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_syn_chapter, parent, false);
                holder = new ChapterViewHolder(chapterLayout);
                break;
            case VIDEO_FLAG:
                View videoLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_syn_video2, parent, false);
                holder = new VideoViewHolder(videoLayout);
                break;
            // An unknown view type still gets the module layout and holder.
            default:
                View defaultLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_syn_module, parent, false);
                holder = new ModuleViewHolder(defaultLayout);
                break;
        }
        return holder;
    }

    public void setExpandItem(int position) {
        this.expandPosition = position;
    }

    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
        this.downloadClickListener = onDownloadClickListener;
    }

    public void setOnSynExerciseClickListener(OnSynExerciseClickListener onSynExerciseClickListener) {
        this.exerciseClickListener = onSynExerciseClickListener;
    }

    /**
     * Shows the module name; if the item or its data is null, the holder keeps whatever text it
     * had from an earlier binding.
     */
    private void bindModule(final int position, final ModuleViewHolder holder) {
        final TreeItem<SynCourseBean> item = mList.get(position);
        if (item!=null) {
            SynCourseBean synCourseBean = item.getData();
            if (synCourseBean != null) {
                holder.tvModule.setText(synCourseBean.getName());
            }
        }
    }

    private void bindChapter(final int position, final ChapterViewHolder holder) {
        final TreeItem<SynCourseBean> itemChapter = mList.get(position);

        final SynCourseBean synCourseBeanChapter = itemChapter.getData();
        if (synCourseBeanChapter != null) {
            // Mutating these params changes the row's margins in place; the click listener below
            // also captures this object, so it reuses the same instance later.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            // Chapters fall into four cases, checked in this order: first chapter of a module
            // (top-rounded, no margins), last chapter of all modules (filler margin), last chapter
            // of its module, and any other chapter.
            if (synCourseBeanChapter.isFirstChapterOneModule()) {
                layoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
                layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
            } else if (synCourseBeanChapter.isLastChapterALLModule()) {
                // Remember the last chapter and its params so clicks on other chapters and the
                // last video's binding can recompute the filler margin.
                lastChapter = mList.get(position);
                lastChapterParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                if (itemChapter.isExpand()) {
                    // When open, its videos follow it, so it gets no bottom margin and a top-only
                    // or plain background.
                    if (itemChapter.getParentBean().getChildrenList().size() == 1) {//所在模块只有一章
                        lastChapterParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                        lastChapterParams.topMargin = DensityUtil.dip2px(mContext, 0);
                        holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
                    } else {
                        lastChapterParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                        lastChapterParams.topMargin = DensityUtil.dip2px(mContext, 1);
                        holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                    }
                } else {
                    // Estimate in dp, converted to px, of the last module's height: 54 per
                    // chapter, 28 fixed, 59.5 per expanded video, plus 1 per row. For example, 3
                    // chapters and 2 open videos give 162 + 28 + 119 + 5 = 314 dp, which is about
                    // 942 px at density 3.
                    int heightWithOutMargin = DensityUtil.dip2px(mContext,
                            itemChapter.getParentBean().getChildrenList().size() * 54 + 28
                                    + expandedCount * 59.5f
                                    + (itemChapter.getParentBean().getChildrenList().size() + expandedCount) * 1);
                    // The filler is the list height minus the estimate; for instance, a 1000 px
                    // list and a 942 px estimate leave a 58 px bottom margin, so the last row
                    // reaches the bottom of the screen.
                    if (recyclerView.getMeasuredHeight() > heightWithOutMargin) {
                        lastChapterParams.bottomMargin = recyclerView.getMeasuredHeight() - heightWithOutMargin;
                    } else {//15为偏差值
                        lastChapterParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
                    }
                    // A module with only one chapter uses a background rounded at both top and
                    // bottom, with no top gap.
                    if (itemChapter.getParentBean().getChildrenList().size() == 1) {//所在模块只有一章
                        lastChapterParams.topMargin = DensityUtil.dip2px(mContext, 0);
                        holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bottom_bg);
                    } else {
                        lastChapterParams.topMargin = DensityUtil.dip2px(mContext, 1);
                        holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_bottom_bg);
                    }
                }
            } else if (synCourseBeanChapter.isLastChapterOneModule()) {
                // Last chapter of a module other than the final one: its bottom corners are
                // rounded only while it is closed.
                layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                layoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                if (itemChapter.isExpand()) {
                    holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_bottom_bg);
                }
            } else {
                layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                layoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
            }

            // The arrow is hidden for chapters with no children, because tapping them adds no
            // rows.
            if (itemChapter.getChildrenList() == null || itemChapter.getChildrenList().size() == 0) {
                holder.ivArrow.setVisibility(View.GONE);
            } else {
                holder.ivArrow.setVisibility(View.VISIBLE);
            }

            // Both branches reset the arrow to rotation 0 at once, so a rebound chapter row always
            // shows the arrow unrotated; only the click handler turns it to 180.
            if (itemChapter.isExpand()) {
                holder.ivArrow.animate().rotation(0).setDuration(0);
            } else {
                holder.ivArrow.animate().rotation(0).setDuration(0);
            }
            holder.tvChapter.setText(synCourseBeanChapter.getName());
            // The count shown comes from getCount_node, not from the size of the children list.
            holder.tvVideoNum.setText(String.valueOf(synCourseBeanChapter.getCount_node()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read the adapter position at click time rather than using the bound
                    // position, because rows inserted or removed above since binding shift it.
                    int curPosition = recyclerView.getChildAdapterPosition(holder.itemView);
                    if (itemChapter.isExpand()) {
                        itemChapter.setExpand(false);
                        SynCourseBean moduleBean = itemChapter.getParentBean().getData();
                        // Only chapters in the last module change the filler height; expandedCount
                        // is updated first so the estimate reflects the state after the click.
                        if (moduleBean.isLastModule()) {
                            expandedCount -= itemChapter.getChildrenList().size();
                            int heightWithOutMargin = DensityUtil.dip2px(mContext,
                                    itemChapter.getParentBean().getChildrenList().size() * 54 + 28
                                            + expandedCount * 59.5f
                                            + (itemChapter.getParentBean().getChildrenList().size() + expandedCount) * 1);
                            // While the last chapter is closed it is the bottom row and takes the
                            // filler; otherwise the last video row takes it.
                            if (lastChapter != null && !lastChapter.isExpand()) {//最后一章未展开
                                if (lastChapterParams != null) {
                                    if (recyclerView.getMeasuredHeight() > heightWithOutMargin) {
                                        lastChapterParams.bottomMargin = recyclerView.getMeasuredHeight() - heightWithOutMargin;
                                    } else {//15为偏差值
                                        lastChapterParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
                                    }
                                    lastChapterParams.topMargin = DensityUtil.dip2px(mContext, 1);
                                }
                            } else if (lastVideoParams != null) {
                                if (recyclerView.getMeasuredHeight() > heightWithOutMargin) {
                                    lastVideoParams.bottomMargin = recyclerView.getMeasuredHeight() - heightWithOutMargin;
                                } else {//15为偏差值
                                    lastVideoParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
                                }
                                lastVideoParams.topMargin = DensityUtil.dip2px(mContext, 1);
                            }
                        }
                        // Restore the closed look for this chapter; the last-chapter case also
                        // rounds the bottom corners, because nothing follows it now.
                        if (synCourseBeanChapter.isLastChapterALLModule()) {//最后一章
                            if (itemChapter.getParentBean().getChildrenList().size() == 1) {//所在模块只有一章
                                // For the last chapter, lastChapterParams is this row's own params
                                // object, so it is set here instead of layoutParams.
                                lastChapterParams.topMargin = DensityUtil.dip2px(mContext, 0);
                                holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bottom_bg);
                            } else {
                                holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_bottom_bg);
                            }
                        } else if (synCourseBeanChapter.isFirstChapterOneModule()) {
                            layoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
                            layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                            holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
                        } else if (synCourseBeanChapter.isLastChapterOneModule()) {
                            layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                            layoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                            holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_bottom_bg);
                        } else {
                            layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                            layoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                            holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                        }
                        holder.ivArrow.animate().rotation(0);

                        //remove subItems
                        mList.subList(curPosition + 1, curPosition + 1 + itemChapter.getChildrenList().size()).clear();

                        // The removed range is exactly the chapter's child count right after it,
                        // which requires its children to sit contiguously below it in mList while
                        // it is open.
                        notifyItemRangeRemoved(curPosition + 1, itemChapter.getChildrenList().size());
                    } else {
                        // Opening: mark the chapter open before recomputing margins, so the
                        // last-chapter check below sees the new state.
                        itemChapter.setExpand(true);
                        SynCourseBean moduleBean = itemChapter.getParentBean().getData();
                        if (moduleBean.isLastModule()) {
                            // For example, opening a 4-video chapter in the last module raises
                            // expandedCount from 2 to 6, adding 4 * 59.5 + 4 = 242 dp to the
                            // estimate.
                            expandedCount += itemChapter.getChildrenList().size();
                            int heightWithOutMargin = DensityUtil.dip2px(mContext,
                                    itemChapter.getParentBean().getChildrenList().size() * 54 + 28
                                            + expandedCount * 59.5f
                                            + (itemChapter.getParentBean().getChildrenList().size() + expandedCount) * 1);
                            if (lastChapter != null && !lastChapter.isExpand()) {//最后一章未展开
                                if (lastChapterParams != null) {
                                    if (recyclerView.getMeasuredHeight() > heightWithOutMargin) {
                                        lastChapterParams.bottomMargin = recyclerView.getMeasuredHeight() - heightWithOutMargin;
                                    } else {//15为偏差值
                                        lastChapterParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
                                    }
                                    lastChapterParams.topMargin = DensityUtil.dip2px(mContext, 1);
                                }
                            } else if (lastVideoParams != null) {
                                if (recyclerView.getMeasuredHeight() > heightWithOutMargin) {
                                    lastVideoParams.bottomMargin = recyclerView.getMeasuredHeight() - heightWithOutMargin;
                                } else {//15为偏差值
                                    lastVideoParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
                                }
                                lastVideoParams.topMargin = DensityUtil.dip2px(mContext, 1);
                            }
                        }

                        // Rotates the arrow to 180 with the default animation; a later rebind puts
                        // it back to 0.
                        holder.ivArrow.animate().rotation(180);
                        // subList over the whole children list is a view; addAll copies its items
                        // into mList right after the chapter.
                        List<TreeItem<SynCourseBean>> itemData = itemChapter.getChildrenList().subList(0, itemChapter.getChildrenList().size());
                        mList.addAll(curPosition + 1, itemData);
                        // Notify after inserting into mList so the RecyclerView's item count
                        // matches the list.
                        notifyItemRangeInserted(curPosition + 1, itemData.size());

                        if (synCourseBeanChapter.isFirstChapterOneModule()) {
                            layoutParams.topMargin = DensityUtil.dip2px(mContext, 0);
                            layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                            holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
                        } else if (synCourseBeanChapter.isLastChapterALLModule()) {
                            // Opening the last chapter of all modules scrolls to the final row so
                            // its videos come into view.
                            recyclerView.scrollToPosition(mList.size() - 1);
                            layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                            if (itemChapter.getParentBean().getChildrenList().size() == 1) {//所在模块只有一章
                                // With a single chapter in the module, this row is also the last
                                // chapter, so lastChapterParams is this row's params.
                                lastChapterParams.topMargin = DensityUtil.dip2px(mContext, 0);
                                holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_top_bg);
                            } else {
                                layoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                                holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                            }
                        } else {
                            layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                            layoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
                            holder.itemView.setBackgroundResource(R.drawable.shape_syn_chapter_normal_bg);
                        }
                    }
                }
            });
        }
    }

    private void bindVideo(final int position, final VideoViewHolder holder) {
        // Video rows use the item's data bean for all text, flags and click payloads.
        final SynCourseBean synCourseBeanBean = mList.get(position).getData();
        if (synCourseBeanBean != null) {

            // The last video takes the same filler margin as the last chapter, using lastChapter's
            // module to count chapters.
            if (synCourseBeanBean.isLastVideo()) {
                lastVideoParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                int heightWithOutMargin = DensityUtil.dip2px(mContext,
                        lastChapter.getParentBean().getChildrenList().size() * 54 + 28
                                + expandedCount * 59.5f
                                + (lastChapter.getParentBean().getChildrenList().size() + expandedCount) * 1);
                if (recyclerView.getMeasuredHeight() > heightWithOutMargin) {
                    lastVideoParams.bottomMargin = recyclerView.getMeasuredHeight() - heightWithOutMargin;
                } else {//15为偏差值
                    lastVideoParams.bottomMargin = DensityUtil.dip2px(mContext, 15);
                }
                // Keep the 1 dp top gap so the row spacing matches the other video rows.
                lastVideoParams.topMargin = DensityUtil.dip2px(mContext, 1);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 0);
                layoutParams.topMargin = DensityUtil.dip2px(mContext, 1);
            }

            holder.tvVideo.setText(synCourseBeanBean.getName());

            // With no completed questions a placeholder text is shown instead of a count.
            if (synCourseBeanBean.getComplete_question() == 0) {
                holder.tvExerciseStatus.setText("暂未做题");
            } else {
                // The label prefix is three characters, so the color span runs from index 3 over
                // the digits of the completed count; for example, 12 of 20 gives "习题：12 / 20" with
                // indices 3 to 5 colored.
                SpannableStringBuilder ss = new SpannableStringBuilder("习题：" + synCourseBeanBean.getComplete_question() + " / " + synCourseBeanBean.getQuestion_num());
                ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme_blue));
                ss.setSpan(span, 3, String.valueOf(synCourseBeanBean.getComplete_question()).length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvExerciseStatus.setText(ss);
            }

            // The last-learned badge shows only when last_see equals 1.
            if (synCourseBeanBean.getLast_see() == 1) {
                holder.tvLastLearnedFlag.setVisibility(View.VISIBLE);
            } else {
                holder.tvLastLearnedFlag.setVisibility(View.GONE);
            }

            // Buyers see every action row with no lock, whatever the video's free flag.
            if (isBuy) {
                holder.ivLock.setVisibility(View.GONE);
                holder.llExercise.setVisibility(View.VISIBLE);
                holder.llDownload.setVisibility(View.VISIBLE);
                holder.llVideo.setVisibility(View.VISIBLE);
            } else {
                // For non-buyers, free videos are fully usable and show a free badge; all others
                // show only the lock, whose tap shows a toast.
                if (synCourseBeanBean.getIsfree() == 1) {
                    holder.ivFreeFlag.setVisibility(View.VISIBLE);
                    holder.ivLock.setVisibility(View.GONE);
                    holder.llExercise.setVisibility(View.VISIBLE);
                    holder.llDownload.setVisibility(View.VISIBLE);
                    holder.llVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.ivFreeFlag.setVisibility(View.GONE);
                    holder.ivLock.setVisibility(View.VISIBLE);
                    holder.llExercise.setVisibility(View.GONE);
                    holder.llDownload.setVisibility(View.GONE);
                    holder.llVideo.setVisibility(View.GONE);
                }
            }
            // The download icon has three states: finished, currently downloading (animated), and
            // paused or never added, which both use the idle icon.
            if (dbManager.isAddDownloadfinish(synCourseBeanBean.getPl_id())) {//下载完
                holder.ivToDownload.setImageResource(R.mipmap.btn_download3);
            } else if (dbManager.isAddDownloading(synCourseBeanBean.getPl_id())) {//在下载
                VideoDownloadInfo info = dbManager.getDownloadingFile(synCourseBeanBean.getPl_id());
                // The downloading record from the database supplies vid and bitrate to find the
                // Polyv downloader and ask whether it is actively running; Glide loads the
                // resource so it can play if animated.
                if (PolyvDownloaderManager.getPolyvDownloader(info.getVid(), info.getBitrate()).isDownloading()) {//动态
                    Glide.with(mContext).load(R.mipmap.btn_download2).into(holder.ivToDownload);
                } else {
                    holder.ivToDownload.setImageResource(R.mipmap.btn_download1);
                }
            } else {//没有添加到下载
                holder.ivToDownload.setImageResource(R.mipmap.btn_download1);
            }

            // Play button: builds the extras the full-screen player reads, then decides from the
            // network type whether to start it.
            holder.ivToVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoFullActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("course_id", synCourseBeanBean.getCid());
                    bundle.putString("node_id", synCourseBeanBean.getId());
                    bundle.putString("pl_id", synCourseBeanBean.getPl_id());
                    bundle.putString("vid", synCourseBeanBean.getId());
                    bundle.putString("title", synCourseBeanBean.getName());
                    bundle.putBoolean("canShare", false);
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    // No network shows a toast. Wi-Fi starts the player for a result with the
                    // syn-course request code, which needs mContext to be an Activity. Other
                    // networks play only if the cached CARD_NET_SWITCH flag is true.
                    int type = NetworkUtil.GetNetype(mContext);
                    boolean isFreeVideo = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                    if (type != NetworkUtil.NETTYPE_NONE) {
                        if (type != NetworkUtil.NETTYPE_WIFI) {
                            if (isFreeVideo) {
                                mContext.startActivity(intent);
                                // The player starts first, then a toast warns that mobile data is
                                // in use.
                                ToastUtil.showWrong("您正在使用流量观看");
                            } else {
                                // When mobile playback is not allowed, a dialog offers to open
                                // settings; confirming starts SettingActivity and dismisses the
                                // dialog.
                                new MyDailogBuilder(mContext)
                                        .setTitle("提示")
                                        .setContent("当前无wifi，是否允许用流量播放")
                                        .addCancelBtn()
                                        .addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                            @Override
                                            public void confirmBtnOnClick(AlertDialog dialog) {
                                                Intent it = new Intent(mContext, SettingActivity.class);
                                                mContext.startActivity(it);
                                                dialog.dismiss();
                                            }
                                        })
                                        .create().show();
                            }
                        } else {
                            ((Activity) mContext).startActivityForResult(intent, ConstantData.TO_SYN_COURSE_REQUEST_CODE);
                        }
                    } else {
                        ToastUtil.showWrong("无网络连接");
                    }
                }
            });

            holder.ivToExercise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exerciseClickListener != null) {
                        // The current adapter position is passed, so the listener can look the row
                        // up in the live list and later send a payload update to it.
                        exerciseClickListener.onSynExerciseClick(recyclerView.getChildAdapterPosition(holder.itemView));
                    }
                }
            });

            holder.ivToDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadClickListener != null) {
                        // The download listener receives the bean itself, not a position.
                        downloadClickListener.onDownloadClick(synCourseBeanBean);
                    }
                }
            });

            holder.ivLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locked videos only show a toast; their action rows are hidden above.
                    ToastUtil.showWrong("解锁课程后才能学习哦~");
                }
            });
        }
    }

    /**
     * The view holders bind their child views through ButterKnife in the constructor, one holder
     * per view type.
     */
    public static class ModuleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_module)
        public TextView tvModule;

        public ModuleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class ChapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_video_num)
        public TextView tvVideoNum;

        @BindView(R.id.tv_chapter)
        public TextView tvChapter;

        @BindView(R.id.iv_arrow)
        public ImageView ivArrow;

        public ChapterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holds every control a video row shows; bindVideo toggles their visibility by purchase and
     * free state.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_free_flag)
        public ImageView ivFreeFlag;

        @BindView(R.id.tv_video)
        public TextView tvVideo;

        @BindView(R.id.tv_exercise_status)
        public TextView tvExerciseStatus;

        @BindView(R.id.tv_download_status)
        public TextView tvDownloadStatus;

        @BindView(R.id.tv_video_length)
        public TextView tvVideoLength;

        @BindView(R.id.iv_to_video)
        public ImageView ivToVideo;

        @BindView(R.id.iv_to_exercise)
        public ImageView ivToExercise;

        @BindView(R.id.iv_to_download)
        public ImageView ivToDownload;

        @BindView(R.id.tv_last_learned_flag)
        public TextView tvLastLearnedFlag;

        @BindView(R.id.iv_lock)
        public ImageView ivLock;

        @BindView(R.id.ll_exercise)
        public LinearLayout llExercise;

        @BindView(R.id.ll_download)
        public LinearLayout llDownload;

        @BindView(R.id.ll_video)
        public LinearLayout llVideo;

        public VideoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 平滑定位到某个position
     */
    private void smoothScrollTo(int targetPosition) {

        //自定义一个平滑滚动的RecyclerView.SmoothScroller

        RecyclerView.SmoothScroller mScroller = new LinearSmoothScroller(mContext) {

            //设置竖直滚动的速度
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Scroll speed in ms per pixel is 2 divided by the screen density; at density 3
                // that is about 0.67 ms per pixel, so a 300 px scroll takes about 200 ms.
                return 2f / displayMetrics.density;
            }

        };

        // The target is an adapter position; the layout manager performs the smooth scroll.
        mScroller.setTargetPosition(targetPosition);
        //调用RecyclerView.LayoutManager的startSmoothScroll方法执行滚动
        recyclerView.getLayoutManager().startSmoothScroll(mScroller);
    }

    /**
     * Called with the tapped video's bean when its download button is pressed.
     */
    public interface OnDownloadClickListener {
        void onDownloadClick(SynCourseBean bean);
    }

    /**
     * Called with the tapped video row's current adapter position when its exercise button is
     * pressed.
     */
    public interface OnSynExerciseClickListener {
        void onSynExerciseClick(int position);
    }

    /**
     * Partial bind: with no payload it does a full bind. Otherwise the first payload is treated as
     * an Integer count of newly completed questions, added to the bean, and only the exercise text
     * is redrawn. For example, 4 done plus a payload of 1 stores 5 and shows "习题：5 / 10" when
     * there are 10 questions. The row must be a video row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payLoads) {
        if (payLoads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {//有更新
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            SynCourseBean bean = mList.get(position).getData();
            int completeNum = bean.getComplete_question() + (int) payLoads.get(0);
            bean.setComplete_question(completeNum);
            SpannableStringBuilder ss = new SpannableStringBuilder("习题：" + completeNum + " / " + bean.getQuestion_num());
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme_blue));
            ss.setSpan(span, 3, String.valueOf(completeNum).length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            videoHolder.tvExerciseStatus.setText(ss);
        }
    }
}
