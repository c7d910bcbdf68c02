/*
 * Lets a newly registered user choose a role by tapping a parent or child picture, a subject with
 * an optional module in one dialog, and a grade in another, then submit them. The subject and
 * module lists come from an asynchronous request in initData, and the subject dialog uses
 * whichever lists the fields hold when it is built. The role, subjectId, moduleId and gradeId
 * fields are shared by the click handlers and read by the submit button. Submitting sends one
 * profile update per chosen value and counts them in pendingRequests. The last success opens the
 * activity named by the "jumpClass" extra, and skip opens it without submitting.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvGradePopAdapter;
import com.valrira.student.adapter.RvModulePopAdapter;
import com.valrira.student.adapter.RvSubjectPopAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.bean.GradeChooseBean;
import com.valrira.student.util.StatusBarUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.OnRecylerViewItemClickListener;
import com.valrira.student.view.RecycleGridDivider;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.SubjectAndModuleBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 选择角色身份
 */


public class RegisterDetailInfoActivity extends BaseActivity {
    @BindView(R.id.itv_back)
    public IconTextView itvBack;
    @BindView(R.id.tv_skip)
    public TextView tvSkip;
    @BindView(R.id.iv_parent)
    public ImageView ivParent;
    @BindView(R.id.iv_child)
    public ImageView ivChild;
    @BindView(R.id.iv_arrow)
    public ImageView ivArrow;
    @BindView(R.id.tv_subject)
    public TextView tvSubject;
    @BindView(R.id.tv_grade)
    public TextView tvGrade;
    @BindView(R.id.fl_choose_subject)
    public FrameLayout flChooseSubject;
    @BindView(R.id.fl_choose_grade)
    public FrameLayout flChooseGrade;
    @BindView(R.id.tv_enter_host)
    public TextView tvEnterHost;
    /**
     * Built on first opening and reused, but set back to null when it is closed with no subject
     * checked, so the next opening rebuilds it.
     */
    private AlertDialog subjectDialog;
    /**
     * Built on first opening and then only reshown, so the grade adapter keeps its checked
     * position between openings.
     */
    private AlertDialog gradeDialog;
    /**
     * Starts empty and is replaced by the server's list when the request in initData succeeds.
     */
    private List<SubjectAndModuleBean.SubjectsBean> subjects = new ArrayList<>();
    /**
     * Holds the modules of the subject currently checked in the dialog: first those of subject 0,
     * then those of each subject tapped.
     */
    private List<SubjectAndModuleBean.SubjectsBean.ModulesBean> modules = new ArrayList<>();
    /**
     * Indexes 0, 7 and 11 get no grade id in showGradeDialog, so they act as section headings;
     * every other entry is a selectable grade.
     */
    private String[] gradeNames = {"小学", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "初中", "七年级", "八年级", "九年级", "高中", "高一", "高二", "高三"};
    /**
     * 0 means no role chosen; the parent picture sets 2 and the child picture sets 1. Once set it
     * never returns to 0.
     */
    private int role;
    private String subjectId;
    private String moduleId;
    private String gradeId;
    /**
     * Number of profile updates sent by the last submit that have not yet succeeded; the success
     * that brings it to 0 triggers navigation.
     */
    private int pendingRequests;
    /**
     * Fully qualified class name of the next activity, loaded by reflection in the skip handler
     * and after a successful submit.
     */
    private String jumpClass;
    private String subjectAndModuleQueryId;

    @Override
    public int getLayoutId() {
        // Colours the status bar as a side effect before the layout id is returned.
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        return R.layout.activity_regist_detail_info;
    }

    @Override
    public void initView() {
        // Each picture's tag holds the resource id of the drawable it shows, which the click
        // handlers compare to tell the normal state from the selected one. They cast the tag to
        // int, so it has to be set before any click.
        ivParent.setTag(R.mipmap.pic_parent_normal);
        ivChild.setTag(R.mipmap.pic_child_normal);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Read before the request so the skip button works even if the subject list never
                // loads.
                jumpClass = bundle.getString("jumpClass");
            }
        }
        // Asynchronous: a subject dialog built before the response arrives gets the initial empty
        // lists. The fields are reassigned rather than filled, so an adapter built earlier keeps
        // the old lists.
        mAPIService.getSubjectAndModule(subjectAndModuleQueryId).enqueue(new HttpCallback<BaseResponse<SubjectAndModuleBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubjectAndModuleBean>> call, BaseResponse<SubjectAndModuleBean> response) {
                SubjectAndModuleBean data = response.getData();
                if (data != null) {
                    subjects = data.getSubjects();
                    // Preloads the module list with the first subject's modules; tapping a subject
                    // in the dialog replaces it.
                    if (subjects != null && subjects.size() != 0) {
                        modules = subjects.get(0).getModules();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public void bindListener() {
        itvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the next screen without sending anything, still flagged as a new user.
                // CLOSE_RESULT_CODE is set as this activity's result before it finishes. If the
                // class cannot be loaded, the trace is printed and this screen stays open.
                try {
                    Intent intent = new Intent(mContext, Class.forName(jumpClass));
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("newUser", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    setResult(ConstantData.CLOSE_RESULT_CODE);
                    finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        ivParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the parent picture is unselected, so tapping an already selected
                // picture changes nothing and the role cannot be cleared.
                if ((int) ivParent.getTag() == R.mipmap.pic_parent_normal) {
                    ivParent.setBackgroundResource(R.mipmap.pic_parent_selected);
                    ivParent.setTag(R.mipmap.pic_parent_selected);
                    role = 2;
                    ivChild.setBackgroundResource(R.mipmap.pic_child_normal);
                    ivChild.setTag(R.mipmap.pic_child_normal);
                    // role was just set, so this enables submitting once a subject and a grade are
                    // also committed. Nothing in this activity disables the button again.
                    if (!TextUtils.isEmpty(subjectId) && !TextUtils.isEmpty(gradeId) && role != 0) {
                        tvEnterHost.setEnabled(true);
                    }
                }
            }
        });
        ivChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the parent handler: selects the child picture, sets role 1 and returns
                // the parent picture to its normal state.
                if ((int) ivChild.getTag() == R.mipmap.pic_child_normal) {
                    ivChild.setBackgroundResource(R.mipmap.pic_child_selected);
                    ivChild.setTag(R.mipmap.pic_child_selected);
                    role = 1;
                    ivParent.setBackgroundResource(R.mipmap.pic_parent_normal);
                    ivParent.setTag(R.mipmap.pic_parent_normal);
                    if (!TextUtils.isEmpty(subjectId) && !TextUtils.isEmpty(gradeId) && role != 0) {
                        tvEnterHost.setEnabled(true);
                    }
                }
            }
        });
        flChooseSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubjectDialog();
            }
        });
        flChooseGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGradeDialog();
            }
        });
        tvEnterHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is reset, then raised before each request is sent. Example: a role,
                // a subject and a grade but no module give 3 requests, and only the third success
                // navigates.
                showLoadWindow("提交中...");
                pendingRequests = 0; // 重置请求计数器
                if (role != 0) {
                    pendingRequests++;
                    updateProfile(String.valueOf(role), "role");
                }
                if (!TextUtils.isEmpty(subjectId)) {
                    pendingRequests++;
                    updateProfile(subjectId, "subjects");
                }
                if (!TextUtils.isEmpty(moduleId)) {
                    pendingRequests++;
                    updateProfile(moduleId, "module");
                }
                if (!TextUtils.isEmpty(gradeId)) {
                    pendingRequests++;
                    updateProfile(gradeId, "grade");
                }
                // 没有需要提交的请求时关闭加载框
                if (pendingRequests == 0) {
                    hideLoadWindow();
                }
            }
        });
    }

    private void showSubjectDialog() {
        // The dialog is reused once a subject has been committed, so checked positions in the
        // adapters survive reopening; until then it is rebuilt on each opening. The adapters are
        // given the subject and module lists held at the moment the dialog is built.
        if (subjectDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.subject_dialog_layout, null, false);
            TextView tvClose = view.findViewById(R.id.tv_close);
            RecyclerView rvSubject = view.findViewById(R.id.rv_subject);
            rvSubject.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
            rvSubject.addItemDecoration(new RecycleGridDivider(DensityUtil.dip2px(mContext, 24), 0));
            RecyclerView rvModule = view.findViewById(R.id.rv_module);
            rvModule.setLayoutManager(new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false));
            rvModule.addItemDecoration(new RecycleGridDivider(DensityUtil.dip2px(mContext, 24), 0));
            // The adapters hold the lists the fields refer to right now; later changes reach the
            // module adapter only through upData.
            RvSubjectPopAdapter subjectAdapter = new RvSubjectPopAdapter(mContext, subjects);
            RvModulePopAdapter moduleAdapter = new RvModulePopAdapter(mContext, modules);
            rvSubject.setAdapter(subjectAdapter);
            rvModule.setAdapter(moduleAdapter);
            rvSubject.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvSubject) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    int pos = vh.getAdapterPosition();
                    // Re-tapping the checked subject is ignored, so its module list and module
                    // choice stay as they are.
                    if (pos != subjectAdapter.getCheckPos()) {
                        subjectAdapter.setCheckPos(pos);
                        // Switching subject swaps the module list in both the field and the
                        // adapter. The close handler later indexes this same field, so the module
                        // position and the list stay in step.
                        modules = subjects.get(pos).getModules();
                        moduleAdapter.upData(modules);
                    }
                }
            });
            rvModule.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvModule) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    int pos = vh.getAdapterPosition();
                    if (pos != moduleAdapter.getCheckPos()) {
                        moduleAdapter.setCheckPos(pos);
                    }
                }
            });
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes are committed only here: -1 from getCheckPos means no subject is
                    // checked, and in that case the placeholder text and style are restored.
                    int subjectPos = subjectAdapter.getCheckPos();
                    if (subjectPos != -1) {
                        SubjectAndModuleBean.SubjectsBean subject = subjects.get(subjectPos);
                        subjectId = subject.getId();
                        tvSubject.setTextColor(ContextCompat.getColor(mContext, R.color.font_33));
                        tvSubject.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        int modulePos = moduleAdapter.getCheckPos();
                        if (modulePos != -1) {
                            // The label joins the subject and module names with "——". With no
                            // module checked it shows the subject alone, and moduleId keeps
                            // whatever value it held before.
                            SubjectAndModuleBean.SubjectsBean.ModulesBean module = modules.get(modulePos);
                            moduleId = module.getId();
                            tvSubject.setText(subject.getName() + "——" + module.getName());
                        } else {
                            tvSubject.setText(subject.getName());
                        }
                    } else {
                        tvSubject.setTextColor(Color.parseColor("#b3b3b3"));
                        tvSubject.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tvSubject.setText("请选择您想学习的学科");
                    }
                    subjectDialog.dismiss();
                    if (subjectPos == -1) {
                        subjectDialog = null;
                    }
                    // The button is enabled only when a subject, a grade and a role are all set;
                    // this check is repeated after every choice.
                    if (!TextUtils.isEmpty(subjectId) && !TextUtils.isEmpty(gradeId) && role != 0) {
                        tvEnterHost.setEnabled(true);
                    }
                }
            });
            // Built as not cancelable, so the close text is the intended way to leave the dialog.
            subjectDialog = new MyDailogBuilder(mContext)
                    .setCustomView(view, true)
                    .setWidth(0.75f)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            subjectDialog.show();
        }
    }

    private void showGradeDialog() {
        if (gradeDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.grade_dialog_layout, null, false);
            TextView tvClose = view.findViewById(R.id.tv_close);
            RecyclerView rvGrade = view.findViewById(R.id.rv_grade);
            List<GradeChooseBean> grades = new ArrayList<>();
            // Ids are numbered without gaps across the headings. Index 1 gives "1001", index 8
            // gives "100"+7 = "1007", and index 12 gives "10"+10 = "1010", ending at index 14 with
            // "1012". Indexes 0, 7 and 11 match no branch and keep no id.
            for (int i = 0, length = gradeNames.length; i < length; i++) {
                GradeChooseBean grade = new GradeChooseBean();
                grade.setGradeName(gradeNames[i]);
                if (i > 0 && i < 7) {
                    grade.setGradeId("100" + i);
                } else if (i > 7 && i < 11) {
                    grade.setGradeId("100" + (i - 1));
                } else if (i > 11 && i < 15) {
                    grade.setGradeId("10" + (i - 2));
                }
                grades.add(grade);
            }
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
            // An item without an id takes all 3 columns, so each heading sits on its own row. Its
            // grades follow three to a row; the six grades after index 0, for example, fill two
            // rows.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (TextUtils.isEmpty(grades.get(position).getGradeId())) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
            rvGrade.setLayoutManager(layoutManager);
            RvGradePopAdapter gradeAdapter = new RvGradePopAdapter(mContext, grades);
            rvGrade.setAdapter(gradeAdapter);
            rvGrade.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvGrade) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    int pos = vh.getAdapterPosition();
                    GradeChooseBean grade = grades.get(pos);
                    // Taps on headings are ignored. A grade is committed as soon as it is tapped,
                    // not when the dialog is closed as with subjects.
                    if (!TextUtils.isEmpty(grade.getGradeId())) {
                        gradeAdapter.setCheckPos(pos);
                        gradeId = grade.getGradeId();
                        tvGrade.setTextColor(ContextCompat.getColor(mContext, R.color.font_33));
                        tvGrade.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tvGrade.setText(grade.getGradeName());
                    }
                }
            });
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only hides the dialog; the grade was already stored by the tap.
                    gradeDialog.dismiss();
                    if (!TextUtils.isEmpty(subjectId) && !TextUtils.isEmpty(gradeId) && role != 0) {
                        tvEnterHost.setEnabled(true);
                    }
                }
            });
            gradeDialog = new MyDailogBuilder(mContext)
                    .setCustomView(view, true)
                    .setWidth(0.75f)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            gradeDialog.show();
        }
    }

    /**
     * Sends one profile field with its value. Only a success lowers pendingRequests, and the
     * success that brings it to 0 closes the loading window and navigates exactly as the skip
     * button does.
     */
    private void updateProfile(String value, String field) {
        mAPIService.postUpdateProfile(value, field).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                pendingRequests--;
                if (pendingRequests == 0) {
                    try {
                        hideLoadWindow();
                        Intent intent = new Intent(mContext, Class.forName(jumpClass));
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("newUser", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        setResult(ConstantData.CLOSE_RESULT_CODE);
                        finish();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // An error does not lower the counter, so this submit will not navigate even if
                // the other requests succeed. The next tap on submit resets the counter and sends
                // every chosen value again.
                hideLoadWindow();
                ToastUtil.showFail(msg);
            }
        });
    }
}
