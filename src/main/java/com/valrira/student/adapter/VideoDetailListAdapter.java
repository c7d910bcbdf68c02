/*
 * Drives a ListView of a course's videos, one expandable row per video. Each row shows an index
 * and title, a free badge, a colour for completed videos, a download state read from DBManager and
 * the downloader, exercise and credit counts, and a menu holding a WebView description. The
 * description page is a local asset: Java sends it content and layout calls through
 * JavaScriptInterface, and the page can call back under the name "android". selection_id,
 * lastPosition and the lastbean/lastLayoutHolder/lastJavaScriptInterface trio track the one
 * expanded, selected row, so that opening another row closes it first. Clicks go to listeners the
 * host sets, and the "more" icon opens a bottom dialog for screencast, share, exercise download
 * and ranking.
 */
package com.valrira.student.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valrira.student.R;
import com.valrira.student.activity.OutStandingStudentActivity;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.ADFilterTool;
import com.valrira.student.util.StringTransform;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.CustomExpandableLayout;
import com.valrira.student.view.IconTextView;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libutil.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailListAdapter extends BaseAdapter {
    private Context mContext;
    private List<VideoDetailBean.VideosBean> videolist;
    /**
     * Position to show as selected, or -1 for none. getView turns this row blue and expands it on
     * each bind, and item clicks, screencast and setSelectionId change it.
     */
    private int selection_id = -1;
    private boolean isbuy = false;//用户在此课程的购买状态
    /**
     * Position of the row last clicked or auto-expanded. When it differs from the clicked
     * position, onItemClick fires and the previous row's colour is restored.
     */
    private int lastPosition = -1;
    /**
     * Tracked apart from lastPosition, so the screencast callback fires only when a different row
     * is cast.
     */
    private int lastScreenCastPosition = -1;
    /**
     * This field, lastLayoutHolder and lastJavaScriptInterface describe the row now expanded. They
     * are set together and read together when that row must be closed because another opens.
     */
    private VideoDetailBean.VideosBean lastbean;
    private VideoDetailListAdapter.ViewHolder lastLayoutHolder;
    private OnItemClickListener onItemClickListener;
    private OnDownloadClickListener onDownloadClickListener;
    private VideoDetailListAdapter.JavaScriptInterface lastJavaScriptInterface;
    private List<Integer> openItemPosList;
    private OnItemScreenCastClickListener onItemScreenCastClickListener;
    private OnShareClickListener onShareClickListener;
    private OnExerciseClickListener onExerciseClickListener;
    private OnExerciseDownloadClickListener onExerciseDownloadClickListener;
    private DBManager dbManager;
    /**
     * One animation instance that every row's downloading icon shares.
     */
    private RotateAnimation rotateAnimation;
    private AlertDialog moreDialog;

    public VideoDetailListAdapter(Context context, List<VideoDetailBean.VideosBean> list) {
        this.mContext = context;
        this.videolist = list;
        openItemPosList = new ArrayList<>();
        dbManager = new DBManager(context);
        // Spins 0 to 359 degrees around the view's centre, 500 ms per turn.
        rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);//不断重复
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return videolist == null ? 0 : videolist.size();
    }

    @Override
    public Object getItem(int position) {
        return videolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent. The ViewHolder caches the view lookups and is kept as the
            // tag for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.videodetail_video_item_container_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VideoDetailBean.VideosBean bean = videolist.get(position);

        /**
         * 设置webView的userAgent，增加JavascriptInterface来处理js逻辑
         */
        holder.descWebView.getSettings().setUserAgentString(null);
        String user_Agent = holder.descWebView.getSettings().getUserAgentString();
        holder.descWebView.getSettings().setSavePassword(false);
        holder.descWebView.getSettings().setUserAgentString(user_Agent + ADFilterTool.getRandomString(500));
        holder.descWebView.getSettings().setJavaScriptEnabled(true);
        holder.descWebView.setBackgroundColor(0);
        holder.descWebView.setVerticalScrollBarEnabled(false);
        // Each bind makes a new bridge tied to this holder. Registered as "android", it lets the
        // page call its annotated methods, and the adapter also uses it to push calls into the
        // page.
        final VideoDetailListAdapter.JavaScriptInterface jsInterface = new VideoDetailListAdapter.JavaScriptInterface(mContext, holder);
        holder.descWebView.addJavascriptInterface(jsInterface, "android");
        // TEXT_AUTOSIZING is used from KitKat on, with any exception only printed; older versions
        // use NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                holder.descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The asset page is loaded on every bind. The description can only be injected after
        // onPageFinished, because setContent calls a function the page defines.
        holder.descWebView.loadUrl("file:///android_asset/videodesc.html");
        final ViewHolder currentHolder = holder;
        holder.descWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // After load the description is single line with newlines removed, so "Intro\nPart
                // 2" becomes "IntroPart 2". descState 0 marks it as neither expanded nor collapsed
                // by the user.
                jsInterface.setSingleLine();
                String desc = bean.getDesc().replace("\n", "");
                currentHolder.descState = 0;
                jsInterface.setContent(desc);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The URL is lowercased both for the filter check and for the request passed on. A
                // match gets a response with null MIME type, encoding and data, so that resource
                // isn't loaded.
                String new_url = url.toLowerCase();
                if (!ADFilterTool.hasAd(mContext, new_url)) {
                    return super.shouldInterceptRequest(view, new_url);
                } else {
                    return new WebResourceResponse(null, null, null);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based overload routes through the string overload, so both call
                // paths use the same filter.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }
        });

        /**
         * 收费状态设置
         */
        if (bean.getIsfree().equals("1") && !isbuy)
            holder.freeText.setVisibility(View.VISIBLE);
        else
            holder.freeText.setVisibility(View.GONE);

        /**
         * 完成状态设置
         */
        if (Integer.parseInt(bean.getIs_complete()) == 1) {//1为完成
            // Completed videos get a grey title and others font_82. parseInt throws if is_complete
            // isn't numeric.
            holder.videoNameText.setTextColor(Color.parseColor("#b2b2b2"));
        } else {
            holder.videoNameText.setTextColor(ContextCompat.getColor(mContext, R.color.font_82));
        }

        /**
         * 设置课程名称
         */
        if (position < 9) {
            // Only positions 0 to 8 are zero-padded: position 0 gives "01", 8 gives "09" and 9
            // gives "10".
            holder.videoNameText.setText("0" + (position + 1) + "  " + bean.getTitle());
        } else
            holder.videoNameText.setText((position + 1) + "  " + bean.getTitle());

        /**
         * 显示视频下载的状态
         */
        if (dbManager.isAddDownloadfinish(bean.getPl_id())) {//视频已经下载完成
            // The finished check comes first. Otherwise a downloading record in the DB is checked
            // against the live downloader, since the record alone doesn't say it is running. Only
            // a running download shows the spinner and the pause icon.
            holder.downloadingIcon.clearAnimation();
            holder.downloadingIcon.setVisibility(View.GONE);
            holder.downloadIcon.setImageResource(R.mipmap.download_finish_icon);
        } else if (dbManager.isAddDownloading(bean.getPl_id())) {//视频在下载中
            VideoDownloadInfo videoDownloadInfo = dbManager.getDownloadingFile(bean.getPl_id());
            // The DB record's vid and bitrate select the downloader to ask.
            if (PolyvDownloaderManager.getPolyvDownloader(videoDownloadInfo.getVid(), videoDownloadInfo.getBitrate()).isDownloading()) {
                holder.downloadingIcon.setVisibility(View.VISIBLE);
                holder.downloadingIcon.startAnimation(rotateAnimation);
                holder.downloadIcon.setImageResource(R.mipmap.download_pause_icon);
            } else {
                holder.downloadingIcon.clearAnimation();
                holder.downloadingIcon.setVisibility(View.GONE);
                holder.downloadIcon.setImageResource(R.mipmap.download_icon);
            }
        } else { //视频没有下载
            holder.downloadingIcon.clearAnimation();
            holder.downloadingIcon.setVisibility(View.GONE);
            holder.downloadIcon.setImageResource(R.mipmap.download_icon);
        }

        /**
         * 设置练习正确率
         */
        holder.exerciseRateText.setText(bean.getRate_rate() + " %");

        /**
         * 设置作业完成情况的图片提示
         */
        if (!bean.getQuestion_num().equals("0")) {//有题目，完成情况有分为全部完成和部分完成
            // The complete icon needs a non-zero question count equal to the number done. For
            // example, "5" with 5 done shows it, and "5" with 3 done shows icon_work. "0" is
            // caught by the string check, so it is never parsed.
            if (bean.getComplete_question() == Integer.parseInt(bean.getQuestion_num())) {//全部完成
                holder.exerciseIcon.setImageResource(R.mipmap.video_exercise_complete_icon);
            } else {//部分完成
                holder.exerciseIcon.setImageResource(R.mipmap.icon_work);
            }
        } else {//没有题目
            holder.exerciseIcon.setImageResource(R.mipmap.icon_work);
        }

        /**
         * 完成题目数量和总题目数量
         */
        SpannableStringBuilder ssb_complete_exercise = new SpannableStringBuilder(bean.getComplete_question() + " / " + bean.getQuestion_num());
        ForegroundColorSpan fcs_exercise = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_blue));
        // Only the completed count is coloured. For "3 / 10" the span covers index 0 up to the
        // length of "3", which is 1.
        ssb_complete_exercise.setSpan(fcs_exercise, 0, (String.valueOf(bean.getComplete_question())).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.exerciseNumText.setText(ssb_complete_exercise);

        /**
         * 获取到的学分和总的学分
         */
        SpannableStringBuilder ssb_complete_credit = new SpannableStringBuilder(bean.getUser_credits() + " / " + bean.getTotal_cridits());
        ForegroundColorSpan fcs_credit = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_blue));
        // As above, only the earned credits part is coloured. For "12 / 40" that is the first 2
        // characters.
        ssb_complete_credit.setSpan(fcs_credit, 0, (String.valueOf(bean.getUser_credits())).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.creditNumText.setText(ssb_complete_credit);

        /**
         * 设置练习点击监听
         */
        holder.exerciseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onExerciseClickListener != null) {
                    onExerciseClickListener.onExerciseClick(position);
                }
            }
        });

        /**
         * 设置下载出发动作
         */
        holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDownloadClickListener != null) {
                    // This list's download button always reports is_training as false.
                    onDownloadClickListener.onDownloadClick(position, false);
                }
            }
        });

        /**
         * 点击展开或关闭
         */
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a different row from the last one is clicked, the listener is told, this
                // row turns blue and the previous row goes back to its completion colour. Clicking
                // the same row again skips all of that.
                selection_id = position;
                if (lastPosition != position) {//跳转到另一个专辑的视频，需要回调
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position);

                    //点击的课程变成蓝色
                    currentHolder.videoNameText.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue));

                    //前一个点击的课程变为原来的颜色
                    if (lastLayoutHolder != null) {
                        if (Integer.parseInt(lastbean.getIs_complete()) == 1) {//1为完成
                            lastLayoutHolder.videoNameText.setTextColor(Color.parseColor("#b2b2b2"));
                        } else {
                            lastLayoutHolder.videoNameText.setTextColor(ContextCompat.getColor(mContext, R.color.font_82));
                        }
                    }
                }

                CustomExpandableLayout expandableLayout = currentHolder.expandableLayout;
                // How an open row closes depends on descState. In state 1 (full) the page goes
                // back to single line, descState becomes 2, the icon flips to pull-down and
                // closeWithExpandDesc runs. State 2 only runs closeWithExpandDesc. State 0 uses a
                // plain collapse.
                if (expandableLayout.isMenuOpen()) {//展开的课程菜单点击后将关闭
                    if (currentHolder.descState == 1) {
                        jsInterface.setSingleLine();
                        String desc = bean.getDesc().replace("\n", "");
                        currentHolder.descState = 2;
                        jsInterface.setContent(desc);
                        currentHolder.collapseIcon.setText(R.string.icon_pulldown);
                        expandableLayout.closeWithExpandDesc();//保持当前的描述状态
                    } else if (currentHolder.descState == 2) {
                        expandableLayout.closeWithExpandDesc();
                    } else {
                        expandableLayout.collapse();
                    }
                    //ItemView--被点击
                    if (lastPosition != position) {
                        lastJavaScriptInterface = null;
                        lastbean = null;
                        lastLayoutHolder = null;
                    }

                } else {//展开课程菜单
                    // When this row opens, the previously expanded row is closed with the same
                    // descState rules, and this row becomes the tracked one.
                    expandableLayout.expand();
                    //ItemView---不被点击
                    if (lastLayoutHolder != null && lastPosition != position) {
                        if (lastLayoutHolder.descState == 1) {
                            lastJavaScriptInterface.setSingleLine();
                            String desc = lastbean.getDesc().replace("\n", "");
                            lastLayoutHolder.descState = 2;
                            lastJavaScriptInterface.setContent(desc);
                            lastLayoutHolder.collapseIcon.setText(R.string.icon_pulldown);
                            lastLayoutHolder.expandableLayout.closeWithExpandDesc();//保持当前的描述状态
                        } else if (lastLayoutHolder.descState == 2) {
                            lastLayoutHolder.expandableLayout.closeWithExpandDesc();
                        } else {
                            lastLayoutHolder.expandableLayout.collapse();
                        }
                    }
                    lastJavaScriptInterface = jsInterface;
                    lastbean = bean;
                    lastLayoutHolder = currentHolder;
                }
                // Updated on every click, whether the row opened or closed, so a second click on
                // the same row doesn't fire onItemClick again.
                lastPosition = position;
            }
        });


        /**
         * 点击视频简介文字显示所有内容隐藏所有内容
         */
        holder.collapseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle direction is read from the icon's current text. Expanding sets the
                // menu container and WebView heights to WRAP_CONTENT and a 9dp bottom margin,
                // turns newlines into <br/> (so "a\nb" becomes "a<br/>b"), and sets descState to
                // 1.
                if (currentHolder.collapseIcon.getText().equals(mContext.getString(R.string.icon_pulldown))) {
                    currentHolder.expandableLayout.getMenuContainerLayout().getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    currentHolder.descWebView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) currentHolder.infoContainer.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtil.dip2px(mContext, 9.0f);
                    jsInterface.setExpand();//显示所有内容
                    String desc = bean.getDesc().replace("\n", "<br/>");
                    currentHolder.descState = 1;
                    jsInterface.setContent(desc);
                    currentHolder.collapseIcon.setText(R.string.icon_pullup);
                } else {
                    // Collapsing fixes the WebView at 17dp, one line of text, and strips newlines.
                    // descState 2 records that the user chose the brief view, which later close
                    // paths keep.
                    currentHolder.descWebView.getLayoutParams().height = DensityUtil.dip2px(mContext, 17.0f);
                    jsInterface.setSingleLine();
                    String desc = bean.getDesc().replace("\n", "");
                    currentHolder.descState = 2;
                    jsInterface.setContent(desc);
                    currentHolder.collapseIcon.setText(R.string.icon_pulldown);
                }
            }
        });

        /**
         * 点击弹出底部弹窗，进行课程点击操作
         */
        holder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerDialog(currentHolder, position, bean);
            }
        });

        /**
         * 点击课程
         */
        if (selection_id == position) {
            holder.videoNameText.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue));
            if (!holder.expandableLayout.isMenuOpen()) {
                holder.expandableLayout.expand();
                if (lastLayoutHolder != null && lastLayoutHolder != holder) {
                    if (lastLayoutHolder.descState == 1) {
                        lastJavaScriptInterface.setSingleLine();
                        String desc = lastbean.getDesc().replace("\n", "");
                        lastLayoutHolder.descState = 2;
                        lastJavaScriptInterface.setContent(desc);
                        lastLayoutHolder.collapseIcon.setText(R.string.icon_pulldown);
                        lastLayoutHolder.expandableLayout.closeWithExpandDesc();//保持当前的描述状态
                    } else if (lastLayoutHolder.descState == 2) {
                        lastLayoutHolder.expandableLayout.closeWithExpandDesc();
                    } else {
                        lastLayoutHolder.expandableLayout.collapse();
                    }
                }
                lastJavaScriptInterface = jsInterface;
                lastbean = bean;
                lastLayoutHolder = holder;
                lastPosition = position;
            }
        } else {
            // Every row that isn't selected is collapsed on bind, so a recycled view doesn't carry
            // another row's open state.
            holder.expandableLayout.collapseNow();
        }

        return convertView;
    }

    /**
     * Builds a new bottom dialog on each call. moreDialog holds the latest one, so the option
     * handlers can dismiss it.
     */
    private void handlerDialog(final VideoDetailListAdapter.ViewHolder holder, final int position, final VideoDetailBean.VideosBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_videodetail_more, null, false);
        LinearLayout screencastLayout = view.findViewById(R.id.layout_screencast);//投屏
        LinearLayout shareLayout = view.findViewById(R.id.layout_share);//分享
        LinearLayout downloadLayout = view.findViewById(R.id.layout_download_exercise);//下载
        LinearLayout rankLayout = view.findViewById(R.id.layout_rank);//排名
        TextView closeText = view.findViewById(R.id.tv_close);

        screencastLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the row is selected. The listener fires and the colours
                // change only when this row wasn't the last one cast.
                moreDialog.dismiss();
                selection_id = position;
                if (lastScreenCastPosition != position) {//跳转到另一个专辑的视频，需要回调
                    if (onItemScreenCastClickListener != null)
                        onItemScreenCastClickListener.OnItemScreenCastClick(position);

                    //前一个点击的课程变为原来的颜色
                    if (lastLayoutHolder != null) {
                        if (Integer.parseInt(lastbean.getIs_complete()) == 1) {//1为完成
                            lastLayoutHolder.videoNameText.setTextColor(Color.parseColor("#b2b2b2"));
                        } else {
                            lastLayoutHolder.videoNameText.setTextColor(ContextCompat.getColor(mContext, R.color.font_82));
                        }
                    }
                    holder.videoNameText.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue));
                }

                // This row becomes the tracked row with a new bridge on its holder. lastPosition
                // is also set, so a later item click on this row won't fire onItemClick again.
                lastJavaScriptInterface = new VideoDetailListAdapter.JavaScriptInterface(mContext, holder);
                lastbean = bean;
                lastLayoutHolder = holder;
                lastPosition = position;
                lastScreenCastPosition = position;
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the course to be bought; otherwise a message is shown. This option
                // leaves the dialog open.
                if (isbuy) {
                    onShareClickListener.shareVideo(bean);
                } else {
                    ToastUtil.showWrong("您尚未购买此课程，暂不能进行分享");
                }
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                if (onExerciseDownloadClickListener != null) {
                    onExerciseDownloadClickListener.OnExerciseDownloadClick(bean);
                }
            }
        });

        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
                // When bought, opens OutStandingStudentActivity with the video's vid in the extras
                // under "vid"; otherwise a message is shown.
                if (isbuy) {
                    Intent intent = new Intent(mContext, OutStandingStudentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", bean.getVid());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.showWrong("您尚未购买此课程，暂不能查看学习排名，快去购买吧");
                }
            }
        });

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreDialog.dismiss();
            }
        });

        // The dialog spans the full width and sits at the bottom of the screen. The field is
        // assigned here, before any option can be clicked.
        moreDialog = new MyDailogBuilder(mContext)
                .setCustomView(view, true)
                .setWidth(1.0f)
                .setGravity(Gravity.BOTTOM)
                .create()
                .show();
    }

    /**
     * The free badge shows only when not bought, and share and ranking check this flag. Rows
     * already bound keep their badge until they are bound again.
     */
    public void setIsBuy(boolean isbuy) {
        this.isbuy = isbuy;
    }

    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
        this.onDownloadClickListener = onDownloadClickListener;
    }

    public void setOnExerciseClickListener(OnExerciseClickListener onExerciseClickListener) {
        this.onExerciseClickListener = onExerciseClickListener;
    }

    public void setOnExerciseDownloadClickListener(OnExerciseDownloadClickListener onExerciseDownloadClickListener) {
        this.onExerciseDownloadClickListener = onExerciseDownloadClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemScreenCastClickListener(OnItemScreenCastClickListener onItemScreenCastClickListener) {
        this.onItemScreenCastClickListener = onItemScreenCastClickListener;
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    private void handleMenuLayout() {

    }

    /**
     * 视频简介的JavaScriptInterface适配
     */
    public class JavaScriptInterface {
        /**
         * The holder whose WebView receives the script calls below.
         */
        public Context context;
        public VideoDetailListAdapter.ViewHolder holder;

        public JavaScriptInterface(Context context, VideoDetailListAdapter.ViewHolder holder) {
            this.context = context;
            this.holder = holder;
        }

        @android.webkit.JavascriptInterface
        public void contentComplete() {

        }

        /**
         * Work is posted to the WebView's thread because bridge methods can run off the UI thread.
         * StringTransform.stringToJson prepares the content so it can sit inside the single-quoted
         * argument of the page's setContent().
         */
        @android.webkit.JavascriptInterface
        public void setContent(final String content) {
            this.holder.descWebView.post(new Runnable() {
                @Override
                public void run() {
                    holder.descWebView.loadUrl("javascript: setContent('" + StringTransform.stringToJson(content, true) + "')");
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void confirmClick(String answerStr) {

        }

        @android.webkit.JavascriptInterface
        public void setExpand() {
            // Calls the page's setExpand(). Callers run it before setContent, and both are posted,
            // so they reach the page in that order.
            this.holder.descWebView.post(new Runnable() {
                @Override
                public void run() {
                    holder.descWebView.loadUrl("javascript: setExpand()");
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void setSingleLine() {
            // Calls the page's setSingleLine(). Like setExpand it is posted, so it runs before the
            // setContent that callers post after it.
            this.holder.descWebView.post(new Runnable() {
                @Override
                public void run() {
                    holder.descWebView.loadUrl("javascript: setSingleLine()");
                }
            });
        }
    }

    public void setSelectionId(int id) {
        // The refresh makes getView expand and colour the new row.
        selection_id = id;
        notifyDataSetChanged();
    }

    /**
     * Adapter的ViewHolder
     */
    public class ViewHolder {
        public View itemLayout;
        public ImageView downloadIcon;//下载图标
        public ImageView downloadingIcon;//下载中的动画
        public ImageView exerciseIcon;//作业图标
        public ImageView moreIcon;//更多图标
        public TextView freeText;//是否收费
        public TextView videoNameText;//课程名称
        public FrameLayout downloadLayout;//下载
        public WebView descWebView;//描述
        public TextView exerciseRateText;//习题正确率
        public TextView exerciseNumText;//完成的习题数量
        public TextView creditNumText;//获取的学分
        public IconTextView collapseIcon;//描述的展开折叠图标

        /**
         * 0 is set after the page loads. Close paths read this value to choose between
         * closeWithExpandDesc and collapse.
         */
        public int descState;//描述状态，1全部，2简要

        public LinearLayout infoContainer;
        public CustomExpandableLayout expandableLayout;
        public View menuLayout;


        public ViewHolder(View view) {
            // Row views are found in the expandable layout's item view, and description and stats
            // views in its menu view.
            expandableLayout = view.findViewById(R.id.customExpandableLayout);//展开的布局
            itemLayout = expandableLayout.getItemLayoutView();//列表布局
            downloadIcon = itemLayout.findViewById(R.id.iv_download_icon);//下载图标
            downloadingIcon = itemLayout.findViewById(R.id.iv_downloading_icon);//下载中图标
            exerciseIcon = itemLayout.findViewById(R.id.iv_to_exercise_icon);//习题图标
            moreIcon = itemLayout.findViewById(R.id.iv_more);//更多图标
            freeText = itemLayout.findViewById(R.id.tv_free);//是否收费图标
            videoNameText = itemLayout.findViewById(R.id.tv_video_name);//课程名称
            downloadLayout = itemLayout.findViewById(R.id.fl_download);//下载图标部分

            menuLayout = expandableLayout.getMenuLayoutView();//展开的布局
            descWebView = menuLayout.findViewById(R.id.wv_desc);//课程描述
            infoContainer = menuLayout.findViewById(R.id.ll_info_container);
            exerciseRateText = menuLayout.findViewById(R.id.tv_exercise_rate);//正确率
            exerciseNumText = menuLayout.findViewById(R.id.tv_exercise_num);//完成才能题目数量
            creditNumText = menuLayout.findViewById(R.id.tv_credit_num);//学分
            collapseIcon = menuLayout.findViewById(R.id.itv_collapse);//折叠图标
        }
    }

    /**
     * Adapter点击的监听器
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemScreenCastClickListener {
        void OnItemScreenCastClick(int position);
    }

    public interface OnDownloadClickListener {
        /**
         * is_training is always false from this adapter.
         */
        void onDownloadClick(int position, boolean is_training);
    }

    public interface OnExerciseClickListener {
        void onExerciseClick(int position);
    }

    public interface OnExerciseDownloadClickListener {
        void OnExerciseDownloadClick(VideoDetailBean.VideosBean videosBean);
    }

    public interface OnShareClickListener {
        void shareVideo(VideoDetailBean.VideosBean videoBean);
    }
}
