/*
 * Shows the class's members on two tabs, teachers first and students second, and lets the user
 * invite either kind of member. initView builds both fragments and the pager. bindListener wires
 * the invite button and the no-network layer. initData fetches member data through mAPIService,
 * hands each list to its fragment and stores the two invitation links and images, which the invite
 * button then sends for whichever tab is showing.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.BaseFmPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.StudentMemberFragment;
import com.valrira.student.fragment.TeacherMemberFragment;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.TabLayoutUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.TopBar;
import com.google.android.material.tabs.TabLayout;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ClassMemberData;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

//新版班级成员
public class MyClassNewActivity extends BaseActivity {

    @BindView(R.id.tl_class)
    public TabLayout tl_class;
    @BindView(R.id.topbar)
    public TopBar topBar;
    @BindView(R.id.vp_class)
    public ViewPager vp_class;
    @BindView(R.id.layout_all)
    public RelativeLayout layout_all;
    @BindView(R.id.fm_no_net)
    public FrameLayout fmNoNet;
    /**
     * Pager order is fixed: index 0 is the teacher fragment and index 1 the student fragment, and
     * both the invite button and the tab titles rely on it.
     */
    private List<Fragment> fragments;
    private StudentMemberFragment studentFragment;
    private TeacherMemberFragment teacherFragment;
    /**
     * These keep their initial values until a successful response sets them.
     */
    private String studentInviteUrl="";
    private String teacherInviteUrl="";
    private String teacherInviteImg="";
    private String studentInviteImg="";

    /**
     * Static accessors let the response callback reach the fragments created in initView.
     */
    public static TeacherMemberFragment getTeacherFragment(MyClassNewActivity activity) {
        return activity.teacherFragment;
    }

    public static StudentMemberFragment getStudentFragment(MyClassNewActivity activity) {
        return activity.studentFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myclass_new;
    }

    @Override
    public void bindListener() {
        topBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击邀请
                Intent intent = new Intent(mContext,InviteClassMemberActivity.class);
                //当前显示老师
                if(vp_class.getCurrentItem()==0){
                    // Page 0 is the teacher tab, so it sends the teacher pair with invite_type 1;
                    // any other page sends the student pair with invite_type 0.
                    intent.putExtra("shareUrl", teacherInviteUrl);
                    intent.putExtra("imageUrl",teacherInviteImg);
                    intent.putExtra("invite_type", 1);
                }else{
                    intent.putExtra("shareUrl", studentInviteUrl);
                    intent.putExtra("imageUrl",studentInviteImg);
                    intent.putExtra("invite_type", 0);
                }
                startActivity(intent);
            }
        });
        //点击无网布局再次请求数据
        fmNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when a network type other than none is reported: data is requested
                // again and the layer hidden; otherwise the layer stays and a toast is shown.
                if(NetworkUtil.GetNetype(mContext) != NetworkUtil.NETTYPE_NONE){
                    initData();
                    fmNoNet.setVisibility(View.GONE);
                }else{
                    ToastUtil.showWrong("联网失败，请重试");
                }
            }
        });
    }

    @Override
    public void initData() {
        // Shown here and closed in both callbacks.
        showLoadWindow("正在加载中...");
        mAPIService.getClassMemberData()
                .enqueue(new HttpCallback<BaseResponse<ClassMemberData>>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        hideLoadWindow();
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<ClassMemberData>> call, BaseResponse<ClassMemberData> response) {
                        ClassMemberData classMemberData = response.getData();
                        //设置老师邀请信息
                        ClassMemberData.TeacherInvitationBean teacherInvitation = classMemberData.getTeacherInvitation();
                        // A missing invitation object leaves the previous link and image in place;
                        // the student block below works the same way.
                        if(teacherInvitation!=null){
                            teacherInviteUrl = teacherInvitation.getUrl();
                            teacherInviteImg = teacherInvitation.getImg();
                        }
                        //设置学生邀请信息
                        ClassMemberData.StudentInvitationBean studentInvitation = classMemberData.getStudentInvitation();
                        if(studentInvitation!=null){
                            studentInviteUrl = studentInvitation.getUrl();
                            studentInviteImg = studentInvitation.getImg();
                        }
                        //设置老师数据
                        getTeacherFragment(MyClassNewActivity.this).setData(classMemberData.getTeachers());
                        //设置学生数据
                        getStudentFragment(MyClassNewActivity.this).setData(classMemberData.getStudents());
                        // Closed only after both fragments got their lists; this relies on
                        // initView having created both fragments first.
                        hideLoadWindow();
                    }
                });

    }

    @Override
    public void initView() {
        //如果有网络
        if(NetworkUtil.GetNetype(mContext) != NetworkUtil.NETTYPE_NONE){
            // With a network the no-network layer is hidden; without one it stays and its click
            // listener retries.
            fmNoNet.setVisibility(View.GONE);
        }
        iconfont = Typeface.createFromAsset(getAssets(),"iconfont/iconfont.ttf");
        topBar = (TopBar)findViewById(R.id.topbar);
        tl_class =(TabLayout) findViewById(R.id.tl_class);
        vp_class = (ViewPager) findViewById(R.id.vp_class);
        fragments = new ArrayList<>();
        teacherFragment = new TeacherMemberFragment();
        studentFragment = new StudentMemberFragment();
        fragments.add(teacherFragment);
        fragments.add(studentFragment);
        // Titles are passed in the same order as the fragments list, teacher then student, and
        // setupWithViewPager builds the tabs from this adapter.
        BaseFmPagerAdapter adapter = new BaseFmPagerAdapter(getSupportFragmentManager(), fragments,new String[]{"老师","学生"});
        //        设置适配器
        vp_class.setAdapter(adapter);
        tl_class.setupWithViewPager(vp_class);
        TabLayoutUtils.setIndicator(mContext,tl_class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the Umeng share API so that share flows started from this
        // screen can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
