/*
 * Shows the signed-in student's class. On creation it builds the views, reads login credentials
 * from the "Login" shared preferences, then fetches the class detail with a Volley GET whose
 * response fills the class name, the teacher and classmate grids, and the invitation URLs and
 * images. Two invite areas open a full-screen popup whose inviteType (1 teacher, 0 student) picks
 * the stored URL, image and share text used by the WeChat, Moments, QQ, QZone, Weibo and copy
 * buttons, and whose form posts an SMS invite through Retrofit. Anonymous listeners reach private
 * state through the static accessors at the bottom, and onActivityResult reloads credentials and
 * passes share results to Umeng.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.RecyclerViewVipClassmatesAdapter;
import com.valrira.student.adapter.RecyclerViewVipTeacherAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.Teacher;
import com.valrira.student.model.UserInfo;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.ScrollViewGridLayoutManager;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Screen for one class, built on OldBaseActivity; all network results land back in this instance's
 * fields and adapters.
 */
public class MyClassActivity extends OldBaseActivity {

    private TextView inviteTeacherIcon;
    private TextView inviteStudentIcon;

    private LinearLayout inviteTeacherLayout;
    private LinearLayout inviteStudentLayout;

    private RecyclerView teacherRecycler;
    private RecyclerView classmatesRecycler;
    private TextView rightText;
    /**
     * Holds only the most recently opened invite popup; each showInvitePopup call replaces it, and
     * the close, outside-touch and send-success paths all dismiss whatever this field holds at
     * that moment.
     */
    private PopupWindow popupWindow;

    /**
     * These two lists are the same instances handed to the adapters in initData, so appending to
     * them and calling notifyDataSetChanged is how the grids get refreshed.
     */
    private List<Teacher> teachers;
    private List<UserInfo> classmates;

    private RecyclerViewVipTeacherAdapter teacherAdapter;
    private RecyclerViewVipClassmatesAdapter classmatesAdapter;

    /**
     * Created in initData; loadClassDetail depends on it being set first.
     */
    private RequestQueue requestQueue = null;

    private Typeface iconTypeface;
    private TopBar topBar;
    private TextView classNameText;
    private RelativeLayout rootLayout;

    /**
     * Loaded from shared preferences in initData and reloaded in onActivityResult; the cookie
     * string is sent as the Cookie header and the token goes into the class-detail query string.
     */
    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;

    /**
     * Start as empty strings so that sharing or copying before the class detail arrives uses ""
     * rather than null; loadClassDetail overwrites them on a code 0 response.
     */
    private String teacherInviteUrl = "";
    private String studentInviteUrl = "";
    private String teacherInviteImg = "";
    private String studentInviteImg = "";

    /**
     * Share title and description pairs; the teacher pair is used when inviteType is 1 and the
     * student pair when it is 0.
     */
    private static final String SHARE_TEACHER_TITLE = "超级课堂教学平台";
    private static final String SHARE_TEACHER_DESC = "您的学生邀请您为他们布置作业，海量微课、习题与您共享，一起来享受教育吧！";
    private static final String SHARE_STUDENT_TITLE = "我的班级少个你";
    private static final String SHARE_STUDENT_DESC = "你的同学邀请你加入班级，老师已经布置好作业，赶紧来学习吧！";
    private IWXAPI wxApi;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: initView finds the RecyclerViews that initData attaches adapters to,
        // and initData creates the request queue, token and lists that loadClassDetail and its
        // callback use.
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.activity_myclass);
        initView();
        initData();

        loadClassDetail();
        // The WeChat API handle is created after the request is queued; it is only used later in
        // onActivityResult, which cannot run before onCreate returns.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);//注册到微信
    }


    /**
     * Fetches the class detail once; the lists are appended to, not cleared, so calling this again
     * would duplicate every teacher and classmate in the grids.
     */
    private void loadClassDetail() {
        // The token is concatenated directly, so a missing stored token produces the literal text
        // "token=null" in the URL.
        String address = CjktConstants.MAIN_ADDRESS + "member/classes/get_detail?token=" + token;

        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, address, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // Only code 0 is parsed and 40011 opens the relogin window; any other
                            // code is ignored without feedback.
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                // getJSONObject throws when "data" is absent; the JSONException is
                                // caught below and the screen stays unchanged.
                                JSONObject jsonObject2 = jsonObject.getJSONObject("data");

                                JSONObject classObject = jsonObject2.optJSONObject("classes");
                                if (classObject != null) {
                                    String school = "" + classObject.optString("school");
                                    // opt returns null for a missing key, and "" + null yields the
                                    // text "null", so a class without a name shows "null"; the
                                    // school value read above is not displayed.
                                    String className = "" + classObject.opt("name");
                                    getTvClassName(MyClassActivity.this).setText(className);
                                }

                                JSONArray jsonArrayTeachers = jsonObject2.optJSONArray("teachers");
                                JSONArray jsonArrayStudents = jsonObject2.optJSONArray("students");
                                // Missing or non-array teacher and student entries become empty
                                // arrays, so both loops simply run zero times.
                                if (jsonArrayTeachers == null) jsonArrayTeachers = new JSONArray();
                                if (jsonArrayStudents == null) jsonArrayStudents = new JSONArray();

                                // Unlike the arrays, both invitation objects are required; if
                                // either is missing the exception fires after the class name is
                                // set but before any URLs or list entries, leaving the grids
                                // empty.
                                JSONObject jsonObjectTeacher = jsonObject2.getJSONObject("teacherInvitation");
                                JSONObject jsonObjectStudent = jsonObject2.getJSONObject("studentInvitation");
                                // optString returns "" for a missing "url" or "img", so the stored
                                // fields are never null after a successful parse.
                                setTeacherInviteUrl(MyClassActivity.this, ""+jsonObjectTeacher.optString("url"));
                                setStudentInviteUrl(MyClassActivity.this, ""+jsonObjectStudent.optString("url"));
                                setTeacherInviteImg(MyClassActivity.this, ""+jsonObjectTeacher.optString("img"));
                                setStudentInviteImg(MyClassActivity.this, ""+jsonObjectStudent.optString("img"));
                                String teachersCnt = "" + jsonArrayTeachers.length();
                                String studentsCnt = "" + jsonArrayStudents.length();


                                // Each teacher JSON object becomes a Teacher; its username is
                                // stored as the nick, which the item click later passes on as
                                // "name".
                                for (int i = 0; i < jsonArrayTeachers.length(); i++) {
                                    Teacher teacher = new Teacher();
                                    JSONObject jsonObject1 = jsonArrayTeachers.getJSONObject(i);
                                    String teacherId = "" + jsonObject1.optString("id");
                                    String avatar = "" + jsonObject1.optString("avatar");
                                    String username = "" + jsonObject1.optString("username");
                                    String subect = "" + jsonObject1.optString("subject");
                                    teacher.setId(teacherId);
                                    teacher.setAvatar(avatar);
                                    teacher.setNick(username);
                                    teacher.setSubject(subect);
                                    getTeachers(MyClassActivity.this).add(teacher);
                                }

                                // Classmates keep only username and avatar, written straight into
                                // UserInfo's public fields; no id is kept, so classmates have no
                                // click action here.
                                for (int i = 0; i < jsonArrayStudents.length(); i++) {
                                    UserInfo userInfo = new UserInfo();
                                    JSONObject jsonObject1 = jsonArrayStudents.getJSONObject(i);
                                    String nick = jsonObject1.optString("username");
                                    String avatar = jsonObject1.optString("avatar");
                                    userInfo.nick = nick;
                                    userInfo.avatar = avatar;
                                    getClassmates(MyClassActivity.this).add(userInfo);
                                }
                                // Both adapters are notified only once, after both loops have
                                // finished appending.
                                getTeacherAdapter(MyClassActivity.this).notifyDataSetChanged();
                                getClassmatesAdapter(MyClassActivity.this).notifyDataSetChanged();
                            } else if (code == 40011) {
                                ShowRelogin.showReloginWindow(MyClassActivity.this);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any transport or HTTP failure shows a single retry toast; the lists stay as they
                // were.
                ToastUtil.showWrong("连接服务器失败,请重试");
            }
        }) {
            //重载getHeaders()
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the stored session cookie is attached; the CSRF key and value read in
                // initData are not sent with this request.
                Map<String, String> header = new HashMap<String, String>();
                header.put("Cookie", getCookies(MyClassActivity.this));
                return header;
            }
        };
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Posts an SMS invitation; type 1 calls the teacher endpoint, type 0 the student endpoint, and
     * any other value sends nothing and the callback never fires.
     */
    private void sendInvite(int type, final String phoneNum, final String name) {
        HttpCallback<BaseResponse> callback = new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String msg) {
                // Shows the server or network message and leaves the popup open so the user can
                // correct the form.
                ToastUtil.showFail(msg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                ToastUtil.showSuccess("发送成功");
                // Dismisses the popup held in the field, which is the one whose form was just
                // submitted unless another was opened since.
                getPopupWindow(MyClassActivity.this).dismiss();
            }
        };
        if (type==1){   //teachers
            RetrofitClient.getAPIService().postInviteTeacher("4",name,phoneNum).enqueue(callback);
        }else if (type==0){ //students
            RetrofitClient.getAPIService().postInviteStudent("4",name,phoneNum).enqueue(callback);
        }
    }

    /**
     * Builds a fresh full-screen invite popup each time; inviteType 1 configures it for teachers
     * and 0 for classmates, and every share, copy and send handler inside captures that value.
     */
    private void showInvitePopup(final int inviteType) {
        final View v = LayoutInflater.from(this).inflate(R.layout.popupwindow_vip_invite, null);
        // The final true makes the window focusable, so the name and phone EditTexts can receive
        // keyboard input.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
// 设置触摸点击外部时隐藏
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // An ACTION_OUTSIDE touch dismisses the popup and consumes the event; every other touch
        // returns false so the popup's own views still receive it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    getPopupWindow(MyClassActivity.this).dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // The icon TextViews show glyphs from the icon font loaded in initView, so each needs that
        // typeface or it renders the raw characters.
        TextView closeIcon = (TextView) v.findViewById(R.id.icon_close);
        closeIcon.setTypeface(iconTypeface);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow(MyClassActivity.this).dismiss();
            }
        });
        TextView title = (TextView) v.findViewById(R.id.tv_title);
        TextView explainTeacher = (TextView) v.findViewById(R.id.tv_explain_teacher);
        final EditText nameEdit = (EditText) v.findViewById(R.id.edit_name);
        final EditText phoneNumEdit = (EditText) v.findViewById(R.id.edit_phonenum);
        Button addTeacher = (Button) v.findViewById(R.id.btn_add_teacher);

        TextView wechatIcon = (TextView) v.findViewById(R.id.icon_wechat);
        wechatIcon.setTypeface(iconTypeface);

        TextView topIcon = (TextView) v.findViewById(R.id.icon_moment);
        topIcon.setTypeface(iconTypeface);

        TextView qqIcon = (TextView) v.findViewById(R.id.icon_qq);
        qqIcon.setTypeface(iconTypeface);

        TextView qqZoneIcon = (TextView) v.findViewById(R.id.icon_qonze);
        qqZoneIcon.setTypeface(iconTypeface);

        TextView weiboIcon = (TextView) v.findViewById(R.id.icon_weibo);
        weiboIcon.setTypeface(iconTypeface);

        TextView copyIcon = (TextView) v.findViewById(R.id.icon_copy);
        copyIcon.setTypeface(iconTypeface);

        LinearLayout layoutWechat = (LinearLayout) v.findViewById(R.id.layout_wechat);
        LinearLayout layoutMoment = (LinearLayout) v.findViewById(R.id.layout_moment);
        LinearLayout layoutQQ = (LinearLayout) v.findViewById(R.id.layout_qq);
        LinearLayout layoutQQZone = (LinearLayout) v.findViewById(R.id.layout_qonze);
        LinearLayout layoutWeibo = (LinearLayout) v.findViewById(R.id.layout_weibo);
        LinearLayout layoutCopy = (LinearLayout) v.findViewById(R.id.layout_copy);

        // The WeChat and Moments handlers differ only in the sixth ShareUtil argument, 1 here
        // versus 0 for Moments; both pass the invite URL and image stored by loadClassDetail.
        layoutWechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteType==1){ //teacher
                    ShareUtil.shareToWeChat(MyClassActivity.this,SHARE_TEACHER_TITLE,SHARE_TEACHER_DESC,getTeacherInviteUrl(MyClassActivity.this),getTeacherInviteImg(MyClassActivity.this),1,5);
                }else if (inviteType==0){   //student
                    ShareUtil.shareToWeChat(MyClassActivity.this,SHARE_STUDENT_TITLE,SHARE_STUDENT_DESC,getStudentInviteUrl(MyClassActivity.this),getStudentInviteImg(MyClassActivity.this),1,5);
                }

            }
        });

        layoutMoment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteType==1){ //teacher
                    ShareUtil.shareToWeChat(MyClassActivity.this,SHARE_TEACHER_TITLE,SHARE_TEACHER_DESC,getTeacherInviteUrl(MyClassActivity.this),getTeacherInviteImg(MyClassActivity.this),0,5);
                }else if (inviteType==0){   //student
                    ShareUtil.shareToWeChat(MyClassActivity.this,SHARE_STUDENT_TITLE,SHARE_STUDENT_DESC,getStudentInviteUrl(MyClassActivity.this),getStudentInviteImg(MyClassActivity.this),0,5);
                }
            }
        });

        // QQ and QZone follow the same pattern as WeChat and Moments: the sixth argument is 1 for
        // QQ and 0 for QZone.
        layoutQQ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteType==1){ //teacher
                    ShareUtil.shareToQQ(MyClassActivity.this,SHARE_TEACHER_TITLE,SHARE_TEACHER_DESC,getTeacherInviteUrl(MyClassActivity.this),getTeacherInviteImg(MyClassActivity.this),1,5);
                }else if (inviteType==0){   //student
                    ShareUtil.shareToQQ(MyClassActivity.this,SHARE_STUDENT_TITLE,SHARE_STUDENT_DESC,getStudentInviteUrl(MyClassActivity.this),getStudentInviteImg(MyClassActivity.this),1,5);
                }
            }
        });

        layoutQQZone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteType==1){ //teacher
                    ShareUtil.shareToQQ(MyClassActivity.this,SHARE_TEACHER_TITLE,SHARE_TEACHER_DESC,getTeacherInviteUrl(MyClassActivity.this),getTeacherInviteImg(MyClassActivity.this),0,5);
                }else if (inviteType==0){   //student
                    ShareUtil.shareToQQ(MyClassActivity.this,SHARE_STUDENT_TITLE,SHARE_STUDENT_DESC,getStudentInviteUrl(MyClassActivity.this),getStudentInviteImg(MyClassActivity.this),0,5);
                }
            }
        });


        // Weibo sharing takes no target flag, only the title, description, URL, image and trailing
        // argument.
        layoutWeibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteType==1){ //teacher
                    ShareUtil.shareToWeiBo(MyClassActivity.this,SHARE_TEACHER_TITLE,SHARE_TEACHER_DESC,getTeacherInviteUrl(MyClassActivity.this),getTeacherInviteImg(MyClassActivity.this),5);
                }else if (inviteType==0){   //student
                    ShareUtil.shareToWeiBo(MyClassActivity.this,SHARE_STUDENT_TITLE,SHARE_STUDENT_DESC,getStudentInviteUrl(MyClassActivity.this),getStudentInviteImg(MyClassActivity.this),5);
                }
            }
        });

        // Copies the plain invite URL for the current inviteType; before the class detail has
        // loaded this copies an empty string.
        layoutCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteType==1){ //老师
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) getSystemService(MyClassActivity.CLIPBOARD_SERVICE);
                    cmb.setText(getTeacherInviteUrl(MyClassActivity.this));
                    ToastUtil.showSuccess("已复制到剪切板");
                }else if (inviteType==0){   //同学
                    ClipboardManager cmb = (ClipboardManager) getSystemService(MyClassActivity.CLIPBOARD_SERVICE);
                    cmb.setText(getStudentInviteUrl(MyClassActivity.this));
                    ToastUtil.showSuccess("已复制到剪切板");
                }

            }
        });

        // Only the title and explanation text change between the two modes; the form and share
        // buttons are shared.
        if (inviteType == 1) {
            title.setText("邀请更多老师加入班级");
            explainTeacher.setText("请将老师手机号正确地输入下方输入框中，我们将会以短信的方式通知您的老师加入班级");
        } else if (inviteType == 0) {
            title.setText("邀请更多同学加入班级");
            explainTeacher.setText("请将同学手机号正确地输入下方输入框中，我们将会以短信的方式通知您的同学加入班级");
        }

        addTeacher.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckInputUtils checkInput = CheckInputUtils.getInstance();
                // The && short-circuits, so the name is validated only after the phone number
                // passes; CheckInputUtils receives the activity, presumably to report which check
                // failed.
                if (checkInput.judgephonenum(phoneNumEdit.getText().toString(), MyClassActivity.this)
                        && checkInput.judgephonename(nameEdit.getText().toString(), MyClassActivity.this)) {//验证成功
                    // The fields are read again at send time, so the values sent are exactly those
                    // that were just validated.
                    MyClassActivity.this.sendInvite(inviteType,
                            phoneNumEdit.getText().toString(), nameEdit
                                    .getText().toString());
                }
            }
        });

        // The popup is anchored to the root layout and centred; rootLayout must already be found
        // by initView.
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    private void initData() {
        // One queue per activity instance, used for the class-detail request.
        requestQueue = Volley.newRequestQueue(this);

        // Any missing preference comes back as null; a null token ends up in the request URL and a
        // null cookie in the Cookie header.
        SharedPreferences pref = this.getSharedPreferences("Login", MODE_PRIVATE);
        cookies = pref.getString("Cookies", null);
        csrfKey = pref.getString("csrf_code_key", null);
        csrfValue = pref.getString("csrf_code_value", null);
        token = pref.getString("token", null);

        teachers = new ArrayList<Teacher>();
        classmates = new ArrayList<UserInfo>();

        // Adapters wrap the live lists created just above rather than copies, which is what lets
        // loadClassDetail fill them afterwards.
        teacherAdapter = new RecyclerViewVipTeacherAdapter(this, teachers);
        classmatesAdapter = new RecyclerViewVipClassmatesAdapter(this, classmates);

        teacherRecycler.setAdapter(teacherAdapter);
        classmatesRecycler.setAdapter(classmatesAdapter);

        // Teachers are laid out three per row and classmates four per row.
        teacherRecycler.setLayoutManager(new ScrollViewGridLayoutManager(this, 3));
        classmatesRecycler.setLayoutManager(new ScrollViewGridLayoutManager(this, 4));

        teacherAdapter.setOnItemClickListener(new RecyclerViewVipTeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the same list the adapter displays; the cast is needed because
                // getTeachers returns a raw List.
                Teacher teacher = (Teacher) getTeachers(MyClassActivity.this).get(position);
                String teacherId = teacher.getId();
                String teacherNick = teacher.getNick();
                Intent intent = new Intent(MyClassActivity.this, LeaveMessageActivity.class);
                Bundle bundle = new Bundle();
                // LeaveMessageActivity receives the teacher's id under "id" and the
                // username-derived nick under "name".
                bundle.putString("id", teacherId);
                bundle.putString("name", teacherNick);
                intent.putExtras(bundle);
                MyClassActivity.this.startActivity(intent);
            }
        });
    }

    private void initView() {
        // Loads the icon font once from assets; the same Typeface is reused by the top bar, invite
        // icons and every popup.
        iconTypeface = Typeface.createFromAsset(this.getAssets(), "iconfont/iconfont.ttf");
        topBar = (TopBar) findViewById(R.id.topbar);
        inviteTeacherIcon = (TextView) findViewById(R.id.icon_invite_teacher);
        inviteTeacherIcon.setTypeface(iconTypeface);

        inviteStudentIcon = (TextView) findViewById(R.id.icon_invite_student);
        inviteStudentIcon.setTypeface(iconTypeface);

        rightText = topBar.getTv_right();
        // The right-hand top bar text is an icon glyph, so it needs the icon typeface and a larger
        // text size to read as an icon.
        rightText.setText(R.string.icon_homework_news);
        rightText.setTypeface(iconTypeface);
        rightText.setTextSize(18);

        topBar.getTv_title().setText("我的班级");
        classNameText = (TextView) findViewById(R.id.tv_class);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_all);
        teacherRecycler = (RecyclerView) findViewById(R.id.recyclerView_teacher);
        classmatesRecycler = (RecyclerView) findViewById(R.id.recyclerView_student);
        // Disabling nested scrolling lets both grids move with their scrolling parent instead of
        // scrolling independently.
        teacherRecycler.setNestedScrollingEnabled(false);
        classmatesRecycler.setNestedScrollingEnabled(false);

        inviteTeacherLayout = (LinearLayout) findViewById(R.id.layout_invite_teacher);
        inviteStudentLayout = (LinearLayout) findViewById(R.id.layout_invite_student);
        inviteTeacherLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Teacher invitations use type 1; the student area below uses type 0, matching the
                // checks in showInvitePopup and sendInvite.
                MyClassActivity.this.showInvitePopup(1);
            }
        });
        inviteStudentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyClassActivity.this.showInvitePopup(0);
            }
        });

        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the class message screen with no extras.
                Intent intent = new Intent(MyClassActivity.this, ClassMessageActivity.class);
                MyClassActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Credentials are reread on every result, so a relogin completed in another screen is
        // picked up before any further request.
        SharedPreferences pref = this.getSharedPreferences("Login", MODE_PRIVATE);
        cookies = pref.getString("Cookies", null);
        csrfKey = pref.getString("csrf_code_key", null);
        csrfValue = pref.getString("csrf_code_value", null);
        token = pref.getString("token", null);

        // Forwards every result to Umeng so its share flows can finish, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only request code 257 takes this path: it sends a WeChat app message with scene 0 and
        // then closes this screen.
        if (requestCode == 257) {
            WXAppExtendObject appdata = new WXAppExtendObject();
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = "超级课堂，你值得拥有";
            msg.description = "超级课堂成就名校梦想";
            msg.mediaObject = appdata;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction string for this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = 0;
            wxApi.sendReq(req);
            finish();
        }
    }

    /**
     * Static accessors below give the anonymous listener classes and other callers access to
     * private fields through an explicit instance; they read and write the live fields, so a value
     * set after a listener is created is still seen by it.
     */
    public static PopupWindow getPopupWindow(MyClassActivity myClassActivity) {
        return myClassActivity.popupWindow;
    }

    public static void sendInviteFrom(MyClassActivity myClassActivity, int type, String phoneNum, String name) {
        myClassActivity.sendInvite(type, phoneNum, name);
    }

    public static TextView getTvClassName(MyClassActivity myClassActivity) {
        return myClassActivity.classNameText;
    }

    public static String getTeacherInviteUrl(MyClassActivity myClassActivity) {
        return myClassActivity.teacherInviteUrl;
    }

    /**
     * Each setter stores the value and returns the same string it was given.
     */
    public static String setTeacherInviteUrl(MyClassActivity myClassActivity, String teacherInviteUrl) {
        myClassActivity.teacherInviteUrl = teacherInviteUrl;
        return teacherInviteUrl;
    }

    public static String getStudentInviteUrl(MyClassActivity myClassActivity) {
        return myClassActivity.studentInviteUrl;
    }

    public static String setStudentInviteUrl(MyClassActivity myClassActivity, String studentInviteUrl) {
        myClassActivity.studentInviteUrl = studentInviteUrl;
        return studentInviteUrl;
    }

    public static String getTeacherInviteImg(MyClassActivity myClassActivity) {
        return myClassActivity.teacherInviteImg;
    }

    public static String setTeacherInviteImg(MyClassActivity myClassActivity, String teacherInviteImg) {
        myClassActivity.teacherInviteImg = teacherInviteImg;
        return teacherInviteImg;
    }

    public static String getStudentInviteImg(MyClassActivity myClassActivity) {
        return myClassActivity.studentInviteImg;
    }

    public static String setStudentInviteImg(MyClassActivity myClassActivity, String studentInviteImg) {
        myClassActivity.studentInviteImg = studentInviteImg;
        return studentInviteImg;
    }

    public static RecyclerViewVipTeacherAdapter getTeacherAdapter(MyClassActivity myClassActivity) {
        return myClassActivity.teacherAdapter;
    }

    public static RecyclerViewVipClassmatesAdapter getClassmatesAdapter(MyClassActivity myClassActivity) {
        return myClassActivity.classmatesAdapter;
    }

    /**
     * Returns the live list the classmates adapter displays, as a raw List; adding to it without
     * notifying the adapter leaves the grid stale.
     */
    public static List getClassmates(MyClassActivity myClassActivity) {
        return myClassActivity.classmates;
    }


    /**
     * Same as a click on an invite area: 1 opens the teacher popup, 0 the classmate popup.
     */
    public static void openInvitePopup(MyClassActivity myClassActivity, int i) {
        myClassActivity.showInvitePopup(i);
    }

    public static List getTeachers(MyClassActivity myClassActivity) {
        return myClassActivity.teachers;
    }

    /**
     * Returns the cookie string loaded from preferences, which may be null if none was stored.
     */
    public static String getCookies(MyClassActivity myClassActivity) {
        return myClassActivity.cookies;
    }


}
