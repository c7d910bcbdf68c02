/*
 * Screen for inviting a teacher or a classmate, either by entering a name and phone number that
 * are posted to the backend or by sharing a link from a bottom share panel. initView reads the
 * invite type, share link and image link from the starting intent and picks the background, title
 * and hint text. The button handler and every share entry later read those same fields. Invite
 * type 1 selects the teacher texts and endpoint and 0 the classmate ones, while other values match
 * neither branch. Share entries show a loading window that is hidden when a Boolean event arrives
 * through the registered bus or when the activity pauses.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.eventBus.Event;
import com.valrira.student.util.eventBus.EventBus;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.socialize.UMShareAPI;

import retrofit2.Call;

public class InviteClassMemberActivity extends BaseActivity implements EventObserver<Boolean> {

  @BindView(R.id.rl_container)
  public RelativeLayout rlContainer;
  @BindView(R.id.edit_name)
  public EditText editName;
  @BindView(R.id.edit_phonenum)
  public EditText editPhonenum;
  @BindView(R.id.btn_add_teacher)
  public Button btnAddTeacher;
  @BindView(R.id.tv_invite_info)
  public TextView tvInviteInfo;
  @BindView(R.id.iv_back)
  public ImageView ivBack;
  @BindView(R.id.tv_title)
  public TextView tvTitle;
  @BindView(R.id.itv_share)
  public IconTextView itvShare;
  @BindView(R.id.rl_topbar)
  public RelativeLayout rlTopbar;

  /**
   * Share titles and texts, with the teacher pair used when inviteType is 1 and the classmate pair
   * when it is 0.
   */
  private static final String inviteTeacherTitle = "星火学苑教学平台";
  private static final String inviteTeacherContent = "您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！";
  private static final String inviteClassmateTitle = "我的班级少个你";
  private static final String inviteClassmateContent = "你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！";


  private int inviteType; // 邀请码类型（ 0=学生   1=老师）
  /**
   * Link read from the intent, used by every share entry and by the copy entry; it becomes null if
   * the intent lacks the extra, since getStringExtra then returns null.
   */
  private String shareUrl = "";
  private String imageUrl = "";

  @Override
  public int getLayoutId() {
    return R.layout.invite_class_member_layout;
  }

  @Override
  public void bindListener() {
    ivBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    itvShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showShareDialog();
      }
    });

    btnAddTeacher.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Because of && the name is checked only when the phone passes, and the request is sent
        // only when both pass; both values are read again from the fields at send time.
        CheckInputUtils checkInput = CheckInputUtils.getInstance();
        if (checkInput.judgephonenum(editPhonenum.getText().toString(), mContext) && checkInput.judgephonename(editName.getText().toString(), mContext)) {
          sendInvite(inviteType, editPhonenum.getText().toString(), editName.getText().toString());
        }
      }
    });
  }

  @Override
  public void initView() {
    // Paired with unRegister in onDestroy; until then update() receives Boolean events.
    EventBus.getBus().register(this, Boolean.class);
    Intent intent = getIntent();
    if (intent != null) {
      // Defaults to 1, so an intent without invite_type opens the teacher invite.
      inviteType = intent.getIntExtra("invite_type", 1);
      shareUrl = intent.getStringExtra("shareUrl");
      imageUrl = intent.getStringExtra("imageUrl");
    }

    if (inviteType == 1) {
      rlContainer.setBackgroundResource(R.mipmap.invite_teacher_bg);
      tvTitle.setText("邀请老师");
      tvInviteInfo.setText("请将您老师的信息输入下方输入框，我们将会以短信的方式通知他/她加入班级");
    } else if (inviteType == 0) {
      rlContainer.setBackgroundResource(R.mipmap.invite_classmate_bg);
      tvTitle.setText("邀请同学");
      tvInviteInfo.setText("请将您同学的信息输入下方输入框，我们将会以短信的方式通知他/她加入班级");
    }
  }

  @Override
  public void initData() {

  }

  /**
   * 向业务后台发送邀请
   *
   * @param type  0邀请学生，1邀请老师
   * @param phone 手机号码
   * @param name  姓名
   */
  private void sendInvite(int type, final String phone, final String name) {

    // One callback serves both endpoints: onError toasts the message handed over by the HTTP
    // layer, onSuccess a fixed sent message.
    HttpCallback res = new HttpCallback<BaseResponse>() {
      @Override
      public void onError(int code, String msg) {
        ToastUtil.showFail(msg);
      }

      @Override
      public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
        ToastUtil.showSuccess("发送成功");
      }
    };
    // Both endpoints get the same first argument "4" with name and phone; a type other than 0 or 1
    // sends nothing.
    if (type == 1) {
      mAPIService.postInviteTeacher("4", name, phone).enqueue(res);
    } else if (type == 0) {
      mAPIService.postInviteStudent("4", name, phone).enqueue(res);
    }
  }


  /**
   * 展示分享面板
   */
  private void showShareDialog() {
    final AlertDialog dlg = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
    Window window = dlg.getWindow();
    // The layout is set after show() because AlertDialog installs its own content when first
    // shown, which would replace a layout set earlier.
    dlg.show();
    window.setContentView(R.layout.share_invite_class_member);
    Display d = getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams p = window.getAttributes();
    // The window is stretched to the display width and anchored to the bottom, so the panel sits
    // as a full-width strip along the lower edge of the screen.
    p.width = d.getWidth();
    window.setAttributes(p);
    window.setGravity(Gravity.BOTTOM);
    LinearLayout layoutWeChat = (LinearLayout) window.findViewById(R.id.layout_wechat);
    LinearLayout layoutWeChatMoment = (LinearLayout) window.findViewById(R.id.layout_moment);
    LinearLayout layoutQQ = (LinearLayout) window.findViewById(R.id.layout_qq);
    LinearLayout layoutQZone = (LinearLayout) window.findViewById(R.id.layout_qonze);
    LinearLayout layoutWeiBo = (LinearLayout) window.findViewById(R.id.layout_weibo);
    LinearLayout layoutCopy = (LinearLayout) window.findViewById(R.id.layout_copy);

    // Each share entry shows the loading window, calls ShareUtil with the texts chosen by
    // inviteType plus shareUrl and imageUrl, then dismisses the panel; if inviteType is neither 0
    // nor 1 only the loading window and the dismissal happen.
    layoutWeChat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showLoadWindow("正在加载...");
        if (inviteType == 1) {    //邀请老师
          // The WeChat entry passes 1 where the moments entry passes 0, with all other arguments
          // equal; the QQ and QZone entries differ in the same way.
          ShareUtil.shareToWeChat(InviteClassMemberActivity.this, inviteTeacherTitle, inviteTeacherContent, shareUrl, imageUrl, 1, 5);
        } else if (inviteType == 0) {    //邀请同学
          ShareUtil.shareToWeChat(InviteClassMemberActivity.this, inviteClassmateTitle, inviteClassmateContent, shareUrl, imageUrl, 1, 5);
        }
        dlg.dismiss();
      }
    });
    layoutWeChatMoment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showLoadWindow("正在加载...");
        if (inviteType == 1) {    //邀请老师
          ShareUtil.shareToWeChat(InviteClassMemberActivity.this, inviteTeacherTitle, inviteTeacherContent, shareUrl, imageUrl, 0, 5);
        } else if (inviteType == 0) {    //邀请同学
          ShareUtil.shareToWeChat(InviteClassMemberActivity.this, inviteClassmateTitle, inviteClassmateContent, shareUrl, imageUrl, 0, 5);
        }
        dlg.dismiss();
      }
    });

    layoutQQ.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showLoadWindow("正在加载...");
        if (inviteType == 1) {    //邀请老师
          ShareUtil.shareToQQ(InviteClassMemberActivity.this, inviteTeacherTitle, inviteTeacherContent, shareUrl, imageUrl, 1, 5);
        } else if (inviteType == 0) {    //邀请同学
          ShareUtil.shareToQQ(InviteClassMemberActivity.this, inviteClassmateTitle, inviteClassmateContent, shareUrl, imageUrl, 1, 5);
        }
        dlg.dismiss();
      }
    });
    layoutQZone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showLoadWindow("正在加载...");
        if (inviteType == 1) {    //邀请老师
          ShareUtil.shareToQQ(InviteClassMemberActivity.this, inviteTeacherTitle, inviteTeacherContent, shareUrl, imageUrl, 0, 5);
        } else if (inviteType == 0) {    //邀请同学
          ShareUtil.shareToQQ(InviteClassMemberActivity.this, inviteClassmateTitle, inviteClassmateContent, shareUrl, imageUrl, 0, 5);
        }
        dlg.dismiss();
      }
    });
    layoutWeiBo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showLoadWindow("正在加载...");
        if (inviteType == 1) {    //邀请老师
          // The Weibo call takes no such 0/1 argument.
          ShareUtil.shareToWeiBo(InviteClassMemberActivity.this, inviteTeacherTitle, inviteTeacherContent, shareUrl, imageUrl, 5);
        } else if (inviteType == 0) {    //邀请同学
          ShareUtil.shareToWeiBo(InviteClassMemberActivity.this, inviteClassmateTitle, inviteClassmateContent, shareUrl, imageUrl, 5);
        }
        dlg.dismiss();
      }
    });

    layoutCopy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Puts the plain link on the clipboard through android.text.ClipboardManager; unlike the
        // other entries it neither shows the loading window nor closes the panel.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(shareUrl);
        ToastUtil.showSuccess("已复制到剪切板");
      }
    });

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Hands results of activities started by the share SDK back to it before the normal handling
    // runs.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering stops the bus from delivering events to this destroyed activity.
    EventBus.getBus().unRegister(this);
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onPause() {
    // Hides the loading window when the screen loses focus, for example when a share app comes to
    // the front, so it is not still showing on return.
    hideLoadWindow();
    super.onPause();
  }

  @Override
  public void update(Event<Boolean> event) {
    // Any Boolean event, whatever its value, only hides the loading window.
    hideLoadWindow();
  }
}
