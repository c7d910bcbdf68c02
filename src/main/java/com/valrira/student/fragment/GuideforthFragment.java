/*
 * Inflates fragment_guide_forth and returns it unattached, passing false so the fragment manager
 * does the attaching; nothing else is set up, and there is no state or listener.
 */
package com.valrira.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valrira.student.R;

/**
 * 引导页最后一页：只显示布局中的引导图，翻页和跳转登录由 GuideActivity 处理。
 */
public class GuideforthFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_forth, container, false);
    }
}
