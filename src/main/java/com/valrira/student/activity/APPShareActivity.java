/*
 * Base activity that builds three kinds of share cards in full-screen dialogs: an exercise result,
 * a rank and an invite QR code. Each dialog builder inflates a layout, binds it through a
 * ShareLayoutViewHolder subclass, fills the card, fixes its size by measuring it off-screen, shows
 * the dialog and finally wires the five share rows through bindShareActions. The result and rank
 * cards also read the cached user profile. The QR path first fetches an invite code from the
 * server and stores the built link in inviteUrl; only then does it build the dialog that encodes
 * that field. Activity results go to UMShareAPI, and pausing hides any loading window left open by
 * a share tap.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.ToastUtil;
import com.google.zxing.WriterException;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.AppShareBean;
import com.valrira.student.model.ExcersizeResultBean;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.RankBean;
import com.obvimex.libraryzxing.utils.ZXingUtils;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.cache.CacheUtils;
import com.umeng.socialize.UMShareAPI;

import retrofit2.Call;

public abstract class APPShareActivity extends BaseActivity {

    /**
     * Prefix of the invite link; getQrCodeAndShow appends the server's invite code and a device
     * parameter to it.
     */
    private static final String INVITE_URL_PREFIX = "http://mobile.example/invite?invite_code=";

    /**
     * Holds only the prefix until a code arrives; showShareWithQRCodeDialog encodes whatever this
     * field holds when it runs, so it must be set first.
     */
    public String inviteUrl = INVITE_URL_PREFIX;

    /**
     * 绑定事件
     */
    private void bindShareActions(final ShareLayoutViewHolder vh, final AlertDialog dialog, final RelativeLayout shareView) {
        // Each handler shows the loading window, snapshots the card view to a bitmap at tap time,
        // passes it to ShareUtil and dismisses the dialog; the loading window is not hidden here
        // but in onPause.
        vh.layoutQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bmp = mImageManager.getBitmapFromView(shareView);
                ShareUtil.sharePicToQQ(APPShareActivity.this, null, null, 0, bmp, null, 1, 5);
                dialog.dismiss();
            }
        });

        vh.layoutQonze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bmp = mImageManager.getBitmapFromView(shareView);
                // Same as the QQ handler except for the 0 passed where that one passes 1.
                ShareUtil.sharePicToQQ(APPShareActivity.this, null, null, 0, bmp, null, 0, 5);
                dialog.dismiss();
            }
        });


        vh.layoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bmp = mImageManager.getBitmapFromView(shareView);
                // The Weibo call takes no such flag, only the trailing 5 that all five handlers
                // pass.
                ShareUtil.sharePicToWeibo(APPShareActivity.this, null, null, 0, bmp, null, 5);
                dialog.dismiss();

            }
        });

        vh.layoutWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bmp = mImageManager.getBitmapFromView(shareView);
                ShareUtil.sharePicToWeChat(APPShareActivity.this, null, null, 0, bmp, null, 1, 5);
                dialog.dismiss();
            }
        });
        vh.layoutMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bmp = mImageManager.getBitmapFromView(shareView);
                // Same WeChat call as the handler above, with 0 instead of 1 in that position.
                ShareUtil.sharePicToWeChat(APPShareActivity.this, null, null, 0, bmp, null, 0, 5);
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds the five share rows that every dialog layout must contain; subclasses add their card
     * views and call ButterKnife.bind in their constructors, and the generated subclass bindings
     * call the parent binding constructor first, so this class binds nothing itself.
     */
    public static class ShareLayoutViewHolder {

        @BindView(R.id.layout_qq)
        public LinearLayout layoutQq;
        @BindView(R.id.layout_qonze)
        public LinearLayout layoutQonze;
        @BindView(R.id.layout_weibo)
        public LinearLayout layoutWeibo;
        @BindView(R.id.layout_wechat)
        public LinearLayout layoutWechat;
        @BindView(R.id.layout_moment)
        public LinearLayout layoutMoment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static class ShareDialogViewHolder extends ShareLayoutViewHolder {
        @BindView(R.id.iv_ava)
        public ImageView ivAva;
        @BindView(R.id.user_name)
        public TextView userName;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_cridits)
        public TextView tvCridits;
        @BindView(R.id.tv_correct_degree)
        public TextView tvCorrectDegree;
        @BindView(R.id.ll_content)
        public LinearLayout llContent;
        @BindView(R.id.rl_share_content)
        public RelativeLayout rlShareContent;
        @BindView(R.id.tv_from_rank)
        public TextView tvFromRank;
        @BindView(R.id.tv_share_title)
        public TextView tvShareTitle;
        @BindView(R.id.btn_cancel)
        public TextView btnCancel;
        @BindView(R.id.iv_tag)
        public ImageView ivTag;

        /**
         * Binding happens in the constructor, so the fields are usable once it returns; a missing
         * id in the inflated view makes it throw.
         */
        public ShareDialogViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ShareRankViewHolder extends ShareLayoutViewHolder {

        @BindView(R.id.iv_ava)
        public ImageView ivAva;
        @BindView(R.id.user_name)
        public TextView userName;
        @BindView(R.id.btn_cancel)
        public TextView btnCancel;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_cridits)
        public TextView tvCridits;
        @BindView(R.id.tv_rank)
        public TextView tvRank;
        @BindView(R.id.tv_from_rank)
        public TextView tvFromRank;
        @BindView(R.id.ll_content)
        public LinearLayout llContent;
        @BindView(R.id.rl_share_content)
        public RelativeLayout rlShareContent;
        @BindView(R.id.tv_share_title)
        public TextView tvShareTitle;

        public ShareRankViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The QR-code holder has no text to fill from data; its cancel control is an ImageView.
     */
    public static class SharWithQRCodeViewHolder extends ShareLayoutViewHolder {
        @BindView(R.id.rl_share_content)
        public RelativeLayout rlShareContent;
        @BindView(R.id.iv_user_qrcode)
        public ImageView ivQRCode;
        @BindView(R.id.tv_share_title)
        public TextView tvShareTitle;
        @BindView(R.id.iv_cancel)
        public ImageView btnCancel;

        public SharWithQRCodeViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 显示课程或者试题分享层
     */
    public void showShareDialog(Context mContext, boolean isFromRank, ExcersizeResultBean titleStr, String from) {
        // Inflated without a parent, so the root's layout parameters are not applied; the window
        // receives this view after show().
        View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_share_do_question_result, null, false);
        final ShareDialogViewHolder vh = new ShareDialogViewHolder(view);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        // The cancel handler checks isShowing, so a tap after dismissal does nothing.
        vh.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        vh.tvFromRank.setVisibility(isFromRank ? View.VISIBLE : View.GONE);
        // titleStr and its video must be non-null here; the defeat value is an int inserted into
        // the sentence as-is.
        String courseTitle = titleStr.getVideo().getTitle();
        int slice = titleStr.getDefeat();
        String credit = titleStr.getCredits();
        int correct = titleStr.getCorrect_rate();

        // Titles longer than 9 characters keep only their first 6 plus "...", e.g. a 12-character
        // title becomes 9 characters; titles of 9 or fewer pass unchanged.
        if (courseTitle.length() > 9) {
            String shortText = courseTitle.substring(0, 6) + "...";
            courseTitle = shortText;
        }

        // The literal is on the left, so a null from is allowed and picks the second suffix like
        // any other value.
        String fromText = "课程".equals(from) ? "门课程" : "集视频";


        String str = "我在《" + courseTitle + "》这" + fromText + "中击败了全球" + slice + "%的用户！";
        // The span covers the first occurrence of the number and percent sign: with a defeat of
        // 85, "85%" gives end = start + 3.
        int start = str.indexOf(slice + "%");
        int end = start + (slice + "%").length();

        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.theme_orange));
        // EXCLUSIVE_INCLUSIVE lets text inserted right after the span take its color, but not text
        // inserted right before it.
        builder.setSpan(colorSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        vh.tvContent.setText(builder);
        vh.tvCridits.setText(credit);
        vh.tvCorrectDegree.setText(correct + "%");

        // Without a cached profile the avatar URL stays empty and a default nickname is shown.
        PersonalBean userData = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
        String head = "";
        String nickname = "七年级数学用户";
        if (userData != null) {
            head = userData.getAvatar();
            nickname = userData.getNick();
        }

        mImageManager.loadCircleImageWithBorder(head, vh.ivAva, Color.parseColor("#ffccd7e1"));
        vh.userName.setText(nickname);
        //刷入试卷分级
        int tagResArray[] = new int[]{R.drawable.share_sxyj, R.drawable.share_zjzl, R.drawable.share_zjkj, R.drawable.share_jbpc, R.drawable.share_qsws};
        // getEx() picks one of five badges, so it must lie in 0..4 or the lookup throws
        // ArrayIndexOutOfBoundsException.
        vh.ivTag.setImageResource(tagResArray[titleStr.getEx()]);
        // Measuring and laying out at a fixed 290 x 350 dp gives the card a size at once, so it
        // can be drawn into its drawing cache before the dialog lays it out.
        vh.rlShareContent.measure(
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 290),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 350),
                        View.MeasureSpec.EXACTLY));
        vh.rlShareContent.layout(0, 0, vh.rlShareContent.getMeasuredWidth(),
                vh.rlShareContent.getMeasuredHeight());
        vh.rlShareContent.setDrawingCacheEnabled(true);
        vh.rlShareContent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        //动画
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_share_card);
        vh.rlShareContent.setAnimation(animation);

        // AlertDialog installs its own layout when first shown, so the custom view is set on the
        // window after show() to replace it.
        alertDialog.show();
        Window win = alertDialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Zero decor padding and a transparent background leave only the inflated layout visible.
        win.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Share actions are bound last, on the same card view that was sized above, so each tap
        // snapshots that card.
        bindShareActions(vh, alertDialog, vh.rlShareContent);
    }


    /**
     * Fills a rank card from either the all-time or the weekly figures of myBean, then follows the
     * same sizing, showing and share-binding steps as showShareDialog.
     */
    public void showRankShareDialog(Context mContext, RankBean.MyBean myBean, boolean isTotalRank) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_share_rank, null, false);
        final ShareRankViewHolder vh = new ShareRankViewHolder(view);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        vh.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        // isTotalRank selects getBeat, getCredits and getRank; otherwise the week_ getters are
        // used, with a sentence that adds "this week".
        if (isTotalRank) {
            // The beat value gets two decimals in the default locale, e.g. 85.5 becomes "85.50"
            // and the span covers "85.50%", six characters; the same string is searched, so a
            // locale's decimal separator does not shift the span.
            String slice = String.format("%.2f", Double.valueOf(myBean.getBeat()));
            int credit = myBean.getCredits();
            int rank = myBean.getRank();

            String str = "我打败了全球" + slice + "%的用户！";
            int start = str.indexOf(slice + "%");
            int end = start + (slice + "%").length();

            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    mContext.getResources().getColor(R.color.theme_orange));
            builder.setSpan(colorSpan, start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            vh.tvContent.setText(builder);
            // Prefixing an empty string turns the int into text; setText with a bare int would be
            // read as a resource id.
            vh.tvCridits.setText("" + credit);
            vh.tvRank.setText("" + rank);
        } else {
            String slice = String.format("%.2f", Double.valueOf(myBean.getWeek_beat()));
            int credit = myBean.getWeek_credits();
            int rank = myBean.getWeek_rank();

            String str = "我本周打败了全球" + slice + "%的用户！";
            int start = str.indexOf(slice + "%");
            int end = start + (slice + "%").length();

            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    mContext.getResources().getColor(R.color.theme_orange));
            builder.setSpan(colorSpan, start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            vh.tvContent.setText(builder);
            vh.tvCridits.setText("" + credit);
            vh.tvRank.setText("" + rank);
        }

        // Same cached-profile fallback as in showShareDialog.
        PersonalBean userData = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
        String head = "";
        String nickname = "七年级数学用户";
        if (userData != null) {
            head = userData.getAvatar();
            nickname = userData.getNick();
        }

        mImageManager.loadCircleImageWithBorder(head, vh.ivAva, Color.parseColor("#ffccd7e1"));
        vh.userName.setText(nickname);

        vh.rlShareContent.measure(
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 290),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 350),
                        View.MeasureSpec.EXACTLY));
        vh.rlShareContent.layout(0, 0, vh.rlShareContent.getMeasuredWidth(),
                vh.rlShareContent.getMeasuredHeight());
        vh.rlShareContent.setDrawingCacheEnabled(true);
        vh.rlShareContent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        //动画
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_share_card);
        vh.rlShareContent.setAnimation(animation);

        alertDialog.show();
        Window win = alertDialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams lp = win.getAttributes();
        win.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindShareActions(vh, alertDialog, vh.rlShareContent);

    }

    /**
     * 邀请好友，显示二维码分享层
     */
    public void getQrCodeAndShow(final Context mContext) {
        // The loading window stays up until the request answers; both callbacks hide it.
        showLoadWindow("正在加载...");
        mAPIService.getAppShareCode().enqueue(new HttpCallback<BaseResponse<AppShareBean>>() {
            @Override
            public void onError(int status, String errorMsg) {
                // On failure no dialog is shown and inviteUrl keeps its previous value.
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);

            }

            @Override
            public void onSuccess(Call<BaseResponse<AppShareBean>> call, BaseResponse<AppShareBean> response) {
                // Assumes getData() is non-null on success; the code is appended to the prefix
                // along with a fixed device parameter.
                String code = response.getData().getInviteid();
                inviteUrl = INVITE_URL_PREFIX + code + "&user_device=4";

                // The dialog is built only after inviteUrl is updated, because it encodes that
                // field.
                showShareWithQRCodeDialog(mContext);

                hideLoadWindow();
            }
        });
    }

    /**
     * 显示带二维码的分享拦
     */
    private void showShareWithQRCodeDialog(Context mContext) {
        // Encodes inviteUrl as an 80 x 80 dp QR bitmap and shows it in the same full-screen share
        // dialog the other cards use.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.alertdialog_share_with_qrcode, null, false);
        final SharWithQRCodeViewHolder vh = new SharWithQRCodeViewHolder(view);

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        vh.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        Bitmap mBitmap = null;
        try {

            mBitmap = ZXingUtils.Create2DCode(inviteUrl,
                    DensityUtil.dp2px(mContext, 80),
                    DensityUtil.dp2px(mContext, 80));
        } catch (WriterException e) {
            // If encoding fails the bitmap stays null, the image view is cleared and the dialog
            // still opens.
            e.printStackTrace();
        }
        vh.ivQRCode.setImageBitmap(mBitmap);

        vh.rlShareContent.measure(
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 290),
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 350),
                        View.MeasureSpec.EXACTLY));
        vh.rlShareContent.layout(0, 0, vh.rlShareContent.getMeasuredWidth(),
                vh.rlShareContent.getMeasuredHeight());
        vh.rlShareContent.setDrawingCacheEnabled(true);
        vh.rlShareContent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        //动画
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_share_card);
        vh.rlShareContent.setAnimation(animation);

        alertDialog.show();
        Window win = alertDialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams lp = win.getAttributes();
        win.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // As in the other dialogs, share taps snapshot the card, QR image included.
        bindShareActions(vh, alertDialog, vh.rlShareContent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to UMShareAPI; the superclass handler is not called
        // here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Hides the loading window that share taps leave open, before the activity pauses.
        hideLoadWindow();
        super.onPause();
    }
}
