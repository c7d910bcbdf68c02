/*
 * Drives a student's profile settings screen: it fetches the profile and the subject list from the
 * server, shows each value in a row, and sends changes back. Avatar changes chain through activity
 * results: the camera (request code 1) or the gallery (request code 2) feeds the system crop
 * screen (request code 3), whose output is decoded, rotated if needed and uploaded as Base64. Sex,
 * birthday, grade and subject changes use dialogs built here and post through the profile update
 * API. Nick, name, place, school and email open other screens, and the reload in onRestart picks
 * up their edits. Third-party accounts are bound through the social SDK's authorization callback
 * and unbound after a confirmation dialog, and most cached fields are filled by loadPersonalDetail
 * and then read by the dialogs.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.adapter.RvGradePopAdapter;
import com.valrira.student.adapter.RvModulePopAdapter;
import com.valrira.student.adapter.RvSubjectPopAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.bean.GradeChooseBean;
import com.valrira.student.bean.SchoolLevel;
import com.valrira.student.util.MIUIUtils;
import com.valrira.student.util.PhotoUtil;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.OnRecylerViewItemClickListener;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.RecycleGridDivider;
import com.valrira.student.datepick.NumericWheelAdapter;
import com.valrira.student.datepick.OnWheelScrollListener;
import com.valrira.student.datepick.WheelView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PersonalDetailBean;
import com.obvimex.libhttp.model.SubjectAndModuleBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.FileUtils;
import com.valrira.student.tools.BitmapToBase64;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

@RuntimePermissions
public class UserSettingActivity extends BaseActivity {

    @BindView(R.id.image_avatar)
    public ImageView imageAvatar;

    /**
     * Each profile row shows its current value through setTvDescribe, filled in by
     * loadPersonalDetail, with a not-set text when the server sends no value.
     */
    @BindView(R.id.piv_nick)
    public PersonalItemView pivNick;
    @BindView(R.id.piv_name)
    public PersonalItemView pivName;
    @BindView(R.id.piv_sex)
    public PersonalItemView pivSex;
    @BindView(R.id.piv_birthday)
    public PersonalItemView pivBirthday;
    @BindView(R.id.piv_grades)
    public PersonalItemView pivGrades;
    @BindView(R.id.piv_subject)
    public PersonalItemView pivSubject;
    @BindView(R.id.piv_place)
    public PersonalItemView pivPlace;
    @BindView(R.id.piv_school)
    public PersonalItemView pivSchool;
    @BindView(R.id.piv_email)
    public PersonalItemView pivEmail;


    /**
     * The three bind buttons double as unbind buttons: loadPersonalDetail sets their text and
     * background from the matching bind state, and onViewClicked branches on that same state.
     */
    @BindView(R.id.btn_bind_qq)
    public Button btnBindQq;
    @BindView(R.id.btn_bind_wechat)
    public Button btnBindWechat;
    @BindView(R.id.btn_bind_weibo)
    public Button btnBindWeibo;
    @BindView(R.id.tv_qq)
    public TextView tvQq;
    @BindView(R.id.tv_wechat)
    public TextView tvWechat;
    @BindView(R.id.tv_weibo)
    public TextView tvWeibo;
    /**
     * Tapping a whole platform row only opens the unbind confirmation, and only when that platform
     * is already bound; otherwise the tap does nothing.
     */
    @BindView(R.id.layout_qq)
    public RelativeLayout layoutQq;
    @BindView(R.id.layout_wechat)
    public RelativeLayout layoutWechat;
    @BindView(R.id.layout_weibo)
    public RelativeLayout layoutWeibo;
    @BindView(R.id.layout_avatar)
    public RelativeLayout layoutAvatar;

    /**
     * Dialogs are kept in fields so network callbacks and other listeners can dismiss them later.
     * These four are rebuilt on every open, so each field points at the most recent instance.
     */
    private AlertDialog avatarDialog, sexDialog, birthdayDialog, unbindDialog;
    /**
     * Permission explanation prompts, built on first use and reshown afterwards.
     */
    private MyDailogBuilder cameraDialog, storageDialog;
    /**
     * The subject and grade pickers are built once and reused, so the checked positions inside
     * their adapters survive between openings; updateProfile dismisses them once all of its
     * counted requests have succeeded.
     */
    private AlertDialog subjectDialog, gradeDialog;
    /**
     * subjectIndex is set from the position of the user's grade name in the filtered grade list,
     * and moduleIndex from the profile's classes value; both stay -1 until the first profile load.
     */
    private int subjectIndex = -1;
    private int moduleIndex = -1;
    /**
     * Sent to the place screen as provinceid when the place row is tapped.
     */
    private int provinceId = 0;
    /**
     * A value of 1 means the platform is bound; any other value is treated as unbound.
     */
    private int qqBindState, wechatBindState, weiboBindState;
    /**
     * emailState is 1 when the profile has an email and 0 otherwise, and goes to the email screen
     * as type. loadingCount counts updateProfile requests still waiting for success; the pickers
     * reset it before sending.
     */
    private int emailState, loadingCount;

    /**
     * The wheels live in fields because wheelScrollListener reads the year and month wheels to
     * resize the day wheel; they are replaced each time the birthday dialog opens.
     */
    private WheelView yearWheel, monthWheel, dayWheel;
    /**
     * Birthday parts are strings as the server sends them, and they seed the birthday dialog. sex
     * is the confirmed value, where "0" shows as female and anything else as male; pendingSex is
     * the choice in the open sex dialog before it is confirmed.
     */
    private String birthdayYear, birthdayMonth, birthdayDay, pendingSex = "0", sex = "0";
    /**
     * These carry state from the camera or gallery result to handleCropResult, which rotates only
     * a camera photo that it decoded from the crop file.
     */
    private boolean fromCamera = false;
    private int photoRotation = 0;
    /**
     * captureFilePath is where the camera writes the photo and cropFilePath is where the crop
     * screen writes its output; cacheDir and cropDir are set in initData, so both photo flows
     * depend on it having run.
     */
    private String captureFilePath, cropFilePath, cacheDir, cropDir;

    /**
     * gradeId and areaId come from the profile and gate the school screen; selectedGradeId holds
     * the chosen subject id and selectedModuleId the chosen module id from the subject picker.
     */
    private String gradeId, areaId, selectedGradeId, selectedModuleId, subjectQueryId;
    /**
     * Backing lists for the subject picker; after initData's request, modules holds the first
     * subject's modules, and later it holds the modules of whichever subject was tapped.
     */
    private List<SubjectAndModuleBean.SubjectsBean> subjects = new ArrayList<>();
    private List<SubjectAndModuleBean.SubjectsBean.ModulesBean> modules = new ArrayList<>();
    /**
     * Fifteen labels for the grade picker. Indices 0, 7 and 11 are section headers with no grade
     * id, and the rest are grades whose ids showGradePickerDialog derives from their index.
     */
    private String[] gradeItems = {"小学", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初中", "七年级", "八年级", "九年级", "高中", "高一", "高二", "高三"};
    /**
     * Names of the server's grades except key "1000", rebuilt on each profile load.
     */
    private String[] gradeNames;

    /**
     * Social SDK handle used to check the platform app and to start authorization; it is set in
     * onCreate.
     */
    private UMShareAPI shareApi;

    @Override
    public int getLayoutId() {
        // Sets the status bar colour as a side effect before handing the layout id to the base
        // class.
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        return R.layout.activity_usersetting;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The directories must be set before any photo flow, because startCameraCapture and
        // startCrop build their files from them.
        cacheDir = FileUtils.getImageFileDir();
        cropDir = cacheDir + "crops" + File.separator;
        // The profile and the subject list load in parallel; the subject picker reads whatever
        // subjects and modules hold when it is first opened.
        loadPersonalDetail();
        mAPIService.getSubjectAndModule(subjectQueryId).enqueue(new HttpCallback<BaseResponse<SubjectAndModuleBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubjectAndModuleBean>> call, BaseResponse<SubjectAndModuleBean> response) {
                SubjectAndModuleBean data = response.getData();
                if (data != null) {
                    subjects = data.getSubjects();
                    // With no subjects in the reply, modules keeps its previous list.
                    if (subjects != null && subjects.size() != 0) {
                        modules = subjects.get(0).getModules();
                    }
                }
            }

            // Failures are ignored, leaving both lists as they were, which is empty on a first
            // load.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareApi = UMShareAPI.get(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the social SDK first, so platform authorizations started by
        // getPlatformInfo can reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Any returning screen that answers with result code 25 triggers a profile reload,
        // whatever the request code.
        if (resultCode == 25) {
            loadPersonalDetail();
        }
        switch (requestCode) {
            case 1: //拍照
                if (resultCode == RESULT_OK) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        ToastUtil.showWrong("SD卡不可用");
                        return;
                    }
                    // The camera result carries no data to read; the photo is already at
                    // captureFilePath. Its rotation is read now, from the full photo, and
                    // handleCropResult later applies it to the decoded crop.
                    fromCamera = true;
                    File file = new File(captureFilePath);
                    photoRotation = PhotoUtil.readPictureDegree(file.getAbsolutePath());
                    // The file becomes a content Uri for the crop screen, which writes into
                    // cropFilePath and returns with request code 3.
                    Uri imageUri = FileUtils.getImageContentUri(mContext, file);
                    startCrop(imageUri, 3);
                }
                break;
            case 2://选择图片
                if (avatarDialog != null) {
                    avatarDialog.dismiss();
                }
                if (data != null && resultCode == RESULT_OK) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        ToastUtil.showWrong("SD卡不可用");
                        return;
                    }
                    // The picked image's Uri goes straight to cropping; fromCamera is cleared so
                    // no rotation is applied later.
                    fromCamera = false;
                    Uri uri = data.getData();
                    startCrop(uri, 3);
                }
                break;
            case 3: //裁减图片
                if (avatarDialog != null) {
                    avatarDialog.dismiss();
                }
                // The toast shows only when the intent is null and the result is not OK at the
                // same time. Any other combination, including a cancel that still carries an
                // intent, goes to handleCropResult, which falls back to decoding the crop file.
                if (data == null && resultCode != RESULT_OK) {
                    ToastUtil.show("取消选择");
                } else {
                    handleCropResult(data);
                }
                break;
        }

    }

    @OnClick({R.id.btn_bind_qq, R.id.btn_bind_wechat, R.id.btn_bind_weibo, R.id.layout_qq, R.id.layout_wechat,
            R.id.layout_weibo, R.id.piv_school, R.id.piv_sex, R.id.piv_subject, R.id.piv_place, R.id.piv_birthday, R.id.piv_grades, R.id.piv_email,
            R.id.layout_avatar, R.id.piv_name, R.id.piv_nick})
    public void onViewClicked(View view) {
        // Routes clicks from the rows and bind controls. The place, school, nick, name and email
        // rows open other screens, and the profile reloads in onRestart when the user comes back.
        switch (view.getId()) {
            case R.id.piv_subject: //学科选择
                showSubjectPickerDialog();
                break;
            case R.id.piv_grades: //年级选择弹框
                showGradePickerDialog();
                break;
            // When unbound, the platform app must be installed and new enough before
            // getPlatformInfo starts authorization; the result arrives in authListener, which
            // calls bindAccount.
            case R.id.btn_bind_qq: //qq绑定或解绑
                if (qqBindState == 1) {
                    showUnbindDialog("qq");
                } else {
                    if (!shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                        ToastUtil.showWrong("请先安装QQ应用");
                    } else {
                        if (!shareApi.isSupport(this, SHARE_MEDIA.QQ)) {
                            ToastUtil.showWrong("请先更新QQ应用");
                        } else {
                            shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                        }
                    }
                    break;
                }
                break;
            case R.id.layout_qq:
                if (qqBindState == 1) {
                    showUnbindDialog("qq");
                }
                break;
            // Same flow as QQ, with "weixin" as the unbind type and WEIXIN as the platform.
            case R.id.btn_bind_wechat: //微信绑定或解绑
                if (wechatBindState == 1) {
                    showUnbindDialog("weixin");
                } else {
                    if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                        ToastUtil.showWrong("请先安装微信应用");
                    } else {
                        if (!shareApi.isSupport(this, SHARE_MEDIA.WEIXIN)) {
                            ToastUtil.showWrong("请先更新微信应用");
                        } else {
                            shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                        }
                    }
                    break;
                }
                break;
            case R.id.layout_wechat:
                if (wechatBindState == 1) {
                    showUnbindDialog("weixin");
                }
                break;
            // Same flow as QQ, with "weibo" as the unbind type and SINA as the platform.
            case R.id.btn_bind_weibo: //微博绑定
                if (weiboBindState == 1) {
                    showUnbindDialog("weibo");
                } else {
                    if (!shareApi.isInstall(this, SHARE_MEDIA.SINA)) {
                        ToastUtil.showWrong("请先安装新浪微博应用");
                    } else {
                        if (!shareApi.isSupport(this, SHARE_MEDIA.SINA)) {
                            ToastUtil.showWrong("请先更新新浪微博应用");
                        } else {
                            shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                        }
                    }
                    break;
                }
                break;
            case R.id.layout_weibo:
                if (weiboBindState == 1) {
                    showUnbindDialog("weibo");
                }
                break;
            case R.id.piv_sex: //性别选择
                showSexDialog(sex);
                break;
            case R.id.piv_birthday: //生日选择
                showBirthdayDialog(birthdayYear, birthdayMonth, birthdayDay);
                break;
            case R.id.piv_place: //地区选择
                // The place screen gets the province id and settype 1 in its extras; nothing is
                // read back here, since onRestart reloads the profile.
                Intent intent = new Intent(mContext, PlaceSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("provinceid", provinceId);
                bundle.putInt("settype", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.piv_school: //学校选择
                Intent intent1 = new Intent(mContext, SchoolSettingActivity.class);
                Bundle bundle1 = new Bundle();
                // The school screen needs both a grade and an area: an empty gradeId or an area id
                // of "0" stops here with a toast. gradeId is parsed as an int, so it must be a
                // decimal string such as "1003".
                if (TextUtils.isEmpty(gradeId) || areaId.equals("0")) {
                    ToastUtil.showWrong("请选择地区和年级，再选择学校");
                    break;
                }
                int grade = Integer.parseInt(gradeId);
                bundle1.putString("areaid", areaId);
                bundle1.putInt("gradeid", grade);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.layout_avatar:
                showAvatarChoiceDialog();
                break;
            case R.id.piv_nick:
                startActivity(new Intent(mContext, NickSettingActivity.class));
                break;
            case R.id.piv_name:
                startActivity(new Intent(mContext, NamesettingActivity.class));
                break;
            case R.id.piv_email:
                Intent intent2 = new Intent(mContext, EmailSettingActivity.class);
                Bundle bundle2 = new Bundle();
                // type tells the email screen whether an email exists: 1 when one is set, 0 when
                // not.
                bundle2.putInt("type", emailState);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what lets the dispatcher call the granted or denial handlers after
        // the system permission dialog closes.
        UserSettingActivityPermissionsDispatcher.onRequestPermissionsResult(UserSettingActivity.this, requestCode, grantResults);
    }

    /**
     * Runs only after all three permissions are granted, then opens the camera.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraPermissionGranted() {
        startCameraCapture();
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraRationale(final PermissionRequest request) {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("开启摄像头及读写图片权限，允许拍摄照片并读写")
                .addConfirmBtn("开启", dialog -> {
                    request.proceed();
                    dialog.dismiss();
                })
                .addCancelBtn("拒绝", dialog -> {
                    request.cancel();
                    dialog.dismiss();
                })
                .create().show();
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onCameraPermissionDenied() {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("相机及读写图片权限被拒绝，请前往设置页面手动为示例应用开启权限。")
                .addConfirmBtn("去开启", dialog -> {
                    Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                    dialog.dismiss();
                })
                .create().show();
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionGranted() {
        pickImageFromGallery();
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageRationale(final PermissionRequest request) {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("开启相册权限，允许访问设备上的照片及文件")
                .addConfirmBtn("开启", dialog -> {
                    request.proceed();
                    dialog.dismiss();
                })
                .addCancelBtn("拒绝", dialog -> {
                    request.cancel();
                    dialog.dismiss();
                })
                .create().show();
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStoragePermissionDenied() {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("请手动开启相册权限，允许访问设备上的照片及文件。")
                .addConfirmBtn("去开启", dialog -> {
                    Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                    dialog.dismiss();
                })
                .create().show();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads on return from any screen, such as the nick, name, place, school or email
        // screens, so their edits show here.
        loadPersonalDetail();
    }

    @TargetApi(23)
    private void requestCameraPermission() {
        // Either starts the camera at once when the permissions are held, or lets the dispatcher
        // ask for them.
        UserSettingActivityPermissionsDispatcher.onCameraPermissionGrantedWithPermissionCheck(UserSettingActivity.this);
    }

    @TargetApi(23)
    private void requestStoragePermission() {
        UserSettingActivityPermissionsDispatcher.onStoragePermissionGrantedWithPermissionCheck(UserSettingActivity.this);
    }

    /**
     * 拍照前说明所需权限的提示框
     */
    private void promptCameraPermission() {
        // Built lazily and reused; confirming moves on to the real permission request, while
        // refusing only closes the prompt.
        if (cameraDialog == null) {
            cameraDialog = new MyDailogBuilder(mContext)
                    .setTitle("温馨提示")
                    .setContent("需要获取您的摄像头权限来拍摄照片，获取您的存储权限来保存照片")
                    .addConfirmBtn("确认", dialog -> {
                        requestCameraPermission();
                        dialog.dismiss();
                    })
                    .addCancelBtn("拒绝", dialog -> {
                        dialog.dismiss();
                    })
                    .create();
        }
        cameraDialog.show();
    }

    /**
     * 打开相册前说明所需权限的提示框
     */
    private void promptGalleryPermission() {
        // Same lazy build as the camera prompt, leading to the storage permission request.
        if (storageDialog == null) {
            storageDialog = new MyDailogBuilder(mContext)
                    .setTitle("温馨提示")
                    .setContent("需要获取您的存储权限来打开相册")
                    .addConfirmBtn("确认", dialog -> {
                        requestStoragePermission();
                        dialog.dismiss();
                    })
                    .addCancelBtn("拒绝", dialog -> {
                        dialog.dismiss();
                    })
                    .create();
        }
        storageDialog.show();
    }

    private void handleCropResult(Intent data) {
        // Takes the bitmap from the result's "data" extra when present, or else decodes
        // cropFilePath, where startCrop asked the crop screen to write. Only a decoded camera
        // photo is rotated, by the degree read when the photo came back. The bitmap goes to
        // uploadAvatar even when decoding gave null.
        Bundle extras = data != null ? data.getExtras() : null;
        Bitmap bitmap = null;
        if (extras != null) {
            bitmap = extras.getParcelable("data");
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(cropFilePath);
            if (fromCamera && photoRotation != 0) {
                bitmap = PhotoUtil.rotaingImageView(photoRotation, bitmap);
            }
        }
        uploadAvatar(bitmap);
    }

    private void loadPersonalDetail() {
        // Fetches the profile and refreshes every row and cached field from it. It runs at start,
        // on return to this screen, on result code 25, and after avatar, bind, unbind and picker
        // updates succeed.
        mAPIService.getPersonalDetail().enqueue(new HttpCallback<BaseResponse<PersonalDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalDetailBean>> call, BaseResponse<PersonalDetailBean> response) {
                PersonalDetailBean data = response.getData();
                Map<String, PersonalDetailBean.GradeBean> grades = data.getGrades();


                // Key "1000" is left out of the grade names; the same value as the user's grade
                // makes the grade row show the not-set text below. The list order follows the
                // map's iteration order.
                Set<Map.Entry<String, PersonalDetailBean.GradeBean>> entries = grades.entrySet();
                List<String> gradeItems = new ArrayList<>();
                for (Map.Entry<String, PersonalDetailBean.GradeBean> entry : entries) {
                    if (!entry.getKey().equals("1000")) {
                        gradeItems.add(entry.getValue().getName());
                    }
                }
                gradeNames = new String[gradeItems.size()];
                gradeItems.toArray(gradeNames);
                PersonalDetailBean.UserBean user = data.getUser();
                List<PersonalDetailBean.SubjectsBean> subjects = data.getSubjects();
                mImageManager.loadCircleImage(user.getAvatar(), imageAvatar);
                // 1 when the server sent an email, 0 when it did not.
                emailState = user.getEmail() == null ? 0 : 1;
                pivEmail.setTvDescribe(user.getEmail() == null ? "未设置" : user.getEmail());
                pivName.setTvDescribe(user.getUsername() == null ? "未设置" : user.getUsername());
                pivNick.setTvDescribe(user.getNick() == null ? "未设置" : user.getNick());
                // A null sex leaves the row text unchanged; "0" shows female and any other value
                // shows male.
                sex = user.getSex();
                if (sex != null) {
                    pivSex.setTvDescribe(sex.equals("0") ? "女" : "男");
                }
                birthdayYear = user.getBirthday_year();
                birthdayMonth = user.getBirthday_month();
                birthdayDay = user.getBirthday_day();
                // An empty year shows the not-set text; otherwise the three parts are joined as
                // year-month-day, exactly as sent.
                pivBirthday.setTvDescribe(TextUtils.isEmpty(birthdayYear) ? "未设置" : birthdayYear + "-" + birthdayMonth + "-" + birthdayDay);
                // Chosen subjects are those whose chose value is 1, each followed by a space, so
                // two chosen subjects A and B give "A B ".
                String subjectslist = "";
                for (PersonalDetailBean.SubjectsBean subject : subjects) {
                    if (subject.getChose() == 1) {
                        subjectslist = subjectslist + subject.getName() + " ";
                    }
                }
                pivSubject.setTvDescribe(subjectslist.equals("") ? "未设置关注学科" : subjectslist);
                gradeId = user.getGrade();
                // classes must be a decimal integer string, since it is parsed here.
                moduleIndex = Integer.parseInt(user.getClasses());
                // A null grade or "1000" shows the not-set text; a grade id missing from the map
                // leaves the row text as it was.
                if (gradeId != null && !"1000".equals(gradeId)) {
                    PersonalDetailBean.GradeBean gradeBean = grades.get(gradeId);
                    if (gradeBean != null) {
                        String gradeName = gradeBean.getName();
                        // The position is taken in the local name list, which has key "1000"
                        // removed, so it can differ from the grade's place in the map.
                        subjectIndex = gradeItems.indexOf(gradeName);
                        pivGrades.setTvDescribe(gradeName);
                    }
                } else {
                    pivGrades.setTvDescribe("未设置");
                }
                PersonalDetailBean.UserBean.ProvinceBean province = user.getProvince();
                PersonalDetailBean.UserBean.CityBean city = user.getCity();
                PersonalDetailBean.UserBean.AreaBean area = user.getArea();

                // areaId is kept for the school row's check. An area id of "0" shows the not-set
                // text; otherwise the province, city and area names are joined with no separator.
                areaId = area.getId();
                pivPlace.setTvDescribe(area.getId().equals("0") ? "未设置" : province.getName() + city.getName() + area.getName());
                pivSchool.setTvDescribe(user.getSchool() != null ? user.getSchool().getName() : "未设置");
                //qq绑定
                qqBindState = user.getOpenid_qq();
                // Bind state 1 gives the grey unbind button; any other value gives the blue bind
                // button. The same rule applies to the other two platforms below.
                btnBindQq.setBackgroundResource(qqBindState == 1 ? R.drawable.btn_roundrect_grey_angle50_selector : R.drawable.btn_roundrect_blue_angle50_selector);
                btnBindQq.setText(qqBindState == 1 ? "解绑" : "绑定");
                //微信绑定
                wechatBindState = user.getOpenid_weixin();
                btnBindWechat.setBackgroundResource(wechatBindState == 1 ? R.drawable.btn_roundrect_grey_angle50_selector : R.drawable.btn_roundrect_blue_angle50_selector);
                btnBindWechat.setText(wechatBindState == 1 ? "解绑" : "绑定");
                //微博绑定
                weiboBindState = user.getOpenid_weibo();
                btnBindWeibo.setBackgroundResource(weiboBindState == 1 ? R.drawable.btn_roundrect_grey_angle50_selector : R.drawable.btn_roundrect_blue_angle50_selector);
                btnBindWeibo.setText(weiboBindState == 1 ? "解绑" : "绑定");
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showFail(msg);
            }
        });
    }

    /**
     * 更新生日
     */
    private void updateBirthday(final int year, final int month, final int day) {
        // Sends year, month and day joined by commas with type "birthday", so month 3 and day 5
        // end in ",3,5". On success the row shows year-month-day without zero padding and the
        // dialog closes; the cached birthday strings keep their old values until the next profile
        // load.
        RetrofitClient.getAPIService().postUpdateProfile(year + "," + month + "," + day, "birthday").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                ToastUtil.showSuccess("修改成功");
                pivBirthday.setTvDescribe(year + "-" + month + "-" + day);
                birthdayDialog.dismiss();

            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showFail(msg);
            }
        });
    }


    /**
     * 更新用户性别
     */
    private void updateSex(final String sex) {
        // On success the confirmed value is copied into the sex field and the row is relabelled
        // for "0" or "1"; on failure both keep the old value.
        RetrofitClient.getAPIService().postUpdateProfile(String.valueOf(sex), "sex").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                UserSettingActivity.this.sex = sex;
                ToastUtil.showSuccess("修改成功");
                if (UserSettingActivity.this.sex.equals("0")) {
                    pivSex.setTvDescribe("女");
                } else if (UserSettingActivity.this.sex.equals("1")) {
                    pivSex.setTvDescribe("男");
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showFail(msg);
            }
        });
    }

    /**
     * 拍照
     */
    private void startCameraCapture() {
        // The cache directory is created if needed. The photo always goes to the same file name,
        // so each capture replaces the last one, and the camera answers with request code 1.
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File outputImage = new File(dir, FileUtils.AVATAR_NAME);
        captureFilePath = outputImage.getAbsolutePath();
        FileUtils.startActionCapture(UserSettingActivity.this, outputImage, 1);
    }


    /**
     * 选择头像
     */
    private void pickImageFromGallery() {
        Intent imageFromAlbum;
        // From KitKat on, the document picker is used, and ACTION_PICK before that; on MIUI,
        // ACTION_GET_CONTENT replaces either one. The answer comes back with request code 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imageFromAlbum = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            imageFromAlbum = new Intent(Intent.ACTION_PICK);
        }
        if (MIUIUtils.isMIUI()) {
            imageFromAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        }
        imageFromAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(imageFromAlbum, 2);
    }

    /**
     * 裁剪图片
     */
    private void startCrop(Uri originUri, int requestCode) {
        // Asks the system crop activity for a square 180 by 180 JPEG written into cropDir under a
        // fixed name. return-data false makes the image come back as a file rather than in the
        // result extras, which is why handleCropResult decodes cropFilePath. The read grant lets
        // the crop app open a content Uri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        File cropFile = new File(cropDir);
        if (!cropFile.exists()) {
            cropFile.mkdirs();
        }
        cropFile = new File(cropDir, FileUtils.CROP_AVATAR_NAME);
        cropFilePath = cropFile.getAbsolutePath();
        intent.setDataAndType(originUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); //裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);//输出图片大小
        intent.putExtra("outputY", 180);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(final Bitmap bitmap) {
        // The bitmap is sent as Base64 with the literal first argument "1". Either outcome
        // recycles the bitmap, so it must not be used after this call, and a successful upload
        // reloads the profile to show the new avatar.
        RetrofitClient.getAPIService().postProfileAvatar("1", BitmapToBase64.bitmapToBase64(bitmap)).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                loadPersonalDetail();
                ToastUtil.showSuccess("头像上传成功");
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showFail("头像上传失败,请重试");
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * 显示头像选择方式的弹出框
     */
    private void showAvatarChoiceDialog() {
        // The dialog is shown before setContentView because AlertDialog installs its own content
        // when first shown, which would replace a layout set earlier. After that it spans the
        // screen width and sits at the bottom.
        avatarDialog = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
        Window window = avatarDialog.getWindow();
        avatarDialog.show();
        window.setContentView(R.layout.alertdialog_avatar_set);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        RelativeLayout layoutChoose, layoutCamera, layoutCancel;
        layoutChoose = (RelativeLayout) window.findViewById(R.id.layout_choose);
        layoutCamera = (RelativeLayout) window.findViewById(R.id.layout_photo);
        layoutCancel = (RelativeLayout) window.findViewById(R.id.layout_cancel);
        layoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarDialog.dismiss();
            }
        });

        // Both choices go through an explanatory prompt before any permission request;
        // onActivityResult closes this dialog when a gallery or crop result returns.
        layoutCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptCameraPermission();
            }
        });

        layoutChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptGalleryPermission();
            }
        });
    }

    /**
     * 显示修改性别的弹框
     */
    private void showSexDialog(final String oldsex) {
        // Uses the same show-then-setContentView order as the avatar dialog. The icons start from
        // the old value, where "0" checks female and anything else checks male.
        sexDialog = new AlertDialog.Builder(mContext, R.style.dialog_center).create();
        Window window = sexDialog.getWindow();
        sexDialog.show();
        window.setContentView(R.layout.alertdialog_sex_set);
        LinearLayout lv_man, lv_woman;
        lv_man = (LinearLayout) window.findViewById(R.id.layout_man);
        lv_woman = (LinearLayout) window.findViewById(R.id.layout_woman);
        ImageView iv_woman, iv_man;

        iv_woman = (ImageView) window.findViewById(R.id.icon_woman);
        iv_man = (ImageView) window.findViewById(R.id.icon_man);
        pendingSex = oldsex;
        if ("0".equals(oldsex)) {
            iv_man.setImageResource(R.mipmap.icon_sexset_man_uncheck);
            iv_woman.setImageResource(R.mipmap.icon_sexset_woman_checked);
        } else {
            iv_man.setImageResource(R.mipmap.icon_sexset_man_checked);
            iv_woman.setImageResource(R.mipmap.icon_sexset_woman_uncheck);
        }
        Button btnConfirm = (Button) window.findViewById(R.id.btn_comfirm);
        lv_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_man.setImageResource(R.mipmap.icon_sexset_man_checked);
                iv_woman.setImageResource(R.mipmap.icon_sexset_woman_uncheck);
                pendingSex = "1";
            }
        });
        lv_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_man.setImageResource(R.mipmap.icon_sexset_man_uncheck);
                iv_woman.setImageResource(R.mipmap.icon_sexset_woman_checked);
                pendingSex = "0";
            }
        });
        // Sends only when the choice differs from the old value; the dialog closes either way,
        // before the request finishes.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(pendingSex, oldsex)) {
                    updateSex(pendingSex);
                }
                sexDialog.dismiss();
            }
        });

    }

    /**
     * 显示修改生日的弹框
     */
    private void showBirthdayDialog(String byear, String bmonth, String bday) {
        String oldyear, oldmonth, oldday;
        // The year wheel runs from 1946 to the current year, so its item index is the year minus
        // 1946, and the confirm handler adds 1946 back. Month and day indexes are one less than
        // their value.
        Calendar c = Calendar.getInstance();
        oldyear = byear;
        oldmonth = bmonth;
        oldday = bday;
        int curyear = c.get(Calendar.YEAR);
        int curmonth = c.get(Calendar.MONTH) + 1;
        int curday = c.get(Calendar.DAY_OF_MONTH);

        birthdayDialog = new AlertDialog.Builder(mContext, R.style.dialog_common).create();
        Window window = birthdayDialog.getWindow();
        birthdayDialog.show();
        window.setContentView(R.layout.alertdialog_birthday_set);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        TextView cancel, sure;
        cancel = (TextView) window.findViewById(R.id.tv_cancel);
        sure = (TextView) window.findViewById(R.id.tv_sure);

        yearWheel = (WheelView) window.findViewById(R.id.wheel_year);
        monthWheel = (WheelView) window.findViewById(R.id.wheel_month);
        dayWheel = (WheelView) window.findViewById(R.id.wheel_day);

        yearWheel.setViewAdapter(new NumericWheelAdapter(this, 1946, curyear, "%d 年"));
        yearWheel.setCyclic(true);
        yearWheel.addScrollingListener(wheelScrollListener);

        monthWheel.setViewAdapter(new NumericWheelAdapter(this, 1, 12, "%d 月"));
        monthWheel.setCyclic(true);
        monthWheel.addScrollingListener(wheelScrollListener);

        // The day wheel is first sized from the current year and month. It is resized for a saved
        // birthday and after a wheel finishes scrolling.
        dayWheel.setViewAdapter(new NumericWheelAdapter(this, 1, getDaysInMonth(curyear, curmonth), "%d 日"));
        dayWheel.setCyclic(true);
        dayWheel.addScrollingListener(wheelScrollListener);

        // Without a saved birthday the wheels start on today. With one, the day wheel is resized
        // for the saved month before its item is set, so a saved 31st is in range; the saved
        // strings must be decimal integers.
        if (TextUtils.isEmpty(oldyear)) {
            yearWheel.setCurrentItem(curyear - 1946);
            monthWheel.setCurrentItem(curmonth - 1);
            dayWheel.setCurrentItem(curday - 1);
        } else {
            yearWheel.setCurrentItem(Integer.parseInt(oldyear) - 1946);
            monthWheel.setCurrentItem(Integer.parseInt(oldmonth) - 1);
            updateDayWheel(Integer.parseInt(oldyear), Integer.parseInt(oldmonth));
            dayWheel.setCurrentItem(Integer.parseInt(oldday) - 1);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayDialog.dismiss();
            }
        });
        // Reads the three wheels and submits; the dialog stays open until updateBirthday succeeds.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curMonth = monthWheel.getCurrentItem() + 1;
                int curYear = yearWheel.getCurrentItem() + 1946;
                int curDay = dayWheel.getCurrentItem() + 1;
                updateBirthday(curYear, curMonth, curDay);

            }
        });
    }

    /**
     * Only the end of a scroll matters: after any of the three wheels stops, the day wheel is
     * rebuilt for the selected year and month.
     */
    public OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int year_num = yearWheel.getCurrentItem() + 1946;
            int month_num = monthWheel.getCurrentItem() + 1;
            updateDayWheel(year_num, month_num);
        }
    };

    /**
     * 更新日期
     */
    private void updateDayWheel(int curYear, int curMonth) {
        // Replaces the adapter rather than changing it; the new range runs from 1 to the month's
        // length.
        dayWheel.setViewAdapter(new NumericWheelAdapter(mContext, 1, getDaysInMonth(curYear, curMonth), "%d 日"));
    }

    // 设置每月的日期数
    private int getDaysInMonth(int year, int month) {
        // Months in bigMonth give 31 and those in smallMonth give 30. Every other month number,
        // including 2, gives 29 when the year divides by 4 and 28 otherwise. binarySearch works
        // because both arrays are sorted ascending. For example, month 2 of a year divisible by 4
        // gives 29, and month 9 gives 30.
        int maxDate = 0;
        int bigMonth[] = new int[]{1, 3, 5, 7, 8, 10, 12};
        int smallMonth[] = new int[]{4, 6, 9, 11};
        boolean sp_year = (year % 4 == 0 ? true : false);
        if (Arrays.binarySearch(bigMonth, month) >= 0) {
            maxDate = 31;
        } else if (Arrays.binarySearch(smallMonth, month) >= 0) {
            maxDate = 30;
        } else {
            if (sp_year) {
                maxDate = 29;
            } else {
                maxDate = 28;
            }
        }
        return maxDate;
    }

    /**
     * 选择学科弹框
     */
    private void showSubjectPickerDialog() {
        // Built on first open from subjects and modules as they are at that moment; later openings
        // reuse the same dialog and adapters.
        if (subjectDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.subject_dialog_layout, null, false);
            TextView tvClose = view.findViewById(R.id.tv_close);
            RecyclerView rvSubject = view.findViewById(R.id.rv_subject);
            rvSubject.setLayoutManager(new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false));
            rvSubject.addItemDecoration(new RecycleGridDivider(DensityUtil.dip2px(mContext, 24f), 0));
            RecyclerView rvModule = view.findViewById(R.id.rv_module);
            rvModule.setLayoutManager(new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false));
            rvModule.addItemDecoration(new RecycleGridDivider(DensityUtil.dip2px(mContext, 24f), 0));
            RvSubjectPopAdapter c = new RvSubjectPopAdapter(mContext, subjects);
            RvModulePopAdapter d = new RvModulePopAdapter(mContext, modules);
            rvSubject.setAdapter(c);
            rvModule.setAdapter(d);
            // Tapping another subject checks it and swaps that subject's modules into both the
            // modules field and the module grid, so the close handler reads the new list; tapping
            // the checked one does nothing.
            rvSubject.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvSubject) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    int adapterPosition = vh.getAdapterPosition();
                    if (adapterPosition != c.getCheckPos()) {
                        c.setCheckPos(adapterPosition);
                        modules = subjects.get(adapterPosition).getModules();
                        d.upData(modules);
                    }
                }
            });
            // Tapping a module only moves the check; nothing is sent until close.
            rvModule.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvModule) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    int adapterPosition = vh.getAdapterPosition();
                    if (adapterPosition != d.getCheckPos()) {
                        d.setCheckPos(adapterPosition);
                    }
                }
            });

            // Close sends nothing when no subject is checked. Otherwise it sends the module when
            // one is checked, then the subject id. Each increment comes before its request, so
            // choosing both gives a count of 2, and updateProfile closes the dialog and reloads
            // only when the count is back at 0.
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingCount = 0;
                    int checkPos2 = c.getCheckPos();
                    if (subjects != null && subjects.size() != 0 && checkPos2 != -1) {
                        SubjectAndModuleBean.SubjectsBean subjectBean = subjects.get(checkPos2);
                        selectedGradeId = subjectBean.getId();
                        int checkPos1 = d.getCheckPos();
                        if (modules != null && modules.size() != 0 && checkPos1 != -1) {
                            SubjectAndModuleBean.SubjectsBean.ModulesBean moduleBean = modules.get(checkPos1);
                            selectedModuleId = moduleBean.getId();
                            loadingCount++;
                            updateProfile(selectedModuleId, "module");
                        }
                        loadingCount++;
                        updateProfile(selectedGradeId, "subjects");
                    }
                }
            });

            // The dialog is three quarters of the screen wide and can be cancelled.
            subjectDialog =
                    new MyDailogBuilder(mContext).setCustomView(view, true).setWidth(0.75f).setCancelable(true).create().show();
        } else {
            subjectDialog.show();
        }

    }

    /**
     * 选择年级弹框
     */
    private void showGradePickerDialog() {
        // Built once from gradeItems; the checked position survives later openings.
        if (gradeDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.grade_dialog_layout, null, false);
            TextView tvClose = view.findViewById(R.id.tv_close);
            RecyclerView rvGrade = view.findViewById(R.id.rv_grade);
            List<GradeChooseBean> a = new ArrayList<>();
            for (int i = 0, len = gradeItems.length; i < len; i++) {
                GradeChooseBean grade = new GradeChooseBean();
                grade.setGradeName(gradeItems[i]);
                // Ids follow the index: 1 to 6 give "1001" to "1006", 8 to 10 give "1007" to
                // "1009", and 12 to 14 give "1010" to "1012". Indices 0, 7 and 11 get no id and
                // act as headers.
                if (i > 0 && i < 7) {
                    grade.setGradeId("100" + i);
                } else if (i > 7 && i < 11) {
                    grade.setGradeId("100" + (i - 1));
                } else if (i > 11 && i < 15) {
                    grade.setGradeId("10" + (i - 2));
                }
                a.add(grade);
            }

            final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false);
            // Header rows, the ones without an id, take all three columns; grades take one column
            // each.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (TextUtils.isEmpty(a.get(position).getGradeId())) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
            rvGrade.setLayoutManager(layoutManager);
            RvGradePopAdapter d = new RvGradePopAdapter(mContext, a);
            rvGrade.setAdapter(d);
            // Taps on headers are ignored, so only grades can be checked.
            rvGrade.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvGrade) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    int adapterPosition = vh.getAdapterPosition();
                    if (!TextUtils.isEmpty(a.get(adapterPosition).getGradeId())) {
                        d.setCheckPos(adapterPosition);
                    }
                }
            });

            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submits the checked grade as a single counted request; the school level that
                    // updateProfile saves is derived from this id.
                    GradeChooseBean s = a.get(d.getCheckPos());
                    loadingCount = 0;
                    loadingCount++;
                    updateProfile(s.getGradeId(), "grade");
                }
            });

            gradeDialog =
                    new MyDailogBuilder(mContext).setCustomView(view, true).setWidth(0.75f).setCancelable(true).create().show();
        } else {
            gradeDialog.show();
        }
    }

    /**
     * 提交用户信息修改
     */
    private void updateProfile(final String content, final String type) {
        // The loading window opens for every request. The success path hides it only when
        // loadingCount reaches 0, and the error path hides it at once.
        showLoadWindow("提交中...");
        mAPIService.postUpdateProfile(content, type).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Writes into the "token" preferences; for types other than grade, the editor is
                // applied with no change.
                SharedPreferences pref = mContext.getSharedPreferences("token", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // Turns the submitted value into a school level: below 1007 gives 1, 1007 to 1009
                // gives 2, above 1009 gives 3. For example "1004" gives 1, "1008" gives 2 and
                // "1011" gives 3. This runs only for grade updates, whose content is a decimal
                // integer string.
                if ("grade".equals(type)) {
                    int schoolLevel = Integer.parseInt(content) < 1007 ? 1 : (Integer.parseInt(content) > 1006 && Integer.parseInt(content) < 1010) ? 2 : Integer.parseInt(content) > 1009 ? 3 : 2;
                    editor.putInt("school_level", schoolLevel);
                }
                editor.apply();
                // A SchoolLevel event is posted after every successful update, whatever its type.
                EventBus.getDefault().post(new SchoolLevel());
                // Counting down lets the two requests from the subject picker both finish before
                // the reload and the dismissals run.
                loadingCount--;
                if (loadingCount == 0) {
                    loadPersonalDetail();
                    if (subjectDialog != null && subjectDialog.isShowing()) {
                        subjectDialog.dismiss();
                    }
                    if (gradeDialog != null && gradeDialog.isShowing()) {
                        gradeDialog.dismiss();
                    }
                    hideLoadWindow();
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                ToastUtil.showFail(msg);
            }
        });
    }

    /**
     * 绑定第三方账号
     */
    private void bindAccount(final String type, final String access_token, final String openid) {
        // Sends the platform token and id with the literal "android" and a type such as "qq_app".
        // A code of 0 counts as bound and reloads the profile, which rereads all three bind states
        // and restyles their buttons; any other code shows the server message.
        RetrofitClient.getAPIService().postUserBind("android", access_token, openid, type).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                if (response.getCode() == 0) {
                    ToastUtil.showSuccess("绑定成功");
                    wechatBindState = 1;
                    loadPersonalDetail();
                } else {
                    ToastUtil.showSuccess(response.getMsg());
                }

            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showFail(msg);
            }
        });
    }

    /**
     * 取消绑定第三方账号
     *
     * @param type qq,weibo,weixin
     */
    private void unbindAccount(final String type) {
        // type is "qq", "weixin" or "weibo", as passed by showUnbindDialog. On success it closes
        // the latest unbind dialog and reloads the profile so the button returns to bind; a
        // failure leaves the dialog open.
        RetrofitClient.getAPIService().postUnbind(type).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                unbindDialog.dismiss();
                ToastUtil.showSuccess("解除绑定成功");
                loadPersonalDetail();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showFail(msg);
            }
        });
    }

    /**
     * 确认是否解除绑定的提示框
     */
    private void showUnbindDialog(final String type) {
        // Rebuilt on every call with the show-then-setContentView order; the confirm button starts
        // the unbind and leaves closing the dialog to its success callback.
        unbindDialog = new AlertDialog.Builder(mContext, R.style.dialog_center).create();
        Window window = unbindDialog.getWindow();
        unbindDialog.show();
        window.setContentView(R.layout.alertdialog_notitle);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (d.getWidth() * 0.84); // 宽度设置为屏幕的0.84
        window.setAttributes(lp);

        TextView infoText = (TextView) window.findViewById(R.id.tv_info);
        infoText.setText("确认解除账号绑定？");

        Button btnSure = window.findViewById(R.id.btn_sure);
        Button btnCancel = window.findViewById(R.id.btn_cancel);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindAccount(type);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindDialog.dismiss();
            }
        });
    }

    /**
     * Receives the outcome of getPlatformInfo for all three platforms.
     */
    public UMAuthListener authListener = new UMAuthListener() {


        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Reads the token and user id from the SDK's result map under "accessToken" and "uid",
            // then picks the bind type from the platform; any other platform is ignored.
            String accessToken = data.get("accessToken");
            String unionid = data.get("uid");

            if (platform.equals(SHARE_MEDIA.QQ)) {
                //qq绑定
                bindAccount("qq_app", accessToken, unionid);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                //微信绑定
                bindAccount("weixin_app", accessToken, unionid);
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                //新浪微博绑定
                bindAccount("weibo_app", accessToken, unionid);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtil.showFail(throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.show("取消绑定");
        }
    };

}
