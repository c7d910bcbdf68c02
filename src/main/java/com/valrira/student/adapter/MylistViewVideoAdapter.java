/*
 * Shows a user's course videos as list rows in two layouts, chosen by whether each video was
 * bought. Unbought rows show credits, question count and a collapsible description, and open the
 * video detail screen. Bought rows show accuracy, question progress, an exercise button and a
 * download button. Download works in steps: load the video's metadata, show a bitrate chooser,
 * record the choice in the local database, start an SDK downloader, then post a notification. The
 * downloader's listener sends messages to the handler field, which redraws that notification
 * through the nm, notify and contentView fields. A download start assigns those fields, so it must
 * happen before the handler gets any message.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.ReExerciseActivity2;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.model.CJKTVideo;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.router.RouterClient;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.tools.BitmapCache;
import com.valrira.student.util.ToastUtil;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.vo.PolyvVideoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports two view types keyed on is_buy. getItemViewType and getView must agree on that key, so
 * that a recycled convertView always comes from the same layout and carries a holder filled for
 * that layout.
 */
public class MylistViewVideoAdapter extends ArrayAdapter<CJKTVideo> {

    /**
     * Points at the static sharedRequestQueue below. Each instance's ImageLoader issues its
     * requests through this queue.
     */
    private RequestQueue mQueue = null;
    /**
     * Built from the application context, so the queue holds no Activity. It lives for the whole
     * process and every adapter instance shares it.
     */
    private static RequestQueue sharedRequestQueue = null;
    /**
     * Must be an Activity. The dialogs cast it to Activity to read the screen width, and the else
     * branch of the download check calls runOnUiThread on it; any other Context throws
     * ClassCastException there.
     */
    Context context;
    //图片加载器
    private ImageLoader mImageLoader;
    //自定义字体
    private Typeface iconfont;
    private String rawCookies;
    private String token;
    private String csrf_code_key;
    private String csrf_code_value;
    /**
     * Every download posts under this one id. Starting a second download replaces the first one's
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x123;

    /**
     * Message codes for the handler. Only the download listener sends them, and each message
     * carries the video title in its data bundle.
     */
    private static final int REFRESH_PROGRESS = 1;
    private static final int SUCCESS = 2;
    private static final int FAILURE = 3;
    /**
     * nm, pi, notify and contentView describe the notification of the latest download started.
     * Each new start overwrites them, and the handler always draws into whatever they hold at that
     * moment.
     */
    NotificationManager nm;
    PendingIntent pi;
    Notification notify;
    RemoteViews contentView;
    /**
     * Text form of the SDK download directory, captured once by the constructor. The download
     * button refuses to start when it is null.
     */
    String Downloadpath;

    /**
     * All adapters share one Volley queue; each loads the icon font from assets. The download
     * directory is read once here, so later changes to the SDK directory are not seen by this
     * adapter.
     */
    public MylistViewVideoAdapter(Context context, List<CJKTVideo> objects) {
        // Passes 0 as the resource id because getView inflates its own layouts and never uses
        // ArrayAdapter's default row.
        super(context, 0, objects);
        // The first adapter constructed creates the queue. Every later adapter reuses it, so
        // Volley's cache and worker threads are created only once.
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        mQueue = sharedRequestQueue;
        // Each adapter gets a fresh BitmapCache, so decoded bitmaps are not shared between adapter
        // instances, even though the network queue is.
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        this.context=context;
        Downloadpath= PolyvSDKClient.getInstance().getDownloadDir().toString();
        // The download click checks this manager for null before using it, and the success
        // callback uses it to move a finished download into the finished table.
        dbManager=new DBManager(context);
    }

    /**
     * One holder type serves both layouts. An unbought row fills the title, credits, exercise,
     * question-count, description, picture, whole-row and expand fields. A bought row fills the
     * title, precision, beat count, exercise, progress, button, picture and content fields. Fields
     * not found for a layout stay null.
     */
    public class ViewHolder {
        public TextView titleView;
        public TextView creditsIconView;
        public TextView creditsView;
        public TextView exerciseIconView;
        public TextView questionNumView;
        public TextView descView;
        public NetworkImageView picView;
        public TextView expandIconView;



        public RelativeLayout allLayout;
        //已购买视频
        public TextView precisionView;
        public TextView beatNumView;
        public TextView exerciseView;
        public RelativeLayout exerciseButton;
        public TextView downloadIconView;
        public RelativeLayout downloadButton;
        public TextView precisionIconView;
        public ProgressBar subProgressBar;
        public TextView subProgressView;
        public RelativeLayout contentLayout;
        public TextView doExerciseIconView;

        /**
         * Private, so only the enclosing adapter creates holders; Java lets the outer class reach
         * this constructor.
         */
        private ViewHolder() {}
    }


    /**
     * Opened when every question of a video is already answered. The user can go to the review
     * exercise screen, which receives the video id under the key "vid", or dismiss the dialog.
     */
    private void showIntentWindow(final String videoId) {

        // show() runs before setContentView. AlertDialog installs its own layout when first shown,
        // and that layout would overwrite one set earlier.
        final AlertDialog intentDialog = new AlertDialog.Builder(context).create();
        final Window intentWindow = intentDialog.getWindow();
        intentDialog.show();
        intentWindow.setContentView(R.layout.alertdialog_notitle);
        //设置窗口宽度
        Display intentDm = ((Activity)context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams intentP = intentWindow.getAttributes();  //获取对话框当前的参数值
        // Screen width times 0.84, truncated to int. For example, a 1080-pixel-wide screen gives a
        // 907-pixel dialog, because 1080 × 0.84 = 907.2.
        intentP.width = (int) (intentDm.getWidth() * 0.84); //宽度设置为屏幕的0.84
        intentWindow.setAttributes(intentP);  //设置生效
        //设置标语
        TextView tvInfo = (TextView) intentWindow.findViewById(R.id.tv_info);
        // The message says every question in this section is done and that review questions earn
        // no credits.
        tvInfo.setText("本节题目已全部做完，复习题目将不会获得积分");

        Button btnSure = (Button) intentWindow.findViewById(R.id.btn_sure);
        btnSure.setText("去做题");
        btnSure.setTextColor(Color.rgb(0,183,238));

        Button btnCancel = (Button) intentWindow.findViewById(R.id.btn_cancel);

        //去做题单击跳转到做题界面
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The review screen gets only the video id, as a String extra in a Bundle.
                Intent intent = new Intent(context, ReExerciseActivity2.class);
                Bundle bundle=new Bundle();
                bundle.putString("vid",videoId);
                intent.putExtras(bundle);
                context.startActivity(intent);
                intentDialog.dismiss();
            }
        });

        //取消提示框
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentDialog.dismiss();
            }

        });
    }

    @Override
    public int getViewTypeCount() {
        // One type per layout: unbought and bought.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only when is_buy is exactly 1. Any other value, including 0, maps to type 0.
        return getItem(position).is_buy == 1 ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final CJKTVideo item = getItem(position);
        // The layout is chosen by is_buy. Because the view types follow the same field, a non-null
        // convertView here already holds a ViewHolder from this case's layout.
        switch (item.is_buy) {
            //未购买课程
            case 0:
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    // Inflated with a null parent, so the row's root layout parameters come from
                    // the ListView's defaults rather than from the XML root.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_video_notbuy, null);
                    viewHolder.titleView = (TextView) convertView.findViewById(R.id.textView_myCourse_title);
                    viewHolder.creditsIconView = (TextView) convertView.findViewById(R.id.icon_cridits);
                    viewHolder.creditsIconView.setTypeface(iconfont);
                    viewHolder.creditsView = (TextView) convertView.findViewById(R.id.tv_cridits);
                    viewHolder.exerciseIconView = (TextView) convertView.findViewById(R.id.icon_exercise);
                    viewHolder.exerciseIconView.setTypeface(iconfont);
                    viewHolder.questionNumView = (TextView) convertView.findViewById(R.id.tv_q_num);
                    viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
                    viewHolder.picView = (NetworkImageView) convertView.findViewById(R.id.imageView_myCourse_pic);
                    viewHolder.allLayout = (RelativeLayout) convertView.findViewById(R.id.layout_all);
                    viewHolder.expandIconView = (TextView) convertView.findViewById(R.id.icon_expand);
                    viewHolder.expandIconView.setTypeface(iconfont);

                    // The holder is stored on the row view so that later binds skip the
                    // findViewById and setTypeface calls.
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                //标题
                viewHolder.titleView.setText(item.title);
                //视频原价
                viewHolder.creditsView.setText("积分：" + item.all_cridits);
                //需做题数量
                viewHolder.questionNumView.setText("习题：" + item.q_num + "题");
                //简介
                viewHolder.descView.setText(item.desc);
                //图片
                viewHolder.picView.setImageUrl(item.img, mImageLoader);

                //详情跳转
                viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                    // Listeners are set again on every bind, so each click sees the item currently
                    // shown in this row, not one from an earlier use of the view.
                    @Override
                    public void onClick(View arg0) {
                        //进入视频详情
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cid", item.cid);
                        bundle.putString("cname", item.title);
                        bundle.putString("vid", item.id);
                        intent.putExtras(bundle);
                        context.startActivity(intent);


                    }
                });

                //简介：展开与折叠
                viewHolder.expandIconView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Flips between a single line and a multi-line description, swaps
                                // the arrow icon, and stores the new state on the item, so the
                                // state belongs to the data rather than to the recycled view.
                                if (item.isexpand == false) {
                                    viewHolder.descView.setSingleLine(false);
                                    viewHolder.expandIconView.setText(R.string.icon_arrow_up);
                                    item.isexpand = true;
                                } else {
                                    viewHolder.descView.setSingleLine(true);
                                    viewHolder.expandIconView.setText(R.string.icon_arrow_down);
                                    item.isexpand = false;
                                }
                                // Asks the list to rebind its visible rows after the toggle.
                                notifyDataSetChanged();
                            }
                        }
                );

                break;

            case 1://已购买课程
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    // The bought layout, inflated with a null parent like the unbought one.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_video_havebuy, null);
                    viewHolder.titleView = (TextView) convertView.findViewById(R.id.textView_myCourse_title);
                    viewHolder.precisionView = (TextView) convertView.findViewById(R.id.textView_myCourse_precision);
                    viewHolder.beatNumView = (TextView) convertView.findViewById(R.id.tv_beatnum);
                    viewHolder.exerciseView = (TextView) convertView.findViewById(R.id.tv_exercise);
                    viewHolder.subProgressView = (TextView) convertView.findViewById(R.id.textView_myCourse_subProgress);
                    viewHolder.precisionIconView = (TextView) convertView.findViewById(R.id.textView_myCourse_precisionIcon);
                    viewHolder.precisionIconView.setTypeface(iconfont);
                    viewHolder.creditsIconView = (TextView) convertView.findViewById(R.id.icon_cridits);
                    viewHolder.creditsIconView.setTypeface(iconfont);
                    viewHolder.doExerciseIconView = (TextView) convertView.findViewById(R.id.icon_doexercise);
                    viewHolder.doExerciseIconView.setTypeface(iconfont);
                    viewHolder.downloadIconView = (TextView) convertView.findViewById(R.id.icon_download);
                    viewHolder.downloadIconView.setTypeface(iconfont);
                    viewHolder.exerciseButton = (RelativeLayout) convertView.findViewById(R.id.btn_exercise);
                    viewHolder.downloadButton = (RelativeLayout) convertView.findViewById(R.id.btn_download);
                    viewHolder.picView = (NetworkImageView) convertView.findViewById(R.id.imageView_myCourse_pic);
                    viewHolder.subProgressBar = (ProgressBar) convertView.findViewById(R.id.progressBar_myCourse_sub);
                    viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_content);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                //标题
                viewHolder.titleView.setText(item.title);
                //准确率
                viewHolder.precisionView.setText("准确率：" + item.right_rate + "%");
                //击败前XXX
                viewHolder.beatNumView.setText("积分：" + item.get_ceidits + "，击败了全国" + item.beatnum + "%的用户");
                //图片
                viewHolder.picView.setImageUrl(item.img, mImageLoader);
                //子进度条
                viewHolder.subProgressBar.setMax(item.q_num);
                // The bar's maximum is the question count and its progress is the number answered.
                // For example, q_num 10 and complete_q_num 4 fill the bar 40% and give the text
                // "4/10".
                viewHolder.subProgressBar.setProgress(item.complete_q_num);
                viewHolder.subProgressView.setText(item.complete_q_num + "/" + item.q_num);
                //做题进度
                viewHolder.exerciseView.setText("做题（" + item.complete_q_num + "/" + item.q_num+")");

                //做题单击跳转到做题界面
                viewHolder.exerciseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // While some questions remain, for example 4 of 10, the router opens the
                        // online exercise. At 10 of 10 or more, the review dialog is shown
                        // instead.
                        if (item.complete_q_num < item.q_num) {
                            String videoId = item.id;
                            //跳转到答题页面
                            RouterClient.getUIRouter().goExerciseOnline(context, Integer.parseInt(videoId), "视频");
                        } else {
                            showIntentWindow(item.id);
                        }

                    }

                });

                //下载：选择码率后加入下载队列
                viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String s="点了"+item.pl_id;
                        // Downloadpath is checked first. When it is null, nothing is loaded and
                        // the error toast in the else branch asks the user to set a path in
                        // settings.
                        if(Downloadpath!=null) {
                            // Metadata loads asynchronously. If the loaded Video is null, the
                            // callback returns silently and no dialog appears.
                            PolyvVideoVO.loadVideo(item.pl_id, new Video.OnVideoLoaded() {
                                @Override
                                public void onloaded(final Video v) {
                                    if (v == null)
                                        return;
                                    //获取可用的码率名称
                                    String[] url = BitRateEnum.getBitRateNameArray(v.getDfNum());

                                    // Each bitrate name is wrapped in a CJKTVideo with only its
                                    // title set, because ListViewVideoBitrateAdapter takes a list
                                    // of that type.
                                    List<CJKTVideo> listItem_notbuy = new ArrayList<CJKTVideo>();
                                    for (int i = 0; i < url.length; i++) {
                                        CJKTVideo fileitem = new CJKTVideo();
                                        fileitem.title = url[i];
                                        listItem_notbuy.add(fileitem);
                                    }

                                    // Same dialog pattern as showIntentWindow: show first, then
                                    // replace the content, then set the width to 80% of the screen
                                    // (for example, 864 pixels on a 1080-pixel screen).
                                    final AlertDialog intentDialog = new AlertDialog.Builder(context).create();
                                    final Window intentWindow = intentDialog.getWindow();
                                    intentDialog.show();
                                    intentWindow.setContentView(R.layout.alertdialog_singlechoice);
                                    //设置窗口宽度
                                    Display intentDm = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                                    android.view.WindowManager.LayoutParams intentP = intentWindow.getAttributes();  //获取对话框当前的参数值
                                    intentP.width = (int) (intentDm.getWidth() * 0.8); //宽度设置为屏幕的0.8
                                    intentWindow.setAttributes(intentP);  //设置生效

                                    ListView bitrate_choice = (ListView) intentWindow.findViewById(R.id.list_bitrate);
                                    ListViewVideoBitrateAdapter bitrateadapter = new ListViewVideoBitrateAdapter(context,
                                            listItem_notbuy);
                                    bitrate_choice.setAdapter(bitrateadapter);
                                    //下载
                                    bitrate_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // List positions start at 0 but bitrates start at 1.
                                            // Tapping the first row (position 0) asks for bitrate
                                            // 1 and that bitrate's file size. The same position +
                                            // 1 picks the downloader below.
                                            final VideoDownloadInfo info = new VideoDownloadInfo(item.pl_id,
                                                    v.getDuration(), v.getFileSize(position + 1),
                                                    item.q_num, position + 1, Downloadpath, "",item.deadline);
                                            // The title is set on info so the downloading and
                                            // finished tables can show it.
                                            info.setTitle(item.title);
                                            //判断是否开启下载，如果已经开启则不需要再次开启
                                            if (dbManager != null
                                                    && !dbManager.isAddDownloading(info.getVid(), info.getBitrate())
                                                    && !dbManager.isAddDownloadfinish(info)) {
                                                //把下载信息加入下载中列表
                                                dbManager.addDownloadingFile(info);

                                                // Gets the SDK downloader for this video id and
                                                // bitrate.
                                                final PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(item.pl_id, position + 1);
                                                downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
                                                    // Holds the total from the latest progress callback,
                                                    // so the success callback can store the final size.
                                                    private long totalSize;

                                                    @Override
                                                    public void onDownload(long current, long total) {
                                                        totalSize = total;
                                                        Message msg=new Message();
                                                        // handleMessage switches on the what values
                                                        // REFRESH_PROGRESS, SUCCESS and FAILURE sent by
                                                        // this listener.
                                                        msg.what=REFRESH_PROGRESS;
                                                        Bundle data=new Bundle();
                                                        data.putString("title",item.title);
                                                        data.putLong("current",current);
                                                        data.putLong("total",total);
                                                        msg.setData(data);
                                                        handler.sendMessage(msg);
                                                    }
                                                    @Override
                                                    public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                                                        Message msg=new Message();
                                                        msg.what=FAILURE;
                                                        Bundle data=new Bundle();
                                                        data.putString("title",item.title);
                                                        msg.setData(data);
                                                        handler.sendMessage(msg);
                                                    }

                                                    @Override
                                                    public void onDownloadSuccess() {
                                                        // The size is recorded first; then the entry leaves
                                                        // the downloading table by video id and joins the
                                                        // finished table. A later tap at the same bitrate is
                                                        // therefore caught by the finished check.
                                                        dbManager.updatePercent(info, totalSize);
                                                        Message msg=new Message();
                                                        msg.what=SUCCESS;
                                                        Bundle data=new Bundle();
                                                        data.putString("title",item.title);
                                                        msg.setData(data);
                                                        handler.sendMessage(msg);
                                                        dbManager.deleteDownloadingFile(info.getVid());
                                                        dbManager.addDownloadfinishFile(info);
                                                    }

                                                });
                                                // Starts with the application context, so the
                                                // running download holds no reference to the
                                                // Activity.
                                                downloader.start(context.getApplicationContext());
                                                ToastUtil.show("下载任务已经增加到队列");
                                                /*
                                                #####################添加通知视图######################
                                                 */
                                                // 获取系统的通知管理器
                                                nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                                // 点击通知进入下载列表界面
                                                Intent intent = new Intent(context, DownloadListActivity.class);
                                                // Request code 0 with no flags. Tapping the
                                                // notification opens the download list screen.
                                                pi = PendingIntent.getActivity(context, 0, intent, 0);

                                                notify = new Notification();
                                                //Notification是一个被NotificationManager用来显示通知的轻量消息类
                                                // FLAG_AUTO_CANCEL 作用 表示点击通知栏的通知消息时不让此消息继续显示
                                                notify.flags = Notification.FLAG_AUTO_CANCEL;
                                                // 通知栏上方，通知到来时的显示内容
                                                notify.tickerText = "正在下载"; // 发送该通知时，状态栏显示的即时信息，显示在手机的状态栏中

                                                // 通知图标
                                                notify.icon = R.mipmap.icon_noty;
                                                // 该通知消息所对应的事件。点击通知进入下载界面。
                                                notify.contentIntent = pi;
                                                // 通知栏到来时的视图
                                                contentView = new RemoteViews(context.getPackageName(),
                                                        R.layout.notification_layout);
                                                //需要放在contentView赋值后面
                                                notify.contentView = contentView;
                                                // Starts at 0%. The progress bar gets a maximum of
                                                // 100 and progress 0, and is not indeterminate.
                                                contentView.setTextViewText(R.id.tv_title,item.title);
                                                contentView.setTextViewText(R.id.tv_percent,0+"%");
                                                contentView.setProgressBar(R.id.notificationProgress, 0, 100, false);
                                                nm.notify(NOTIFICATION_ID, notify); // 显示视图
                                                /*
                                                ######################添加通知视图##########################
                                                 */

                                            }else{
                                                ((Activity)context).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtil.show("下载任务已经增加到队列");

                                                    }
                                                });

                                            }

                                            // The chooser closes whether or not a new download was
                                            // started.
                                            intentDialog.dismiss();

                                    }
                                });

                            }
                            });
                        }else{
                            ToastUtil.showWrong("未检测到可用的下载路径，请到设置中心设置正确的下载路径");
                        }
                    }
                });

                //进入视频详情
                viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View arg0) {
                                                                    // Opens the detail screen with the same three extras
                                                                    // that the unbought row's whole-row click sends.
                                                                    String videoId = item.id;
                                                                    Intent intent = new Intent(context, VideoDetailActivity.class);
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putString("cid", item.cid);
                                                                    bundle.putString("cname", item.title);
                                                                    bundle.putString("vid", videoId);
                                                                    intent.putExtras(bundle);
                                                                    context.startActivity(intent);
                                                                }
                                                            }
                );
                break;
        }
        // Returns the inflated or recycled row, now bound to this position's item.
        return convertView;
    }
    /**
     * Assigned in the constructor. It is declared here but shared by the download click and the
     * listener callbacks.
     */
    DBManager dbManager;
    /**
     * Created by the no-argument Handler constructor while the adapter is being built, so it runs
     * on the constructing thread's Looper. The adapter must be built on a thread that has a
     * Looper, usually the main thread, and the notification updates run there.
     */
    Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle data=msg.getData();
                String title=data.getString("title");
                switch(msg.what) {
                    case REFRESH_PROGRESS:
                        long current=data.getLong("current");
                        long total=data.getLong("total");
                        // The percent is computed in integer arithmetic and truncated. For
                        // example, current 2,500,000 and total 10,000,000 give 2,500,000 × 100 /
                        // 10,000,000 = 25.
                        long percent=current * 100 / total;
                        // Each progress update builds a fresh RemoteViews from the layout and
                        // attaches it to the shared notification before reposting it under the
                        // same id.
                        contentView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_layout);
                        notify.contentView = contentView;
                        contentView.setTextViewText(R.id.tv_title,title);
                        contentView.setTextViewText(R.id.tv_percent,percent+"%");
                        // The bar gets the raw byte counts, cast to int, as its maximum and
                        // progress, while the text shows the computed percent.
                        contentView.setProgressBar(R.id.notificationProgress, (int)total, (int)current, false);
                        nm.notify(NOTIFICATION_ID, notify); // 显示视图
                        break;
                    case SUCCESS:
                        // Success edits the current contentView in place, sets the bar to 100 of
                        // 100, reposts the notification, shows a toast and rebinds the rows.
                        contentView.setTextViewText(R.id.tv_title,"《"+title+"》下载成功");
                        contentView.setTextViewText(R.id.tv_percent,"100%");
                        contentView.setProgressBar(R.id.notificationProgress, 100, 100, false);
                        nm.notify(NOTIFICATION_ID, notify); // 显示视图
                        ToastUtil.showSuccess("下载成功");
                        notifyDataSetChanged();
                        break;
                    case FAILURE:
                        // Failure sets the text to a failure notice, resets the bar to 0 of 100
                        // and reposts; no toast is shown and the rows are not rebound.
                        contentView.setTextViewText(R.id.tv_title,"《"+title+"》下载失败");
                        contentView.setTextViewText(R.id.tv_percent,"0%");
                        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
                        nm.notify(NOTIFICATION_ID, notify); // 显示视图
                        break;
                }
            }
        };

}
