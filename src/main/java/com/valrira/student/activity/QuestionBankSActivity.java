/*
 * Shows a question-bank screen for one subject with two tabbed fragments, and lets the student
 * download the current block of ten exercises as a PDF and share it. The subject id comes from the
 * launching intent's extras and is passed to both fragments as arguments. A fragment reports its
 * visible position through setDownloadInfo, which sets the page and filter flag that the next
 * download request uses. The download button goes through
 * QuestionBankSActivityPermissionsDispatcher, so from the button downloadWrongExercises runs only
 * after both storage permissions are held. A finished download is recorded in DBManager and then
 * offered in the share dialog.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.DoExerciseFragment;
import com.valrira.student.fragment.LookExerciseFragment;
import com.valrira.student.model.WrongExercisePDFInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.callback.DownloadCallback;
import com.obvimex.libutil.FileUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;

/**
 * RuntimePermissions pairs with the NeedsPermission, OnShowRationale and OnNeverAskAgain methods
 * below; QuestionBankSActivityPermissionsDispatcher calls those methods by name from its own
 * class, so renaming them or making them private breaks it.
 */
@RuntimePermissions
public class QuestionBankSActivity extends BaseActivity {
    private RadioGroup radioGroupChoose;
    /**
     * Sized from the title array but filled only for as many children as the radio group has;
     * button i matches fragments index i.
     */
    private RadioButton[] tabButtons;
    private Typeface iconTypeface;
    private RelativeLayout backButton;
    private TextView backIcon;  //返回键
    private TextView downloadView;  //下载按钮
    private int subject;  //科目id
    /**
     * Points at the fragment now on screen, because switchFragment hides this one before showing
     * the next; initData sets it to 1 when a restored do fragment is the visible one.
     */
    private int currentTabIndex = 0;  //当前radiogroup 选中选项索引
    /**
     * After initData this holds the look fragment at index 0 and the do fragment at index 1,
     * matching the radio button order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private DBManager dbManager;
    /**
     * The defaults are page 1 and flag -1 until a fragment calls setDownloadInfo. Together with
     * subject, these values key both the download request and the DBManager record.
     */
    private int currentPage = 1; // 当前的页码
    private int filterFlag = -1; //错题标志
    /**
     * Kept in a field so the cancel button can dismiss it; each showShareDialog call replaces it.
     */
    private AlertDialog shareDialog;

    /**
     * If DBManager has no record for the current subject, page and flag, this downloads the PDF.
     * Otherwise it deletes that record and calls itself again, so the second pass takes the
     * download branch and stores a fresh row. The check passes the key as strings, while the
     * getter, the delete and the new record use ints.
     */
    private void downloadWrongExercises() {
        if (!dbManager.isAddWrongExercisePDF(String.valueOf(subject), String.valueOf(currentPage), String.valueOf(filterFlag))) {
            // The loading window stays up until one of the two callbacks hides it.
            showLoadWindow("下载中....");
            RetrofitClient.getAPIService().downloadWrongExercise(subject, currentPage, filterFlag)
                    .enqueue(new DownloadCallback<ResponseBody>() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            hideLoadWindow();
                            ToastUtil.showFail(errorMsg);
                        }

                        @Override
                        public void onSuccess(Call<ResponseBody> call, final ResponseBody response) {
                            File dir = new File(FileUtils.getmExerciseDir());  //  文件不存在的话要创建文件才行
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // Naming by the current time in milliseconds gives each download its
                            // own file, so downloading the same page again writes a new file
                            // rather than overwriting the old one.
                            File file = new File(dir, System.currentTimeMillis() + ".pdf");
                            // The fully qualified name is needed because the imported FileUtils is
                            // the library class; this one writes the body to the file and returns
                            // whether it succeeded.
                            boolean writeSuccess = com.valrira.student.util.FileUtils.writeResponseBodyToDisk(response, file);
                            // It is hidden only after the write, so the loading window covers the
                            // disk write as well as the network call.
                            hideLoadWindow();
                            if (writeSuccess) {
                                ToastUtil.showSuccess("下载成功~");
                                // A row is added only when the write succeeded, so a failed write
                                // leaves no record for this key and the next tap downloads again.
                                dbManager.addWrongExercisePDF(new WrongExercisePDFInfo(subject, filterFlag, currentPage, file.getPath()));
                                showShareDialog(file);

                            } else {
                                ToastUtil.showWrong("下载失败,请稍后重试~");
                            }
                        }
                    });
        } else {
            // Looks up the record by the same subject, flag and page, so the delete removes the
            // row that made the check above true.
            WrongExercisePDFInfo info = dbManager.getWrongExercisePDF(subject, filterFlag, currentPage);
            dbManager.deleteWrongExcrcisePDF(info); // 先删除，做添加操作
            // In normal use this recurses once: after the delete the check fails and the request
            // branch runs.
            downloadWrongExercises();
        }

    }

    /**
     * Builds a dialog with two share icons and a cancel button. Each icon first asks UMShareAPI
     * whether its app is installed. If it is, the icon sends the file as an ACTION_SEND stream to
     * a fixed component of that app; if not, it shows a toast.
     */
    private void showShareDialog(final File file) {
        //  显示分享弹窗
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_pdf_share, null, false);
        ImageView iv_wechat = dialogView.findViewById(R.id.iv_wechat);
        ImageView iv_qq = dialogView.findViewById(R.id.iv_qq);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        iv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UMShareAPI.get(mContext).isInstall(QuestionBankSActivity.this, SHARE_MEDIA.WEIXIN)) {
                    Intent share = new Intent();
                    //微信好友列表的类名是"com.tencent.mm.ui.tools.ShareImgUI"
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    share.setComponent(comp);
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("pdf");
                    // The stream extra carries a URI built by the library FileUtils from the file,
                    // not the raw path.
                    share.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(mContext, file));
                    startActivity(share);
                } else {
                    ToastUtil.showWrong("请先安装微信应用");
                }
            }
        });
        iv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UMShareAPI.get(mContext).isInstall(QuestionBankSActivity.this, SHARE_MEDIA.QQ)) {
                    Intent share = new Intent();
                    // Same steps as the first icon, with a different package and activity as the
                    // explicit target.
                    ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    share.setComponent(comp);
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("pdf");
                    share.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(mContext, file));
                    startActivity(share);
                } else {
                    ToastUtil.showWrong("请先安装QQ应用");
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field, which the assignment below fills before the user can tap
                // cancel.
                shareDialog.dismiss();
            }
        });
        shareDialog = new MyDailogBuilder(mContext)
                .setCustomView(dialogView, true)
                .setWidth(1f)
                .setGravity(Gravity.BOTTOM)
                .create()
                .show();
    }

    //  下载按钮点击事件
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void downloadWithPermission() {
        //申请权限成功后下载文件
        downloadWrongExercises();
    }

    /**
     * Wires the three controls. It dereferences views that initView looks up, so initView must
     * have run first.
     */
    @Override
    public void bindListener() {
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dispatcher downloads at once if both storage permissions are granted;
                // otherwise it shows the rationale dialog or the system request.
                QuestionBankSActivityPermissionsDispatcher.downloadWithPermissionCheck(QuestionBankSActivity.this);
            }
        });
        // 返回键点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //  radiogroup 选中事件监听
        radioGroupChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Finds the button whose id was checked and switches to the fragment at the same
                // index, so button order and fragment order must match.
                for (int i = 0; i < radioGroupChoose.getChildCount(); i++) {
                    if (tabButtons[i].getId() == checkedId) {
                        switchFragment(i);
                    }
                }
            }
        });

    }


    @Override
    public int getLayoutId() {
        StatusBarCompat.setStatusBarColor(this, -1);
        return R.layout.activity_questionbanks;
    }

    /**
     * Reuses fragments the fragment manager already holds, such as after the activity is
     * recreated, so that no second copy is added. Only newly created instances receive the
     * arguments bundle.
     */
    @Override
    public void initData() {
        dbManager = new DBManager(this);
        // With no extras, subject keeps its default of 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subject = bundle.getInt("subject");
        }

        //  创建两个fragment
        Fragment lookfragment = findRestoredFragment(LookExerciseFragment.class);
        Bundle argBundle = new Bundle();
        // Newly created fragments receive this same Bundle instance, so they see the same subject.
        argBundle.putInt("subject", subject);
        if (lookfragment == null) {
            lookfragment = new LookExerciseFragment();
            lookfragment.setArguments(argBundle);
        }
        fragments.add(lookfragment);

        Fragment doFragment = findRestoredFragment(DoExerciseFragment.class);
        if (doFragment == null) {
            doFragment = new DoExerciseFragment();
            doFragment.setArguments(argBundle);
        }
        fragments.add(doFragment);

        // After recreation the do fragment may be the visible one; pointing currentTabIndex at it
        // makes the next switch hide the right fragment.
        if (doFragment.isAdded() && !doFragment.isHidden()) {
            currentTabIndex = 1;
        }

        // The look fragment is added only when it is not already attached, so a restored one is
        // not added twice. The do fragment is added only on the first switch to it.
        if (!fragments.get(0).isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_questionbank_container, fragments.get(0)).commit();
        }
    }

    /**
     * Returns the first fragment in the manager that is an instance of type, or null if there is
     * none; any later match is ignored.
     */
    private Fragment findRestoredFragment(Class<? extends Fragment> type) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Override
    public void initView() {
        //  设置字体图标
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        radioGroupChoose = findViewById(R.id.radioGroup_questionbank_choose);
        backButton = findViewById(R.id.relativeLayout_questionbank_back);
        backIcon = findViewById(R.id.textView_questionbank_backIcon);
        downloadView = findViewById(R.id.tv_download);
        backIcon.setTypeface(iconTypeface);

        //  设置radiogroup 标题
        String[] titles = getResources().getStringArray(R.array.arrTikuTitles);
        tabButtons = new RadioButton[titles.length];
        // Each child of the radio group needs a title at the same index, since titles[i] is read
        // for every child.
        for (int i = 0; i < radioGroupChoose.getChildCount(); i++) {
            tabButtons[i] = (RadioButton) radioGroupChoose.getChildAt(i);
            tabButtons[i].setText(titles[i]);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        QuestionBankSActivityPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * The dispatcher shows this when the request was denied and the system no longer offers a
     * rationale. Its one button opens this app's system details page through a package: URI, where
     * storage access can be granted by hand.
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showPermissionDeniedDialog() {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("文件存储权限被拒绝，请前往设置页面手动为超级课堂开启权限。")
                .addConfirmBtn("去开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        Uri uri = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    /**
     * Shown before the system request when a rationale is due. Confirm calls request.proceed,
     * which issues the system request; refuse calls request.cancel, which does nothing further.
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showPermissionRationale(final PermissionRequest request) {
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("开启文件存储权限，允许视频下载到本地")
                .addConfirmBtn("开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        request.proceed();
                        dialog.dismiss();
                    }
                })
                .addCancelBtn("拒绝", new MyDailogBuilder.OnCancelListener() {
                    @Override
                    public void cancelBtnOnClick(AlertDialog dialog) {
                        request.cancel();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 更新“下载并分享”的文字提示
     *
     * @param currPosition 当前页面右上角的索引
     * @param total        题目总数
     */
    public void setDownloadInfo(int currPosition, int total, int isTrue) {
        // Maps a position to a page of ten and labels the button with that page's range, clamped
        // to total. For example, position 23 with total 25 gives page 23/10+1 = 3, start
        // (3-1)*10+1 = 21 and end 30, clamped to 25, so the label reads 21 - 25. isTrue becomes
        // the filter flag for the next download.
        currentPage = currPosition / 10 + 1;
        filterFlag = isTrue;
        int start = (currentPage - 1) * 10 + 1;
        int end = start + 9;
        end = end <= total ? end : total;
        downloadView.setText("下载习题 " + start + " - " + end);
    }

    /**
     * Hides the current fragment and, in the same transaction, either adds the target to the
     * container on first use or shows it if already added. currentTabIndex is updated after
     * commit, so the next call hides this target.
     */
    public void switchFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(currentTabIndex);
        Fragment to = fragments.get(index);
        if (!to.isAdded()) {
            transaction.hide(fragment).add(R.id.frameLayout_questionbank_container, to);
        } else {
            transaction.hide(fragment).show(to);
        }
        transaction.commit();
        currentTabIndex = index;
    }
}
