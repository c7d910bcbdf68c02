/*
 * Shows the user's video downloads in two lists loaded from the local database: entries still
 * downloading and entries already finished. onCreate sets the layout, then initView finds the
 * widgets, then initData loads both lists into the outer fields downloadingFiles and
 * downloadFiles, which the two inner adapters read directly. The downloading adapter attaches a
 * progress listener to each row's downloader; its callbacks post messages to a Handler that
 * updates row widgets and, on success, moves the entry to the finished table and reloads the
 * screen through initData. Finished rows can be deleted, or opened in VideoFullActivity while
 * their deadline has not passed. refreshEmptyState re-applies section and blank-page visibility
 * after every change.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.StorageVolumeUtil;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.MyListView;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * 原本的下载列表界面
 */

public class DownloadListActivityOld extends BaseActivity {
    private TextView titleView;
    private TextView backIconView;
    /**
     * Loaded once in initView and applied to the back icon and to every row's delete icon, so
     * those TextViews draw icon-font glyphs instead of plain text.
     */
    private Typeface iconTypeface;//图标字体

    private FrameLayout blankLayout;
    private MyListView downloadingListView;
    private MyListView finishListView;
    private DownloadingListAdapter downloadingAdapter;
    private DownloadFinishListAdapter finishAdapter;
    private LinearLayout downloadingLayout;
    private LinearLayout finishLayout;

    /**
     * This field and downloadingFiles are reassigned with fresh database results after deletes and
     * downloads rather than edited in place, so adapters must read the field on each call instead
     * of keeping their own copy.
     */
    private LinkedList<VideoDownloadInfo> downloadFiles;//下载完成列表
    private LinkedList<VideoDownloadInfo> downloadingFiles;//下载中列表
    /**
     * Created anew on each initData call, including the reload that follows a finished download.
     */
    private DBManager dbManager;


    @Override
    public int getLayoutId() {
        // Names the same layout that onCreate passes to setContentView.
        return R.layout.activity_downloadlist;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // initData assumes initView has already run, because it sets adapters on list views and
        // changes layouts that initView looks up.
        dbManager = new DBManager(this);
        //获取正在下载的list
        downloadingFiles = dbManager.getDownloadingFiles();
        // Each initData call builds a new adapter, so its progress bar, button, rate and state
        // lists start out empty again.
        downloadingAdapter = new DownloadingListAdapter(this, downloadingFiles);
        downloadingListView.setAdapter(downloadingAdapter);

        //获取下载完成的list
        downloadFiles = dbManager.getDownloadFiles();
        finishAdapter = new DownloadFinishListAdapter(this, downloadFiles);
        finishListView.setAdapter(finishAdapter);

        //无下载列表时显示无内容界面
        refreshEmptyState();

        //检查网络状态
        if (NetworkUtil.GetNetype(this) == NetworkUtil.NETTYPE_NONE) {
            // The dialog only informs: both lists are already loaded from the database, so
            // finished videos stay playable offline.
            new MyDailogBuilder(this)
                    .setContent("当前未检测到网络，你可以观看已下载的视频")
                    .addConfirmBtn("我知道了")
                    .create().show();
        }

    }

    /**
     * 绑定监听器
     */
    @Override
    public void bindListener() {
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        // Must run before initData; otherwise the list views and layouts it uses are still null.
        iconTypeface = IconFont.getInstance();
        backIconView = (TextView) findViewById(R.id.icon_back);
        backIconView.setTypeface(iconTypeface);
        downloadingListView = (MyListView) findViewById(R.id.listView_downloading);
        finishListView = (MyListView) findViewById(R.id.listView_download_finish);
        downloadingLayout = (LinearLayout) findViewById(R.id.layout_downloading);
        finishLayout = (LinearLayout) findViewById(R.id.layout_download_finish);
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("下载列表");
        // The back icon acts like the system back key.
        backIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, since every findViewById there searches this
        // layout.
        setContentView(R.layout.activity_downloadlist);
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //下载完成列表的适配器
    public class DownloadFinishListAdapter extends BaseAdapter {
        /**
         * Used only to get a LayoutInflater when a new row is built.
         */
        private Context context;

        /**
         * Rows come from the outer downloadFiles field, so replacing that field and calling
         * notifyDataSetChanged is how this list refreshes.
         */
        public DownloadFinishListAdapter(Context context, LinkedList<VideoDownloadInfo> filelist) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows instead of throwing.
            return downloadFiles != null ? downloadFiles.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return downloadFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows: a new view is inflated only when convertView is null, and its child views
         * are cached in a ViewHolder stored as the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflating with a null parent means the item layout's root layout params are not
                // applied against the list.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_download_finish, null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.qNumView = (TextView) convertView.findViewById(R.id.tv_q_num);
                viewHolder.deleteIconView = (TextView) convertView.findViewById(R.id.icon_delete);
                viewHolder.deleteIconView.setTypeface(iconTypeface);
                viewHolder.playLayout = (RelativeLayout) convertView.findViewById(R.id.layout_play);
                viewHolder.exerciseButton = (Button) convertView.findViewById(R.id.btn_exercise);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Click listeners below capture this item, so each bind re-creates them and a recycled
            // row acts on the item it now shows.
            final VideoDownloadInfo info = downloadFiles.get(position);

            viewHolder.titleView.setText(info.getTitle());
            // Converts bytes to megabytes; for example 5,242,880 bytes / 1024 / 1024 = 5.0.
            double Filesize = info.getFilesize() / 1024.0 / 1024.0;
            BigDecimal bigDecimal = new BigDecimal(Filesize);
            // The stored duration is a numeric string that is parsed as a float and truncated to
            // whole seconds, so "125.7" becomes 125.
            int duration = (int) Float.parseFloat(info.getDuration());
            // Rounds half-up to two decimals for display; a size of 12.3456 MB shows as 12.35.
            double mfilesize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            viewHolder.sizeView.setText("大小：" + mfilesize + "M");
            viewHolder.timeView.setText("时长：" + StorageVolumeUtil.secToTime(duration));
            viewHolder.qNumView.setText(info.getQ_num() + "题");

            // 删除按钮监听器
            viewHolder.deleteIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //根据视频id和清晰度取出下载对象。
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(info.getVid(), info.getBitrate());
                    // The file, the database row and the list refresh all happen only when a
                    // downloader exists for this video id and bitrate; otherwise the click does
                    // nothing.
                    if (downloader != null) {
                        downloader.deleteVideo(info.getVid(), info.getBitrate());
                        dbManager.deleteDownloadfinishFile(info);
                        // The list is reloaded from the database instead of removing one element,
                        // then the adapter and the empty-state layouts are refreshed from that
                        // result.
                        downloadFiles = dbManager.getDownloadFiles();
                        notifyDataSetChanged();
                        refreshEmptyState();
                    }
                }
            });

            //视频的简介部分的监听器
            viewHolder.playLayout.setOnClickListener(new View.OnClickListener() {
                // Three cases: a null or empty deadline opens the video straight away; any other
                // deadline is compared with the current time, and the video opens only if the
                // deadline is still ahead.
                @Override
                public void onClick(View v) {
                    // 视频到期状态
                    if (info.getDeadline() != null) {
                        //视频永久的情况
                        if (info.getDeadline().equals("")) {
                            String pl_id = info.getVid();
                            String title = info.getTitle();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            bundle.putString("pl_id", pl_id);
                            // These flags tell VideoFullActivity to play the local copy, with
                            // bitrate choice and sharing turned off.
                            bundle.putBoolean("isFromLocal", true);
                            bundle.putBoolean("canSelectBitrate", false);
                            bundle.putBoolean("canShare", false);
                            Intent intent = new Intent(DownloadListActivityOld.this, VideoFullActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            //课程的到期时间
                            SimpleDateFormat sd2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            // The current time is formatted to the slash pattern and parsed back
                            // below, so both times in the comparison go through the same
                            // Date(String) parser.
                            String date2 = sd2.format(new Date());
                            // Dashes in the stored deadline become slashes so it matches the
                            // slash-separated form used for the current time.
                            String date1 = info.getDeadline().replaceAll("-", "/");
                            Date nowDate = new Date(date1);
                            Date oldDate = new Date(date2);
                            // Positive only when the deadline is later than now; a deadline one
                            // hour ahead gives 3,600,000 ms and opens the video, while an equal
                            // time gives 0 and counts as expired.
                            long diff = nowDate.getTime() - oldDate.getTime();//时间差的毫秒数

                            if (diff > 0) {
                                String pl_id = info.getVid();
                                String title = info.getTitle();
                                Bundle bundle = new Bundle();
                                bundle.putString("title", title);
                                bundle.putString("pl_id", pl_id);
                                bundle.putBoolean("isFromLocal", true);
                                bundle.putBoolean("canShare", false);
                                bundle.putBoolean("canSelectBitrate", false);
                                Intent intent = new Intent(DownloadListActivityOld.this, VideoFullActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                // An expired course shows an error toast, and the video is not
                                // opened.
                                ToastUtil.showWrong("您此课程已过期，请购买后重新下载");
                            }
                        }
                    } else {
                        //视频永久的情况
                        String pl_id = info.getVid();
                        String title = info.getTitle();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("pl_id", pl_id);
                        bundle.putBoolean("isFromLocal", true);
                        bundle.putBoolean("canShare", false);
                        bundle.putBoolean("canSelectBitrate", false);
                        Intent intent = new Intent(DownloadListActivityOld.this, VideoFullActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

            // 做练习按钮的监听器
            viewHolder.exerciseButton.setOnClickListener(new View.OnClickListener() {
                // Follows the same deadline rules as the play area and also opens
                // VideoFullActivity; only the branch for an empty deadline adds canShowDanmu=false
                // to the extras.
                @Override
                public void onClick(View v) {
                    if (info.getDeadline() != null) {//课程到期时间
                        //课程永久的状态
                        if (info.getDeadline().equals("")) {
                            String pl_id = info.getVid();
                            String title = info.getTitle();
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            bundle.putString("pl_id", pl_id);
                            bundle.putBoolean("isFromLocal", true);
                            bundle.putBoolean("canShare", false);
                            bundle.putBoolean("canSelectBitrate", false);
                            bundle.putBoolean("canShowDanmu", false);
                            Intent intent = new Intent(DownloadListActivityOld.this, VideoFullActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            //判断课程是否到期
                            SimpleDateFormat sd2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            String date2 = sd2.format(new Date());
                            String date1 = info.getDeadline().replaceAll("-", "/");
                            Date nowDate = new Date(date1);
                            Date oldDate = new Date(date2);
                            // Same comparison as in the play listener: a positive difference means
                            // the deadline is still ahead.
                            long diff = nowDate.getTime() - oldDate.getTime();//时间差的毫秒数

                            if (diff > 0) {
                                String pl_id = info.getVid();
                                String title = info.getTitle();
                                Bundle bundle = new Bundle();
                                bundle.putString("title", title);
                                bundle.putString("pl_id", pl_id);
                                bundle.putBoolean("isFromLocal", true);
                                bundle.putBoolean("canShare", false);
                                bundle.putBoolean("canSelectBitrate", false);
                                Intent intent = new Intent(DownloadListActivityOld.this, VideoFullActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                ToastUtil.showWrong("您此课程已过期，请购买后重新下载");
                            }
                        }
                    } else {
                        //课程永久的状态
                        String pl_id = info.getVid();
                        String title = info.getTitle();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        bundle.putString("pl_id", pl_id);
                        bundle.putBoolean("isFromLocal", true);
                        bundle.putBoolean("canShare", false);
                        bundle.putBoolean("canSelectBitrate", false);
                        Intent intent = new Intent(DownloadListActivityOld.this, VideoFullActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches a finished row's child views so a recycled row can skip findViewById.
         */
        public class ViewHolder {
            public TextView titleView;
            public TextView timeView;
            public TextView sizeView;
            public TextView deleteIconView;
            public TextView qNumView;
            public RelativeLayout playLayout;
            public Button exerciseButton;

            /**
             * Private, but the enclosing adapter can still call it because the class is nested
             * inside it.
             */
            private ViewHolder() {
            }
        }
    }

    //下载中列表的适配器
    public class DownloadingListAdapter extends BaseAdapter {
        private Context context = null;//上下文对象引用
        private LayoutInflater inflater = null;
        /**
         * A field, not a local: it holds the holder of whichever row getView handled last.
         */
        private ViewHolder viewHolder = null;//当前界面用到的控件
        /**
         * This list and the rate, state and button lists are indexed by row position. Entries are
         * appended only when a new row view is inflated, and the Handler and listeners use a
         * position to reach a row's widgets.
         */
        private LinkedList<ProgressBar> progressBars = null;// 进度条链表
        private LinkedList<TextView> rateViews = null;// 进度百分比链表
        /**
         * true means the row was last put into the downloading state by this screen;
         * DownloadListener reads it to choose between start and stop.
         */
        private LinkedList<Boolean> PlayingStates = null;// 下载状态链表
        private LinkedList<Button> buttons = null;// 按钮链表

        /**
         * Values for Message.what, telling the Handler which download event arrived.
         */
        private static final int MSG_PROGRESS = 1;
        private static final int MSG_SUCCESS = 2;
        private static final int MSG_FAILURE = 3;// 消息类型常量

        // 进度回调
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String str;
                // arg1 holds the row position captured when the listener was bound.
                int position = msg.arg1;
                switch (msg.what) {
                    // 下载过程中更新进度
                    case MSG_PROGRESS:
                        int size = progressBars.size();
                        str = "" + size;
                        str = position + "";

                        // 求进度
                        long mdown = msg.getData().getLong("downloaded");
                        long mfile = msg.getData().getLong("total");
                        // Whole-number percentage; 3,000,000 of 12,000,000 bytes gives 300,000,000
                        // / 12,000,000 = 25. total is never zero here, because the listener sends
                        // progress only when total > 0.
                        long rate = mdown * 100 / mfile;

                        // A position can be past the tracked widgets, because only newly inflated
                        // rows were registered.
                        if (position < progressBars.size()) {
                            ProgressBar bar = progressBars.get(position);
                            // 更新进度条
                            bar.setProgress((int) rate);
                            // 更新按钮
                            Button button = buttons.get(position);
                            button.setEnabled(true);//设置按钮是否可用
                            button.setText("暂停");
                            // A progress event means the download is running, so the state is set
                            // to true and the next button click pauses it.
                            PlayingStates.set(position, true);
                            // 更新下载百分比
                            TextView text = rateViews.get(position);
                            text.setText(rate + "%");
                        }
                        break;

                    // 下载完成
                    case MSG_SUCCESS:
                        // Moves the entry from the downloading table to the finished table, and
                        // only when the position still names an entry in the current list.
                        if (position < downloadingFiles.size()) {
                            dbManager.deleteDownloadingFile(downloadingFiles.get(position).getVid());
                            dbManager.addDownloadfinishFile(downloadingFiles.get(position));
                        }
                        // Reloads both lists, rebuilds both adapters and re-runs the offline
                        // check, so an offline device shows the dialog again.
                        initData();
                        // 更新按钮
                        if (position < buttons.size() && position < PlayingStates.size()) {
                            Button button = buttons.get(position);

                            button.setEnabled(true);//设置按钮是否可用
                            button.setText("开始");
                            PlayingStates.set(position, false);
                        }
                        break;
                    // 下载失败
                    case MSG_FAILURE:
                        // 更新按钮
                        if (position < buttons.size() && position < PlayingStates.size()) {
                            // A failure leaves the row ready to start again: button enabled, text
                            // reset and state false.
                            Button button3 = buttons.get(position);
                            button3.setEnabled(true);//设置按钮是否可用
                            button3.setText("开始");
                            PlayingStates.set(position, false);
                        }
                        break;
                }
            }
        };

        /**
         * Starts with four empty tracking lists; rows come from the outer downloadingFiles field,
         * which getCount and getView read on each call.
         */
        public DownloadingListAdapter(Context context, LinkedList<VideoDownloadInfo> filelist) {
            super();
            this.context = context;// 设置上下文对象引用
            inflater = LayoutInflater.from(context);// 获取填充器
            progressBars = new LinkedList<ProgressBar>();
            rateViews = new LinkedList<TextView>();
            buttons = new LinkedList<Button>();
            PlayingStates = new LinkedList<Boolean>();// 下载状态链表
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return downloadingFiles != null ? downloadingFiles.size() : 0;// 获取数据长度
        }

        @Override
        public Object getItem(int position) {
            return downloadingFiles.get(position);// 获取某个项
        }

        @Override
        public long getItemId(int position) {
            return position;// 获取某个项的id
        }

        /**
         * A newly inflated row registers its progress bar, button, rate view and a false state in
         * the tracking lists; a recycled row reuses its tag and adds nothing.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 如果缓存convertView为空，则需要创建View
            if (convertView == null) {
                // 根据自定义的Item布局加载布局
                convertView = inflater.inflate(R.layout.item_list_downloading, null);
                viewHolder = new ViewHolder();

                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.deleteIconView = (TextView) convertView.findViewById(R.id.icon_delete);
                viewHolder.deleteIconView.setTypeface(iconTypeface);
                viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_download);

                // Progress bars are appended only while there are fewer of them than downloading
                // entries.
                if (progressBars.size() < downloadingFiles.size()) {
                    progressBars.addLast(viewHolder.progressBar);
                }
                viewHolder.downloadButton = (Button) convertView.findViewById(R.id.btn_download);//下载按钮
                buttons.addLast(viewHolder.downloadButton);

                viewHolder.qNumView = (TextView) convertView.findViewById(R.id.tv_q_num);
                viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
                viewHolder.rateView = (TextView) convertView.findViewById(R.id.tv_rate);
                rateViews.addLast(viewHolder.rateView);

                convertView.setTag(viewHolder);// 将viewHolder设置在View里
                // Every new row starts in the not-downloading state.
                PlayingStates.addLast(new Boolean(false));
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            /******************************* 绑定数据部分 *******************************/
            final VideoDownloadInfo info = downloadingFiles.get(position);
            int duration = (int) Float.parseFloat(info.getDuration());
            long filesize = info.getFilesize();
            // The percentage saved by updatePercent, so a rebuilt row shows the last recorded
            // progress even before the downloader reports.
            long percent = info.getPercent();
            String title = "" + info.getTitle();
            viewHolder.titleView.setText(info.getTitle());
            viewHolder.timeView.setText("时长：" + StorageVolumeUtil.secToTime(duration));
            viewHolder.sizeView.setText("大小：" + StorageVolumeUtil.getSizeStr(filesize));
            viewHolder.progressBar.setProgress((int) percent);
            viewHolder.progressBar.setMax(100);
            viewHolder.rateView.setText(percent + "%");
            viewHolder.downloadButton.setText("播放");
            viewHolder.qNumView.setText(info.getQ_num() + "题");

            // 根据视频vid和码率bitrate获取下载对象
            PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(info.getVid(), info.getBitrate());
            /**
             * 传入相应位置，设置进度回调。
             * 回调中通过Handler刷新进度信息。
             */
            bindProgressListener(polyvDownloader, position);
            // The button's final text follows the downloader's own state, replacing the
            // placeholder set just above.
            if (polyvDownloader.isDownloading()) {// 正在下载中
                viewHolder.downloadButton.setText("暂停");
            } else {// 没有下载
                viewHolder.downloadButton.setText("开始");
            }

            // New listeners are made on every bind so they carry this row's current video id,
            // bitrate and position.
            viewHolder.downloadButton.setOnClickListener(new DownloadListener(info.getVid(), info.getBitrate(), position));
            viewHolder.deleteIconView.setOnClickListener(new DeleteListener(info, position));
            return convertView;
        }

        /**
         * Deletes a downloading entry and drops its widgets from the tracking lists at the
         * captured position.
         */
        public class DeleteListener implements View.OnClickListener {
            public int position;
            private VideoDownloadInfo info;

            public DeleteListener(VideoDownloadInfo info, int po) {
                this.info = info;
                this.position = po;
            }

            @Override
            public void onClick(View v) {
                // 这里用clearPolyvDownload()方法取下载对象
                //根据视频Id和清晰度取出下载对象
                PolyvDownloader mDownloader = PolyvDownloaderManager.clearPolyvDownload(info.getVid(), info.getBitrate());
                String downloaderText = "" + mDownloader;
                // Nothing changes unless clearPolyvDownload returns a downloader for this video id
                // and bitrate.
                if (mDownloader != null) {
                    mDownloader.deleteVideo(info.getVid(), info.getBitrate());
                    dbManager.deleteDownloadingFile(info.getVid());
                    // The list is reloaded from the database after the row is removed there, so
                    // the adapter sees the shortened list.
                    downloadingFiles = dbManager.getDownloadingFiles();

                    // The state, progress-bar, button and rate-view lists drop the entry at this
                    // position, and only when the position is in range.
                    if (PlayingStates.size() != 0 && this.position >= 0 && this.position < PlayingStates.size()) {
                        PlayingStates.remove(this.position);
                    }
                    if (progressBars.size() != 0 && this.position >= 0 && this.position < progressBars.size()) {
                        progressBars.remove(this.position);
                    }
                    if (buttons.size() != 0 && this.position >= 0 && this.position < buttons.size()) {
                        buttons.remove(this.position);
                    }
                    if (rateViews.size() != 0 && this.position >= 0 && this.position < rateViews.size()) {
                        rateViews.remove(this.position);
                    }
                    // Redraws the rows and hides the section or shows the blank page if the list
                    // is now empty.
                    notifyDataSetChanged();
                    refreshEmptyState();
                }
            }
        }

        //下载按钮监听器
        public class DownloadListener implements View.OnClickListener {
            private final String vid;
            private final int bitrate;
            /**
             * The row position at bind time, used to index PlayingStates.
             */
            private final int position;

            public DownloadListener(String vid, int bitRate, int position) {
                this.vid = vid;
                this.bitrate = bitRate;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Positions without a state entry are ignored, so a click on such a row does
                // nothing.
                if (PlayingStates.size() > position) {
                    boolean mplayingState = PlayingStates.get(position);
                    // false means start or resume, true means stop; in both branches the button
                    // text is switched first and the state is flipped afterwards.
                    if (mplayingState == false) {
                        // 点击开始下载
                        ((TextView) v).setText("暂停");
                        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate);
                        if (downloader != null) {// 非空
                            // 开始/继续下载
                            downloader.start();
                        }
                        PlayingStates.set(position, !mplayingState);
                    } else {
                        // 点击暂停下载
                        ((TextView) v).setText("开始");
                        // The pause branch fetches the same downloader by video id and bitrate,
                        // then calls stop on it.
                        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, bitrate);
                        boolean isdownloading = downloader.isDownloading();
                        // 停止下载
                        downloader.stop();
                        PlayingStates.set(position, !mplayingState);
                    }
                }
            }
        }

        // 绑定后，会自动在Handler中通知更新进度，不需要进行额外的处理
        private void bindProgressListener(PolyvDownloader downloader, final int position) {
            // Called on every bind, so the listener carries the row's latest position. Progress is
            // sent to the Handler and also written to the database.
            downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
                @Override
                public void onDownload(long downloaded, long total) {
                    // Skips reports with an unknown or zero total, which guards both divisions by
                    // total.
                    if (total > 0) {
                        // 通过消息机制通知进度
                        Message msg = new Message();
                        msg.what = MSG_PROGRESS;
                        msg.arg1 = position;
                        Bundle data = new Bundle();
                        data.putLong("downloaded", downloaded);
                        data.putLong("total", total);
                        msg.setData(data);
                        handler.sendMessage(msg);
                        // Same percentage formula as the Handler's, stored so a later rebind or
                        // reload shows it through getPercent.
                        int per = (int) (downloaded * 100 / total);
                        // Writes only when the position still names an entry in the current list.
                        if (position < downloadingFiles.size()) {
                            dbManager.updatePercent(downloadingFiles.get(position), per);// 更新数据库
                        }
                    }
                }

                @Override
                public void onDownloadSuccess() {
                    // 发出下载成功消息，收到消息后更新列表
                    Message message = new Message();
                    // Success is not handled here; the Handler moves the entry to the finished
                    // table and reloads the screen.
                    message.what = MSG_SUCCESS;
                    message.arg1 = position;
                    handler.sendMessage(message);
                }

                @Override
                public void onDownloadFail(PolyvDownloaderErrorReason error) {
                    // 发出下载失败消息，收到消息后更新列表
                    Message msg = new Message();
                    msg.what = MSG_FAILURE;
                    msg.arg1 = position;
                    // The error type is attached as msg.obj; the Handler's failure branch resets
                    // only the row's button and state.
                    msg.obj = error.getType();
                    handler.sendMessage(msg);
                }
            });
        }

        /**
         * Caches a downloading row's child views. New rows also append some of these views to the
         * adapter's tracking lists.
         */
        public class ViewHolder {
            public TextView titleView;
            public TextView timeView;
            public TextView sizeView;
            public TextView qNumView;
            public TextView deleteIconView;
            public ProgressBar progressBar;
            public Button downloadButton;
            public TextView rateView;
        }
    }

    /**
     * Each section is hidden when its list is null or empty, and the blank page is shown only when
     * both lists are null or empty. For example, no downloading entries and two finished ones give
     * downloading hidden, finished visible and the blank page hidden.
     */
    private void refreshEmptyState() {
        //控制下载中是否显示
        if (downloadingFiles == null || downloadingFiles.size() == 0) {
            downloadingLayout.setVisibility(View.GONE);
        } else {
            downloadingLayout.setVisibility(View.VISIBLE);
        }

        //控制下载完成是否显示
        if (downloadFiles == null || downloadFiles.size() == 0) {
            finishLayout.setVisibility(View.GONE);
        } else {
            finishLayout.setVisibility(View.VISIBLE);
        }

        //判断是否有内容了
        if (downloadingFiles == null && downloadFiles == null) {
            blankLayout.setVisibility(View.VISIBLE);
        } else if (downloadingFiles == null && downloadFiles != null) {
            if (downloadFiles.size() == 0) {
                blankLayout.setVisibility(View.VISIBLE);
            } else {
                blankLayout.setVisibility(View.GONE);
            }
        } else if (downloadingFiles != null && downloadFiles == null) {
            if (downloadingFiles.size() == 0) {
                blankLayout.setVisibility(View.VISIBLE);
            } else {
                blankLayout.setVisibility(View.GONE);
            }
        } else if (downloadingFiles != null && downloadFiles != null) {
            // When both lists exist, the blank page depends only on whether both are empty.
            if (downloadingFiles.size() == 0 && downloadFiles.size() == 0) {
                blankLayout.setVisibility(View.VISIBLE);
            } else {
                blankLayout.setVisibility(View.GONE);
            }
        }
    }


}
