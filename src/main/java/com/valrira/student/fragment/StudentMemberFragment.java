/*
 * List of class members in which tapping any student only shows a toast that students can't
 * message each other. initData builds the adapter and attaches it. setData later replaces the list
 * the adapter shows.
 */
package com.valrira.student.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.StudentMemberAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.model.ClassMemberData;

import java.util.List;

public class StudentMemberFragment extends BaseFragment {
    @BindView(R.id.lv_class_member)
    public ListView lvClassMember;
    private StudentMemberAdapter studentAdapter;
    private List<ClassMemberData.StudentsBean> students;

    @Override
    public void bindListener() {
        lvClassMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showWrong("暂不支持学生间互相留言");
            }
        });
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // Inflates with mInflater and no parent, so the root gets no layout params from a
        // container.
        return mInflater.inflate(R.layout.fragment_student_member_item, null, false);
    }

    @Override
    public void initData() {
        // The adapter starts with whatever students holds at this point, which is null unless
        // setData ran first.
        studentAdapter = new StudentMemberAdapter(mContext, students);
        lvClassMember.setAdapter(studentAdapter);
    }

    @Override
    public void initHolder(View mFragmentView) {

    }

    /**
     * Precondition: call only after initData has created studentAdapter, since it is used without
     * a check.
     */
    public void setData(List<ClassMemberData.StudentsBean> data){
        students = data;
        studentAdapter.setData(data);
    }
}
