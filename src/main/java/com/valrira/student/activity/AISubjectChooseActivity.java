/*
 * Lets the user pick a subject and then one of its modules from two three-column grids, saves the
 * module on the server and opens practice matching with it. initView creates the adapters and
 * reads any incoming "sid" and "mid" extras. initData then requests the subject list for that
 * subject id and preselects the matching subject and module; with no incoming subject id it takes
 * the first subject and its first module instead. Taps on the grids keep subjectId, moduleId and
 * modules in step with the adapters' selection. An AI_FINISH_RESULT_CODE from the matcher is
 * passed back to the caller before this screen closes.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvModuleChooseAdapter;
import com.valrira.student.adapter.RvSubjectChooseAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.view.RecycleGridDivider;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.SubjectAndModuleBean;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 科目模块选择
 */
public class AISubjectChooseActivity extends BaseActivity {
    @BindView(R.id.rv_subject)
    public RecyclerView rvSubject;
    @BindView(R.id.rv_module)
    public RecyclerView rvModule;
    @BindView(R.id.tv_open_ai_practice)
    public TextView tvOpenAiPractice;

    /**
     * subjects holds the latest server list. modules is the module list of the selected subject,
     * and module taps index into it, so it must be replaced together with moduleAdapter's data.
     */
    private List<SubjectAndModuleBean.SubjectsBean> subjects;
    private List<SubjectAndModuleBean.SubjectsBean.ModulesBean> modules;
    /**
     * The current selection; moduleId is the value the start button saves and forwards.
     */
    private String subjectId;
    private String moduleId;
    private RvSubjectChooseAdapter subjectAdapter;
    private RvModuleChooseAdapter moduleAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subject_choose;
    }

    @Override
    public void initData() {
        showLoadWindow("正在加载中...");
        // subjectId is sent with the request, so it must already hold the incoming extra. The
        // callback also uses both adapters, so initView must have run first.
        mAPIService.getSubjectAndModule(subjectId)
                .enqueue(new HttpCallback<BaseResponse<SubjectAndModuleBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<SubjectAndModuleBean>> call, BaseResponse<SubjectAndModuleBean> response) {
                        SubjectAndModuleBean data = response.getData();
                        if (data != null) {
                            subjects = data.getSubjects();
                            if (subjects != null && subjects.size() != 0) {
                                // With an incoming subject id, the matching subject is selected
                                // and its modules are shown. For example, a sid matching
                                // subjects[2] and a mid matching its modules[1] selects positions
                                // 2 and 1. If no subject matches, modules keeps its previous value
                                // and neither adapter's selection is changed.
                                if(!TextUtils.isEmpty(subjectId)){
                                    // 上次选择的科目 和模块
                                    //从科目id 中去匹配，存在则调用返回数据，反之提取第一个
                                    for (int i = 0; i < subjects.size(); i++) {
                                        if (subjects.get(i).getId().equals(subjectId)) {
                                            subjectAdapter.setSelectPos(i);
                                            modules = subjects.get(i).getModules();
                                            // If mid matches no module, moduleId keeps the
                                            // incoming value and the module selection is left as
                                            // it was.
                                            if(!TextUtils.isEmpty(moduleId)) {
                                                for (int j = 0; j < modules.size(); j++) {
                                                    if (modules.get(j).getId().equals(moduleId)) {
                                                        moduleAdapter.setSelectPos(j);
                                                        break;
                                                    }
                                                }
                                            }else{
                                                moduleId=modules.get(0).getId();
                                            }
                                            break;
                                        }
                                    }
                                }else {
                                    // 第一次进入页面 科目 和模块
                                    subjectId=subjects.get(0).getId();
                                    // First entry: the first subject and, when it has modules, its
                                    // first module become the selection.
                                    modules = subjects.get(0).getModules();
                                    if(modules!=null&&modules.size()!=0){
                                        moduleId=modules.get(0).getId();
                                    }
                                }

                                // The adapters receive the lists only after the selection is
                                // worked out, so they draw with the chosen positions.
                                subjectAdapter.upData(subjects);
                                moduleAdapter.upData(modules);
                            }
                        }
                        // The loading window is hidden after any successful reply, whatever its
                        // data, and also on error below.
                        hideLoadWindow();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideLoadWindow();
                    }
                });

    }

    @Override
    public void initView() {

        subjects = new ArrayList<>();
        subjectAdapter = new RvSubjectChooseAdapter(mContext, subjects);
        // Nested scrolling is turned off so the grid moves with its scrolling parent. The divider
        // spacing of 16 and 20 is given in dp and converted through DensityUtil.dip2px.
        rvSubject.setNestedScrollingEnabled(false);
        rvSubject.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        rvSubject.addItemDecoration(new RecycleGridDivider(DensityUtil.dip2px(mContext,16),DensityUtil.dip2px(mContext,20)));
        rvSubject.setAdapter(subjectAdapter);

        modules = new ArrayList<>();
        moduleAdapter = new RvModuleChooseAdapter(mContext, modules);
        rvModule.setNestedScrollingEnabled(false);
        rvModule.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        rvModule.addItemDecoration(new RecycleGridDivider(DensityUtil.dip2px(mContext,16),DensityUtil.dip2px(mContext,20)));
        rvModule.setAdapter(moduleAdapter);

        // Extras come from the entry screen's subject-grade link. The start button sends none, so
        // getExtras returns null, both ids stay null and initData takes the first-subject path.
        Intent intent=getIntent();
        if(intent!=null){
            Bundle bundle=intent.getExtras();
            if(bundle!=null){
                subjectId=bundle.getString("sid");
                moduleId=bundle.getString("mid");
            }
        }

    }

    @Override
    public void bindListener() {
        rvSubject.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvSubject) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int adapterPosition = vh.getAdapterPosition();

                // Re-tapping the selected subject does nothing. A new subject resets the module
                // selection to position 0 and, when that subject has modules, sets moduleId to its
                // first one.
                if (adapterPosition != subjectAdapter.getSelectPos()) {
                    subjectAdapter.setSelectPosAndUpdata(adapterPosition);
                    moduleAdapter.setSelectPos(0);
                    subjectId=subjects.get(adapterPosition).getId();
                    //得到模块
                    modules = subjects.get(adapterPosition).getModules();
                    if(modules!=null&&modules.size()!=0){
                        moduleId=modules.get(0).getId();
                    }

                    moduleAdapter.upData(modules);

                }
            }


        });
        rvModule.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvModule) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The position indexes the current modules list, which must be the same list last
                // passed to moduleAdapter.
                int adapterPosition = vh.getAdapterPosition();
                moduleAdapter.setSelectPosAndUpdata(adapterPosition);
                //得到模块的id
                moduleId=modules.get(adapterPosition).getId();
            }


        });

        tvOpenAiPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the chosen module on the server first and opens matching only on success,
                // passing moduleId under "mid". On error the loading window closes and the screen
                // stays as it is.
                showLoadWindow("正在加载中...");
                mAPIService.setSubjectAndModule(moduleId)
                    .enqueue(new HttpCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                            hideLoadWindow();
                            Intent intent=new Intent(mContext,AIPracticeMatchActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("mid", moduleId);
                            intent.putExtras(bundle);
                            startActivityForResult(intent,ConstantData.AISUBJECT_TO_MATCH_REQUEST_CODE);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            hideLoadWindow();
                        }
                    });
            }
        });


    }
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passing AI_FINISH_RESULT_CODE up lets the entry screen, which checks for the same code,
    // close as well.
    if (resultCode == ConstantData.AI_FINISH_RESULT_CODE) {
        setResult(ConstantData.AI_FINISH_RESULT_CODE);
        finish();
        return;
    }

}
}
