/*
 * Shows share cards in full-screen dialogs and sends a snapshot of the card to a chosen share
 * target. Each of the three dialog methods inflates a layout and binds it through a ButterKnife
 * view holder; the holder subclasses share one row of share buttons. The method then fills the
 * card, lays it out at a fixed size and hands it to bindShareButtons, which captures the card as a
 * bitmap on click and passes it to ShareUtil. The QR card encodes inviteUrl, which
 * getQrCodeAndShow rebuilds from a server invite code before opening that dialog. Subclasses
 * inherit the result forwarding to UMShareAPI and the hiding of the loading window in onPause.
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
import android.view.ViewGroup;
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
import com.valrira.student.util.PhotoUtil;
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

/**
 * Abstract, so each screen that offers sharing extends it and inherits the dialogs, the result
 * forwarding and the onPause cleanup.
 */
public abstract class ShareActivity extends BaseActivity {
    /**
     * Holds the bare prefix until the first successful getQrCodeAndShow, then the full invite
     * link; the QR dialog encodes whatever this field holds when it opens.
     */
    public String inviteUrl="http://mobile.invite-host.example/invite?invite_code=";
    /** Prefix held by inviteUrl before the first invite code was appended. */
    private String inviteUrlPrefix;
    /**
     * Reads no server data itself; it encodes inviteUrl as it stands, so getQrCodeAndShow
     * refreshes that field before calling here.
     */
    private void showQrCodeShareDialog(final Context mContext) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.alertdialog_share_with_qrcode, null, false);
        final ShareActivity.SharWithQRCodeViewHolder viewHolder = new SharWithQRCodeViewHolder(view);
        // The builder gets no view; the inflated layout is attached to the dialog window after
        // show().
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext
        ).create();
        //holder赋值
        viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮点击事件
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        // If encoding throws WriterException, only the stack trace is printed and bitmap stays
        // null, so setImageBitmap leaves the image view empty and the dialog still opens.
        Bitmap bitmap=null;
        try {
            // Both sides are 80 dp converted to pixels for this screen's density, so the code
            // comes out square.
            bitmap= ZXingUtils.Create2DCode(inviteUrl,
                    DensityUtil.dp2px(mContext,80),DensityUtil.dp2px(mContext,80));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        //设置二维码图片
        viewHolder.ivQRCode.setImageBitmap(bitmap);
        // Measures and lays out the card at exactly 290 x 350 dp while it is still detached, so it
        // has a definite size before the dialog shows it; all three dialogs use the same numbers.
        viewHolder.rlShareContent.measure(View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 290f), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 350f), View.MeasureSpec.EXACTLY));
        viewHolder.rlShareContent.layout(0, 0, viewHolder.rlShareContent.getMeasuredWidth(), viewHolder.rlShareContent.getMeasuredHeight());
        // Turns on the card's drawing cache at high quality ahead of the snapshot taken when a
        // share button is pressed.
        viewHolder.rlShareContent.setDrawingCacheEnabled(true);
        viewHolder.rlShareContent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //添加动画
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_share_card);
        viewHolder.rlShareContent.setAnimation(animation);
        // The window content is replaced only after show(), because AlertDialog installs its own
        // layout into the window when first shown and would overwrite a view set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        //得到dialog的window，设置一些属性
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置布局参数宽和高
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //绑定底部分享按钮事件
        bindShareButtons(viewHolder, alertDialog, viewHolder.rlShareContent);
    }

    /**
     * 分享结果dialog
     */
    public void showShareDialog(final Context mContext, boolean fromRank, ExcersizeResultBean data, String from) {
        // Fills the result card from data and the cached user profile, then shows it the same way
        // as the QR dialog. fromRank only toggles the tvFromRank label, and from picks the
        // wording.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.alertdialog_share_do_question_result, null, false);
        final ShareDialogViewHolder viewHolder = new ShareDialogViewHolder(view);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮点击事件
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        viewHolder.tvFromRank.setVisibility(fromRank ? View.VISIBLE : View.GONE);
        String name = data.getVideo().getTitle();
        int defeat = data.getDefeat();
        String credits = data.getCredits();
        int degree = data.getCorrect_rate();
        // Only a from equal to "课程" picks the first measure word; any other value picks the
        // second. Null also picks the second, since equals is called on the literal.
        String from1;
        if ("课程".equals(from)) {
            from1 = "门课程";
        } else {
            from1 = "集视频";
        }
        // Titles longer than 9 characters keep their first 6 plus an ellipsis, so a 12-character
        // title becomes 6 characters and "...". A 9-character title stays whole.
        if (name.length() > 9) {
            name = name.substring(0, 6) + "...";
        }
        String x = "我在《" + name + "》" + "这" + from1 + "中击败了全球" + defeat + "%的用户！";
        String t = defeat + "%";
        // The highlight is found by text search: for defeat 85 the code looks for "85%" in the
        // sentence and colours it. indexOf returns the first match, so the colour goes to the
        // first place that text occurs.
        int start = x.indexOf(t);
        int end = start + t.length();
        SpannableStringBuilder z = new SpannableStringBuilder(x);
        // Exclusive-inclusive means text later inserted right after the percent sign would also
        // turn orange, while text inserted before it would not.
        z.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_orange)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.tvContent.setText(z);
        viewHolder.tvCridits.setText(credits);
        // Appending "%" makes this a string; TextView.setText(int) would instead look the number
        // up as a string resource id.
        viewHolder.tvCorrectDegree.setText(degree + "%");
        // Without cached user data the card falls back to no avatar URL and a default
        // nickname.
        PersonalBean data1 = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
        String ava;
        String nick;
        if (data1 != null) {
            ava = data1.getAvatar();
            nick = data1.getNick();
        } else {
            ava = null;
            nick = "星河学园用户";
        }
        mImageManager.loadCircleImageWithBorder(ava, viewHolder.ivAva, Color.parseColor("#ffccd7e1"));
        viewHolder.userName.setText(nick);
        // getEx() indexes the five tag images, so only 0 to 4 are valid; any other value throws
        // ArrayIndexOutOfBoundsException before the dialog opens.
        int types = data.getEx();
        int[] ints = new int[]{R.mipmap.share_sxyj, R.mipmap.share_zjzl, R.mipmap.share_zjkj, R.mipmap.share_jbpc, R.mipmap.share_qsws};
        viewHolder.ivTag.setImageResource(ints[types]);
        // Same fixed 290 x 350 dp pre-layout and cache setup as the QR dialog, followed by the
        // same window steps in the same order.
        viewHolder.rlShareContent.measure(View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 290f), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 350f), View.MeasureSpec.EXACTLY));
        viewHolder.rlShareContent.layout(0, 0, viewHolder.rlShareContent.getMeasuredWidth(), viewHolder.rlShareContent.getMeasuredHeight());
        viewHolder.rlShareContent.setDrawingCacheEnabled(true);
        viewHolder.rlShareContent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_share_card);
        viewHolder.rlShareContent.setAnimation(animation);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        //得到dialog的window，设置一些属性
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置布局参数宽和高
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //绑定底部分享按钮事件
        bindShareButtons(viewHolder, alertDialog, viewHolder.rlShareContent);
    }

    /*
     *分享个人排名
     * */
    public void showRankShareDialog(final Context mContext, RankBean.MyBean data, boolean fromTotal) {
        // fromTotal picks the all-time figures from getBeat, getCredits and getRank; otherwise it
        // picks the weekly getWeek_ ones. Both branches build the same highlighted sentence.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.alertdialog_share_rank, null, false);
        final ShareRankViewHolder viewHolder = new ShareRankViewHolder(view);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮点击事件
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        String x;
        int start;
        int end;
        if (fromTotal) {
            // Two decimals in the default locale: a beat of 87.456 becomes "87.46", so the
            // highlight search below looks for "87.46%".
            String t1 = String.format("%.2f", data.getBeat());
            int crridits = data.getCredits();
            int rank = data.getRank();
            x = "我打败了全球" + t1 + "%的用户！";
            String t2 = t1 + "%";
            start = x.indexOf(t2);
            end = start + t2.length();
            SpannableStringBuilder z = new SpannableStringBuilder(x);
            z.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_orange)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tvContent.setText(z);
            // Appending "" selects the CharSequence overload of setText, so the count is shown as
            // text rather than read as a resource id.
            viewHolder.tvCridits.setText(crridits + "");
            viewHolder.tvRank.setText(rank + "");
        } else {
            String t1 = String.format("%.2f", data.getWeek_beat());
            int crridits = data.getWeek_credits();
            int rank = data.getWeek_rank();
            x = "我本周打败了全球" + t1 + "%的用户！";
            String t2 = t1 + "%";
            start = x.indexOf(t2);
            end = start + t2.length();
            SpannableStringBuilder z = new SpannableStringBuilder(x);
            z.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_orange)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tvContent.setText(z);
            viewHolder.tvCridits.setText(crridits + "");
            viewHolder.tvRank.setText(rank + "");
        }
        // Starts from the same defaults the result dialog uses; they are overwritten only when a
        // cached profile exists.
        String ava = null;
        String nick = "星河学园用户";
        PersonalBean data1 = (PersonalBean) CacheUtils.getObject(mContext, "USER_DATA");
        if (data1 != null) {
            ava = data1.getAvatar();
            nick = data1.getNick();
        }
        mImageManager.loadCircleImageWithBorder(ava, viewHolder.ivAva, Color.parseColor("#ffccd7e1"));
        viewHolder.userName.setText(nick);
        viewHolder.rlShareContent.measure(View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 290f), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(mContext, 350f), View.MeasureSpec.EXACTLY));
        viewHolder.rlShareContent.layout(0, 0, viewHolder.rlShareContent.getMeasuredWidth(), viewHolder.rlShareContent.getMeasuredHeight());
        viewHolder.rlShareContent.setDrawingCacheEnabled(true);
        viewHolder.rlShareContent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_share_card);
        viewHolder.rlShareContent.setAnimation(animation);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        //得到dialog的window，设置一些属性
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置布局参数宽和高
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //绑定底部分享按钮事件
        bindShareButtons(viewHolder, alertDialog, viewHolder.rlShareContent);
    }

    /**
     * Wires the share row that all three holders inherit. The card is passed separately because
     * each subclass declares its own rlShareContent. Each share button shows the loading window,
     * snapshots shareView as it looks at the moment of the click, hands the bitmap to ShareUtil
     * and closes the dialog. The loading window is not hidden here; onPause hides it.
     */
    private void bindShareButtons(final ShareLayoutViewHolder viewHolder, final AlertDialog dialog, final RelativeLayout shareView) {
        //绑定分享按钮
        //qq分享
        viewHolder.layoutQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bitmap = PhotoUtil.getBitmapFromView(shareView);
                ShareUtil.sharePicToQQ(ShareActivity.this, null, null, 0, bitmap, null, 1, 5);
                dialog.dismiss();
            }
        });
        //qq空间分享
        viewHolder.layoutQonze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bitmap = PhotoUtil.getBitmapFromView(shareView);
                // Same call as the button above except for the seventh argument, 0 instead of 1;
                // the same 1 and 0 pairing separates the two sharePicToWeChat buttons below.
                ShareUtil.sharePicToQQ(ShareActivity.this, null, null, 0, bitmap, null, 0, 5);
                dialog.dismiss();
            }
        });
        //取消分享
        viewHolder.tvcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, with no snapshot and no loading window.
                dialog.dismiss();
            }
        });
        //微信分享
        viewHolder.layoutWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bitmap = PhotoUtil.getBitmapFromView(shareView);
                ShareUtil.sharePicToWeChat(ShareActivity.this, null, null, 0, bitmap, null, 1, 5);
                dialog.dismiss();
            }
        });
        //朋友圈分享
        viewHolder.layoutMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                Bitmap bitmap = PhotoUtil.getBitmapFromView(shareView);
                ShareUtil.sharePicToWeChat(ShareActivity.this, null, null, 0, bitmap, null, 0, 5);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to UMShareAPI; a subclass that overrides this method
        // should keep that call.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // Hides the loading window shown by the share buttons and by getQrCodeAndShow before the
        // activity leaves the foreground.
        hideLoadWindow();
        super.onPause();
    }

    /**
     * Static entry that opens the QR dialog on the given activity, whose inviteUrl and share
     * callbacks are used. mContext serves for inflation and sizing. No server request is made, so
     * the QR encodes inviteUrl as it currently stands.
     */
    public static  void showQrCodeShare(ShareActivity context,Context mContext) {
        context.showQrCodeShareDialog(mContext);
    }
    /**
     * 往服务器申请二维码
     */
    public void getQrCodeAndShow(final Context mContext) {
        // The loading window shown here is hidden on both outcomes, after the toast on error or
        // after the dialog opens on success.
        showLoadWindow("正在加载...");
        mAPIService.getAppShareCode().enqueue(new HttpCallback<BaseResponse<AppShareBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                hideLoadWindow();
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse<AppShareBean>> call, BaseResponse<AppShareBean> response) {
                String code = response.getData().getInviteid();
                // The first success saves the base URL, and later successes rebuild from it
                // instead of appending to an already built link. With base P, code "a1" gives P +
                // "a1&user_device=4". A later code "b2" gives P + "b2&user_device=4", not a
                // doubled query.
                if (inviteUrlPrefix == null) {
                    inviteUrlPrefix = inviteUrl;
                }
                inviteUrl=inviteUrlPrefix+code+"&user_device=4";
                // The dialog reads the updated inviteUrl, so this call has to come after the
                // assignment above.
                showQrCodeShareDialog(mContext);
                hideLoadWindow();
            }
        });
    }

    //通用分享layout对应的viewholder
    public static class ShareLayoutViewHolder {
        /**
         * Fields for the share row found in every share layout. This class has no binding
         * constructor; subclass constructors fill these fields through ButterKnife.bind.
         */
        @BindView(R.id.layout_wechat)
        public LinearLayout layoutWechat;
        @BindView(R.id.layout_moment)
        public LinearLayout layoutMoment;
        @BindView(R.id.layout_qq)
        public LinearLayout layoutQq;
        @BindView(R.id.layout_qonze)
        public LinearLayout layoutQonze;
        @BindView(R.id.tv_cancel)
        public TextView tvcancel;
    }

    //分享做题结果对话框对应的viewholder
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
        @BindView(R.id.tv_from_rank)
        public TextView tvFromRank;
        @BindView(R.id.rl_share_content)
        public RelativeLayout rlShareContent;
        @BindView(R.id.tv_share_title)
        public TextView tvShareTitle;
        @BindView(R.id.btn_cancel)
        public TextView btnCancel;
        @BindView(R.id.iv_tag)
        public ImageView ivTag;

        /**
         * ButterKnife.bind runs the generated binding for this class, whose constructor fills the
         * inherited share-row fields first. It throws if the view lacks any bound id.
         */
        public ShareDialogViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //分享个人排名对应的viewHolder
    public static class ShareRankViewHolder extends ShareLayoutViewHolder {
        /**
         * Compared with the result holder, this rank holder adds tvRank and has no ivTag or
         * tvCorrectDegree.
         */
        @BindView(R.id.tv_cridits)
        public TextView tvCridits;
        @BindView(R.id.ll_content)
        public LinearLayout llContent;
        @BindView(R.id.iv_ava)
        public ImageView ivAva;
        @BindView(R.id.tv_from_rank)
        public TextView tvFromRank;
        @BindView(R.id.rl_share_content)
        public RelativeLayout rlShareContent;
        @BindView(R.id.tv_share_title)
        public TextView tvShareTitle;
        @BindView(R.id.btn_cancel)
        public TextView btnCancel;
        @BindView(R.id.user_name)
        public TextView userName;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.tv_rank)
        public TextView tvRank;

        /**
         * Binding needs every id above, and the base share-row ids, to be present in the inflated
         * rank layout.
         */
        public ShareRankViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //带二维码分享对应的viewHolder
    public static class SharWithQRCodeViewHolder extends ShareLayoutViewHolder {

        @BindView(R.id.rl_share_content)
        public RelativeLayout rlShareContent;
        @BindView(R.id.tv_share_title)
        public TextView tvShareTitle;
        /**
         * The close control here is an ImageView under iv_cancel, unlike the TextView btn_cancel
         * of the other two cards.
         */
        @BindView(R.id.iv_cancel)
        public ImageView btnCancel;
        @BindView(R.id.iv_user_qrcode)
        public ImageView ivQRCode;

        public SharWithQRCodeViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
