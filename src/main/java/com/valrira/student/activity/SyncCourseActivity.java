/*
 * Shows a synchronised-course screen for one subject, textbook version and grade, and lets the
 * user change that selection, buy the course and download its videos. loadCourseData sends the
 * current subjectId, versionId and gradeId to the server. fillCourseData turns the reply into a
 * flat chapter/module/lesson list for the RecyclerView, and also fills the version and grade
 * popups, the chapter tabs and the price panel. The popups, the change-course dialog and activity
 * results end by updating those ids and calling loadCourseData again. A download passes a
 * storage-permission check, a video metadata load and a bitrate choice; its progress callbacks are
 * posted to downloadHandler, which updates one notification and the DBManager download tables.
 */
package com.valrira.student.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.ListViewVideoBitrateAdapter;
import com.valrira.student.adapter.RvPopAdapter;
import com.valrira.student.adapter.RvSynCourseAdapter2;
import com.valrira.student.adapter.RvSyncSubjectAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.bean.SynCourseBean;
import com.valrira.student.listener.OnRecylerViewItemClickListener;
import com.valrira.student.model.CJKTVideo;
import com.valrira.student.model.TreeItem;
import com.valrira.student.model.VideoDownloadInfo;
import com.valrira.student.sqlite.DBManager;
import com.valrira.student.util.NetworkUtil;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MyPopupWindow;
import com.valrira.student.view.TabLayout.TabLayout;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.google.gson.Gson;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.IndexHomeBean;
import com.obvimex.libhttp.model.LastLearnSyncInfo;
import com.obvimex.libhttp.model.SubmitSynCourseOrderBean;
import com.obvimex.libhttp.model.SynCourseInfoBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.cache.CacheUtils;
import com.obvimex.libutil.ConstantData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RuntimePermissions
public class SyncCourseActivity extends BaseActivity implements
        RvSynCourseAdapter2.OnSynExerciseClickListener,
        RvSynCourseAdapter2.OnDownloadClickListener {

    private static final String TAG = SyncCourseActivity.class.getSimpleName();
    /**
     * Buy button area. fillCourseData hides it once the course is purchased, and each tap either
     * opens the price panel or submits the order, depending on buyPanelState.
     */
    @BindView(R.id.fl_syn_go_buy)
    public FrameLayout flSynGoBuy;

    @BindView(R.id.icon_back)
    public IconTextView iconBack;

    @BindView(R.id.ll_syn_grade)
    public LinearLayout llSynGrade;

    @BindView(R.id.ll_syn_layout)
    public LinearLayout llSynLayout;

    @BindView(R.id.ll_syn_version)
    public LinearLayout llSynVersion;

    @BindView(R.id.rv_syn_course)
    public RecyclerView rvSynCourse;

    /**
     * Subject name taken from the last course reply.
     */
    @BindView(R.id.sync_kemu)
    public TextView sync_kemu;

    @BindView(R.id.synchronize_money_close)
    public ImageView synchronize_money_close;

    /**
     * Container of the price panel with its three option boxes; flSynGoBuy shows and hides it, and
     * so does the close icon.
     */
    @BindView(R.id.synchronize_money_linback)
    public RelativeLayout synchronize_money_linback;

    @BindView(R.id.synchronize_money_money1)
    public TextView synchronize_money_money1;

    @BindView(R.id.synchronize_money_money2)
    public TextView synchronize_money_money2;

    @BindView(R.id.synchronize_money_money3)
    public TextView synchronize_money_money3;

    /**
     * Option boxes for price entries 0, 1 and 2. The tapped box gets the selected background and
     * the other two get the plain one.
     */
    @BindView(R.id.synchronize_money_reback1)
    public RelativeLayout synchronize_money_reback1;

    @BindView(R.id.synchronize_money_reback2)
    public RelativeLayout synchronize_money_reback2;

    @BindView(R.id.synchronize_money_reback3)
    public RelativeLayout synchronize_money_reback3;

    @BindView(R.id.synchronize_money_text1)
    public TextView synchronize_money_text1;

    @BindView(R.id.synchronize_money_text2)
    public TextView synchronize_money_text2;

    @BindView(R.id.synchronize_money_text3)
    public TextView synchronize_money_text3;

    /**
     * Chapter tabs, one per chapter_data entry. Selecting a tab scrolls the list, and scrolling
     * the list moves the tab.
     */
    @BindView(R.id.tl_syn_module)
    public TabLayout tlSynModule;

    @BindView(R.id.tv_change_course)
    public TextView tvChangeCourse;

    @BindView(R.id.tv_syn_grade_str)
    public TextView tvSynGradeStr;

    @BindView(R.id.tv_syn_version_str)
    public TextView tvSynVersionStr;

    @BindView(R.id.tv_syn_name)
    public TextView tv_syn_name;

    /**
     * Price of the selected option. Each load resets it to entry 0, and tapping a box changes it.
     */
    @BindView(R.id.tv_syn_price)
    public TextView tv_syn_price;

    /**
     * Arrow beside the grade label. It is blue while the grade popup is open and reverts to the
     * plain arrow on close.
     */
    @BindView(R.id.iv_syn_grade_flag)
    public ImageView ivSynGradeFlag;
    @BindView(R.id.iv_syn_version_flag)
    public ImageView ivSynVersionFlag;
    /**
     * Row that holds the version and grade pickers. It is hidden when the course has no versions,
     * and both popups drop down below it.
     */
    @BindView(R.id.ll_version_grade)
    public LinearLayout llVersionGrade;

    private static final int REQUEST_CODE_VIDEO_DETAIL = 0x0026;
    // 跳转设置页请求码
    private static final int REQUEST_CODE_SETTINGS = 0x0027;
    // 购买状态
    private int buyPanelState = 0;
    private boolean isRefreshing = false;
    // 下载进度通知渠道id
    private static final String DOWNLOAD_CHANNEL_ID = "download_progress";
    //弹窗
    private MyPopupWindow versionPopup;
    /**
     * initPopupWindows builds both popups from the same layout. Opening either one through its
     * picker dismisses the other.
     */
    private MyPopupWindow gradePopup;
    private RecyclerView versionRecycler; //  版本
    private RecyclerView gradeRecycler; //  年级
    /**
     * Adapters built on versionNames and gradeNames. They get those lists again through upData
     * each time the lists are refilled.
     */
    private RvPopAdapter versionAdapter;
    private RvPopAdapter gradeAdapter;
    //数据
    private int selectedVersionIndex = 0; //点击版本位置
    /**
     * An index into currentGrades and gradeNames; -1 means no grade is picked. Picking a new
     * version sets it back to -1.
     */
    private int selectedGradeIndex = -1; // 点击年级的位置
    private boolean hasVersions = false; // 是否有教材版本功能
    /**
     * Tab source. Tab i stands for entry i of this list, and both the tab handler and the scroll
     * handler rely on that.
     */
    private List<SynCourseInfoBean.ChapterDataBean> chapterDataList = new ArrayList<>();
    private List<String> versionNames = new ArrayList<>();
    /**
     * Kept in the same order as versionNames and versionBeans, with any id -1 entry moved to the
     * front. One index therefore selects the same version in all three lists.
     */
    private List<Integer> versionIds = new ArrayList<>(); // 版本对应id
    /**
     * Raw version list from the last reply, in server order. The popup uses the reordered copy in
     * versionBeans.
     */
    private List<SynCourseInfoBean.VersionsBean> versions = new ArrayList<>();
    private List<SynCourseInfoBean.VersionsBean> versionBeans = new ArrayList<>();//教材版本
    /**
     * Grades of the selected version. gradeNames mirrors this list by index, so a grade tap at
     * position i reads its id from here.
     */
    private List<SynCourseInfoBean.VersionsBean.GradesBean> currentGrades = new ArrayList<>();
    private List<String> gradeNames = new ArrayList<>();
    /**
     * Set when a version other than -1 is picked and the grade popup opens for it. The grade
     * popup's dismiss handler then reloads and clears the flag.
     */
    private boolean reopenGradeOnDismiss = false;  // 年级菜单关闭后是否重新加载课程
    private List<Integer> gradeIds = new ArrayList<>();
    /**
     * Subjects of the selected school stage, shown in the change-course dialog. The list is
     * cleared and refilled in place, never replaced.
     */
    public List<IndexHomeBean.SynchronizeBean> subjectList;

    private boolean isSubjectLoaded = false;
    private boolean isVersionLoaded = false;
    //数据  treeItems
    public List<TreeItem<SynCourseBean>> treeItems = new ArrayList<>();
    //适配器
    private RvSynCourseAdapter2 courseAdapter;

    /**
     * Adapter position of the last exercise tap. onActivityResult reads it back to refresh that
     * row with the returned completed count.
     */
    private int clickedPosition;

    private AlertDialog alertDialog;

    /**
     * School stages with their subjects, from the home data call. It is null until that call
     * succeeds, and the change-course button returns at once while it is null.
     */
    private List<IndexHomeBean.SynchronizeSchoolBean> schoolList;
    // 是否展开最后学习的节点
    private boolean expandLastLearned;
    /**
     * These views belong to the change-course dialog and are looked up when the dialog is first
     * built. loadLastLearnInfo writes to them, and every call to it is made from inside that
     * dialog's handlers.
     */
    private TextView syncNameText;
    private TextView learnedLessonText;
    private LinearLayout learnedStatusLayout;
    private LinearLayout notLearnedLayout;
    /**
     * Starts at 1, then initData reads it from the lock preferences. The dialog changes it for
     * each tapped subject or stage.
     */
    private int subjectId = 1; // 科目id
    /**
     * Copied from course_data before the tree is built, so every lesson bean carries it. If
     * course_data is null, the previous value is kept.
     */
    private String courseId;
    /**
     * -1 means no version chosen. fillCourseData also treats -1 as the id of the version entry it
     * puts first. The grade picker will not open while this is -1 or lower.
     */
    private int versionId = -1; // 版本id
    private int gradeId = -1; // 年级id
    private RelativeLayout toSyncCourseLayout;
    /**
     * Position of the highlighted subject in the dialog. Tapping the same position again does not
     * reload, and checking a school stage resets it to 0.
     */
    private int selectedSubjectIndex;

    // 缓存价格列表（用于绑定立即购买）
    private List<SynCourseInfoBean.Price_list> priceList;
    /**
     * Set from is_buy == 1 on each load. It decides whether the buy button shows, is passed to the
     * course adapter, and gates downloads.
     */
    private boolean purchased = false;
    private DBManager dbManager;
    /**
     * When true, downloadWithPermission does nothing, and no success notification is shown. The
     * video-loaded listener also skips the bitrate dialog, and resumes a running download instead
     * of pausing it.
     */
    private boolean downloadBusy;
    // 下载目录
    private String downloadDir;
    // 选中下载的视频pl_id
    private String plId;
    /**
     * Lesson chosen in downloadWithPermission. It is kept with plId until the asynchronous video
     * load returns and the bitrate dialog reads both.
     */
    private SynCourseBean pendingBean;
    //弹窗切换课程
    private AlertDialog changeCourseDialog;
    /**
     * One id shared by every download notification, so each progress, success or failure notice
     * replaces the one before it.
     */
    private int notificationId = 291;
    // Notification通知对象
    private NotificationManager notificationManager;
    /**
     * Opens DownloadListActivity from the notification. It is rebuilt each time a download starts
     * and reused by every later handler update.
     */
    private PendingIntent downloadPendingIntent;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Each load defaults it to the first price, and it is sent unchanged when the order is
     * submitted.
     */
    private String selectedPriceId; // 选中的价格id

    /**
     * 下载消息类型
     */
    private static final int MSG_PROGRESS = 1;
    /**
     * what values that the download listener posts and downloadHandler switches on; the handler
     * has no branch for any other value.
     */
    private static final int MSG_COMPLETE = 2;
    private static final int MSG_FAILED = 3;
    /**
     * Set to treeItems.size() - 1 when a lesson with last_see == 1 is found. Lesson rows are
     * appended only after their loop, so this index is the module row that holds the lesson: a
     * chapter at 0 and a module at 1 give 1. It keeps its value across loads unless a later load
     * finds another match.
     */
    private int lastLearnedPosition = -1; // 初始化为-1，表示没有找到最后学习的记录

    /**
     * 加载课程数据
     */
    private void loadCourseData() {
        showLoadWindow("正在加载中....");
        // Asks the server for the course tree of subjectId, versionId and gradeId; -1 ids are sent
        // as they are. The loading window is hidden on both outcomes. A null data payload leaves
        // the screen as it was, apart from hiding the window.
        Call<BaseResponse<SynCourseInfoBean>> call =
                mAPIService.getSynCourseData(
                        subjectId, versionId, gradeId
                );
        call.enqueue(new HttpCallback<BaseResponse<SynCourseInfoBean>>() {
            // Every failure status ends in the same toast, and the previous tree and prices stay
            // on screen.
            @Override
            public void onError(int status, String errorMsg) {
                hideLoadWindow();
                ToastUtil.showWrong("暂时未匹配到课程");
            }

            @Override
            public void onSuccess(Call<BaseResponse<SynCourseInfoBean>> call, BaseResponse<SynCourseInfoBean> response) {
                // 检查返回数据是否有效
                SynCourseInfoBean data = response.getData();
                // fillCourseData refreshes the tree, pickers and tabs; the lines after it fill the
                // price panel from the same reply.
                if (data != null) {
                    fillCourseData(data);

                    sync_kemu.setText(data.getSubject_name());
                    tv_syn_name.setText("解锁同步课");
                    // The panel reads entries 0, 1 and 2, so it expects at least three price
                    // options. Each box shows its period with the year suffix and its price, and
                    // the main price starts at entry 0.
                    priceList = data.getPrice_list();
                    tv_syn_price.setText("¥" + priceList.get(0).getPrice());
                    synchronize_money_text1.setText(priceList.get(0).getPeriod() + "年");
                    synchronize_money_text2.setText(priceList.get(1).getPeriod() + "年");
                    synchronize_money_text3.setText(priceList.get(2).getPeriod() + "年");

                    synchronize_money_money1.setText("¥" + priceList.get(0).getPrice());
                    synchronize_money_money2.setText("¥" + priceList.get(1).getPrice());
                    synchronize_money_money3.setText("¥" + priceList.get(2).getPrice());

                    tv_syn_price.setText("¥" + priceList.get(0).getPrice());
                    selectedPriceId = priceList.get(0).getId(); // 默认选中第一个价格
                }
                hideLoadWindow();
            }
        });
    }

    /**
     * Fetches the last-studied record for subject sid and parses the raw body by hand instead of
     * using the typed callback. A record copies its version and grade ids into versionId and
     * gradeId and shows the learned and total lesson counts. A missing or null data member resets
     * both ids to -1 and shows the not-learned prompt. The dialog's continue button saves and
     * loads with these ids.
     */
    private void loadLastLearnInfo(int sid) {
        Call<ResponseBody> call = mAPIService.getLastLearnSyncInf2(sid);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                // Retrofit gives a null body for non-2xx replies; the dialog and the ids then stay
                // as they were.
                if (body == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body.string());
                    if (jsonObject.has("data") && !jsonObject.isNull("data")) {
                        String dataStr = jsonObject.optString("data");
                        // The data member is read as a string and mapped by Gson. Its version and
                        // grade ids are strings that are parsed next; a non-numeric one throws
                        // NumberFormatException, caught below, which stops the update at that
                        // point.
                        LastLearnSyncInfo.DataBean data = new Gson().fromJson(dataStr, LastLearnSyncInfo.DataBean.class);

                        // 更新版本和年级的ID
                        versionId = Integer.parseInt(data.getVersion_id());
                        gradeId = Integer.parseInt(data.getGrade_id());

                        // 更新界面显示（如版本名称等）
                        syncNameText.setText(data.getName());
                        // 设置学习过的课程数和总课程数
                        learnedLessonText.setText(data.getComplete_videos() + "");
                        totalLessonText.setText(data.getVideos() + "");
                        notLearnedLayout.setVisibility(View.GONE);
                        learnedStatusLayout.setVisibility(View.VISIBLE);
                    } else {
                        // 没有学习记录
                        versionId = -1;
                        gradeId = -1;
                        syncNameText.setText("赶紧去选择教材学习吧");
                        learnedStatusLayout.setVisibility(View.GONE);
                        notLearnedLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // Read, JSON and number errors are only printed, and the dialog keeps what the
                    // previous subject left in it.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, leaving the dialog unchanged.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Dialog view for the total lesson count. bindListener assigns it together with the other
     * dialog views.
     */
    private TextView totalLessonText;

    /**
     * Applies one course reply to the screen in a fixed order: purchase and version flags, picker
     * data, courseId, the flattened tree, a new course adapter, then the chapter tabs. It makes no
     * server call; every selection change reaches it through loadCourseData.
     */
    private void fillCourseData(SynCourseInfoBean synCourseInfoBean) {

        // 是否已经购买
        purchased = synCourseInfoBean.getIs_buy() == 1;

        if (purchased) {
            flSynGoBuy.setVisibility(View.GONE);
        } else {
            flSynGoBuy.setVisibility(View.VISIBLE);
        }
        // 是否有多版本
        hasVersions = synCourseInfoBean.getHave_versions() == 1;
        if (!hasVersions) {
            llVersionGrade.setVisibility(View.GONE);
        } else {
            llVersionGrade.setVisibility(View.VISIBLE);
        }
        // 版本与年级数据 VersionsBean
        versions = synCourseInfoBean.getVersions();
        // 遍历版本列表，绑定数据
        versionNames.clear();
        // The three lists are cleared together so their indexes stay aligned. A null version list
        // leaves them empty and skips the adapter updates.
        versionIds.clear();
        versionBeans.clear();
        if (versions != null) {
            SynCourseInfoBean.VersionsBean matchedVersion = null;
            for (SynCourseInfoBean.VersionsBean versionsBean : versions) {
                // id为-1的版本放在最前面
                int currentVersionId = versionsBean.getId();
                // Inserting at index 0 moves an id -1 version to the front of all three lists, and
                // the rest keep server order. Ids [3, -1, 5] become [-1, 3, 5].
                if(currentVersionId == -1){
                    versionIds.add(0,versionsBean.getId());
                    versionNames.add(0,versionsBean.getName());
                    versionBeans.add(0,versionsBean);
                }else{
                    versionIds.add(versionsBean.getId());
                    versionNames.add(versionsBean.getName());
                    versionBeans.add(versionsBean);
                }
                //更新界面信息
                if(synCourseInfoBean.getVersion() == versionsBean.getId()){
                    // The reply's current version sets the label, versionId and the grade list.
                    // Grades of other versions are loaded only when the user picks one.
                    tvSynVersionStr.setText(versionsBean.getName());
                    selectedVersionIndex = versionBeans.indexOf(versionsBean);
                    matchedVersion = versionsBean;
                    this.versionId = versionsBean.getId();
                    versionAdapter.setCheckedItem(selectedVersionIndex);

                    currentGrades = versionsBean.getGrades();
                    gradeNames.clear();
                    // gradeNames is rebuilt for the matched version. The grade equal to the
                    // reply's grade becomes gradeId and the checked item; with no match,
                    // selectedGradeIndex and gradeId keep their previous values.
                    for (SynCourseInfoBean.VersionsBean.GradesBean grade : currentGrades) {
                        gradeNames.add(grade.getName());
                        if(synCourseInfoBean.getGrade() == grade.getId()){
                            //找到年级
                            tvSynGradeStr.setText(grade.getName());
                            selectedGradeIndex = currentGrades.indexOf(grade);
                            this.gradeId = grade.getId();
                            gradeAdapter.setCheckedItem(selectedGradeIndex);
                        }
                    }
                    gradeAdapter.upData(gradeNames);
                }
            }
            // The index is looked up again after the loop, because a later id -1 version inserted
            // at the front shifts earlier positions by one. With [3, -1] and version 3 matched,
            // the index is 0 inside the loop but 1 here.
            if (matchedVersion != null) {
                selectedVersionIndex = versionBeans.indexOf(matchedVersion);
                versionAdapter.setCheckedItem(selectedVersionIndex);
            }
            versionAdapter.upData(versionNames);
        }
        // CourseBean
        SynCourseInfoBean.CourseDataBean courseBean = synCourseInfoBean.getCourse_data();
        // courseId must be set before the tree loop below, which stores it in every lesson bean.
        if (courseBean != null) {
            courseId = courseBean.getCourse_id();
        }
        // 树型数据 treeItems
        treeItems.clear();
        // Builds a flat list in display order: each chapter at level 1, then its modules at level
        // 2. Lesson rows at level 3 go into the flat list only for the module that holds the
        // last-studied lesson; all other lessons live only in their module's children list. Each
        // item gets a random UUID key.
        for (SynCourseInfoBean.ChapterListBean chapterBean : synCourseInfoBean.getChapter_list()) {
            TreeItem<SynCourseBean> chapterTime = new TreeItem<>(1, false, true, 1, UUID.randomUUID().toString());
            chapterTime.setData(new SynCourseBean(chapterBean.getId(), "第" + chapterBean.getSort() + "节 " + chapterBean.getName()));
            treeItems.add(chapterTime);

            List<SynCourseInfoBean.ChapterListBean.FatherListBean> fatherListBeans = chapterBean.getFather_list();
            if (fatherListBeans != null && !(fatherListBeans.size() == 0)) {
                List<TreeItem<SynCourseBean>> treeChildList = new ArrayList<>();
                for (int i = 0; i < fatherListBeans.size(); i++) {
                    SynCourseInfoBean.ChapterListBean.FatherListBean fatherBean = fatherListBeans.get(i);
                    TreeItem<SynCourseBean> moduleTime = new TreeItem<SynCourseBean>(2, false, true, 2, UUID.randomUUID().toString());
                    SynCourseBean synCourseBean = new SynCourseBean(fatherBean.getId(), fatherBean.getFather_name(), fatherBean.getCount_node());
                    // 是否只有一个子元素
                    if (fatherListBeans.size() == 1) {
                        // Edge flags: a module that is alone is flagged last. Otherwise index 0 is
                        // flagged first and the final index last, so with three modules 0 is
                        // first, 1 has no flag and 2 is last.
                        synCourseBean.setLastChapterOneModule(true);
                    } else if (i == 0) {
                        synCourseBean.setFirstChapterOneModule(true);
                    } else if (i == fatherListBeans.size() - 1) {
                        synCourseBean.setLastChapterOneModule(true);
                    }
                    moduleTime.setData(synCourseBean);

                    // Each module keeps its chapter as parent and is added both to the chapter's
                    // children and to the flat list.
                    moduleTime.setParentBean(chapterTime);
                    treeChildList.add(moduleTime);
                    treeItems.add(moduleTime);

                    List<SynCourseInfoBean.ChapterListBean.FatherListBean.NodeListBean> nodeListBeans = fatherBean.getNode_list();
                    if (nodeListBeans != null && !(nodeListBeans.size() == 0)) {
                        List<TreeItem<SynCourseBean>> synCourseBean3List = new ArrayList<>();
                        for (SynCourseInfoBean.ChapterListBean.FatherListBean.NodeListBean nodeBean : nodeListBeans) {
                            TreeItem<SynCourseBean> synCourseBean3Time = new TreeItem<SynCourseBean>(3, false, false, 3, UUID.randomUUID().toString());
                            // Each lesson bean takes the node id, courseId, pl_id, name, free flag
                            // and last_see mark, and then its exercise counts.
                            SynCourseBean synCourseBean2 = new SynCourseBean(nodeBean.getId(), courseId, nodeBean.getPl_id(), nodeBean.getNode_name(), nodeBean.getIsfree(), nodeBean.getLast_see());
                            synCourseBean2.setComplete_question(nodeBean.getComplete_question());
                            synCourseBean2.setQuestion_num(nodeBean.getQuestion_num());
                            synCourseBean3Time.setData(synCourseBean2);

                            synCourseBean3Time.setParentBean(moduleTime);
                            synCourseBean3List.add(synCourseBean3Time);

                            // 判断是否是最后学习的记录
                            if (nodeBean.getLast_see() == 1) {
                                lastLearnedPosition = treeItems.size() - 1; // 记录最后学习记录在treeItems中的位置
                                expandLastLearned = true;
                            }
                        }

                        // 含最后学习记录的模块默认展开
                        if (expandLastLearned) {
                            // Only the module that holds the last-studied lesson is expanded. Its
                            // lessons are appended right after it, and the flag is cleared so the
                            // next module starts collapsed.
                            moduleTime.setExpand(true); // 默认展开
                            treeItems.addAll(synCourseBean3List);
                            expandLastLearned = false; // 重置标记
                        }

                        // Every module gets its children list, expanded or not. downloadVideo
                        // searches these lists for collapsed modules.
                        moduleTime.setChildrenList(synCourseBean3List);
                    }
                }
                // Chapters without modules get no children list, and the last-chapter block below
                // checks for that.
                chapterTime.setChildrenList(treeChildList); // 设置第一级的子项列表
            }
            // 是否是最后一章
            if (synCourseInfoBean.getChapter_list().indexOf(chapterBean) == synCourseInfoBean.getChapter_list().size() - 1) {
                // For the final chapter, three flags are set: on the chapter, on its final module
                // and on that module's final lesson. Each is set only when the level above has
                // children.
                chapterTime.getData().setLastModule(true);
                // 最后一章
                List<TreeItem<SynCourseBean>> chapterAllChildrenList = chapterTime.getChildrenList();
                if (chapterAllChildrenList != null && !(chapterAllChildrenList.size() == 0)) {
                    chapterAllChildrenList.get(chapterAllChildrenList.size() - 1).getData().setLastChapterALLModule(true);
                    // 最后一节
                    List<TreeItem<SynCourseBean>> chapterOneChildrenList = chapterAllChildrenList.get(chapterAllChildrenList.size() - 1).getChildrenList();
                    if (chapterOneChildrenList != null && !(chapterOneChildrenList.size() == 0)) {
                        // 最后一个子项
                        chapterOneChildrenList.get(chapterOneChildrenList.size() - 1).getData().setLastVideo(true);
                    }
                }
            }
        }

        // 适配器带有点击事件
        courseAdapter = new RvSynCourseAdapter2(mContext, rvSynCourse, treeItems, purchased);

        // 设置监听器
        courseAdapter.setOnSynExerciseClickListener(this);
        courseAdapter.setOnDownloadClickListener(this);

        // 绑定展示视图
        rvSynCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // A new adapter and layout manager are set on each load, so row positions from the
        // previous tree no longer apply. The tab and scroll handlers read the current
        // courseAdapter.
        rvSynCourse.setAdapter(courseAdapter);

        // Tab
        chapterDataList = synCourseInfoBean.getChapter_data();
        // Tabs are rebuilt from chapter_data, so tab i matches entry i of chapterDataList.
        tlSynModule.removeAllTabs();
        for (SynCourseInfoBean.ChapterDataBean chapterDataBean : chapterDataList) {
            tlSynModule.addTab(tlSynModule.newTab().setText(chapterDataBean.getName()));
        }
    }

    /**
     * 初始化通知通道
     */
    private void initNotificationChannel() {
        // Creates the low-importance download channel on Android O and later, where notifications
        // need a channel. It then builds the single NotificationCompat.Builder that every download
        // notification reuses. The download paths use notificationManager and notificationBuilder,
        // so this must run before any download.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    DOWNLOAD_CHANNEL_ID,
                    "视频下载进度通知",
                    NotificationManager.IMPORTANCE_LOW);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        notificationBuilder = new NotificationCompat.Builder(this, DOWNLOAD_CHANNEL_ID);
    }

    /**
     * 作用:初始化弹窗
     */
    private void initPopupWindows() {
        //------------------ 版本popup -----------------
        View versionView = LayoutInflater.from(mContext)
                .inflate(R.layout.popupwindow_courseversions, null);
        // Builds the version and grade popups from one layout, each as a three-column grid. They
        // are not focusable and ignore outside touches, so a tap on the layout's blank area is
        // what closes them. fillCourseData also calls into the adapters created here.
        versionRecycler = versionView.findViewById(R.id.recyclerView_courseversion);
        versionView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (versionPopup != null && versionPopup.isShowing()) {
                    versionPopup.dismiss();
                }
            }
        });

        versionRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        versionAdapter = new RvPopAdapter(mContext, versionNames, 0);
        versionRecycler.setAdapter(versionAdapter);

        versionPopup = new MyPopupWindow(versionView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        versionPopup.setBackgroundDrawable(new BitmapDrawable());
        versionPopup.setTouchable(true);
        versionPopup.setFocusable(false);
        versionPopup.setOutsideTouchable(false);

        //------------------- 年级popup -----------------
        View gradeView = LayoutInflater.from(mContext)
                .inflate(R.layout.popupwindow_courseversions, null);
        gradeRecycler = gradeView.findViewById(R.id.recyclerView_courseversion);
        gradeView.findViewById(R.id.view_window_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradePopup != null && gradePopup.isShowing()) {
                    gradePopup.dismiss();
                }
            }
        });

        gradeRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Starts from the current selectedGradeIndex, which is -1 until a grade has been matched.
        gradeAdapter = new RvPopAdapter(mContext, gradeNames, selectedGradeIndex);
        gradeRecycler.setAdapter(gradeAdapter);

        gradePopup = new MyPopupWindow(gradeView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gradePopup.setBackgroundDrawable(new BitmapDrawable());
        gradePopup.setTouchable(true);
        gradePopup.setFocusable(false);
        gradePopup.setOutsideTouchable(false);
    }

    /**
     * Besides returning the layout, this sets a white status bar.
     */
    @Override
    public int getLayoutId() {
        // 设置状态栏白色背景
        StatusBarCompat.setStatusBarColor(SyncCourseActivity.this, Color.WHITE);
        return R.layout.activity_sync_course;
    }

    @Override
    public void initData() {
        // Restores subjectId, versionId and gradeId from the lock preferences, where the
        // change-course dialog saves them; the defaults are 1, -1 and -1. It then reads the
        // download directory from PolyvSDKClient and opens DBManager before the first load starts.
        Intent intent = getIntent();
        boolean isModule = intent.getBooleanExtra("isModule", false);
        // 从SharedPreferences读取持久化的选择（如果有的话）
        SharedPreferences prefs = getSharedPreferences("lock", MODE_PRIVATE);
        subjectId = prefs.getInt("subjectID", 1);
        versionId = prefs.getInt("syn_version_id", -1);
        gradeId = prefs.getInt("syn_grade_id", -1);

        // 下载
        downloadDir = PolyvSDKClient.getInstance().getDownloadDir().toString();
        dbManager = new DBManager(this);

        // 加载数据
        loadCourseData();
    }

    /**
     * 加载科目数据
     */
    @Override
    public void initView() {
        // 传入isModule时显示切换课程入口
        Intent intent = getIntent();
        // When the isModule extra is true, the change-course entry is shown and the home data is
        // fetched to fill schoolList, which that entry needs before it responds. Notification
        // setup and popup creation run either way.
        boolean isModule = intent.getBooleanExtra("isModule", false);
        if (isModule) {
            // 显示切换课程
            tvChangeCourse.setVisibility(View.VISIBLE);
            // 集合初始化
            subjectList = new ArrayList<>();
            Call<BaseResponse<IndexHomeBean>> call = mAPIService.getIndexHomeData("android", PhoneInfoUtils.getAppVersionName(mContext));
            call.enqueue(new HttpCallback<BaseResponse<IndexHomeBean>>() {
                @Override
                public void onSuccess(Call<BaseResponse<IndexHomeBean>> call, final BaseResponse<IndexHomeBean> response) {
                    IndexHomeBean data = response.getData();

                    // Subjects of the first school stage become the default list.
                    schoolList = data.getSynchronize_school();

                    subjectList.clear();
                    // 默认获取第一个学段的科目
                    subjectList.addAll(schoolList.get(0).getSubjects());
                }

                @Override
                public void onError(int status, String errorMsg) {
                }
            });
        }
        // 通知通道
        initNotificationChannel();

        // 初始化弹窗
        initPopupWindows();

        //防止文字过多影响排版
        tlSynModule.setIndicatorAutoFitText(true);
    }


    /**
     * 平滑滚动到指定位置，目标在可见区域之下时滚动停止后再次调整
     */
    public void moveToPosition(LinearLayoutManager manager, int n) {
        // Scrolls the course list so that item n ends at the top. Above the visible range,
        // smoothScrollToPosition stops with n at the top. Inside the range, the list scrolls by
        // the child's top offset. Below the range, the scroll only brings n into view at the
        // bottom, so the target is stored and onScrollStateChanged calls back here, which then
        // takes the middle branch. With rows 5 to 12 visible, n = 8 scrolls by the top of child 3,
        // and n = 20 takes two passes.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            rvSynCourse.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // getChildAt counts attached children, not adapter positions, so firstItem is
            // subtracted first.
            int top = rvSynCourse.getChildAt(n - firstItem).getTop();
            rvSynCourse.smoothScrollBy(0, top);
        } else {
            rvSynCourse.smoothScrollToPosition(n);
            scrollTargetPosition = n;
            needScrollToTarget = true;
        }
    }

    /**
     * Set by moveToPosition when the target was below the screen. The scroll listener clears it
     * and makes the second pass.
     */
    private boolean needScrollToTarget = false;
    private int scrollTargetPosition = 0;

    @Override
    public void bindListener() {

        // Wires every control. Most handlers end in loadCourseData after changing subjectId,
        // versionId, gradeId or selectedPriceId; the others toggle popups, the price panel or list
        // scrolling.
        tvChangeCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (schoolList == null) {
                    return;
                }

                // The dialog is built once and then reused, so its views, adapter and listeners
                // are created only on the first tap; later taps just show it again.
                if (changeCourseDialog == null) {
                    // 第一次加载，初始化数据
                    View view = LayoutInflater.from(mContext).inflate(R.layout.alertdialog_change_course, null, false);
                    // 初始化控件
                    RadioGroup radioGroup = view.findViewById(R.id.rg_syn_subjects);
                    RecyclerView rvSubject = view.findViewById(R.id.rv_subject);
                    // 初始化
                    RvSyncSubjectAdapter adapter = new RvSyncSubjectAdapter(mContext, subjectList);
                    rvSubject.setAdapter(adapter);
                    rvSubject.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    // 查找控件
                    syncNameText = view.findViewById(R.id.tv_sync_version);
                    learnedLessonText = view.findViewById(R.id.tv_learned_lesson);
                    totalLessonText = view.findViewById(R.id.tv_total_lesson);
                    notLearnedLayout = view.findViewById(R.id.ll_not_learned);
                    learnedStatusLayout = view.findViewById(R.id.ll_learned_status);
                    toSyncCourseLayout = view.findViewById(R.id.rl_to_sync_course);

                    // 设置监听器
                    rvSubject.addOnItemTouchListener(new OnRecylerViewItemClickListener(rvSubject) {
                        @Override
                        public void onItemClick(RecyclerView.ViewHolder vh) {
                            // A tap on the subject that is already selected does nothing. Any
                            // other tap highlights it and loads that subject's last-studied
                            // record, which also sets versionId and gradeId.
                            int position = vh.getAdapterPosition();
                            // 判断点击的和上次的是不是同一个
                            if (selectedSubjectIndex != position) {
                                adapter.setSelectedPos(position);
                                selectedSubjectIndex = position;
                                subjectId = Integer.parseInt(subjectList.get(position).getId());
                                loadLastLearnInfo(subjectId);
                            }
                        }
                    });

                    // 点击页面跳转同步课界面
                    toSyncCourseLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 保存当前选择
                            SharedPreferences.Editor editor =
                                    mContext.getSharedPreferences("lock", MODE_PRIVATE).edit();
                            editor.putInt("subjectID", subjectId); // 科目
                            editor.putInt("syn_version_id", versionId); // 同步课版本
                            editor.putInt("syn_grade_id", gradeId); // 年级
                            // commit writes synchronously, so the choice is stored before
                            // reloading; initData reads the same keys on the next start.
                            editor.commit();

                            // Reloads with subjectId and the version and grade set by
                            // loadLastLearnInfo, which are -1 when the subject has no record.
                            loadCourseData();
                            //关闭弹窗
                            changeCourseDialog.dismiss();
                        }
                    });

                    //循环通过代码构建 单选按钮
                    radioGroup.removeAllViews();
                    // One radio button per school stage. Checking one refills subjectList with
                    // that stage's subjects, selects the first subject and loads its record.
                    for (int i = 0; i < schoolList.size(); i++) {
                        RadioButton btn = new RadioButton(mContext);//创建单选项
                        btn.setButtonDrawable(null);
                        btn.setText(schoolList.get(i).getSchool().getTitle());
                        btn.setGravity(Gravity.CENTER);

                        btn.setBackgroundResource(R.drawable.shape_sync_junior_bg);

                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DensityUtil.dip2px(mContext, 97), ViewGroup.LayoutParams.MATCH_PARENT);
                        // The negative left margin makes neighbouring buttons overlap by 18dp.
                        params.leftMargin = DensityUtil.dip2px(mContext, -18);

                        final int index = i;
                        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    // 获取选中学段的科目
                                    List<IndexHomeBean.SynchronizeBean> currentSubjects = schoolList.get(index).getSubjects();

                                    // 刷新recyclerview
                                    subjectList.clear();
                                    subjectList.addAll(currentSubjects);
                                    if (subjectList != null && subjectList.size() > 0) {
                                        adapter.upData(subjectList);
                                        selectedSubjectIndex = 0;
                                        // 默认选择第一个科目
                                        subjectId = Integer.parseInt(subjectList.get(0).getId());
                                        loadLastLearnInfo(subjectId);
                                    }
                                }
                            }
                        });

                        radioGroup.addView(btn, params);
                        // The listener is attached before the first button is checked, so checking
                        // it already loads the first stage's first subject.
                        if (i == 0) {
                            // 第一个默认选中
                            btn.setChecked(true);
                        }
                    }

                    if (subjectList != null && subjectList.size() > 0) {
                        // 默认选择第一个科目
                        adapter.upData(subjectList);
                        subjectId = Integer.parseInt(subjectList.get(0).getId());
                        loadLastLearnInfo(subjectId);
                    }
                    // Stored so that later taps reuse this dialog instead of building a second
                    // one.
                    changeCourseDialog = new MyDailogBuilder(mContext).setCustomView(view, true).setWidth(0.86f).create().show();
                } else {
                    // 不是第一次则直接打开
                    changeCourseDialog.show();
                }
            }
        });

        // 返回键
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 版本选择
        llSynVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the version popup. Opening it closes the grade popup, turns the label
                // and arrow blue and drops it below llVersionGrade; closing restores the grey
                // look. The label shows the placeholder while versionId is -1, otherwise the name
                // at selectedVersionIndex.
                if (!versionPopup.isShowing()) {
                    if (versionId == -1) {
                        tvSynVersionStr.setText("教材版本");
                    } else {
                        tvSynVersionStr.setText(versionNames.get(selectedVersionIndex));
                    }
                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }
                    tvSynVersionStr.setTextColor(ContextCompat.getColor(mContext, R.color.theme_blue));
                    ivSynVersionFlag.setImageResource(R.drawable.shape_triangle_right_bottom_blue);
                    versionPopup.showAsDropDown(llVersionGrade);
                } else {
                    if (versionId == -1) {
                        tvSynVersionStr.setText("教材版本");
                        ivSynVersionFlag.setVisibility(View.VISIBLE);
                    }
                    if (versionPopup != null && versionPopup.isShowing()) {
                        versionPopup.dismiss();
                    }
                    tvSynVersionStr.setTextColor(ContextCompat.getColor(mContext, R.color.font_666666));
                    ivSynVersionFlag.setImageResource(R.drawable.shape_triangle_right_bottom);
                }
            }
        });

        // 年级选择
        llSynGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the grade popup. Opening it is refused with a toast until a version
                // other than -1 is chosen. The label shows the placeholder while gradeId is -1,
                // otherwise gradeNames at selectedGradeIndex, so that index must point into the
                // current list.
                if (gradePopup.isShowing()) {

                    if (gradeId == -1) {
                        tvSynGradeStr.setText("年级");
                    } else {
                        tvSynGradeStr.setText(gradeNames.get(selectedGradeIndex));
                    }

                    if (gradePopup != null && gradePopup.isShowing()) {
                        gradePopup.dismiss();
                    }

                    tvSynGradeStr.setTextColor(ContextCompat.getColor(mContext, R.color.font_666666));
                    ivSynGradeFlag.setImageResource(R.drawable.shape_triangle_right_bottom);
                } else {
                    // 判断版本选择
                    if (versionId <= -1) {
                        ToastUtil.showWrong("请先选择教材版本");
                        return;
                    }
                    if (versionPopup != null && versionPopup.isShowing()) {
                        versionPopup.dismiss();
                    }

                    if (gradeId == -1) {
                        tvSynGradeStr.setText("年级");
                    } else {
                        tvSynGradeStr.setText(gradeNames.get(selectedGradeIndex));
                    }

                    tvSynGradeStr.setTextColor(ContextCompat.getColor(mContext, R.color.theme_blue));

                    ivSynGradeFlag.setImageResource(R.drawable.shape_triangle_right_bottom_blue);
                    gradePopup.showAsDropDown(llVersionGrade);
                }
            }
        });

        versionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every close, including the blank area and item taps, so the label
                // returns to grey each time.
                tvSynVersionStr.setTextColor(ContextCompat.getColor(mContext, R.color.font_666666));
                ivSynVersionFlag.setImageResource(R.drawable.shape_triangle_right_bottom);
            }
        });

        gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 切换版本后关闭年级菜单时重新加载课程
                if (reopenGradeOnDismiss) {
                    // The version tap that opened this popup set the flag, so any close while it
                    // is set reloads; a new version takes effect even if no grade is picked.
                    // Negating the true flag leaves it false for the next close.
                    loadCourseData();
                    // 重置开关，防止多次触发
                    reopenGradeOnDismiss = !reopenGradeOnDismiss;
                }
                tvSynGradeStr.setTextColor(ContextCompat.getColor(mContext, R.color.font_666666));
                ivSynGradeFlag.setImageResource(R.drawable.shape_triangle_right_bottom);
            }
        });

        // --------------recyclerView----------------
        // 版本
        versionRecycler.addOnItemTouchListener(new com.valrira.student.view.OnRecylerViewItemClickListener(versionRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Applies a version pick. versionId comes from versionIds at the same index, the
                // grade list is rebuilt for the new version, and the grade choice goes back to -1
                // with its placeholder label. The id -1 version loads at once; any other version
                // opens the grade popup with reopenGradeOnDismiss set, so closing that popup
                // reloads.
                selectedVersionIndex = vh.getAdapterPosition();
                versionId = versionIds.get(selectedVersionIndex);
                versionAdapter.setCheckedItem(selectedVersionIndex);
                versionPopup.dismiss();

                //更新适配器
                SynCourseInfoBean.VersionsBean selectedVersion = versionBeans.get(selectedVersionIndex);
                currentGrades = selectedVersion.getGrades();
                gradeNames.clear();
                for (SynCourseInfoBean.VersionsBean.GradesBean grade : currentGrades) {
                    gradeNames.add(grade.getName());
                }
                gradeAdapter.upData(gradeNames);

                selectedGradeIndex = -1;
                gradeId = -1; // 重置年级ID
                gradeAdapter.setCheckedItem(selectedGradeIndex);
                tvSynGradeStr.setText("年级");
                tvSynVersionStr.setText(versionNames.get(selectedVersionIndex));

                if (versionId == -1) {
                    loadCourseData();
                } else {
                    reopenGradeOnDismiss = true; // 年级菜单关闭后重新加载课程
                    // performClick runs the grade picker's handler, which opens the popup because
                    // versionId is now above -1.
                    llSynGrade.performClick();// 触发点击事件，弹出年级菜单
                }
            }
        });

        // 为年级选择添加RecyclerView点击监听
        gradeRecycler.addOnItemTouchListener(new com.valrira.student.view.OnRecylerViewItemClickListener(gradeRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The grade id comes from currentGrades at the tapped position, which is the grade
                // list of the selected version, and the course reloads with it.
                selectedGradeIndex = vh.getAdapterPosition();
                // 更新gradeId为实际的年级ID
                gradeId = currentGrades.get(selectedGradeIndex).getId();
                gradeAdapter.setCheckedItem(selectedGradeIndex);
                loadCourseData();
                gradePopup.dismiss();
            }
        });

        // 章节模块tab
        tlSynModule.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Scrolls to the first chapter row at level 1 whose id equals the tab's chapter
                // id; with no match it scrolls to position 0. Before the first load sets a layout
                // manager, it does nothing.
                if (rvSynCourse.getLayoutManager() == null) {
                    return;
                }

                SynCourseInfoBean.ChapterDataBean chapterDataBean = chapterDataList.get(tab.getPosition());

                int needPosition = 0;
                for (int i = 0; i < courseAdapter.getData().size(); i++) {
                    TreeItem<SynCourseBean> synCourseBean = courseAdapter.getData().get(i);
                    if (synCourseBean.getLevel() == 1) {
                        if (synCourseBean.getData().getId().equals(chapterDataBean.getId())) {
                            needPosition = i;
                            break;
                        }
                    }
                }
                moveToPosition((LinearLayoutManager) rvSynCourse.getLayoutManager(), needPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 滑动时同步选中章节tab
        rvSynCourse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Makes the second pass of moveToPosition once the first scroll changes state.
                if (needScrollToTarget) {
                    needScrollToTarget = false;
                    moveToPosition((LinearLayoutManager) rvSynCourse.getLayoutManager(), scrollTargetPosition);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // When the top visible row is a chapter, the tab with the same chapter id is
                // selected. Rows of other levels leave the tabs as they are.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvSynCourse.getLayoutManager();
                int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                TreeItem<SynCourseBean> synCourseBeanTreeItem = courseAdapter.getData().get(firstItem);

                if (synCourseBeanTreeItem.getLevel() == 1) {
                    for (int i = 0; i < chapterDataList.size(); i++) {
                        SynCourseInfoBean.ChapterDataBean chapterDataBean = chapterDataList.get(i);
                        if (synCourseBeanTreeItem.getData().getId().equals(chapterDataBean.getId())) {
                            tlSynModule.setScrollPosition(i, 0f, true);
                            break;
                        }
                    }
                }
            }
        });

        // 选择商品
        synchronize_money_reback1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each box stores its price id, shows its price as the total, highlights itself
                // and resets the other two. Entries 0, 1 and 2 belong to boxes 1, 2 and 3.
                selectedPriceId = priceList.get(0).getId(); // 存储id
                tv_syn_price.setText("¥" + priceList.get(0).getPrice());
                synchronize_money_reback1.setBackgroundResource(R.drawable.synchronize_lesson_layout_onclick);
                synchronize_money_reback2.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                synchronize_money_reback3.setBackgroundResource(R.drawable.synchronize_lesson_layout);

                synchronize_money_text1.setTextColor(Color.parseColor("#FF8400"));
                synchronize_money_text2.setTextColor(Color.parseColor("#333333"));
                synchronize_money_text3.setTextColor(Color.parseColor("#333333"));

                synchronize_money_money1.setTextColor(Color.parseColor("#FF8400"));
                synchronize_money_money2.setTextColor(Color.parseColor("#333333"));
                synchronize_money_money3.setTextColor(Color.parseColor("#333333"));

            }
        });

        synchronize_money_reback2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedPriceId = priceList.get(1).getId();
                tv_syn_price.setText("¥" + priceList.get(1).getPrice());
                synchronize_money_reback1.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                synchronize_money_reback2.setBackgroundResource(R.drawable.synchronize_lesson_layout_onclick);
                synchronize_money_reback3.setBackgroundResource(R.drawable.synchronize_lesson_layout);

                synchronize_money_text1.setTextColor(Color.parseColor("#333333"));
                synchronize_money_text2.setTextColor(Color.parseColor("#FF8400"));
                synchronize_money_text3.setTextColor(Color.parseColor("#333333"));

                synchronize_money_money1.setTextColor(Color.parseColor("#333333"));
                synchronize_money_money2.setTextColor(Color.parseColor("#FF8400"));
                synchronize_money_money3.setTextColor(Color.parseColor("#333333"));

            }
        });

        synchronize_money_reback3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tv_syn_price.setText("¥" + priceList.get(2).getPrice());
                selectedPriceId = priceList.get(2).getId();
                synchronize_money_reback1.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                synchronize_money_reback2.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                synchronize_money_reback3.setBackgroundResource(R.drawable.synchronize_lesson_layout_onclick);

                synchronize_money_text1.setTextColor(Color.parseColor("#333333"));
                synchronize_money_text2.setTextColor(Color.parseColor("#333333"));
                synchronize_money_text3.setTextColor(Color.parseColor("#FF8400"));

                synchronize_money_money1.setTextColor(Color.parseColor("#333333"));
                synchronize_money_money2.setTextColor(Color.parseColor("#333333"));
                synchronize_money_money3.setTextColor(Color.parseColor("#FF8400"));
            }
        });
        synchronize_money_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing the panel resets the buy button to its first state, so the next tap
                // opens the panel instead of ordering.
                buyPanelState = 0;
                synchronize_money_linback.setVisibility(View.GONE);
            }
        });
        flSynGoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying takes two taps. In state 0 the price panel opens with box 1 highlighted;
                // in state 1 the panel is hidden and an order is submitted for selectedPriceId.
                if (buyPanelState == 0) {
                    buyPanelState = 1;
                    synchronize_money_linback.setVisibility(View.VISIBLE);
                    synchronize_money_reback1.setBackgroundResource(R.drawable.synchronize_lesson_layout_onclick);
                    synchronize_money_reback2.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                    synchronize_money_reback3.setBackgroundResource(R.drawable.synchronize_lesson_layout);
                    synchronize_money_text1.setTextColor(Color.parseColor("#FF8400"));
                    synchronize_money_text2.setTextColor(Color.parseColor("#333333"));
                    synchronize_money_text3.setTextColor(Color.parseColor("#333333"));
                    synchronize_money_money1.setTextColor(Color.parseColor("#FF8400"));
                    synchronize_money_money2.setTextColor(Color.parseColor("#333333"));
                    synchronize_money_money3.setTextColor(Color.parseColor("#333333"));
                } else if (buyPanelState == 1) {
                    buyPanelState = 0;
                    synchronize_money_linback.setVisibility(View.GONE);
                    // 提交 POST 请求
                    Call<BaseResponse<SubmitSynCourseOrderBean>> call = mAPIService.submitPostStepBuy(selectedPriceId);
                    call.enqueue(new HttpCallback<BaseResponse<SubmitSynCourseOrderBean>>() {
                        @Override
                        public void onError(int status, String errorMsg) {
                            ToastUtil.showFail(errorMsg);
                        }

                        @Override
                        public void onSuccess(Call<BaseResponse<SubmitSynCourseOrderBean>> call, BaseResponse<SubmitSynCourseOrderBean> response) {
                            // The order id goes to BuyOrderInfoActivity as a string with type
                            // syn_course. When the buy result code comes back, the course reloads
                            // and the purchase state is refreshed.
                            SubmitSynCourseOrderBean data = response.getData();
                            Intent intent = new Intent(mContext, BuyOrderInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", String.valueOf(data.getOrderid()));
                            bundle.putString("type", "syn_course");
                            intent.putExtras(bundle);
                            startActivityForResult(intent, ConstantData.SYN_COURSE_BUY_REQUEST_CODE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three request codes, each only with its matching result code. A completed
        // purchase reloads. A pick from the course list copies version_id and grade_id and
        // reloads. An exercise result refreshes the clicked row. Separately, any result code equal
        // to TO_SYN_COURSE_REQUEST_CODE reloads, whatever the request code.
        switch (requestCode) {
            case ConstantData.SYN_COURSE_BUY_REQUEST_CODE:
                if (resultCode == ConstantData.SYN_COURSE_BUY_RESULT_CODE) {
                    loadCourseData();
                }
                break;
            case ConstantData.TO_MY_SYN_COURSE_REQUEST_CODE:
                if (resultCode == ConstantData.TO_MY_SYN_COURSE_RESULT_CODE && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // 更新版本和年级，并刷新课程树的视图
                        versionId = bundle.getInt("version_id");
                        gradeId = bundle.getInt("grade_id");
                        loadCourseData();
                    }
                }
                break;
            // 习题页面回传
            case ConstantData.TO_SYN_EXERCISE_REQUEST_CODE:
                if (resultCode == ConstantData.TO_SYN_EXERCISE_RESULT_CODE && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        int complete = bundle.getInt("complete_q_num");
                        // Passes the completed count as a payload, so only the row at
                        // clickedPosition is rebound with it.
                        courseAdapter.notifyItemChanged(clickedPosition, complete);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ConstantData.TO_SYN_COURSE_REQUEST_CODE) {
            loadCourseData();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns TO_SYN_COURSE_REQUEST_CODE as the result code; this activity's own
        // onActivityResult reloads when a child returns that same value.
        setResult(ConstantData.TO_SYN_COURSE_REQUEST_CODE);
        super.onBackPressed();
    }

    @Override
    public void onSynExerciseClick(int position) {
        // Picks what an exercise tap does from the lesson's counts. Fewer completed than total
        // opens ExerciseOnlineActivity for a result; a total of zero shows a toast; otherwise
        // nothing happens. Completing 3 of 5 gives 1; 0 of 0 fails the first test and gives -1; 5
        // of 5 gives 0.
        clickedPosition = position;
        SynCourseBean synCourseBean = (SynCourseBean) ((TreeItem) courseAdapter.getData().get(clickedPosition)).getData();
        // 判断习题的状态
        int exerciseNums = synCourseBean.getQuestion_num(); // 习题总数量
        int state;
        if (synCourseBean.getComplete_question() < exerciseNums) {
            // 有未完成的习题，或者还没开始
            state = 1; // 可以进入习题界面
        } else if (exerciseNums == 0) {
            // 暂未提供习题
            state = -1;
        } else {
            // 习题已经做完
            state = 0;
        }

        if (state == -1) {
            ToastUtil.showWrong("本课程暂未提供习题");
        } else if (state == 1) {
            Intent intent2 = new Intent(mContext, ExerciseOnlineActivity.class);
            intent2.putExtra("pl_id", synCourseBean.getPl_id());
            intent2.putExtra("from", "视频");
            intent2.putExtra("course_id", synCourseBean.getCid());
            // Started for a result so the returned completed count can refresh this row.
            startActivityForResult(intent2, ConstantData.TO_SYN_EXERCISE_REQUEST_CODE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestDownloadPermission(SynCourseBean synCourseBean) {
        // The generated dispatcher calls downloadWithPermission at once when storage access is
        // already granted. Otherwise it asks for access and continues from
        // onRequestPermissionsResult.
        SyncCourseActivityPermissionsDispatcher.downloadWithPermissionWithPermissionCheck(this, synCourseBean);
    }

    @Override
    public void onDownloadClick(SynCourseBean synCourseBean) {
        requestDownloadPermission(synCourseBean);
    }

    // 下载检测
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void downloadWithPermission(SynCourseBean synCourseBean) {

        // Checks run in order: purchased, not busy, a download directory, then the network. With
        // no network a toast is shown; on Wi-Fi the video metadata is loaded. On cellular the load
        // runs only when the CARD_NET_SWITCH setting is on; otherwise the user is offered
        // SettingActivity. plId and pendingBean are stored before the load because its listener
        // and the bitrate dialog read them.
        if (purchased) {
            if (!downloadBusy) {
                if (downloadDir != null) {
                    int networkStatus = NetworkUtil.GetNetype(mContext);
                    boolean isPlay = CacheUtils.getBoolean(mContext, "CARD_NET_SWITCH");
                    String pl_id = synCourseBean.getPl_id();
                    plId = pl_id;
                    pendingBean = synCourseBean;
                    if (networkStatus == NetworkUtil.NETTYPE_NONE) {
                        // 无网络
                        ToastUtil.showWrong("无网络连接");
                    } else if (networkStatus == NetworkUtil.NETTYPE_WIFI) {
                        // wifi情况下直接开始下载
                        PolyvVideoVO.loadVideo(pl_id, videoLoadedListener);
                    } else {
                        // 流量情况，需要判断一下
                        if (isPlay) {
                            PolyvVideoVO.loadVideo(pl_id, videoLoadedListener);
                            ToastUtil.showWrong("您正在使用流量下载");
                        } else {
                            // 弹出对话框，前往设置
                            new MyDailogBuilder(mContext).setTitle("提示").setContent("当前无wifi，是否允许用流量下载").addCancelBtn().addConfirmBtn("前往设置", new MyDailogBuilder.OnConfirmListener() {
                                @Override
                                public void confirmBtnOnClick(AlertDialog dialog) {
                                    Intent intent = new Intent(mContext, SettingActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE_SETTINGS);
                                    dialog.dismiss();
                                }
                            }).create().show();
                        }
                    }
                } else {
                    ToastUtil.showWrong("未检测到可用的下载路径，请到设置中心设置正确的下载路径");
                }
            }
        } else {
            ToastUtil.showWrong("您尚未购买此课程，暂不能进行下载");
        }
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void showStoragePermissionDeniedDialog() {
        // The dispatcher calls this after storage access was denied with do-not-ask-again. The
        // system will not prompt again, so the dialog leads to this app's details page in system
        // settings.
        new MyDailogBuilder(mContext)
                .setTitle("温馨提示")
                .setContent("文件存储权限被拒绝，请前往设置页面手动为本应用开启权限。")
                .addConfirmBtn("去开启", new MyDailogBuilder.OnConfirmListener() {
                    @Override
                    public void confirmBtnOnClick(AlertDialog dialog) {
                        Uri uri = Uri.parse("package:" + mContext.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 视频加载完成后执行此监听器
     */
    public Video.OnVideoLoaded videoLoadedListener = new Video.OnVideoLoaded() {
        @Override
        public void onloaded(final Video polyvVideo) {

            // Runs when the video metadata has loaded, and decides what the download tap does. A
            // finished video is left alone. A download already in the table is paused if running,
            // or restarted at its stored bitrate if not. A new video goes to the bitrate dialog,
            // or straight to downloadVideo when downloadBusy is set. A null video is ignored.
            if (polyvVideo == null) {
                return;
            }
            // One CJKTVideo per bitrate name the video offers. The list fills the dialog, and its
            // size is the bitrate used when the dialog is skipped.
            String[] bitRateArr = BitRateEnum.getBitRateNameArray(polyvVideo.getDfNum());
            List<CJKTVideo> videos = new ArrayList<>();
            // 创建码率对象
            for (int i = 0; i < bitRateArr.length; i++) {
                CJKTVideo video = new CJKTVideo();
                video.title = bitRateArr[i];
                videos.add(video);
            }

            String vid = polyvVideo.getVid();
            // 判断是否已下载
            if (!dbManager.isAddDownloadfinish(vid)) {
                // 判断是否正在下载/暂停
                if (dbManager.isAddDownloading(vid)) {
                    // 获取该视频实体
                    VideoDownloadInfo downloadingFile = dbManager.getDownloadingFile(vid);
                    // The downloader is looked up by the vid and bitrate stored in the downloading
                    // table.
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(downloadingFile.getVid(), downloadingFile.getBitrate());
                    // A running download is paused when not busy, and the list is redrawn to show
                    // it. Otherwise downloadVideo restarts it at the stored bitrate.
                    if (downloader != null && dbManager != null && downloader.isDownloading() && !downloadBusy) {
                        // 下载中
                        downloader.stop();
                        // 暂停时要通知适配器更新UI
                        courseAdapter.notifyDataSetChanged();
                    } else {
                        // 继续下载
                        downloadVideo(polyvVideo, downloadingFile.getBitrate());
                    }
                } else if (downloadBusy) {
                    // 直接下载存入db
                    downloadVideo(polyvVideo, videos.size());
                } else {
                    // 选择码率
                    showBitrateDialog(polyvVideo, videos);
                }
            }
        }
    };

    /**
     * 显示码率选择弹窗，选择后开始下载
     *
     * @param polyvVideo
     * @param videos
     */
    private void showBitrateDialog(Video polyvVideo, List<CJKTVideo> videos) {
        // 创建dialog
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // Shows the bitrate list and starts the download for the tapped entry. show() comes before
        // setContentView so the custom layout replaces the content the AlertDialog sets up when
        // shown. The width then becomes 80% of the display width, for example 864 px on a 1080 px
        // display.
        final Window window = dialog.getWindow();
        // 设置窗口的内容页面,alertdialog_singlechoice.xml文件中定义view内容
        dialog.show();
        window.setContentView(R.layout.alertdialog_singlechoice);
        // 设置dialog宽度为屏幕的0.8
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        window.setAttributes(p); // 设置生效

        // 初始化选择弹窗
        ListView listView = (ListView) window.findViewById(R.id.list_bitrate);

        // 渲染内容
        ListViewVideoBitrateAdapter adapter = new ListViewVideoBitrateAdapter(mContext, videos);
        listView.setAdapter(adapter);
        // 添加点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 保存到数据库
                int rate = i + 1;
                // Bitrates count from 1, so list position i is rate i + 1 and the first name is
                // rate 1. A downloading record is written only if none exists for this vid. The
                // downloader for pendingBean's pl_id and that rate gets its listener, then starts.
                VideoDownloadInfo videoCacheInfo = new VideoDownloadInfo(plId, polyvVideo.getDuration(), polyvVideo.getFileSize(rate), pendingBean.getQuestion_num(), rate, downloadDir, "", "");
                videoCacheInfo.setTitle(pendingBean.getName());
                if (!dbManager.isAddDownloading(polyvVideo.getVid())) {
                    dbManager.addDownloadingFile(videoCacheInfo);
                }

                PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(pendingBean.getPl_id(), rate);

                // 设置监听器
                setDownloadListener(downloader, videoCacheInfo, Integer.parseInt(pendingBean.getId()));
                downloader.start(getApplicationContext());
                courseAdapter.notifyDataSetChanged();
                ToastUtil.show("下载任务已经增加到队列");

                Intent intent = new Intent(mContext, DownloadListActivity.class);
                downloadPendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

                //通知栏初始化
                RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_layout);
                views.setTextViewText(R.id.tv_title, pendingBean.getName());
                views.setTextViewText(R.id.tv_percent, "0%");
                views.setProgressBar(R.id.notificationProgress, 0, 100, false);
                notificationBuilder.setCustomContentView(views)
                        .setSmallIcon(R.mipmap.icon)
                        .setTicker("正在下载")
                        .setContentIntent(downloadPendingIntent)
                        .setAutoCancel(true);
                // Posting under the shared notificationId replaces any earlier download notice
                // with this 0% one.
                notificationManager.notify(notificationId, notificationBuilder.build());
                dialog.dismiss();
            }
        });
    }

    /**
     * 启动下载，request创建下载对象，下载状态监听，更新通知栏，下载状态缓存到本地
     */
    private void downloadVideo(final Video polyvVideo, int bitrate) {
        // Starts or resumes a download without asking for a bitrate. It first finds the lesson
        // whose pl_id equals the video's vid, checking expanded lesson rows in the flat list and
        // the children of each module, so collapsed modules are searched too. If nothing matches,
        // it returns without starting anything.
        SynCourseBean synCourseBean = null;
        for (TreeItem<SynCourseBean> node : treeItems) {
            if (node.getViewType() == 3 && node.getData().getPl_id().equals(polyvVideo.getVid())) {
                synCourseBean = node.getData();
                break;
            }

            if (node.getViewType() == 2) {
                // Stops at the first match; the check after this loop then ends the outer loop as
                // well.
                for (TreeItem<SynCourseBean> node2 : node.getChildrenList()) {
                    if (node2.getData().getPl_id().equals(polyvVideo.getVid())) {
                        synCourseBean = node2.getData();
                        break;
                    }
                }

                if (synCourseBean != null) {
                    break;
                }
            }
        }

        if (synCourseBean == null) return;

        // 保存到数据库
        VideoDownloadInfo videoCacheInfo = new VideoDownloadInfo(synCourseBean.getPl_id(), polyvVideo.getDuration(), polyvVideo.getFileSize(bitrate), synCourseBean.getQuestion_num(), bitrate, downloadDir, "", "");
        videoCacheInfo.setTitle(synCourseBean.getName());
        // A downloading record is added only when none exists for this pl_id, so a resumed
        // download keeps its existing record.
        if (!dbManager.isAddDownloading(synCourseBean.getPl_id())) {
            dbManager.addDownloadingFile(videoCacheInfo);
        }

        PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(synCourseBean.getPl_id(), bitrate);

        downloader.start(getApplicationContext());
        // 设置监听器
        setDownloadListener(downloader, videoCacheInfo, Integer.parseInt(synCourseBean.getId()));

        Intent intent = new Intent(mContext, DownloadListActivity.class);
        downloadPendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

        //通知栏初始化
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_layout);
        views.setTextViewText(R.id.tv_title, synCourseBean.getName());
        views.setTextViewText(R.id.tv_percent, "0%");
        views.setProgressBar(R.id.notificationProgress, 0, 100, false);
        notificationBuilder.setCustomContentView(views)
                .setSmallIcon(R.mipmap.icon)
                .setTicker("正在下载")
                .setContentIntent(downloadPendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(notificationId, notificationBuilder.build());
        // 通知适配器刷新UI
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * 发送下载进度
     *
     * @param downloader
     * @param downloadInfo
     * @param lessonId
     */
    private void setDownloadListener(PolyvDownloader downloader, final VideoDownloadInfo downloadInfo, final int lessonId) {
        // Passes downloader callbacks to downloadHandler as messages tagged with lessonId. The
        // handler was created on the main thread with the activity, so it handles them there. The
        // download info travels as JSON in msg.obj.
        downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {

            // The latest total from a progress callback, read on success. A success that arrives
            // before any progress sends 0.
            long total;

            @Override
            public void onDownloadSuccess() {
                // 下载成功
                Message msg = new Message();
                msg.what = MSG_COMPLETE;
                msg.obj = new Gson().toJson(downloadInfo);
                Bundle b = new Bundle();
                b.putLong("total", total);
                b.putInt("vid", lessonId);
                msg.setData(b);
                downloadHandler.sendMessage(msg);
            }

            @Override
            public void onDownload(long current, long total) { // 回调方法
                // 下载进行中
                this.total = total;
                Message msg = new Message();
                msg.what = MSG_PROGRESS;
                Bundle b = new Bundle();
                b.putLong("current", current);
                b.putLong("total", total);
                b.putInt("vid", lessonId);
                b.putString("title", downloadInfo.getTitle());
                msg.setData(b);
                downloadHandler.sendMessage(msg);
            }

            @Override
            public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                Message msg = new Message();
                msg.what = MSG_FAILED;
                Bundle b = new Bundle();
                b.putInt("vid", lessonId);
                msg.setData(b);
                downloadHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 视频下载的handler进度更新
     */
    @SuppressLint("HandlerLeak")
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles download messages on the main thread. Progress rewrites the notification
            // with title, percentage and bar. Completion moves the record from the downloading
            // table to the finished one. Failure shows a failure notice.
            switch (msg.what) {
                case MSG_PROGRESS:

                    // 下载进行中
                    long current = msg.getData().getLong("current");
                    long total = msg.getData().getLong("total");
                    // 计算下载百分比
                    long percentage = 0;
                    if (total != 0) {
                        // Integer percentage, rounded down: 2,500,000 of 10,000,000 gives 25. A
                        // zero total keeps 0 instead of dividing by zero.
                        percentage = (current * 100) / total;
                    }

                    // 获取下载的视频id
                    int itemId = msg.getData().getInt("vid");

                    String title = msg.getData().getString("title");
                    // 更新通知栏
                    RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_layout);
                    views.setTextViewText(R.id.tv_title, title);
                    views.setTextViewText(R.id.tv_percent, percentage + "%");
                    // The bar takes the raw total and current, cast to int, as its max and
                    // progress, while the text shows the percentage.
                    views.setProgressBar(R.id.notificationProgress, (int) total, (int) current, false);
                    // 下载的时候点击能够进入完整列表
                    notificationBuilder.setCustomContentView(views)
                            .setSmallIcon(R.mipmap.icon)
                            .setTicker("正在下载")
                            .setContentIntent(downloadPendingIntent)
                            .setAutoCancel(true);

                    notificationManager.notify(notificationId, notificationBuilder.build());
                    break;

                case MSG_COMPLETE:
                    VideoDownloadInfo videoCacheInfo = (new Gson()).fromJson((String) msg.obj, VideoDownloadInfo.class);
                    long total2 = msg.getData().getLong("total");
                    // find record update isFinish
                    dbManager.updatePercent(videoCacheInfo, total2);
                    // The record's total is stored first; then the record leaves the downloading
                    // table and joins the finished one unless already there. After that,
                    // videoLoadedListener ignores this video.
                    dbManager.deleteDownloadingFile(videoCacheInfo.getVid());

                    if (!dbManager.isAddDownloadfinish(videoCacheInfo.getVid())) {
                        dbManager.addDownloadfinishFile(videoCacheInfo);
                    }

                    // 更新通知栏为下载成功
                    if (!downloadBusy) {
                        // The success notice uses a fixed 100-of-100 bar and keeps the same tap
                        // target.
                        RemoteViews views2 = new RemoteViews(getPackageName(), R.layout.notification_layout);
                        views2.setTextViewText(R.id.tv_title, "视频下载成功");
                        views2.setTextViewText(R.id.tv_percent, "100%");
                        views2.setProgressBar(R.id.notificationProgress, 100, 100, false);
                        // 通知栏更新
                        notificationBuilder.setCustomContentView(views2)
                                .setSmallIcon(R.mipmap.icon)
                                .setTicker("视频下载成功")
                                .setContentIntent(downloadPendingIntent)
                                .setAutoCancel(true);

                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                    // 视频下载完成，通知适配器刷新UI
                    courseAdapter.notifyDataSetChanged();


                    break;
                case MSG_FAILED:
                    // Only the notification changes. The record stays in the downloading table, so
                    // a later tap on the lesson takes the resume branch.
                    RemoteViews views3 = new RemoteViews(getPackageName(), R.layout.notification_layout);
                    // 视频下载失败通知
                    views3.setTextViewText(R.id.tv_title, "视频下载失败");
                    views3.setTextViewText(R.id.tv_percent, "0%");
                    views3.setProgressBar(R.id.notificationProgress, 100, 0, false);
                    notificationBuilder.setCustomContentView(views3)
                            .setSmallIcon(R.mipmap.icon)
                            .setTicker("视频下载失败")
                            .setContentIntent(downloadPendingIntent)
                            .setAutoCancel(true);

                    notificationManager.notify(notificationId, notificationBuilder.build());
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to the generated dispatcher. On a grant it calls
        // downloadWithPermission; on a permanent denial it calls
        // showStoragePermissionDeniedDialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        SyncCourseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
