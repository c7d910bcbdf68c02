/*
 * Routes an incoming request to one feature screen, chosen by the integer "module" intent extra,
 * and closes itself once a destination is launched. Without a stored refresh token it sends the
 * user to login instead and passes the module along. During view setup it asks for the phone-state
 * permission at most once per two days after a denial, and it initializes the app SDK whatever the
 * outcome; TransitActivityPermissionsDispatcher drives the permission callbacks. The homework and
 * AI routes query the server first. The homework route can open a phone-number dialog and then a
 * class list dialog, and the classChosen flag decides whether closing the first dialog ends the
 * activity.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.adapter.MyRecyclerViewChoiceClassAdapter;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.RecyclerViewDivider;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ClassInfoBean;
import com.obvimex.libhttp.model.ClassInfoNewBean;
import com.obvimex.libhttp.model.IsFirstPracticeBean;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.cache.CacheUtils;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

@RuntimePermissions
public class TransitActivity extends BaseActivity {
    /**
     * Phone-number dialog built by showNoClassDialog; loadClassesByPhone dismisses it, and that
     * call is only reachable from this dialog's button, so the field is set by then.
     */
    private AlertDialog noClassDialog;
    /**
     * Route selector read from the intent in initData; it is 0 when the extra is absent, which
     * leads to user settings.
     */
    private int module;
    /**
     * Set to true just before the phone dialog is dismissed for a found class list, so that
     * dialog's dismiss listener leaves the activity open for the class choice dialog.
     */
    private boolean classChosen;

    @Override
    public void initData() {
        //获取页面跳转标志位
        module = getIntent().getIntExtra("module", 0);
        // A null refresh token means no session: login gets isModule and the same module value,
        // and this screen finishes without routing.
        if (TokenStore.getTokenStore().getRefreshTokenData().getToken() == null) {
            Intent intent = new Intent(this, LoginNewActivity.class);
            intent.putExtra("isModule", true);
            intent.putExtra("module", module);
            startActivity(intent);
            finish();
        } else {
            dispatchModule();
        }
    }

    @Override
    public void initView() {
        // 发起权限申请
        if (CacheUtils.getLong(mContext, "READ_PHONE_STATE") + 2 * 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
            TransitActivityPermissionsDispatcher.readPhoneStateWithPermissionCheck(this);
        } else {
            APP.getInstance().initSDK();
        }
    }

    @Override
    public void bindListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transit;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        TransitActivityPermissionsDispatcher.onPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 申请获取设备标志权限
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    public void onReadPhoneStateGranted() {
        APP.getInstance().initSDK();
    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    public void onReadPhoneStateNeverAskAgain() {
        APP.getInstance().initSDK();
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    public void onReadPhoneStateDenied() {
        // Recording the denial time is what initView compares against; grant and never-ask-again
        // write nothing, so they do not restart the two-day wait.
        CacheUtils.putLong(mContext, "READ_PHONE_STATE", System.currentTimeMillis());
        APP.getInstance().initSDK();
    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    public void onReadPhoneStateRationale(final PermissionRequest request) {
        // No explanation UI is shown: proceeding goes straight to the system permission request,
        // with the result arriving in onRequestPermissionsResult.
        request.proceed();
    }


    private void dispatchModule() {
        // The course-center subject is not the module number, e.g. module 1 opens subject 2,
        // module 2 opens subject 1, module 6 opens subject 7 and module 7 opens subject 9. A value
        // with no case launches nothing and leaves this activity open.
        switch (module) {
            case 1:
                openCourseCenter(2);
                break;
            case 2:
                openCourseCenter(1);
                break;
            case 3:
                openCourseCenter(3);
                break;
            case 4:
                openCourseCenter(4);
                break;
            case 5:
                openCourseCenter(5);
                break;
            case 6:
                openCourseCenter(7);
                break;
            case 7:
                openCourseCenter(9);
                break;
            case 8:
                //打开真题
                openRevision(2);
                break;
            case 9:
                openSyncCourse();
                break;

            case 10:

                routeAiPractice();

                break;

            case 11:
                //自己的 作业
                openHomeworkIfJoined();
                break;

            case 12:
                //真题
                openRevision(1);
                break;
            case 0:
                openUserSetting();
                break;

        }
    }

    /**
     * AI 学习，进入AI诊断页面
     */
    private void routeAiPractice() {
        // Asks the server whether this is the first AI practice; with null data or on error
        // nothing is launched and this screen stays open.
        mAPIService.isFirstPractice().enqueue(new HttpCallback<BaseResponse<IsFirstPracticeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<IsFirstPracticeBean>> call, BaseResponse<IsFirstPracticeBean> response) {
                IsFirstPracticeBean responseData = response.getData();
                if (responseData != null) {
                    int status = responseData.getStatus();
                    CacheUtils.putInt(mContext, "ai_practice_times", status);

                    Intent intent;
                    // The status was cached under ai_practice_times just above; status 1 opens the
                    // first-time AI study screen, and any other value opens the statistics screen.
                    if (status == 1) {
                        intent = new Intent(mContext, AIStudyFirstInActivity.class);
                    } else {
                        intent = new Intent(mContext, AIStatisticsActivity.class);
                    }
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 通过classId加入班级
     */
    private void joinClassById(String classId) {
        // Joins the class picked in the class list dialog; only a response with data shows the
        // success toast and opens the homework list, and an error does nothing.
        mAPIService.postJoinClassById(classId)
                .enqueue(new HttpCallback<BaseResponse<ClassInfoBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<ClassInfoBean>> call, BaseResponse<ClassInfoBean> response) {
                        if (response.getData() != null) {
                            ToastUtil.showSuccess("成功加入班级");
                            Intent it = new Intent(mContext, HomeworkListActivity.class);
                            startActivity(it);
                            finish();
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                    }
                });

    }

    private void loadClassesByPhone(String phone) {
        // Looks up the classes linked to the entered phone; a server error is shown as a toast and
        // the phone dialog stays open for another try.
        mAPIService.getClassInfoDataNew(phone)
                .enqueue(new HttpCallback<BaseResponse<ClassInfoNewBean>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<ClassInfoNewBean>> call, BaseResponse<ClassInfoNewBean> response) {
                        ClassInfoNewBean data = response.getData();
                        if (data == null) {
                            return;
                        }
                        List<ClassInfoNewBean.ClassesBean> classes = data.getClasses();
                        // Any non-null list counts as found, even an empty one. classChosen must
                        // be set before dismiss because the dismiss listener finishes the activity
                        // while it is false.
                        if (classes != null) {
                            classChosen = true;
                            noClassDialog.dismiss();
                            showChoiceClassDialog(data.getName(), classes);
                        }
                    }
                });

    }

    private void showChoiceClassDialog(String msg, List<ClassInfoNewBean.ClassesBean> listClasses) {
        // Dismissing this dialog by any path finishes the activity, so leaving the list without
        // joining closes the routing screen too.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.dialog_center).create();
        alertDialog.setCanceledOnTouchOutside(false);
        Window window = alertDialog.getWindow();
        alertDialog.show();
        // The dialog is shown first and its window is configured afterwards; clearing
        // FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the window take focus and work with
        // the soft keyboard, which SOFT_INPUT_STATE_VISIBLE asks to show.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setContentView(R.layout.alertdialog_choiceclass);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        TextView title = window.findViewById(R.id.textView_choiceclass_title);
        title.setText(msg + "的班级");
        TextView abort = window.findViewById(R.id.textView_choiceclass_abort);


        RecyclerView recyclerView = window.findViewById(R.id.recyclerView_choiceClass);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Gap between rows is 20 dp converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(mContext, 20), 0));
        MyRecyclerViewChoiceClassAdapter adapter = new MyRecyclerViewChoiceClassAdapter(mContext, listClasses);
        recyclerView.setAdapter(adapter);
        // Each join tap sends the class id straight to joinClassById; this dialog is not dismissed
        // here.
        adapter.setOnJoinClassClickListener(new MyRecyclerViewChoiceClassAdapter.OnJoinClassClickListener() {
            @Override
            public void onJoinClass(String classId) {
                joinClassById(classId);
            }
        });

        abort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Abort only dismisses; the dismiss listener set above then finishes the activity.
                alertDialog.dismiss();
            }
        });
    }

    private void showNoClassDialog() {
        // Stored in the field so loadClassesByPhone can dismiss it once classes come back.
        noClassDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        noClassDialog.setCanceledOnTouchOutside(false);
        Window window = noClassDialog.getWindow();
        noClassDialog.show();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setContentView(R.layout.alertdialog_noclass);

        final TextView sureAdd = (TextView) window.findViewById(R.id.textView_noclass_sureAdd);
        final EditText editPhone = (EditText) window.findViewById(R.id.editText_noclass_phone);
        // Focus goes to the phone field so the visible soft-input mode shows the keyboard for it.
        editPhone.requestFocus();


        sureAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The lookup is sent only when judgephonenum accepts the text; the text is read
                // again from the field for the call.
                if (CheckInputUtils.getInstance().judgephonenum(editPhone.getText().toString(), mContext)) {
                    loadClassesByPhone(editPhone.getText().toString());
                }
            }
        });
        noClassDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The keyboard is hidden through the phone field's window token because this
                // dialog window is closing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editPhone.getWindowToken(), 0);
                }
                // Dismissing before any class list is found ends the activity; after a successful
                // lookup classChosen is true and the class choice dialog takes over.
                if (!classChosen) {
                    finish();
                }
            }
        });
    }

    /**
     * Each launcher starts its screen and then finishes, so pressing back from the destination
     * does not return to this routing screen.
     */
    private void openCourseCenter(int subject) {
        Intent intent = new Intent(this, CourseCenterActivity.class);
        intent.putExtra("subject", subject);
        startActivity(intent);
        finish();
    }


    /**
     * 点击“我的作业”时判断用户是否加入班级。若已加入则进入HomeworkListActivity，若未加入则提示加入班级
     */
    private void openHomeworkIfJoined() {
        // Reads the profile: a class_id of null or "0" means no class and opens the phone dialog,
        // and any other id opens the homework list. Null data or an error leaves the activity open
        // with nothing shown.
        mAPIService.getPersonal()
                .enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                        PersonalBean data = response.getData();
                        if (data == null) {
                            return;
                        }
                        String class_id = data.getClass_id();

                        if (class_id == null || class_id.equals("0")) {
                            showNoClassDialog();
                        } else {
                            Intent it = new Intent(mContext, HomeworkListActivity.class);
                            startActivity(it);
                            finish();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {

                    }
                });
    }

    /**
     * 打开真题模块
     */
    private void openRevision(int tab) {
        // tab is 2 for module 8 and 1 for module 12; isModule is set to true, as in the login and
        // sync-course launches.
        Intent intent = new Intent(this, MainRevisionActivity.class);
        intent.putExtra("isModule", true);
        intent.putExtra("tab", tab);
        startActivity(intent);
        finish();
    }

    //同步课程
    private void openSyncCourse() {
        Intent intent = new Intent(mContext, SyncCourseActivity.class);
        intent.putExtra("isModule", true);
        startActivity(intent);
        finish();
    }

    private void openUserSetting() {
        Intent intent = new Intent(mContext, UserSettingActivity.class);
        startActivity(intent);
        finish();
    }
}
