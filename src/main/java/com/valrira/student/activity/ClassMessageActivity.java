/*
 * Hosts two message fragments under a radio-button tab bar and swaps them by hiding and showing
 * rather than replacing. onCreate sets the layout, then initView finds the views and wires the tab
 * listener, then initData labels the tabs, reads login values and builds the fragment list. The
 * fragments carry the tags "tab0" and "tab1", so initData can reuse instances the fragment manager
 * restored and take the visible one as the current tab. switchFragment and initData share
 * currentTabIndex, which always names the fragment that is showing.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.fragment.ClassMessageFragment;
import com.valrira.student.fragment.TeacherMessageFragment;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.statusbarutil.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class ClassMessageActivity extends OldBaseActivity {

    private RelativeLayout layout_back;
    private TextView textView_backIcon;
    private RadioGroup tabGroup;
    private RadioButton homeworkTab;
    private RadioButton teacherTab;
    private RadioButton[] tabButtons;
    private FrameLayout fragmentContainer;

    /**
     * Index into fragments of the fragment on screen; switchFragment hides this one before showing
     * the next.
     */
    private int currentTabIndex = 0;
    private Typeface mTypeface;

    private AnimationDrawable animDrawable = null;
    /**
     * Values read from the "Login" preferences in initData; each stays null when its key is
     * absent.
     */
    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;

    /**
     * Holds the class-message fragment at index 0 and the teacher-message fragment at index 1,
     * matching the tab positions.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.activity_classmessage);
        // initView has to run first because initData walks tabGroup's children, and tabGroup is
        // assigned in initView.
        initView();
        initData();

    }

    private void initData() {

        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);
        String[] titles = getResources().getStringArray(R.array.arrClassMessageTitles);

        tabButtons = new RadioButton[titles.length];

        // Labels each radio button with the title at the same position in the string array.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            tabButtons[i] = (RadioButton) tabGroup.getChildAt(i);
            tabButtons[i].setText(titles[i]);
        }


        // The add order sets the tab indices: 0 is class messages, 1 is teacher messages. This
        // matches the RadioGroup's child order.
        // Fragments restored from saved state are reused instead of created again.
        Fragment fragment_classMessage = getSupportFragmentManager().findFragmentByTag("tab0");
        if (fragment_classMessage == null) {
            fragment_classMessage = new ClassMessageFragment();
        }
        fragments.add(fragment_classMessage);
        Fragment fragment_teacherMessage = getSupportFragmentManager().findFragmentByTag("tab1");
        if (fragment_teacherMessage == null) {
            fragment_teacherMessage = new TeacherMessageFragment();
        }
        fragments.add(fragment_teacherMessage);
        // After recreation, the fragment that is added and not hidden becomes the current tab; on
        // a fresh start neither is added, so the index stays 0.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).isAdded() && !fragments.get(i).isHidden()) {
                currentTabIndex = i;
            }
        }


        // Only the first fragment is added now, unless restored. The other is added on its first switch.
        if (!fragments.get(0).isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_classmessage_container, fragments.get(0), "tab0")
                    .commit();
        }

    }

    private void initView() {

        mTypeface = IconFont.getInstance();
        layout_back = (RelativeLayout) $(R.id.relativeLayout_classmessage_back);
        textView_backIcon = (TextView) $(R.id.textView_classmessage_backIcon);
        textView_backIcon.setTypeface(mTypeface);
        tabGroup = (RadioGroup) $(R.id.radioGroup_classmessage);
        homeworkTab = (RadioButton) $(R.id.radioButton_classmessage_homework);
        teacherTab = (RadioButton) $(R.id.radioButton_classmessage_teacher);
        fragmentContainer = (FrameLayout) $(R.id.layout_classmessage_container);


        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The back area behaves the same as the system back action.
                onBackPressed();
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked radio id into its child position, which is also the matching
                // index in fragments.
                for (int i = 0; i < tabGroup.getChildCount(); i++) {
                    if (tabButtons[i].getId() == checkedId) {
                        switchFragment(i);
                    }
                }
            }
        });
    }

    /**
     * Hides the current fragment and shows the one at index, adding it on its first visit. For
     * example, switching from 0 to 1 the first time hides "tab0" and adds the second fragment with
     * tag "tab1"; later switches only hide and show.
     */
    public void switchFragment(int index) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment from = fragments.get(currentTabIndex);
        Fragment to = fragments.get(index);

        if (!to.isAdded()) {
            // The tag "tab" + index matches the lookup in initData, so a restored fragment is
            // found again after recreation.
            transaction.hide(from).add(R.id.layout_classmessage_container, to, "tab" + index);
        } else {
            transaction.hide(from).show(to);
        }
        transaction.commit();
        // commit only schedules the transaction, but the index is updated at once so the next
        // switch hides the right fragment.
        currentTabIndex = index;
    }


}
