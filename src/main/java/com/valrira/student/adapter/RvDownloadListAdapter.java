/*
 * Feeds a RecyclerView that lists video downloads in two sections: in-progress rows, then finished
 * rows, each under its own header row. In edit mode the user can select rows and delete them. Each
 * item's flag in `mList` picks its row type, and four side lists (in-progress, finished, and the
 * selected subset of each) must be kept in step with `mList`. Binding an in-progress row attaches
 * progress and start listeners to that video's `PolyvDownloader`. These listeners store
 * percentages through `DBManager`, refresh only the progress views through a payload, and on
 * success move the item into the finished section. Select-all, delete and the edit toggles redraw
 * the whole list.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.base.BaseRvAdapter;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.ToastUtil;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.DensityUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 缓存列表适配器，支持多选
 */
public class RvDownloadListAdapter extends BaseRvAdapter<VideoDownloadInfo, RecyclerView.ViewHolder> {

    /**
     * The section lists are filled only by `setData`, while `mList`, the list actually shown,
     * comes from the constructor. The same objects must therefore appear in both for selection
     * counts and deletion to line up.
     */
    private List<VideoDownloadInfo> downloadingList = new LinkedList<>();
    private List<VideoDownloadInfo> finishList = new LinkedList<>();
    // 选中下载中视频列表
    private List<VideoDownloadInfo> selectedDownloadingList = new LinkedList<>();
    // 选中下载完成视频列表
    private List<VideoDownloadInfo> selectedFinishList = new LinkedList<>();

    /**
     * When true, rows show the select icon and the title's right margin shrinks from 60dp to 25dp.
     */
    private boolean isEditing;
    // 列表容器，下载监听中用于判断列表引用是否为空
    private RecyclerView recyclerView;
    /**
     * Stores download percentages and moves an item's record from the downloading set to the
     * finished set when it completes.
     */
    private DBManager dbManager;
    private OnSelectChangeListener onSelectChangeListener;

    public RvDownloadListAdapter(final Context mContext, List<VideoDownloadInfo> mList, RecyclerView curRecycler) {
        super(mContext, mList);
        // Kept only so the download listeners can test, through a weak reference, whether the list
        // still exists.
        this.recyclerView = curRecycler;
        dbManager = new DBManager(mContext);
    }

    /**
     * 取消选中所有项
     */
    public void cancelSelectAll() {
        // Only the selection lists are cleared here. Each item's selected flag is reset from these
        // lists when its row rebinds, which `notifyDataSetChanged` triggers.
        selectedDownloadingList.clear();
        selectedFinishList.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除选中的项目
     */
    public void delete() {
        // Each selected item first has its video deleted through its downloader and its database
        // record removed. Only then is it dropped from the section lists and `mList`.
        for (VideoDownloadInfo item : selectedDownloadingList) {
            PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(item.getVid(), item.getBitrate());
            polyvDownloader.deleteVideo();
            dbManager.deleteDownloadingFile(item);
        }
        for (VideoDownloadInfo item : selectedFinishList) {
            PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(item.getVid(), item.getBitrate());
            polyvDownloader.deleteVideo();
            dbManager.deleteDownloadfinishFile(item);
        }
        // `removeAll` matches by `equals`, so every entry equal to a selected item leaves both the
        // section lists and `mList`. Header rows are never selected and so stay.
        downloadingList.removeAll(selectedDownloadingList);
        finishList.removeAll(selectedFinishList);
        mList.removeAll(selectedDownloadingList);
        mList.removeAll(selectedFinishList);
        // Selection is emptied after removal so that no deleted item remains selected. The select
        // listener is not called here.
        selectedDownloadingList.clear();
        selectedFinishList.clear();
        notifyDataSetChanged();
    }

    /**
     * 列表结束编辑模式
     */
    public void endEdit() {
        // Leaving edit mode hides the select icons but keeps the current selection.
        isEditing = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item flag doubles as the view type and should be one of the four `ConstantData` type
        // constants. Any other value falls to the finished-row branch in `onCreateViewHolder`.
        return mList.get(position).getFlag();
    }

    /**
     * 带payload时只刷新下载进度
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is read. `UPDATE_PERCENT` comes only from `onDownload`, which
        // checks that the row holds an in-progress item, so the cast holds. For example, a percent
        // of 42 shows "42%" and sets the bar to 42. Any other payload changes nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if ((Integer) payloads.get(0) == ConstantData.UPDATE_PERCENT) {
                ((DownloadingHolder) holder).tvRate.setText(mList.get(position).getPercent() + "%");
                ((DownloadingHolder) holder).progressDownload.setProgress(mList.get(position).getPercent());
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both header types use the plain ViewHolder, which has no bound views, and
        // `onBindViewHolder` leaves them as inflated.
        if (viewType == ConstantData.DOWNLOADING_HEADE_TYPE) {
            return new ViewHolder(mInflater.inflate(R.layout.adapter_downloading_head, parent, false));
        } else if (viewType == ConstantData.DOWNLOADING_TYPE) {
            return new DownloadingHolder(mInflater.inflate(R.layout.item_list_downloading, parent, false));
        } else if (viewType == ConstantData.DOWNLOADFINISH_HEADE_TYPE) {
            return new ViewHolder(mInflater.inflate(R.layout.adapter_download_finish_head, parent, false));
        } else {
            // Every other type, including `DOWNLOADFINISH_TYPE`, gets a finished row.
            return new DownloadFinishHolder(mInflater.inflate(R.layout.item_list_download_finish, parent, false));
        }
    }

    /**
     * 选择全部
     */
    public void selectAll() {
        // Copies both sections into the selection lists. The select listener is not told here, so
        // the caller updates its own select-all state.
        selectedFinishList.clear();
        selectedFinishList.addAll(finishList);
        selectedDownloadingList.clear();
        selectedDownloadingList.addAll(downloadingList);
        notifyDataSetChanged();
    }

    public void setData(List<VideoDownloadInfo> downloading_infos, List<VideoDownloadInfo> finish_infos) {
        // Appends without clearing, so a repeated call adds the same items again and inflates the
        // totals used by the select-all check.
        downloadingList.addAll(downloading_infos);
        finishList.addAll(finish_infos);
    }

    /**
     * 设置列表选择变化监听
     */
    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    /**
     * 开始编辑
     */
    public void startEdit() {
        isEditing = true;
        notifyDataSetChanged();
    }

    /**
     * 列表选择变化监听接口
     */
    public interface OnSelectChangeListener {
        /**
         * Called with false on every deselection and with true once the selected count reaches the
         * total of both sections.
         */
        void onSelectAll(boolean isSelectAll);

        /**
         * Called with true on every selection, and with false only when the last selected row is
         * deselected.
         */
        void onSelected(boolean isSelected);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // For header rows neither branch below matches, so nothing is bound.
        int viewType = getItemViewType(position);
        VideoDownloadInfo videoDownloadInfo = mList.get(position);
        if (viewType == ConstantData.DOWNLOADING_TYPE) {
            final DownloadingHolder downloadHolder = (DownloadingHolder) holder;
            // 切换选择状态
            if (selectedDownloadingList.contains(videoDownloadInfo)) {
                // The item's selected flag is re-derived from the selection list on every bind.
                // The click handler below relies on `isSelected` reflecting the current state.
                videoDownloadInfo.setSelected(true);
                downloadHolder.ivSelect.setImageResource(R.mipmap.icon_selected);
            } else {
                videoDownloadInfo.setSelected(false);
                downloadHolder.ivSelect.setImageResource(R.mipmap.icon_normal);
            }
            // The title's margin params are edited in place rather than set again, and they take
            // effect when the row is laid out.
            ViewGroup.MarginLayoutParams playLayoutParams = (ViewGroup.MarginLayoutParams) downloadHolder.tvTitle.getLayoutParams();

            if (isEditing) {
                downloadHolder.ivSelect.setVisibility(View.VISIBLE);
                playLayoutParams.rightMargin = DensityUtil.dip2px(mContext, 25);
            } else {
                downloadHolder.ivSelect.setVisibility(View.GONE);
                playLayoutParams.rightMargin = DensityUtil.dip2px(mContext, 60);
            }
            // The divider is hidden on the last in-progress row, the one just before the finished
            // header. For example, with a header at 0, downloads at 1 and 2, and the finished
            // header at 3, row 2 hides its divider.
            if (getItemViewType(position + 1) == ConstantData.DOWNLOADFINISH_HEADE_TYPE) {
                downloadHolder.viewDivider.setVisibility(View.GONE);
            } else {
                downloadHolder.viewDivider.setVisibility(View.VISIBLE);
            }
            // `delete` and `DownloadOnClickListener` look up the downloader with the same vid and
            // bitrate pair.
            PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(videoDownloadInfo.getVid(), videoDownloadInfo.getBitrate());
            downloadHolder.tvTitle.setText(videoDownloadInfo.getTitle());
            // The duration is stored as text, parsed as a float and truncated toward zero, so
            // "125.8" becomes 125. Text that is not a number throws `NumberFormatException`.
            int   totals = (int) Float.parseFloat(videoDownloadInfo.getDuration());
            downloadHolder.tvTime.setText("时长：" + DateUtils.generateTime(totals));
            // `formatFileSize` turns the byte count into a locale-formatted size string.
            downloadHolder.tvSize.setText("大小：" + Formatter.formatFileSize(mContext, videoDownloadInfo.getFilesize()));
            downloadHolder.tvRate.setText(videoDownloadInfo.getPercent() + "%");
            downloadHolder.tvQNum.setText(videoDownloadInfo.getQ_num() + "题");
            downloadHolder.progressDownload.setProgress(videoDownloadInfo.getPercent());
            // 判断当前下载器（保利下载器）是在下载状态还是在暂停状态
            if (polyvDownloader.isDownloading()) {
                // The label must match the downloader's real state, because
                // `DownloadOnClickListener` decides between start and stop by reading this text.
                downloadHolder.btnDownload.setText(mContext.getString(R.string.pause));
            } else {
                downloadHolder.btnDownload.setText(mContext.getString(R.string.start));
            }
            // Each bind attaches new listeners that hold the current item and this holder.
            downloadHolder.btnDownload.setOnClickListener(new DownloadOnClickListener(videoDownloadInfo));
            // 给下载器设置进度监听和开始监听
            downloadHolder.setDownloadListener(position, polyvDownloader, videoDownloadInfo);
            // The handler flips the item's flag, its icon and its membership in the selection list
            // together, then reports the change to the listener.
            downloadHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换选择状态
                    if (videoDownloadInfo.isSelected()) {
                        videoDownloadInfo.setSelected(false);
                        downloadHolder.ivSelect.setImageResource(R.mipmap.icon_normal);
                        selectedDownloadingList.remove(videoDownloadInfo);
                        if (onSelectChangeListener != null) {
                            // 通知列表选择取消
                            onSelectChangeListener.onSelectAll(false);
                            if ((selectedDownloadingList.size() + selectedFinishList.size()) == 0) {
                                onSelectChangeListener.onSelected(false);
                            }
                        }
                    } else {
                        videoDownloadInfo.setSelected(true);
                        downloadHolder.ivSelect.setImageResource(R.mipmap.icon_selected);
                        selectedDownloadingList.add(videoDownloadInfo);
                        if (onSelectChangeListener != null) {
                            // All rows count as selected when the combined selected size equals
                            // the combined section size. For example, with 2 in-progress and 3
                            // finished items, the fifth selection gives 5 == 5.
                            onSelectChangeListener.onSelected(true);
                            // 判断是否全选
                            if ((selectedDownloadingList.size() + selectedFinishList.size()) == (downloadingList.size() + finishList.size())) {
                                // 通知列表全部选中
                                onSelectChangeListener.onSelectAll(true);
                            }
                        }
                    }
                }
            });
        } else if (viewType == ConstantData.DOWNLOADFINISH_TYPE) {
            final DownloadFinishHolder downloadFinishHolder = (DownloadFinishHolder) holder;
            //切换选择状态
            if (selectedFinishList.contains(videoDownloadInfo)) {
                videoDownloadInfo.setSelected(true);
                downloadFinishHolder.ivSelect.setImageResource(R.mipmap.icon_selected);
            } else {
                videoDownloadInfo.setSelected(false);
                downloadFinishHolder.ivSelect.setImageResource(R.mipmap.icon_normal);
            }

            ViewGroup.MarginLayoutParams playLayoutParams = (ViewGroup.MarginLayoutParams) downloadFinishHolder.tvTitle.getLayoutParams();

            if (isEditing) {
                downloadFinishHolder.ivSelect.setVisibility(View.VISIBLE);
                playLayoutParams.rightMargin = DensityUtil.dip2px(mContext, 25);
            } else {
                downloadFinishHolder.ivSelect.setVisibility(View.GONE);
                playLayoutParams.rightMargin = DensityUtil.dip2px(mContext, 60);
            }
            // The finished section ends the list, so its last row is the last item of `mList` and
            // hides its divider.
            if (position == mList.size() - 1) {
                downloadFinishHolder.viewDivider.setVisibility(View.GONE);
            } else {
                downloadFinishHolder.viewDivider.setVisibility(View.VISIBLE);
            }
            downloadFinishHolder.tvTitle.setText(videoDownloadInfo.getTitle());
            int totals = (int) Float.parseFloat(videoDownloadInfo.getDuration());
            downloadFinishHolder.tvTime.setText("时长：" + DateUtils.generateTime(totals));
            downloadFinishHolder.tvSize.setText("大小：" + Formatter.formatFileSize(mContext, videoDownloadInfo.getFilesize()));
            downloadFinishHolder.tvQNum.setText(videoDownloadInfo.getQ_num() + "题");

            // Playback needs no downloader, so finished rows attach only the play and select
            // handlers.
            downloadFinishHolder.btnPlay.setOnClickListener(new PlayClickListener(videoDownloadInfo));
            // This handler mirrors the in-progress one, but updates the finished selection list.
            downloadFinishHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换选择状态
                    if (videoDownloadInfo.isSelected()) {
                        videoDownloadInfo.setSelected(false);
                        downloadFinishHolder.ivSelect.setImageResource(R.mipmap.icon_normal);
                        selectedFinishList.remove(videoDownloadInfo);
                        if (onSelectChangeListener != null) {
                            // 通知列表选择取消
                            onSelectChangeListener.onSelectAll(false);
                            if ((selectedDownloadingList.size() + selectedFinishList.size()) == 0) {
                                onSelectChangeListener.onSelected(false);
                            }
                        }
                    } else {
                        videoDownloadInfo.setSelected(true);
                        downloadFinishHolder.ivSelect.setImageResource(R.mipmap.icon_selected);
                        selectedFinishList.add(videoDownloadInfo);
                        if (onSelectChangeListener != null) {
                            onSelectChangeListener.onSelected(true);
                            // 判断是否全选
                            if ((selectedDownloadingList.size() + selectedFinishList.size()) == (downloadingList.size() + finishList.size())) {
                                // 通知列表全部选中
                                onSelectChangeListener.onSelectAll(true);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Header holder; header rows have no views to bind or data to show.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Its views are filled by ButterKnife's `bind` call in the constructor, using the generated
     * binding class.
     */
    public class DownloadingHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_rate)
        public TextView tvRate;
        @BindView(R.id.progress_download)
        public ProgressBar progressDownload;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_q_num)
        public TextView tvQNum;
        @BindView(R.id.tv_size)
        public TextView tvSize;
        @BindView(R.id.layout_play)
        public RelativeLayout layoutPlay;
        @BindView(R.id.btn_download)
        public Button btnDownload;
        @BindView(R.id.iv_select)
        public ImageView ivSelect;
        @BindView(R.id.view_divider)
        public View viewDivider;

        public DownloadingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Replaces both listeners on the downloader. A recycled holder can still be referenced by
         * an older listener of another video, which `onDownload` guards against with its identity
         * check.
         */
        public void setDownloadListener(int position, PolyvDownloader polyvDownloader, final VideoDownloadInfo downloadInfo) {
            polyvDownloader.setPolyvDownloadProressListener(new MyDownloadListener(position, recyclerView, this, downloadInfo));
            polyvDownloader.setPolyvDownloadStartListener(new MyDownloaderStartListener(recyclerView, this));
        }
    }

    public class DownloadFinishHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_time)
        public TextView tvTime;
        @BindView(R.id.tv_q_num)
        public TextView tvQNum;
        @BindView(R.id.tv_size)
        public TextView tvSize;
        @BindView(R.id.layout_play)
        public RelativeLayout layoutPlay;
        @BindView(R.id.btn_play)
        public Button btnPlay;
        @BindView(R.id.iv_select)
        public ImageView ivSelect;
        @BindView(R.id.view_divider)
        public View viewDivider;

        public DownloadFinishHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 下载进度监听，更新数据库中的进度并刷新对应的item
     */
    public class MyDownloadListener implements IPolyvDownloaderProgressListener {
        /**
         * Weak references keep the downloader, which holds this listener, from holding the list
         * and holder in memory. `isAlive` reports false once either has been collected.
         */
        private WeakReference<RecyclerView> recyclerViewRef;
        private WeakReference<DownloadingHolder> holderRef;
        private VideoDownloadInfo downloadInfo;
        private int itemPosition;

        public MyDownloadListener(int position, RecyclerView lv_download, DownloadingHolder viewHolder, VideoDownloadInfo downloadInfo) {
            this.recyclerViewRef = new WeakReference<>(lv_download);
            this.holderRef = new WeakReference<>(viewHolder);
            this.downloadInfo = downloadInfo;
            this.itemPosition = position;
        }

        private boolean isAlive() {
            return recyclerViewRef.get() != null && holderRef.get() != null;
        }

        @Override
        public void onDownload(long currentSize, long totalSize) {
            // Integer percentage. For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
            int percent = (int) (currentSize * 100 / totalSize);
            // The percentage is stored in memory and in the database even when the UI is gone, so
            // the row shows it when next bound.
            downloadInfo.setPercent(percent);
            dbManager.updatePercent(downloadInfo, percent);
            if (isAlive()) {
                // The current adapter position is read rather than a stored one, because rows move
                // after deletions and completions.
                int curPosition = holderRef.get().getAdapterPosition();
                // The identity check skips the update when the holder has since been rebound to
                // another item, or the item has left `mList`.
                if (curPosition != RecyclerView.NO_POSITION && mList.get(curPosition) == downloadInfo) {
                    holderRef.get().progressDownload.setProgress(percent);
                    // 调用这个方法会回调带payload的onBindViewHolder，只刷新进度
                    notifyItemChanged(curPosition, ConstantData.UPDATE_PERCENT);
                }
            }
        }

        @Override
        public void onDownloadFail(@NonNull PolyvDownloaderErrorReason reason) {
            // On failure only the button label changes, and only while the row is alive. The
            // stored percentage stays at its last reported value.
            if (isAlive()) {
                holderRef.get().btnDownload.setText("开始");
            }
        }

        @Override
        public void onDownloadSuccess() {
            // Completion is always persisted as 100. The section move below happens only while the
            // list and holder are alive.
            downloadInfo.setPercent(100);
            dbManager.updatePercent(downloadInfo, 100L);
            if (isAlive()) {
                // Changing the flag switches the row type to finished, so the next bind gives this
                // item a finished row.
                downloadInfo.setFlag(ConstantData.DOWNLOADFINISH_TYPE);
                dbManager.deleteDownloadingFile(downloadInfo.getVid());
                dbManager.addDownloadfinishFile(downloadInfo);
                // Removing and re-adding moves the item to the end of `mList`, the tail of the
                // finished section.
                mList.remove(downloadInfo);
                mList.add(downloadInfo);
                downloadingList.remove(downloadInfo);
                finishList.add(downloadInfo);
                // A selected in-progress item stays selected after it becomes finished.
                if (selectedDownloadingList.remove(downloadInfo)) {
                    selectedFinishList.add(downloadInfo);
                }
                // Types and positions both changed, so the whole list is redrawn rather than one
                // row.
                notifyDataSetChanged();
            }
        }
    }

    //开始下载监听
    public class MyDownloaderStartListener implements IPolyvDownloaderStartListener {
        /**
         * Weak references mean the started label is skipped when the list or holder has been
         * collected.
         */
        private WeakReference<RecyclerView> recyclerViewRef;
        private WeakReference<DownloadingHolder> holderRef;

        public MyDownloaderStartListener(RecyclerView lv_download, DownloadingHolder viewHolder) {
            this.recyclerViewRef = new WeakReference<>(lv_download);
            this.holderRef = new WeakReference<>(viewHolder);
        }

        private boolean isAlive() {
            return recyclerViewRef.get() != null && holderRef.get() != null;
        }

        @Override
        public void onStart() {
            if (isAlive()) {
                // Sets the button to the paused-state label once the downloader reports that it
                // started.
                holderRef.get().btnDownload.setText("暂停");
            }
        }

    }

    /**
     * The click decides the action from the button's current label, not from the downloader's
     * state.
     */
    public class DownloadOnClickListener implements View.OnClickListener {

        private VideoDownloadInfo downloadInfo;

        public DownloadOnClickListener(VideoDownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onClick(View v) {
            // Start text starts the download and pause text stops it. Any other label text does
            // nothing.
            final Button curBtn = (Button) v;
            PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(downloadInfo.getVid(), downloadInfo.getBitrate());
            if (curBtn.getText().equals(mContext.getString(R.string.start))) {
                // 改成下载按钮的显示内容（切换状态）
                curBtn.setText(mContext.getString(R.string.pause));
                polyvDownloader.start(mContext);
            } else if (curBtn.getText().equals(mContext.getString(R.string.pause))) {
                curBtn.setText(mContext.getString(R.string.start));
                polyvDownloader.stop();
            }
        }
    }

    public class PlayClickListener implements View.OnClickListener {
        private VideoDownloadInfo info;

        public PlayClickListener(VideoDownloadInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // With a null deadline the video plays directly. An empty deadline also plays, but
            // without the type extra and with `canShowDanmu` false.
            if (info.getDeadline() != null) {
                if (info.getDeadline().equals("")) {
                    String vid = info.getVid();
                    String title = info.getTitle();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("pl_id", vid);
                    bundle.putBoolean("isFromLocal", true);
                    bundle.putBoolean("canShare", false);
                    bundle.putBoolean("canSelectBitrate", false);
                    bundle.putBoolean("canShowDanmu", false);
                    Intent intent = new Intent(mContext, VideoFullActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    // 当前时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String now = sdf.format(new Date());
                    // Dashes become slashes so the deadline has the same slash form as `now`
                    // before both go through the `Date(String)` constructor.
                    String deadline = info.getDeadline().replaceAll("-", "/");

                    Date e_date = new Date(deadline);
                    Date n_date = new Date(now);
                    // Plays only while the deadline is strictly later than now. An equal or
                    // earlier deadline shows the expired toast.
                    if (e_date.getTime() - n_date.getTime() > 0) {
                        String vid = info.getVid();
                        String title = info.getTitle();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("pl_id", vid);
                        bundle.putBoolean("isFromLocal", true);
                        bundle.putBoolean("canShare", false);
                        bundle.putBoolean("canSelectBitrate", false);
                        bundle.putInt("type", 1);
                        Intent intent = new Intent(mContext, VideoFullActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtil.showWrong("您此课程已过期，请购买后重新下载");
                    }

                }
            } else {
                // The null-deadline path sends the same extras as the unexpired path, including
                // type 1.
                String vid = info.getVid();
                String title = info.getTitle();
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("pl_id", vid);
                bundle.putBoolean("isFromLocal", true);
                bundle.putBoolean("canShare", false);
                bundle.putBoolean("canSelectBitrate", false);
                bundle.putInt("type", 1);
                Intent intent = new Intent(mContext, VideoFullActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }
}
