/*
 * Shows a student's newest homework, at most three entries, and decides on each tap whether the
 * homework can be opened straight away or a membership dialog is shown first. onCreate binds the
 * empty list to its adapter and calls loadHomeworks, whose network callback fills the list and
 * stores the membership state (isVip, days, datetime). That shared state later steers the
 * item-click branching, openHomeworkDialog and the extras sent to the membership and history
 * screens. Pull-to-refresh calls loadHomeworks again and finishes the header animation when the
 * response arrives. Taps are routed by homework type: type 1 opens DoHomeworkActivity and type 2
 * opens HomeworkExerciseActivity.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.HomeworkRecordAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ClassesHomeBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

/**
 * Listens only for header refresh from PullToRefreshView; the half-pull and pull callbacks exist
 * to satisfy the interfaces and do nothing.
 */
public class HomeworkListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {
    @BindView(R.id.btn_checkmore)
    public Button btnCheckmore;
    @BindView(R.id.layout_topbar)
    public RelativeLayout layoutTopbar;
    @BindView(R.id.icon_back)
    public IconTextView iconBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.icon_news)
    public IconTextView iconNews;
    @BindView(R.id.iv_vip)
    public ImageView ivVip;
    @BindView(R.id.MyListView_homework)
    public MyListView MyListViewHomework;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.mPullToRefreshView)
    public PullToRefreshView mPullToRefreshView;
    @BindView(R.id.tv_blank)
    public TextView tvBlank;
    @BindView(R.id.layout_blank)
    public FrameLayout layoutBlank;
    @BindView(R.id.layout_loading)
    public FrameLayout layoutLoading;
    @BindView(R.id.iv_wrong_question_book)
    public ImageView ivWrongQuestionBook;
    @BindView(R.id.iv_my_class)
    public ImageView ivMyClass;
    @BindView(R.id.iv_homework_history)
    public ImageView ivHomeworkHistory;
    /**
     * Backing list for homeworkAdapter; loadHomeworks clears and refills this same instance rather
     * than replacing it, so the adapter sees changes after notifyDataSetChanged.
     */
    private List<ClassesHomeBean.HomeworksBean> homeworks;
    private HomeworkRecordAdapter homeworkAdapter;
    private Animation bellAnimation;
    /**
     * Remaining membership days from the last successful load, 0 until a response arrives; the
     * item click branches on it (<= 0, 1 to 7, > 7).
     */
    private int days;
    /**
     * isVip and datetime are copied from the server response and only forwarded as extras, apart
     * from isVip choosing the dialog text.
     */
    private boolean isVip;
    private String datetime;
    /**
     * Kept in a field so the dialog's button handlers can dismiss it after starting a homework
     * screen.
     */
    private AlertDialog vipDialog;

    @Override
    public int getLayoutId() {
        // Sets the status bar to opaque white as a side effect, since the base class asks for the
        // layout id before the content is built.
        StatusBarCompat.setStatusBarColor(this, 0xFFFFFFFF);
        return R.layout.activity_homeworklist;
    }

    @Override
    public void initData() {
        homeworks = new ArrayList<>();
        // Must run before loadHomeworks, because the response callback writes into homeworks and
        // notifies this adapter.
        homeworkAdapter = new HomeworkRecordAdapter(mContext, homeworks);
        MyListViewHomework.setAdapter(homeworkAdapter);
    }

    @Override
    public void initView() {
        bellAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bell_swing );
        // Only the header refresh is used; loading more at the bottom is turned off because the
        // list never holds more than three entries.
        mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnPullHalfListener(this);
        mPullToRefreshView.setOnPullListener(this);

    }

    @Override
    public void bindListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        iconNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeworkListActivity.this, ClassMessageActivity.class);
                startActivity(intent);
            }
        });
        ivWrongQuestionBook.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeworkListActivity.this, QuestionStoreActivity.class);
                startActivity(intent);
            }
        });
        ivMyClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeworkListActivity.this, MyClassActivity.class);
                startActivity(intent);
            }
        });
        MyListViewHomework.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // position indexes homeworks directly, so the list and the adapter must stay in
                // step; both are only changed together in loadHomeworks.
                final String id = homeworks.get(position).getId();
                final String avatar = homeworks.get(position).getAvatar();
                final String teacher_name = homeworks.get(position).getTeacher_name();

                // Three cases: days > 7 opens the homework directly, days 1 to 7 shows a reminder
                // dialog at most once per calendar day, and days <= 0 always shows the blocking
                // dialog.
                if(days>0){
                    if(days>7){
                        long curTime = System.currentTimeMillis() / 1000;
                        // The start time string is parsed with the same pattern the list displays,
                        // and the result is compared with the current time in seconds, so a
                        // homework opens from its start minute onward.
                        long startTime = DateUtils.getTimeStamp(homeworks.get(position).getStarttime(), "yyyy年MM月dd日 HH:mm");
                        if(curTime>=startTime){
                            // Only types 1 and 2 are handled; any other type value makes the tap
                            // do nothing, without a message.
                            if(homeworks.get(position).getType() == 1){
                                Intent intent = new Intent(HomeworkListActivity.this, DoHomeworkActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id);
                                bundle.putString("teacher_name",teacher_name);
                                bundle.putString("avatar",avatar);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else if(homeworks.get(position).getType() == 2){
                                Intent intent = new Intent(HomeworkListActivity.this, HomeworkExerciseActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", homeworks.get(position).getId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }else{
                            ToastUtil.showWrong("别急，还没到开始时间呢");
                            return;
                        }
                    }else{
                        //使用SharedPreferences 控制提示时间

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd 00:00:00");
                        // Formatting the current date with a 00:00:00 time and parsing it back
                        // gives midnight of today in local time, in milliseconds.
                        Date curDate = new Date(simpleDateFormat.format(new Date()));
                        String today = curDate.getTime() + "";
                        SharedPreferences sf = getSharedPreferences("VIPCheck", MODE_PRIVATE);
                        long last_time = sf.getLong("last_time", 0);
                        // last_time is when the reminder was last shown (0 if never). Example:
                        // midnight T0, last_time 0 gives a negative difference, so the dialog
                        // shows; a later tap the same day has last_time = T0 + 5h, a positive
                        // difference, so the homework opens directly.
                        long temp_dif = last_time - Long.parseLong(today);

                        if (temp_dif < 0) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            Date date = new Date(formatter.format(new Date()));
                            String str = date.getTime() + "";

                            SharedPreferences.Editor edit = sf.edit();
                            // Storing the current moment, not midnight, is enough because the next
                            // day's midnight will be later than it; commit writes synchronously
                            // before the dialog opens.
                            edit.putLong("last_time", date.getTime());
                            edit.commit();

                            long curTime = System.currentTimeMillis() / 1000;
                            long startTime = DateUtils.getTimeStamp(homeworks.get(position).getStarttime(), "yyyy年MM月dd日 HH:mm");
                            // isType true tells the dialog that a member or trial still has days
                            // left, so its "do homework" button can open the homework; the last
                            // argument says whether the start time has been reached.
                            openHomeworkDialog(position, id, true, curTime >= startTime);
                        }else{
                            long curTime = System.currentTimeMillis() / 1000;
                            long startTime = DateUtils.getTimeStamp(homeworks.get(position).getStarttime(), "yyyy年MM月dd日 HH:mm");
                            if(curTime>=startTime){

                                if(homeworks.get(position).getType() == 1){
                                    Intent intent = new Intent(HomeworkListActivity.this, DoHomeworkActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", id);
                                    bundle.putString("teacher_name",teacher_name);
                                    bundle.putString("avatar",avatar);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }else if(homeworks.get(position).getType() == 2){
                                    Intent intent = new Intent(HomeworkListActivity.this, HomeworkExerciseActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", homeworks.get(position).getId());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }else{
                                ToastUtil.showWrong("别急，还没到开始时间呢");
                                return;
                            }
                        }
                    }
                }else{
                    // With no days left, the dialog is shown on every tap and its homework button
                    // only shows a refusal toast.
                    long curTime = System.currentTimeMillis() / 1000;
                    long startTime = DateUtils.getTimeStamp(homeworks.get(position).getStarttime(), "yyyy年MM月dd日 HH:mm");
                    openHomeworkDialog(position, id, false, curTime >= startTime);
                }
            }
        });
        ivVip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HomeworkListActivity.this, UserVipActivity.class);
                Bundle bundle = new Bundle();
                // The membership screen and both history buttons receive the same three extras, so
                // they reflect the state from the latest load.
                bundle.putBoolean("is_vip",isVip);
                bundle.putString("datetime",datetime);
                bundle.putInt("days",days);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ivHomeworkHistory.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HomeworkListActivity.this, HomeworkHistoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_vip",isVip);
                bundle.putString("datetime",datetime);
                bundle.putInt("days",days);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Opens the same history screen with the same extras as ivHomeworkHistory; it is hidden
        // when the loaded list is empty.
        btnCheckmore.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HomeworkListActivity.this, HomeworkHistoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_vip",isVip);
                bundle.putString("datetime",datetime);
                bundle.putInt("days",days);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });


    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // initData comes before the load so the callback has a list and an adapter to fill; the
        // loading window is hidden by either callback branch.
        initData();
        initView();
        // The loading window stays up until a successful response with data or an error hides it.
        showLoadWindow("努力加载中…");
        loadHomeworks(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadHomeworks(true);
    }

    @Override
    public void onPullhalf() {

    }

    @Override
    public void onPull() {

    }


    /**
     * Fetches the class home data once; isPulled only controls whether the refresh header is
     * ended, so a first load and a refresh otherwise update the screen the same way.
     */
    private void loadHomeworks(final boolean isPulled) {

        mAPIService.getClassesHomeData().enqueue(new HttpCallback<BaseResponse<ClassesHomeBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ClassesHomeBean>> call, BaseResponse<ClassesHomeBean> response) {
                ClassesHomeBean resData = response.getData();
                // When the response carries no data, nothing is updated: the list, the loading
                // views and the refresh header stay as they are.
                if (resData != null) {
                    ClassesHomeBean.VipBean vip = resData.getVip();
                    if (vip != null) {
                        // The membership fields are only replaced when a vip object is present, so
                        // a response without one keeps the values from the previous load.
                        isVip = vip.isIs_vip();
                        days = vip.getDays();
                        datetime = vip.getDatetime();
                    }
                    int not_read_messages = resData.getNot_read_messages();
                    // The bell on the news icon swings only when there are unread messages; it is
                    // never stopped here.
                    if(not_read_messages>0) {
                        iconNews.startAnimation(bellAnimation);
                    }
                    //更新作业列表
                    homeworks.clear();
                    // A null or empty list leaves homeworks empty after the clear above and
                    // switches to the blank layout.
                    List<ClassesHomeBean.HomeworksBean> homeworksBeans = resData.getHomeworks();
                    if (homeworksBeans != null && homeworksBeans.size() >= 1) {
                        // Keeps the first three items: with 5 items, indices 3 and 4 are copied
                        // into end and removed, leaving indices 0 to 2; the copy avoids changing
                        // the list through its own sublist view.
                        if (homeworksBeans.size() > 3) {
                            List<ClassesHomeBean.HomeworksBean> end = new ArrayList<>(homeworksBeans.subList(3, homeworksBeans.size()));
                            homeworksBeans.removeAll(end);
                        }
                        homeworks.addAll(homeworksBeans);
                    } else {
                        // Hides the "check more" button and shows the blank placeholder; the later
                        // success path does not switch them back.
                        btnCheckmore.setVisibility(View.GONE);
                        layoutBlank.setVisibility(View.VISIBLE);
                    }
                    homeworkAdapter.notifyDataSetChanged();
                    if (isPulled) {
                        // The header is ended one second later, so the refresh indicator stays
                        // visible briefly even on a fast response.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPullToRefreshView.onHeaderRefreshComplete();
                            }
                        }, 1000);
                    }
                    layoutLoading.setVisibility(View.GONE);
                    hideLoadWindow();
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadWindow();
                if (isPulled) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
                ToastUtil.showWrong(msg);
            }
        });
    }

    //打开AlertDialog内容
    private void openHomeworkDialog(final int position, final String id, boolean isType, final boolean time){
        // A new dialog is created on each call and replaces the reference held in vipDialog.
        vipDialog = new AlertDialog.Builder(HomeworkListActivity.this, R.style.dialog_center).create();
        Window window = vipDialog.getWindow();
        vipDialog.show();
        // The custom layout is set on the dialog's window after show(), and the buttons and text
        // are then looked up from that window.
        window.setContentView(R.layout.alertdialob_vip_remind);

        this.getWindowManager().getDefaultDisplay();
        window.getAttributes();
        TextView tip = (TextView) window.findViewById(R.id.tv_detail);
        Button btn_dohomewprk = (Button) window.findViewById(R.id.btn_dohomewprk);
        Button btn_recharge = (Button) window.findViewById(R.id.btn_recharge);

        // isType true comes from the 1-to-7-days branch; isVip only chooses between the renewal
        // reminder and the trial message, and both let the homework open.
        if(isType){
            if(isVip){
                tip.setText("您的vip会员还有"+days+"天到期，请及时充值");
                btn_dohomewprk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // time was evaluated when the item was tapped, so a homework whose start
                        // passes while the dialog is open is still refused.
                        if(time){
                            if(homeworks.get(position).getType() == 1){
                                Intent intent = new Intent(HomeworkListActivity.this, DoHomeworkActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                vipDialog.dismiss();
                            }else if(homeworks.get(position).getType() == 2){
                                Intent intent = new Intent(HomeworkListActivity.this, HomeworkExerciseActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", homeworks.get(position).getId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }else{
                            ToastUtil.showWrong("别急，还没到开始时间呢");
                        }

                    }
                });
            }else{
                // Shown to non-members who still have trial days; days is the same count used by
                // the caller's branching.
                tip.setText("你还不是vip会员哦，体验会员为期一个月，你还有"+days+"天体验时间");
                btn_dohomewprk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if(time){
                            if(homeworks.get(position).getType() == 1){
                                Intent intent = new Intent(HomeworkListActivity.this, DoHomeworkActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                vipDialog.dismiss();
                            }else if(homeworks.get(position).getType() == 2){
                                Intent intent = new Intent(HomeworkListActivity.this, HomeworkExerciseActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", homeworks.get(position).getId());
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }else{
                            ToastUtil.showWrong("别急，还没到开始时间呢");
                        }



                    }
                });
            }


        }else{
            // Shown when days <= 0; the greyed button keeps a click handler that only shows a
            // refusal toast.
            tip.setText("你不是vip会员哦，快去充值vip吧");
            btn_dohomewprk.setBackgroundResource(R.drawable.bg_roundrect_solid_grey);
            btn_dohomewprk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ToastUtil.showWrong("您不是vip，暂不能做题");

                }
            });
        }
        // The recharge button opens the payment screen in every case and leaves the dialog open.
        btn_recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(HomeworkListActivity.this, VipRechargeActivity.class);
                startActivity(intent);
            }
        });

    }
}
