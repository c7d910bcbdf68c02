/*
 * Lets the user move through downloads on two pages with tabs: page 0 holds a video download
 * fragment and page 1 an exercise download fragment. One editing flag mirrors the edit mode of the
 * page being shown. It also sets the top bar's right text: "编辑" while the flag is off and "取消"
 * while it is on. Tapping that text toggles edit mode on the current page only. Changing pages
 * re-reads the new page's own edit state, and a delete callback from either fragment leaves edit
 * mode. The click and page handlers dereference the fragments created in initData, so they must
 * not fire before initData has run.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.BaseFmPagerAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.ExerciseDownloadFragment;
import com.valrira.student.fragment.VideoDownloadFragment;
import com.valrira.student.listener.OnSimplePageChangeListener;
import com.valrira.student.view.TabLayout.TabLayout;
import com.valrira.student.view.TopBar;

import java.util.ArrayList;
import java.util.List;

public class DownloadListActivity extends BaseActivity implements VideoDownloadFragment.OnVideoDeleteChangeListener, ExerciseDownloadFragment.OnExerciseDeleteChangeListener {

    @BindView(R.id.topBar)
    public TopBar topBar;

    @BindView(R.id.tl_download)
    public TabLayout tlDownload;

    @BindView(R.id.vp_download)
    public ViewPager vpDownload;

    /**
     * The order in which fragments are added is their page index. Index 0 is the video fragment
     * and index 1 the exercise fragment, and the currentItem checks below depend on this.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private BaseFmPagerAdapter pagerAdapter;

    @BindView(R.id.tv_blank)
    public TextView tvBlank;
    @BindView(R.id.fl_blank)
    public FrameLayout flBlank;
    @BindView(R.id.fl_container)
    public FrameLayout flContainer;
    //当前是否处于编辑状态
    private boolean editing;

    private VideoDownloadFragment videoFragment;
    private ExerciseDownloadFragment exerciseFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_list;
    }

    @Override
    public void bindListener() {
        // Flips the flag and the text together, then tells only the fragment on the current page
        // to enter or leave edit mode.
        topBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {//编辑状态
                    editing = false;
                    topBar.getTv_right().setText("编辑");
                    if (vpDownload.getCurrentItem() == 0) {
                        videoFragment.editHandler(false);
                    } else {
                        exerciseFragment.editHandler(false);
                    }
                } else {//非编辑状态
                    editing = true;
                    topBar.getTv_right().setText("取消");
                    if (vpDownload.getCurrentItem() == 0) {
                        videoFragment.editHandler(true);
                    } else {
                        exerciseFragment.editHandler(true);
                    }
                }
            }
        });
        // On each page change the flag is set to the new page's isEdit(), and the text changes
        // only when the flag differs from it. Example: the video page is in edit mode, so the flag
        // is on and the text reads "取消". Moving to an exercise page that is not editing sets the
        // flag off and the text to "编辑". Moving back sets the flag on again, because the video
        // fragment kept its edit state.
        vpDownload.addOnPageChangeListener(new OnSimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (videoFragment.isEdit()) {
                        if (!editing) {
                            editing = true;
                            topBar.getTv_right().setText("取消");
                        }
                    } else {
                        if (editing) {
                            editing = false;
                            topBar.getTv_right().setText("编辑");
                        }
                    }
                } else {
                    if (exerciseFragment.isEdit()) {
                        if (!editing) {
                            editing = true;
                            topBar.getTv_right().setText("取消");
                        }
                    } else {
                        if (editing) {
                            editing = false;
                            topBar.getTv_right().setText("编辑");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        videoFragment = new VideoDownloadFragment();
        videoFragment.setOnVideoDeleteChangeListener(this);
        fragments.add(videoFragment);
        exerciseFragment = new ExerciseDownloadFragment();
        exerciseFragment.setOnExerciseDeleteChangeListener(this);
        fragments.add(exerciseFragment);
        // The tab titles line up with the fragments by index: video downloads first, exercise
        // downloads second.
        pagerAdapter = new BaseFmPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"视频下载", "习题下载"});
        vpDownload.setAdapter(pagerAdapter);
        tlDownload.setIndicatorAutoFitText(true);
        tlDownload.setupWithViewPager(vpDownload);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onVideoDelete() {
        editing = false;
        topBar.getTv_right().setText("编辑");
        videoFragment.editHandler(false);
    }

    @Override
    public void onExerciseDelete() {
        editing = false;
        topBar.getTv_right().setText("编辑");
        exerciseFragment.editHandler(false);
    }

    /**
     * Static accessors that take the instance and expose the fragments and the editing flag.
     */
    public static ExerciseDownloadFragment getExerciseFragment(DownloadListActivity activity) {
        return activity.exerciseFragment;
    }

    public static boolean isEditing(DownloadListActivity activity) {
        return activity.editing;
    }

    /**
     * Changes only the flag. The top bar text and the fragments' edit state stay as they are until
     * the next toggle or page change.
     */
    public static boolean setEditing(DownloadListActivity activity, boolean b) {
        return activity.editing = b;
    }

    public static VideoDownloadFragment getVideoFragment(DownloadListActivity activity) {
        return activity.videoFragment;
    }
}
