/*
 * Lists a class's teachers in a ListView and, on tap, opens the leave-message history screen for
 * the chosen teacher. The list comes from outside through setData, which stores it and forwards it
 * to the adapter built in initData. Item clicks read from that same stored list.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.activity.LeaveMessageHistoryActivity;
import com.valrira.student.adapter.TeacherMemberAdapter;
import com.valrira.student.base.BaseFragment;
import com.obvimex.libhttp.model.ClassMemberData;

import java.util.List;

public class TeacherMemberFragment extends BaseFragment {

    @BindView(R.id.lv_class_member)
    public ListView lvClassMember;
    private TeacherMemberAdapter adapter;
    private List<ClassMemberData.TeachersBean> teacherList;

    @Override
    public void initData() {
        // teacherList may still be null here if setData has not run yet; setData replaces it
        // later.
        adapter = new TeacherMemberAdapter(mContext, teacherList);
        lvClassMember.setAdapter(adapter);
    }

    @Override
    public void initHolder(View holder) {

    }

    @Override
    public void bindListener() {
        lvClassMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the stored teacherList, so that list must match the one
                // last given to the adapter.
                ClassMemberData.TeachersBean teachersBean = teacherList.get(position);
                teachersBean.getUsername();
                Bundle bundle = new Bundle();
                // The chosen teacher's id is passed to the history screen as the teachId extra.
                bundle.putString("teachId", teachersBean.getId());
                Intent intent = new Intent(mContext, LeaveMessageHistoryActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with the base class's mInflater and no parent, rather than with the inflater
        // and container passed in.
        return mInflater.inflate(R.layout.fragment_teacher_member_item, null, false);
    }

    /**
     * initData must have run first, since this calls into the adapter it creates.
     */
    public void setData(List<ClassMemberData.TeachersBean> teacherList) {
        this.teacherList = teacherList;
        adapter.setData(teacherList);
    }

    public static List getTeacherList(TeacherMemberFragment fragment) {
        return fragment.teacherList;
    }
}
