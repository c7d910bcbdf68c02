/*
 * Drives the playback controls layered over a Polyv video view, switching between a portrait
 * layout and a landscape layout that adds danmu (bullet comment) input and like buttons. The view
 * inflates its layout into itself, looks up every child, and wires clicks either to itself or to
 * anonymous listeners held in fields. Playback goes through the PolyvVideoView given to
 * setMediaPlayer, and the danmu overlay goes through the fragment given to setDanmuFragment; both
 * may be null and are checked before most uses. A Handler on the UI thread carries two messages:
 * one hides the panel after a delay, and one refreshes the time labels and seek bars about once a
 * second while the panel is visible. Host screens hear about back, share, orientation,
 * small-window, bit-rate, like, shown and hidden events through the nested listener interfaces.
 */
package com.valrira.student.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.fragment.PolyvPlayerDanmuFragment;
import com.valrira.student.view.IconTextView;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.IPolyvVideoView;
import com.easefun.polyvsdk.video.PolyvBaseMediaController;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.PolyvUtils;
import com.obvimex.libutil.image.ScreenUtil;

@SuppressLint("ClickableViewAccessibility")
public class MediaController extends PolyvBaseMediaController implements View.OnClickListener {
    /**
     * Set only by toggleVisiblity; when true, show() makes the small-window button visible, and
     * otherwise show() keeps it invisible.
     */
    private boolean portraitMode=false;
    private static final String logTag = "MediaController";
    /**
     * Playback rates indexed by speedIndex and by the speed dialog's five options, so setSpeed(0)
     * gives 0.75x and setSpeed(4) gives 2.0x.
     */
    private static final float[] SPEED_LEVELS = new float[]{0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    /**
     * Handler message codes: MSG_HIDE closes the panel, and MSG_UPDATE_PROGRESS refreshes the time
     * and seek bars and then schedules itself again.
     */
    private static final int MSG_HIDE = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;
    /**
     * Hide delay in milliseconds applied while the user drags a seek bar, so the panel stays up
     * for 5 s after the last drag step.
     */
    private static final int autoHideDelay = 5000;
    /**
     * Default hide delay in milliseconds used by show() with no argument.
     */
    public static final int sDefaultTimeout = 3000;
    private View controllerView;
    private Activity activity;
    private Context context;

    private ImageView ivBack;//返回键
    private ImageView ivShare;//分享按钮
    private TextView tvTitle;//portrait&&landscape title
    private TextView tvBitrate;
    private TextView tvSpeed;

    private SeekBar seekBarPortrait;
    private TextView tvTimeCurrent;
    private TextView tvTimeTotal;
    private IconTextView itvPlay;
    private ImageView ivZoom;
    private IconTextView itvSmallWindow;

    private ImageView ivBackLand;
    private TextView tvTimeLand;

    private SeekBar seekBarLand;
    private ImageView ivPlay;

    private RelativeLayout layoutBot;
    private RelativeLayout layoutTopPortrait;
    private RelativeLayout layoutTopLand;
    private RelativeLayout layoutBotLand;

    private PolyvVideoVO videoVO;
    private AlertDialog bitrateDialog;
    private AlertDialog speedDialog;
    private OnBitRateChangeListener bitRateChangeListener;
    private OnShareListener shareListener;
    private OnBackClickListener backClickListener;
    private OnBoardChangeListener boardChangeListener;
    private OnSmallWindowListener smallWindowListener;
    private PolyvVideoView videoView;
    private OnHiddenListener hiddenListener;
    private OnShownListener shownListener;
    private OnLikeClickListener likeClickListener;
    private String title;
    private boolean isLive = false;
    /**
     * Index into SPEED_LEVELS; it starts at 1 (1.0x) and setLastSpeed reapplies it to the video
     * view.
     */
    private int speedIndex = 1;
    private boolean canSelectBitrate = true;
    private boolean canShowDanmu = true;
    private boolean canLikeVideo;
    /**
     * True between show() and hide(); hide() and updateProgress both check it, so no refresh loop
     * keeps running while the panel is hidden.
     */
    private boolean controlsVisible;


    //liked
    private ImageView ivLiked;
    private TextView tvLikedNum;
    private LinearLayout llLikedContainer;
    private RelativeLayout centerDanmuLayout;
    private RelativeLayout danmuBottomLayout;
    private ImageView ivChangeToPortrait;//切换到竖屏时的按钮
    private ImageView ivDanmuSwitch;//弹幕开关
    private ImageView ivDanmu;//弹幕按钮
    private ImageView ivDanmuSet;
    private ImageView ivFinishDanmu;
    private EditText etDanmuEdit;
    //弹幕设置相关
    private ImageView ivDanmuWhite;
    private ImageView ivDanmuBlue;
    private ImageView ivDanmuPurple;
    private ImageView ivDanmuGreen;
    private ImageView ivDanmuYellow;
    private ImageView ivDanmuRed;
    private TextView tvDanmuRoll;
    private TextView tvDanmuTop;
    private TextView tvDanmuBottom;
    private TextView tvDanmuFontSmall;
    private TextView tvDanmuFontMedium;
    private TextView tvDanmuFontLarge;
    private TextView tvDanmuSend;
    /**
     * Font size, style and ARGB color for the next danmu sent. They start as "18", "roll" and
     * white in findIdAndNew and change only through the setDanmu* methods.
     */
    private String danmuFontSize;
    private String danmuStyle;
    private int danmuColor;
    private boolean playing;
    /**
     * True from the first user-driven progress change until the drag ends, so updateProgress does
     * not overwrite the time the user is dragging to.
     */
    private boolean isSeeking;
    /**
     * Video length in milliseconds, cached by preparedView; it stays 0 until then, so a seek made
     * earlier goes to position 0.
     */
    private long duration;
    private String durationText;
    /**
     * Current bit-rate number as used by PolyvBitRate; it is read from the video in preparedView
     * and updated by the bit-rate dialog.
     */
    private int bitRateIndex = 0;
    /**
     * Danmu overlay; while it is null, every show() hides the danmu and danmu-switch buttons.
     */
    private PolyvPlayerDanmuFragment danmuFragment;


    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Casts the context to Activity, so the view must be created with an Activity context or the
     * cast throws ClassCastException. Passing this as the parent attaches the inflated layout to
     * the controller. findIdAndNew must run before initListeners, because initListeners attaches
     * listeners to the fields that findIdAndNew fills.
     */
    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        activity = (Activity) context;
        controllerView = LayoutInflater.from(getContext()).inflate(R.layout.video_controller, this);

        findIdAndNew();
        initListeners();
    }

    /**
     * Does nothing, and the view passed in is not stored.
     */
    @Override
    public void setAnchorView(View view) {

    }

    /**
     * 直播可以用这个隐藏
     *
     * @param islive
     */
    public void hideAfterLiving(boolean islive) {
        // Hides the zoom (orientation) button for live playback and shows it otherwise.
        if (islive) {
            ivZoom.setVisibility(View.GONE);
        } else {
            ivZoom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点赞功能
     *
     * @param isLiked 是否点过赞
     */
    public void setCanLikeVideo(boolean canLikeVideo, boolean isLiked, String videoLikeNum) {
        this.canLikeVideo = canLikeVideo;
        // When liking is allowed, the icon shows the liked or not-liked state and the count is
        // shown as given. When it is not allowed, the container is hidden, and changeToLandScape
        // will not show it again because canLikeVideo is false.
        if (canLikeVideo) {
            if (isLiked) {
                //点过赞
                ivLiked.setImageResource(R.mipmap.video_like_after_icon);
            } else {
                //没点过赞
                ivLiked.setImageResource(R.mipmap.video_like_before_icon);
            }
            tvLikedNum.setText(videoLikeNum);
        } else {
            llLikedContainer.setVisibility(GONE);
        }
    }

    public void setVideoLikedNum(String videoLikeNum) {
        if (canLikeVideo) {
            // Always switches to the liked icon, so it suits updating the count right after a
            // like. It does nothing when liking is disabled.
            ivLiked.setImageResource(R.mipmap.video_like_after_icon);
            tvLikedNum.setText(videoLikeNum);
        }
    }

    public void setCanSelectBitrate(boolean canSelectBitrate) {
        this.canSelectBitrate = canSelectBitrate;
        // Disabling the label only blocks taps on it; it stays visible and keeps the current
        // bit-rate text.
        if (canSelectBitrate) {
            tvBitrate.setEnabled(true);
        } else {
            tvBitrate.setEnabled(false);
        }
    }

    public void setCanShowDanmu(boolean canShowDanmu) {
        this.canShowDanmu = canShowDanmu;
        // Turning danmu off hides the overlay and drops the reference, so later show() calls also
        // hide the danmu buttons. Passing true again only stores the flag and restores no views or
        // fragment.
        if (!canShowDanmu) {
            //隐藏弹幕相关任务和view
            if (danmuFragment != null) {
                danmuFragment.hide();
                danmuFragment = null;
            }
            ivDanmuSwitch.setSelected(false);
            ivDanmuSwitch.setVisibility(GONE);
            ivDanmu.setVisibility(GONE);
        }
    }

    /**
     * 切换到横屏
     *
     * @param title
     */
    public void changeToLandScape(String title) {
        // Shows the landscape top and bottom bars and hides the portrait ones. The danmu button
        // and like container appear only when canShowDanmu and canLikeVideo allow it.
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (ivZoom != null)
            ivZoom.setVisibility(View.GONE);
        if (ivPlay != null)
            ivPlay.setVisibility(View.GONE);
        if (layoutTopPortrait != null)
            layoutTopPortrait.setVisibility(View.GONE);
        if (layoutBot != null)
            layoutBot.setVisibility(View.GONE);
        if (layoutTopLand != null)
            layoutTopLand.setVisibility(View.VISIBLE);
        if (layoutBotLand != null)
            layoutBotLand.setVisibility(View.VISIBLE);
        if (ivDanmu != null && canShowDanmu)
            ivDanmu.setVisibility(View.VISIBLE);
        if (llLikedContainer != null && canLikeVideo)
            llLikedContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 切换到竖屏
     *
     * @param title
     */
    public void changeToPortrait(String title) {
        // Reverses changeToLandScape and also dismisses any open speed or bit-rate dialog, since
        // both are sized to the screen height measured when they opened.
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (ivZoom != null) {
            ivZoom.setVisibility(View.VISIBLE);
        }
        if (ivPlay != null) {
            ivPlay.setVisibility(View.VISIBLE);
        }
        if (speedDialog != null && speedDialog.isShowing()) {
            speedDialog.dismiss();
        }
        if (bitrateDialog != null && bitrateDialog.isShowing()) {
            bitrateDialog.dismiss();
        }
        if (layoutTopPortrait != null)
            layoutTopPortrait.setVisibility(View.VISIBLE);
        if (layoutBot != null)
            layoutBot.setVisibility(View.VISIBLE);
        if (layoutTopLand != null)
            layoutTopLand.setVisibility(View.GONE);
        if (layoutBotLand != null)
            layoutBotLand.setVisibility(View.GONE);
        if (ivDanmu != null) {
            ivDanmu.setVisibility(View.GONE);
        }
        if (llLikedContainer != null) {
            llLikedContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Casts to PolyvVideoView, so any other IPolyvVideoView implementation throws
     * ClassCastException here.
     */
    @Override
    public void setMediaPlayer(IPolyvVideoView view) {
        videoView = (PolyvVideoView) view;
    }

    public void setOnShownListener(OnShownListener l) {
        shownListener = l;
    }

    public void setOnHiddenListener(OnHiddenListener l) {
        hiddenListener = l;
    }

    /**
     * 设置横竖屏回调接口监听器
     *
     * @param l OnBoardChangeListener
     */
    public void setOnBoardChangeListener(OnBoardChangeListener l) {
        boardChangeListener = l;
    }

    /**
     * 设置小窗口模式接口监听器
     *
     * @param l
     */
    public void setOnSmallWindowListener(OnSmallWindowListener l) {
        smallWindowListener = l;
    }

    public void setOnLikeClickListener(OnLikeClickListener l) {
        likeClickListener = l;
    }

    /**
     * The centre play icon is set to GONE whether the stream is live or not.
     */
    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
        // Live streams hide the seek, time, speed and bit rate controls. On-demand videos show them.
        int visibility = isLive ? GONE : VISIBLE;
        tvBitrate.setVisibility(visibility);
        ivPlay.setVisibility(GONE);
        tvTimeCurrent.setVisibility(visibility);
        tvTimeLand.setVisibility(visibility);
        seekBarPortrait.setVisibility(visibility);
        seekBarLand.setVisibility(visibility);
        tvTimeTotal.setVisibility(visibility);
        tvSpeed.setVisibility(visibility);
    }

    @Override
    public boolean isShowing() {
        return controlsVisible;
    }

    /**
     * 隐藏控制面板
     */
    @Override
    public void hide() {

        // Runs only while visible, so extra hide() calls neither fire the hidden listener again
        // nor change visibility. It closes the danmu input first, then cancels both pending
        // messages so neither a later hide nor a progress refresh runs while hidden.
        if (controlsVisible) {
            //隐藏弹幕的控制面板
            setDanmuInputVisibility(GONE);
            handler.removeMessages(MSG_HIDE);
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            // Inside this branch the flag is true, so this always sets it to false.
            controlsVisible = !controlsVisible;
            setVisibility(View.GONE);
            if (hiddenListener != null) {
                hiddenListener.onHidden();
            }
        }
    }

    /**
     * 展示控制面板
     */
    @Override
    public void show() {
        // Shows the panel with the 3000 ms default hide delay.
        show(sDefaultTimeout);
    }

    /**
     * Toggles play and pause, then updatePausePlay syncs the play icons and pauses or resumes the
     * danmu overlay to match. The icons are refreshed even when no video view is set, but
     * updatePausePlay returns early in that case.
     */
    public void doPauseResume() {
        if (videoView != null) {
            if (videoView.isPlaying())
                videoView.pause();
            else
                videoView.start();
        }
        updatePausePlay();
    }

    /**
     * 隐藏控制面板并重置状态栏
     */
    public void resetControllerLayout() {
        // Hides the panel and then restores the activity's status bar through PolyvScreenUtils.
        hide();
        PolyvScreenUtils.reSetStatusBar(activity);
    }

    //获取控件句柄
    public void findIdAndNew() {
        // Every lookup assumes R.layout.video_controller contains the id; a missing id gives a
        // null field that fails on the first call made on it.
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.ivBack = (ImageView) findViewById(R.id.image_back);
        this.itvSmallWindow = (IconTextView) findViewById(R.id.itv_small_window);
        this.ivBackLand = (ImageView) findViewById(R.id.image_back_land);
        this.ivPlay = (ImageView) findViewById(R.id.icon_play);
        this.ivZoom = (ImageView) findViewById(R.id.icon_zoom);
        this.layoutTopLand = (RelativeLayout) findViewById(R.id.layout_top_land);
        this.layoutBotLand = (RelativeLayout) findViewById(R.id.Layout_bot_land);
        this.seekBarPortrait = (SeekBar) findViewById(R.id.media_seekBar);
        this.seekBarLand = (SeekBar) findViewById(R.id.media_seekBar_land);
        this.tvTimeTotal = (TextView) findViewById(R.id.tv_timetotal);
        this.tvTimeCurrent = (TextView) findViewById(R.id.tv_timecurrent);
        this.layoutBot = (RelativeLayout) findViewById(R.id.Layout_bot);
        this.layoutTopPortrait = (RelativeLayout) findViewById(R.id.layout_top);
        this.itvPlay = (IconTextView) findViewById(R.id.icon_to_play);
        this.tvTimeLand = (TextView) findViewById(R.id.tv_time_Land);
        this.tvBitrate = (TextView) findViewById(R.id.tv_select_bitrate);
        this.ivShare = (ImageView) findViewById(R.id.iv_share);
        this.tvSpeed = (TextView) findViewById(R.id.tv_speed);
        ivChangeToPortrait = (ImageView) findViewById(R.id.iv_change_to_portrait);
        ivChangeToPortrait.setOnClickListener(orientationButtonListener);
        ivDanmuSwitch = (ImageView) findViewById(R.id.iv_dmswitch);
        ivDanmuSwitch.setOnClickListener(danmuSwitchClickListener);
        ivDanmu = (ImageView) findViewById(R.id.iv_danmu);
        ivDanmu.setOnClickListener(danmuClickListener);
        centerDanmuLayout = (RelativeLayout) findViewById(R.id.rl_center_danmu);
        danmuBottomLayout = (RelativeLayout) findViewById(R.id.rl_dmbot);
        ivDanmuSet = (ImageView) findViewById(R.id.iv_dmset);
        ivFinishDanmu = (ImageView) findViewById(R.id.iv_finish_danmu);
        etDanmuEdit = (EditText) findViewById(R.id.et_dmedit);
        ivDanmuWhite = (ImageView) findViewById(R.id.iv_dmwhite);
        ivDanmuBlue = (ImageView) findViewById(R.id.iv_dmblue);
        ivDanmuGreen = (ImageView) findViewById(R.id.iv_dmgreen);
        ivDanmuPurple = (ImageView) findViewById(R.id.iv_dmpurple);
        ivDanmuRed = (ImageView) findViewById(R.id.iv_dmred);
        ivDanmuYellow = (ImageView) findViewById(R.id.iv_dmyellow);
        tvDanmuRoll = (TextView) findViewById(R.id.tv_dmroll);
        tvDanmuTop = (TextView) findViewById(R.id.tv_dmtop);
        tvDanmuBottom = (TextView) findViewById(R.id.tv_dmbottom);
        tvDanmuFontSmall = (TextView) findViewById(R.id.tv_dmfonts);
        tvDanmuFontMedium = (TextView) findViewById(R.id.tv_dmfontm);
        tvDanmuFontLarge = (TextView) findViewById(R.id.tv_dmfontl);
        tvDanmuSend = (TextView) findViewById(R.id.tv_dmsend);
        ivDanmuSet.setOnClickListener(this);
        ivFinishDanmu.setOnClickListener(this);
        ivDanmuWhite.setOnClickListener(this);
        // Default danmu state: the switch is on, and white, rolling and medium are selected. These
        // match the danmuColor, danmuStyle and danmuFontSize values set just below, so the
        // highlighted buttons agree with what sendDanmu will use.
        ivDanmuSwitch.setSelected(true);
        ivDanmuWhite.setSelected(true);
        tvDanmuRoll.setSelected(true);
        tvDanmuFontMedium.setSelected(true);
        danmuColor = 0xffffffff;
        danmuStyle = "roll";
        danmuFontSize = "18";
        ivDanmuYellow.setOnClickListener(this);
        ivDanmuRed.setOnClickListener(this);
        ivDanmuPurple.setOnClickListener(this);
        ivDanmuGreen.setOnClickListener(this);
        ivDanmuBlue.setOnClickListener(this);
        tvDanmuRoll.setOnClickListener(this);
        tvDanmuTop.setOnClickListener(this);
        tvDanmuBottom.setOnClickListener(this);
        tvDanmuFontSmall.setOnClickListener(this);
        tvDanmuFontMedium.setOnClickListener(this);
        tvDanmuFontLarge.setOnClickListener(this);
        etDanmuEdit.setOnClickListener(this);
        etDanmuEdit.setOnEditorActionListener(editorActionListener);
        tvDanmuSend.setOnClickListener(this);

        //点赞
        llLikedContainer = (LinearLayout) findViewById(R.id.ll_liked_container);
        llLikedContainer.setOnClickListener(this);
        ivLiked = (ImageView) findViewById(R.id.iv_liked);
        tvLikedNum = (TextView) findViewById(R.id.tv_liked_num);
    }

    //给控件设置点击事件等
    private void initListeners() {
        // Both back buttons share one listener, and both play controls share one listener.
        ivBack.setOnClickListener(backButtonListener);
        itvSmallWindow.setOnClickListener(smallWindowClickListener);
        ivBackLand.setOnClickListener(backButtonListener);
        ivPlay.setOnClickListener(playPauseClickListener);
        ivZoom.setOnClickListener(orientationClickListener);
        seekBarLand.setOnSeekBarChangeListener(seekBarChangeListener);
        // Removing the seek bars' padding lets the track fill the view width, which matches the x
        // clamping to the hit rect's width in the touch listeners.
        seekBarLand.setPadding(0, 0, 0, 0);
        if (this.seekBarPortrait != null) {
            seekBarPortrait.setPadding(0, 0, 0, 0);
            seekBarPortrait.setOnSeekBarChangeListener(seekBarChangeListener);
            seekBarPortrait.setClickable(false);
            seekBarPortrait.setThumbOffset(1);
            // Before every draw, the landscape bar's bottom margin is set to 44 dp minus half of
            // the portrait bar's height. For example, at density 2 with a 20 px bar, the margin is
            // 88 - 10 = 78 px. Returning true lets the draw go ahead.
            if (seekBarPortrait.getVisibility() == VISIBLE) {
                seekBarPortrait.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ((ViewGroup.MarginLayoutParams) seekBarLand.getLayoutParams()).bottomMargin = DensityUtil.dp2px(context, 44) - seekBarPortrait.getHeight() / 2;
                        return true;
                    }
                });
            }
            // Progress is measured in thousandths of the video length, so a progress of 500 means
            // the midpoint.
            seekBarPortrait.setMax(1000);
        }
        // Same adjustment as above, but using the landscape bar's own height, so the bar's
        // vertical centre sits 44 dp above its bottom edge.
        if (seekBarLand != null && layoutBotLand.getVisibility() == VISIBLE) {
            seekBarLand.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ((ViewGroup.MarginLayoutParams) seekBarLand.getLayoutParams()).bottomMargin = DensityUtil.dp2px(context, 44) - seekBarLand.getHeight() / 2;
                    return true;
                }
            });
        }

        ivShare.setOnClickListener(shareClickListener);
        itvPlay.setOnClickListener(playPauseClickListener);
        tvSpeed.setOnClickListener(speedClickListener);
        tvBitrate.setOnClickListener(bitrateClickListener);
    }

    //返回是否垂直
    private boolean isPortrait() {
        // Reads the current configuration each time, so the result follows rotations without any
        // cached state.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    //弹幕颜色设置
    private void setDanmuColor(int dammucolor) {
        // Stores the color, clears all six swatches and then highlights only the one matching the
        // value. A color outside the six cases is still stored but leaves no swatch selected.
        danmuColor = dammucolor;
        ivDanmuBlue.setSelected(false);
        ivDanmuGreen.setSelected(false);
        ivDanmuPurple.setSelected(false);
        ivDanmuRed.setSelected(false);
        ivDanmuWhite.setSelected(false);
        ivDanmuYellow.setSelected(false);
        switch (dammucolor) {
            case 0xffffffff:
                ivDanmuWhite.setSelected(true);
                break;
            case 0xff00ff00:
                ivDanmuGreen.setSelected(true);
                break;
            case 0xff0000ff:
                ivDanmuBlue.setSelected(true);
                break;
            case 0xffffff00:
                ivDanmuYellow.setSelected(true);
                break;
            case 0xffff0000:
                ivDanmuRed.setSelected(true);
                break;
            case 0xffff00ff:
                ivDanmuPurple.setSelected(true);
                break;
        }
    }

    //弹幕文字大小设置
    private void setDanmuFontSize(String dsize) {
        // Same pattern as setDanmuColor. Only "16", "18" and "24" highlight a button; any other
        // size is stored without one.
        danmuFontSize = dsize;
        tvDanmuFontSmall.setSelected(false);
        tvDanmuFontMedium.setSelected(false);
        tvDanmuFontLarge.setSelected(false);
        switch (dsize) {
            case "16":
                tvDanmuFontSmall.setSelected(true);
                break;
            case "18":
                tvDanmuFontMedium.setSelected(true);
                break;
            case "24":
                tvDanmuFontLarge.setSelected(true);
                break;
        }
    }

    //弹幕滚动方式设置
    private void setDanmuStyle(String style) {
        // Only "roll", "top" and "bottom" highlight a button, and the string is passed unchanged
        // to the danmu fragment by sendDanmu.
        danmuStyle = style;
        tvDanmuRoll.setSelected(false);
        tvDanmuTop.setSelected(false);
        tvDanmuBottom.setSelected(false);
        switch (style) {
            case "roll":
                tvDanmuRoll.setSelected(true);
                break;
            case "top":
                tvDanmuTop.setSelected(true);
                break;
            case "bottom":
                tvDanmuBottom.setSelected(true);
                break;
        }
    }

    /**
     * Used by both the portrait and landscape back buttons and forwards straight to the listener
     * set by setonbackclickListener.
     */
    private OnClickListener backButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            backClickListener.backclick();
        }
    };

    public void setonbackclickListener(OnBackClickListener listener) {
        backClickListener = listener;
    }

    private OnClickListener smallWindowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (smallWindowListener != null) {
                smallWindowListener.onSmallWindow();
            }
        }
    };

    /**
     * The speed, share and bit-rate buttons first hide the panel so it does not sit under the side
     * dialog or share screen.
     */
    private OnClickListener speedClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShowing()) {
                hide();
            }
            showSpeedDialog();
        }
    };


    private OnClickListener shareClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isShowing()) {
                hide();
            }
            if (shareListener != null) {
                shareListener.onShare();
            }
        }
    };

    private OnClickListener bitrateClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isShowing()) {
                hide();
            }

            showBitrateDialog();
        }
    };

    /**
     * A null listener makes the share button INVISIBLE rather than GONE, so the title bar keeps
     * its layout.
     */
    public void setOnShareListener(OnShareListener listener) {
        shareListener = listener;
        if (listener == null) {
            ivShare.setVisibility(INVISIBLE);
        } else {
            ivShare.setVisibility(VISIBLE);
        }
    }

    private void performLikeClick() {
        if (likeClickListener != null) {
            likeClickListener.onLikeClick();
        }
    }

    // 在竖屏进度条上下扩大触摸范围，转发给进度条
    private View.OnTouchListener seekBarPortraitTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Rect rect = new Rect();
            seekBarPortrait.getHitRect(rect);

            if (event.getX() >= rect.left && event.getX() <= rect.right && event.getY() >= rect.top - 25 &&
                    event.getY() <= rect.bottom + 25) {
                // The rect comes from getHitRect, which is in parent coordinates, so x has left
                // subtracted to become local. y is taken from the rect unchanged.
                float y = rect.top + rect.height() / 2;
                float x = event.getX() - rect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > rect.width()) {
                    x = rect.width();
                }
                MotionEvent even = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                        event.getAction(), x, y, event.getMetaState());
                return seekBarPortrait.onTouchEvent(even);
            }
            return false;
        }
    };
    // 在横屏进度条上下扩大触摸范围，转发给进度条
    private View.OnTouchListener seekBarLandTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Rect rect = new Rect();
            seekBarLand.getHitRect(rect);

            if (event.getY() >= rect.top - 25 &&
                    event.getY() <= rect.bottom + 25) {
                float y = rect.top + rect.height() / 2;
                float x = event.getX() - rect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > rect.width()) {
                    x = rect.width();
                }
                MotionEvent even = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                        event.getAction(), x, y, event.getMetaState());
                return seekBarLand.onTouchEvent(even);
            }
            return false;
        }
    };

    /**
     * Reports the current orientation: onPortrait while the configuration is portrait and
     * onLandscape otherwise. The listener decides what to do with it.
     */
    private OnClickListener orientationButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isPortrait()) {
                if (boardChangeListener != null) {
                    boardChangeListener.onPortrait();
                }
            } else {
                if (boardChangeListener != null) {
                    boardChangeListener.onLandscape();
                }
            }
        }
    };


    private OnClickListener orientationClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isPortrait()) {
                if (boardChangeListener != null) {
                    boardChangeListener.onPortrait();
                }
            } else {
                if (boardChangeListener != null) {
                    boardChangeListener.onLandscape();
                }
            }
        }
    };

    /**
     * After toggling playback, show() restarts the 3 s hide timer and triggers an immediate
     * progress refresh.
     */
    private OnClickListener playPauseClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            doPauseResume();
            show();
        }
    };

    private OnClickListener danmuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setDanmuInputVisibility(VISIBLE);
        }
    };
    /**
     * The switch's selected state is the only record of whether danmu is on, and
     * setDanmuInputVisibility reads it as well.
     */
    private OnClickListener danmuSwitchClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ivDanmuSwitch.isSelected()) {
                ivDanmuSwitch.setSelected(false);
                if (danmuFragment != null)
                    danmuFragment.hide();
            } else {
                ivDanmuSwitch.setSelected(true);
                if (danmuFragment != null)
                    danmuFragment.show();
            }
        }
    };
    //发弹幕的出现消失
    private void setDanmuInputVisibility(int visibility) {
        // Opening the input turns danmu on if it was off. show(-1) sets no hide timer, so the
        // panel stays until hide(). The landscape bars and danmu button are hidden, and the field
        // is focused and cleared before the keyboard opens.
        if (visibility == VISIBLE) {
            if (!ivDanmuSwitch.isSelected()) {
                ivDanmuSwitch.setSelected(true);
                if (danmuFragment != null)
                    danmuFragment.show();
            }
            show(-1);
            ivDanmu.setVisibility(GONE);
            layoutTopLand.setVisibility(GONE);
            layoutBotLand.setVisibility(GONE);
            etDanmuEdit.requestFocus();
            etDanmuEdit.setText("");
            PolyvUtils.openKeybord(etDanmuEdit, context);
        } else {
            // The keyboard is closed only when the input row was actually on screen, which avoids
            // a keyboard call on every hide().
            if (centerDanmuLayout.getVisibility() == VISIBLE) {
                PolyvUtils.closeKeybord(etDanmuEdit, context);
            }
        }
        // In both cases the settings panel closes and its toggle is deselected, so reopening the
        // input always starts with only the text row.
        ivDanmuSet.setSelected(false);
        danmuBottomLayout.setVisibility(GONE);
        centerDanmuLayout.setVisibility(visibility);
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after x seconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show
     *                the controller until hide() is called.
     */
    @Override
    public void show(int timeout) {
        // A non-positive timeout sets no hide timer, as resetHideTimer only posts when timeout is
        // above 0, so the panel then stays until hide().
        if (danmuFragment == null) {
            ivDanmu.setVisibility(GONE);
            ivDanmuSwitch.setVisibility(GONE);
        }
        if (!controlsVisible) {
            controlsVisible = true;
            // In landscape, the bars hidden by the danmu input are restored here, but only when
            // danmu is allowed.
            if (!isPortrait() && canShowDanmu) {
                ivDanmu.setVisibility(VISIBLE);
                layoutTopLand.setVisibility(VISIBLE);
                layoutBotLand.setVisibility(VISIBLE);
            }
            // Taking focus here lets the controller receive key events while it is visible.
            requestFocus();
            setVisibility(View.VISIBLE);
            if (!portraitMode) {
                if (itvSmallWindow.getVisibility() == VISIBLE) {
                    itvSmallWindow.setVisibility(INVISIBLE);
                }
            } else {
                if (itvSmallWindow.getVisibility() == INVISIBLE) {
                    itvSmallWindow.setVisibility(VISIBLE);
                }
            }
            if (shownListener != null) {
                shownListener.onShown();
            }
        }
        //Handle Progress
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        resetHideTimer(timeout);
    }

    //刷新用于延时隐藏面板的 Message
    private void resetHideTimer(int timeout) {
        // Each call replaces any pending hide, so repeated show() or drag events push the deadline
        // back instead of stacking timers.
        handler.removeMessages(MSG_HIDE);
        if (timeout > 0) {
            Message msg = handler.obtainMessage(MSG_HIDE);
            handler.sendMessageDelayed(msg, timeout);
        }
    }


    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The selected state marks a drag in progress and is cleared when the drag ends.
            if (seekBar.isSelected()) {
                seekBar.setSelected(false);
            }
            if (videoView != null) {
                // Maps progress back to milliseconds using the cached duration. For example, with
                // duration 200000 and progress 250, it seeks to 50000. The danmu overlay then
                // seeks too, and a finished video is restarted with its danmu resumed.
                videoView.seekTo(duration * seekBar.getProgress() / 1000);
                if (danmuFragment != null)
                    danmuFragment.seekTo();
                if (videoView.isCompletedState()) {
                    videoView.start();
                    if (danmuFragment != null)
                        danmuFragment.resume();
                }
            }
            // Clearing this lets updateProgress drive the labels and bars again.
            isSeeking = false;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (!seekBar.isSelected()) {
                seekBar.setSelected(true);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignoring changes that are not from the user keeps the setProgress calls in
            // updateProgress from resetting the timer or setting isSeeking.
            if (!fromUser) {//不从用户触发
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            resetHideTimer(autoHideDelay);
            isSeeking = true;

            // Previews the target time from the live duration. For example, at 125000 ms and
            // progress 400, s is 50000 and the label shows the time for 50 s. The cast to long
            // keeps duration times progress from overflowing int.
            int s = videoView != null ? (int) (videoView.getDuration() * (long) progress / 1000) : 0;
            String text = DateUtils.generateTime(s / 1000);

            if (tvTimeCurrent != null) {
                tvTimeCurrent.setText(text);
            }
            if (tvTimeLand != null) {
                tvTimeLand.setText(text + "/" + durationText);
            }
        }
    };

    /**
     * Each UTF-16 unit outside 0x20–0xD7FF and 0xE000–0xFFFD, which covers control characters and
     * both halves of a surrogate pair, is replaced everywhere with "*". So "hi" followed by an
     * emoji becomes "hi**". Each replacement is one character, so the loop index stays aligned.
     */
    private void sendDanmu() {
        if (danmuFragment != null) {
            String dammuContent = etDanmuEdit.getText().toString();
            for (int i = 0; i < dammuContent.length(); i++) {
                char codePoint = dammuContent.charAt(i);
                if (!((codePoint >= 0x0020 && codePoint <= 0xD7FF) ||
                        (codePoint >= 0xE000 && codePoint <= 0xFFFD))) {
                    dammuContent = dammuContent.replace(String.valueOf(codePoint), "*");
                }
            }
            danmuFragment.send(videoView, dammuContent, danmuStyle, danmuFontSize, danmuColor);
        }
        // The panel is hidden whether or not a fragment was there to send, and hide() also closes
        // the input row and keyboard.
        hide();
    }

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's Send action sends. Other actions return false and keep their
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendDanmu();
                return true;
            }
            return false;
        }
    };
    //更改播放速度
    public void setSpeed(int level) {
        // Rejects indexes outside SPEED_LEVELS. The label is built from the float, so level 1
        // reads "1.0X" and level 0 reads "0.75X".
        if (level < 0 || level >= SPEED_LEVELS.length) {
            throw new IllegalArgumentException("请设置正确的倍率");
        }
        speedIndex = level;
        tvSpeed.setText(SPEED_LEVELS[speedIndex] + "X");
        if (videoView != null) {
            videoView.setSpeed(SPEED_LEVELS[level]);
        }
    }

    /**
     * 设置倍数
     */
    private void showSpeedDialog() {
        // The dialog is shown before setContentView because an AlertDialog installs its own layout
        // when it is first shown, so setting the content afterwards replaces it. The window is
        // then made full screen height, undimmed and pinned to the right edge as a side panel.
        speedDialog = new AlertDialog.Builder(context, R.style.base_dialog).create();
        Window window = speedDialog.getWindow();
        speedDialog.show();
        window.setContentView(R.layout.video_speed_alertdialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ScreenUtil.getScreenHeight(context);
        params.dimAmount = 0f;
        window.setAttributes(params);
        window.setGravity(Gravity.RIGHT);
        TextView tv_speed_075 = (TextView) window.findViewById(R.id.tv_speed_0_75);
        TextView tv_speed_10 = (TextView) window.findViewById(R.id.tv_speed_1_0);
        TextView tv_speed_125 = (TextView) window.findViewById(R.id.tv_speed_1_25);
        TextView tv_speed_15 = (TextView) window.findViewById(R.id.tv_speed_1_5);
        TextView tv_speed_20 = (TextView) window.findViewById(R.id.tv_speed_2_0);
        // Each option applies its SPEED_LEVELS index and closes the dialog, so the five ids must
        // stay in the same order as the array.
        tv_speed_075.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeed(0);
                speedDialog.dismiss();
            }
        });
        tv_speed_10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeed(1);
                speedDialog.dismiss();
            }
        });
        tv_speed_125.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeed(2);
                speedDialog.dismiss();
            }
        });
        tv_speed_15.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeed(3);
                speedDialog.dismiss();
            }
        });
        tv_speed_20.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeed(4);
                speedDialog.dismiss();
            }
        });
    }

    /**
     * Reapplies the stored rate, for example after the video view reloads. It needs setMediaPlayer
     * to have been called first, since videoView is used without a null check.
     */
    public void setLastSpeed() {
        videoView.setSpeed(SPEED_LEVELS[speedIndex]);
    }

    /**
     * 码率切换对话框布局设置
     */
    private void showBitrateDialog() {
        // Built the same way as the speed dialog: shown first, then given the custom layout and
        // placed as a full-height panel on the right.
        bitrateDialog = new AlertDialog.Builder(context, R.style.base_dialog).create();
        Window window = bitrateDialog.getWindow();
        bitrateDialog.show();
        window.setContentView(R.layout.bitrate_alertdialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ScreenUtil.getScreenHeight(context);
        params.dimAmount = 0f;//设置背景透明
        window.setAttributes(params);
        window.setGravity(Gravity.RIGHT);
        TextView tv_auto = (TextView) window.findViewById(R.id.tv_auto);//自动
        TextView tv_smooth = (TextView) window.findViewById(R.id.tv_smooth);
        TextView tv_hd = (TextView) window.findViewById(R.id.tv_hd);
        TextView tv_uc = (TextView) window.findViewById(R.id.tv_uc);

        // With video info, the number of definitions decides which options appear: 1 shows smooth,
        // 2 adds HD, and 3 adds the highest. The auto option keeps whatever visibility the layout
        // gives it. Without info, only the option matching the current bitRateIndex is shown.
        if (videoVO != null) {
            int num = videoVO.getDfNum();

            switch (num) {
                case 1:
                    tv_smooth.setVisibility(VISIBLE);
                    break;
                case 2:
                    tv_hd.setVisibility(VISIBLE);
                    tv_smooth.setVisibility(VISIBLE);
                    break;
                case 3:
                    tv_uc.setVisibility(VISIBLE);
                    tv_hd.setVisibility(VISIBLE);
                    tv_smooth.setVisibility(VISIBLE);
                    break;
            }
        } else {
            switch (bitRateIndex) {
                case 0:
                    tv_auto.setVisibility(VISIBLE);
                    break;
                case 1:

                    tv_smooth.setVisibility(VISIBLE);
                    break;
                case 2:
                    tv_hd.setVisibility(VISIBLE);
                    break;
                case 3:
                    tv_uc.setVisibility(VISIBLE);
                    break;
            }
        }
        // Each option acts only when it differs from the current rate. It tells the listener
        // before asking the view to change and then records the new number, and it always
        // dismisses the dialog.
        tv_auto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bitRateIndex != PolyvBitRate.ziDong.getNum()) {
                    if (bitRateChangeListener != null)
                        bitRateChangeListener.onBitRateChange();
                    videoView.changeBitRate(PolyvBitRate.ziDong.getNum());
                    bitRateIndex = PolyvBitRate.ziDong.getNum();
                }
                bitrateDialog.dismiss();
            }
        });
        tv_smooth.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bitRateIndex != PolyvBitRate.liuChang.getNum()) {
                    if (bitRateChangeListener != null)
                        bitRateChangeListener.onBitRateChange();
                    videoView.changeBitRate(PolyvBitRate.liuChang.getNum());
                    bitRateIndex = PolyvBitRate.liuChang.getNum();
                }
                bitrateDialog.dismiss();
            }
        });
        tv_hd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bitRateIndex != PolyvBitRate.gaoQing.getNum()) {
                    if (bitRateChangeListener != null)
                        bitRateChangeListener.onBitRateChange();
                    videoView.changeBitRate(PolyvBitRate.gaoQing.getNum());
                    bitRateIndex = PolyvBitRate.gaoQing.getNum();
                }
                bitrateDialog.dismiss();
            }
        });
        tv_uc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bitRateIndex != PolyvBitRate.chaoQing.getNum()) {
                    if (bitRateChangeListener != null)
                        bitRateChangeListener.onBitRateChange();
                    videoView.changeBitRate(PolyvBitRate.chaoQing.getNum());
                    bitRateIndex = PolyvBitRate.chaoQing.getNum();
                }
                bitrateDialog.dismiss();
            }
        });
    }

    //videoView 准备完成时调用的方法
    public void preparedView() {
        // Call once the video is prepared. It caches the info, duration and total-time text that
        // the bit-rate dialog, seeking and progress labels rely on, and it shows the current
        // bit-rate name. For example, a duration of 125430 ms is formatted from 125 whole seconds.
        if (videoView != null) {
            //初始化时长等
            videoVO = videoView.getVideo();
            duration = videoView.getDuration();
            durationText = DateUtils.generateTime((int) (duration / 1000));
            if (tvTimeTotal != null) {
                tvTimeTotal.setText(durationText);
            }
            if (tvTimeLand != null) {
                tvTimeLand.setText("00:00" + "/" + durationText);
            }
            bitRateIndex = videoView.getBitRate();
            tvBitrate.setText(PolyvBitRate.getBitRateName(bitRateIndex));
        }
    }


    /**
     * the interface of bitrate changed
     */
    public interface OnBitRateChangeListener {
        void onBitRateChange();
    }

    public void setOnBitRateChangeListener(OnBitRateChangeListener l) {
        bitRateChangeListener = l;
    }

    /**
     * the interface of the share
     */
    public interface OnShareListener {
        void onShare();
    }

    /**
     * the interface of the back
     */
    public interface OnBackClickListener {
        void backclick();
    }

    /**
     * the interface of the toggle between landscape and portrait
     */
    public interface OnBoardChangeListener {
        void onPortrait();

        void onLandscape();
    }

    /**
     * the interface of the toggle between the normal section or the small window section
     */
    public interface OnSmallWindowListener {
        void onSmallWindow();
    }

    /**
     * the interface of the show event
     */
    public interface OnShownListener {
        public void onShown();
    }

    /**
     * the interface of the hidden event
     */
    public interface OnHiddenListener {
        public void onHidden();
    }

    public interface OnLikeClickListener {
        void onLikeClick();
    }

    /**
     * Stores the overlay without showing or hiding it; the danmu switch and show() read this
     * reference later.
     */
    public void setDanmuFragment(PolyvPlayerDanmuFragment danmuFragment) {
        this.danmuFragment = danmuFragment;
    }

    /**
     * The Handler is created without an explicit looper, so it uses the looper of the thread that
     * builds the view. Both messages therefore run on the thread that owns these views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    hide();
                    break;
                case MSG_UPDATE_PROGRESS: //每隔一秒更新滚动条
                    updateProgress();
                    break;
            }
        }
    };

    /**
     * 每隔一秒更新滚动条
     */
    private void updateProgress() {
        // Runs only while visible, and stopping here without posting ends the refresh chain. The
        // duration is rounded down to whole seconds, so 125430 becomes 125000, and the position is
        // capped there once the video completes or passes it.
        if (controlsVisible && videoView != null) {
            int pos = videoView.getCurrentPosition();
            final int duration = videoView.getDuration() / 1000 * 1000;
            if (videoView.isCompletedState() || pos > duration) {
                pos = duration;
            }
            int percent = videoView.getBufferPercentage();
            // During a drag, the labels and primary bars are left alone so the user's preview
            // stays on screen. Otherwise, for example, a position of 62500 out of 125000 gives a
            // progress of 500.
            if (!isSeeking) {

                tvTimeCurrent.setText(DateUtils.generateTime(pos / 1000));
                tvTimeLand.setText(DateUtils.generateTime(pos / 1000) + "/" + durationText);
                if (duration > 0) {
                    int progress = (int) (pos * 1000L / duration);
                    seekBarPortrait.setProgress(progress);
                    seekBarLand.setProgress(progress);
                } else {
                    seekBarPortrait.setProgress(0);
                    seekBarLand.setProgress(0);
                }
            }

            // The buffer percentage from 0 to 100 is scaled to the 0..1000 range, so 37 becomes
            // 370.
            int secondaryProgress = percent * 1000 / 100;
            seekBarPortrait.setSecondaryProgress(secondaryProgress);
            seekBarLand.setSecondaryProgress(secondaryProgress);

            // The play icons are refreshed each tick so they follow pauses and restarts that
            // happen outside doPauseResume.
            if (videoView.isPlaying()) {
                itvPlay.setText(context.getString(R.string.click_to_pause_icon));
                ivPlay.setImageResource(R.mipmap.icon_pause);
            } else {
                itvPlay.setText(context.getString(R.string.click_to_play_icon));
                ivPlay.setImageResource(R.mipmap.icon_play);
            }

            // The delay lands the next tick on the next whole second of playback. At position
            // 62500 it waits 500 ms.
            Message msg = handler.obtainMessage(MSG_UPDATE_PROGRESS);
            handler.sendMessageDelayed(msg, 1000 - (pos % 1000));
        }
    }

    private void updatePausePlay() {
        // Does nothing until a video view is set and both play controls exist. Otherwise it keeps
        // the icons, the playing flag and the danmu overlay's pause state in step with the player.
        if (ivPlay == null || videoView == null || itvPlay == null) {
            return;
        }

        if (videoView.isPlaying()) {
            if (danmuFragment != null)
                danmuFragment.resume();
            playing = true;
            itvPlay.setText(context.getString(R.string.click_to_pause_icon));
            ivPlay.setImageResource(R.mipmap.icon_pause);
        } else {
            if (danmuFragment != null)
                danmuFragment.pause();
            playing = false;
            itvPlay.setText(context.getString(R.string.click_to_play_icon));
            ivPlay.setImageResource(R.mipmap.icon_play);
        }
    }


    @Override
    public void onClick(View v) {
        // One handler for every danmu control and the like container, dispatched by view id. The
        // values passed here are the only ones the setDanmu* switches recognise.
        switch (v.getId()) {
            case R.id.iv_dmwhite:
                setDanmuColor(0xffffffff);
                break;
            case R.id.iv_dmblue:
                setDanmuColor(0xff0000ff);
                break;
            case R.id.iv_dmgreen:
                setDanmuColor(0xff00ff00);
                break;
            case R.id.iv_dmpurple:
                setDanmuColor(0xffff00ff);
                break;
            case R.id.iv_dmred:
                setDanmuColor(0xffff0000);
                break;
            case R.id.iv_dmyellow:
                setDanmuColor(0xffffff00);
                break;
            case R.id.tv_dmroll:
                setDanmuStyle("roll");
                break;
            case R.id.tv_dmtop:
                setDanmuStyle("top");
                break;
            case R.id.tv_dmbottom:
                setDanmuStyle("bottom");
                break;
            case R.id.tv_dmfonts:
                setDanmuFontSize("16");
                break;
            case R.id.tv_dmfontm:
                setDanmuFontSize("18");
                break;
            case R.id.tv_dmfontl:
                setDanmuFontSize("24");
                break;
            case R.id.tv_dmsend:
                sendDanmu();
                break;
            case R.id.iv_finish_danmu:
                hide();
                break;
            case R.id.iv_dmset:
                toggleDanmuSettings();
                break;
            // Tapping the text field closes the settings panel so the keyboard and the panel are
            // not open together.
            case R.id.et_dmedit:
                danmuBottomLayout.setVisibility(GONE);
                ivDanmuSet.setSelected(false);
                break;
            case R.id.ll_liked_container:
                performLikeClick();
                break;
        }
    }

    /**
     * The settings panel and the keyboard alternate: opening the panel closes the keyboard, and
     * closing the panel reopens it.
     */
    private void toggleDanmuSettings() {
        if (danmuBottomLayout.getVisibility() == VISIBLE) {
            danmuBottomLayout.setVisibility(GONE);
            ivDanmuSet.setSelected(false);
            PolyvUtils.openKeybord(etDanmuEdit, context);
        } else {
            danmuBottomLayout.setVisibility(VISIBLE);
            ivDanmuSet.setSelected(true);
            PolyvUtils.closeKeybord(etDanmuEdit, context);
        }
    }

    /**
     * Stores the mode that show() uses for the small-window button, then flips the panel. Opening
     * uses the default 3 s delay.
     */
    public void toggleVisiblity(boolean partraitMode) {
        this.portraitMode=partraitMode;
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }
}
