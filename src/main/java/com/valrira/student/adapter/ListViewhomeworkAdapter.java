/*
 * Binds a list of HomeWork items into rows and decides, on each tap, whether the student may open
 * a homework. getView fills a recycled row through ViewHolder and attaches click listeners that
 * read the constructor's have_day and is_vip along with the item's start and end times. An open
 * homework goes to an answering screen, a start-time toast or showRemindWindow; an expired one
 * goes to an explanation screen and a class ranking. For students with one to seven days left, the
 * reminder dialog appears at most once per calendar day, tracked by a last_time value in the
 * VIPCheck shared preferences. The context must be an Activity because the dialog reads its window
 * manager.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.activity.DoHomeworkActivity;
import com.valrira.student.activity.HomeworkExerciseActivity;
import com.valrira.student.activity.HomeworkRankActivity;
import com.valrira.student.activity.LookExerciseExplainActivity;
import com.valrira.student.activity.VipRechargeActivity;
import com.valrira.student.model.HomeWork;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds the list by reference, so changes to it show only after the owner calls
 * notifyDataSetChanged.
 */
public class ListViewhomeworkAdapter extends BaseAdapter {
    private List<HomeWork> list;
    private Context context;
    /**
     * Only chooses the wording of the reminder dialog; the tap gating itself uses have_day.
     */
    private boolean is_vip;
    /**
     * Remaining days: above 7 opens homework directly, 1 to 7 adds a once-a-day reminder, and 0 or
     * below always shows the recharge dialog with the do-homework button disabled.
     */
    private int have_day;
    /**
     * Replaced on each showRemindWindow call; the do-homework listeners dismiss whichever dialog
     * is stored here when they are tapped.
     */
    private AlertDialog remindBuilder;
    private Typeface iconfont;

    /**
     * can_homework picks between a usable do-homework button, whose message depends on is_vip, and
     * a greyed one that only toasts. canStart decides whether the usable button opens
     * DoHomeworkActivity with the id or toasts that the start time has not been reached. This
     * button always opens DoHomeworkActivity, whatever the homework type.
     */
    private void showRemindWindow(final String homeworkId, boolean can_homework, final boolean canStart) {
        remindBuilder = new AlertDialog.Builder(context, R.style.dialog_common).create();
        Window window = remindBuilder.getWindow();
        // show() comes before setContentView because AlertDialog installs its own content when
        // first shown, so a layout set earlier would be overwritten.
        remindBuilder.show();
        window.setContentView(R.layout.alertdialob_vip_remind);
        // Casts the context, so the adapter must be built with an Activity or this throws
        // ClassCastException.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        TextView tv_detail = (TextView) window.findViewById(R.id.tv_detail);
        Button btn_dohomewprk = (Button) window.findViewById(R.id.btn_dohomewprk);
        Button btn_recharge = (Button) window.findViewById(R.id.btn_recharge);
        if (can_homework) {
            if (is_vip) {
                tv_detail.setText("您的vip会员还有" + have_day + "天到期，请及时充值");
                btn_dohomewprk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (canStart) {
                            Intent intent = new Intent(context, DoHomeworkActivity.class);
                            Bundle mbundle = new Bundle();
                            mbundle.putString("id", homeworkId);
                            intent.putExtras(mbundle);
                            context.startActivity(intent);
                            // Dismissed only after a launch; on the too-early path the dialog
                            // stays open so recharge is still reachable.
                            remindBuilder.dismiss();
                        } else {
                            ToastUtil.showWrong("别急，还没到开始时间呢");
                        }
                    }
                });
            } else {
                tv_detail.setText("你还不是vip会员哦，体验会员为期一个月，你还有" + have_day + "天体验时间");
                btn_dohomewprk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (canStart) {
                            Intent intent = new Intent(context, DoHomeworkActivity.class);
                            Bundle mbundle = new Bundle();
                            mbundle.putString("id", homeworkId);
                            intent.putExtras(mbundle);
                            context.startActivity(intent);
                            remindBuilder.dismiss();
                        } else {
                            ToastUtil.showWrong("别急，还没到开始时间呢");
                        }
                    }
                });
            }
        } else {
            // Without remaining days the button is greyed and never launches anything, leaving
            // recharge as the only way forward.
            tv_detail.setText("你不是vip会员哦，快去充值vip吧");
            btn_dohomewprk.setBackgroundResource(R.drawable.bg_roundrect_solid_grey);
            btn_dohomewprk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.showWrong("您不是vip，暂不能做题");
                }
            });
        }
        // Recharge is offered in every case and leaves the dialog open.
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VipRechargeActivity.class);
                context.startActivity(intent);
            }
        });

    }

    /**
     * The list is kept by reference, not copied; iconfont is fetched once and applied to each new
     * row's completion icon.
     */
    public ListViewhomeworkAdapter(List<HomeWork> list, Context context, boolean is_vip, int have_day) {
        this.list = list;
        this.context = context;
        this.is_vip = is_vip;
        this.have_day = have_day;
        iconfont = IconFont.getInstance();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse their ViewHolder from the view tag; only new rows inflate the layout
        // and look up views.
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_homeworkoneday, null);
            holder.deadline = (TextView) convertView.findViewById(R.id.tv_deadline);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.teacherName = (TextView) convertView.findViewById(R.id.tv_teachername);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_function1);
            holder.rankButton = (Button) convertView.findViewById(R.id.btn_function2);
            holder.completeIcon = (TextView) convertView.findViewById(R.id.icon_complete);
            holder.avatar = (ImageView) convertView.findViewById(R.id.image_avatar);
            holder.completeIcon.setTypeface(iconfont);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final HomeWork homework = list.get(position);

        holder.deadline.setText("截止 " + homework.endtime);
        holder.title.setText(homework.name);
        holder.teacherName.setText("来自" + homework.teacher_name + "老师");
        Picasso.with(context)
                .load(homework.avatar)
                .transform(new TransformCircle())
                .into(holder.avatar);
        // Any non-zero completed value shows the completion icon. Both branches set visibility
        // because a recycled row keeps the previous item's state.
        if (homework.completed == 0) {
            holder.completeIcon.setVisibility(View.GONE);
        } else {
            holder.completeIcon.setVisibility(View.VISIBLE);
        }
        // expire 0 means still open: a filled action button is shown and the rank button hidden,
        // since an expired item may have made it visible on this recycled row.
        if (homework.expire == 0) {
            holder.actionButton.setText("完成作业");
            holder.rankButton.setVisibility(View.GONE);
            holder.actionButton.setBackgroundResource(R.drawable.btn_roundrect_blue_angle7_5_selector);
            holder.actionButton.setTextColor(Color.WHITE);

            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gates on have_day first, then on the start time. starttime is parsed with
                    // the year-month-day pattern below and compared in seconds, so the current
                    // milliseconds are divided by 1000.
                    String id = homework.id;
                    int type = homework.type;
                    //是否vip
                    if (have_day > 0) {
                        //剩余天数是否超过7天
                        if (have_day > 7) {
                            //是否到开始时间
                            if ((System.currentTimeMillis() / 1000) >= DateUtils.getTimeStamp(homework.starttime, "yyyy年MM月dd日 HH:mm")) {
                                // Type 1 opens DoHomeworkActivity and type 2
                                // HomeworkExerciseActivity, both with the id under "id"; any other
                                // type makes the tap do nothing.
                                if (type == 1) {
                                    Intent intent = new Intent(context, DoHomeworkActivity.class);
                                    Bundle mbundle = new Bundle();
                                    mbundle.putString("id", id);
                                    intent.putExtras(mbundle);
                                    context.startActivity(intent);
                                } else if (type == 2) {
                                    //进入练习做题页面
                                    Intent intent = new Intent(context, HomeworkExerciseActivity.class);
                                    Bundle mbundle = new Bundle();
                                    mbundle.putString("id", homework.id);
                                    intent.putExtras(mbundle);
                                    context.startActivity(intent);
                                }
                            } else {
                                ToastUtil.showWrong("别急，还没到开始时间呢");
                            }
                        } else {
                            //弹框，是否已经提示过

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd 00:00:00");
                            // Today's midnight in milliseconds: the date is formatted with a fixed
                            // 00:00:00 time and parsed back with the Date(String) constructor in
                            // the default time zone.
                            long todaylong = new Date(sdf.format(new Date())).getTime();
                            String todaylongstr = todaylong + "";
                            SharedPreferences preferences = context.getSharedPreferences("VIPCheck", Context.MODE_PRIVATE);
                            // last_time defaults to 0 when never saved, which is below any
                            // midnight, so the first tap with 1 to 7 days left always shows the
                            // reminder.
                            long lastlong = preferences.getLong("last_time", 0);
                            // Worked case: last_time saved yesterday at 21:00 is below today's
                            // midnight, so the dialog shows and last_time moves to now. A second
                            // tap later today finds last_time at or after midnight and goes
                            // straight to the homework.
                            if ((lastlong - todaylong) < 0) {
                                //提示，终端保存当前时间
                                //获取当前时间
                                SimpleDateFormat mdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                // The current time, cut to whole seconds by the format round trip,
                                // is kept in milliseconds like todaylong so the next comparison
                                // uses one unit.
                                long todaytime = new Date(mdf.format(new Date())).getTime();
                                String todaytimestr = todaytime + "";
                                //终端保存当前时间
                                SharedPreferences.Editor editor = context.getSharedPreferences("VIPCheck", Context.MODE_PRIVATE).edit();
                                editor.putLong("last_time", todaytime);
                                // commit writes synchronously, so the new time is stored before
                                // the dialog appears.
                                editor.commit();
                                // The dialog shows whether or not the homework has started;
                                // canStart only controls what its button does.
                                if ((System.currentTimeMillis() / 1000) >= DateUtils.getTimeStamp(homework.starttime, "yyyy年MM月dd日 HH:mm")) {
                                    showRemindWindow(id, true, true);
                                } else {
                                    showRemindWindow(id, true, false);
                                }
                            } else {
                                //直接跳到作答
                                if ((System.currentTimeMillis() / 1000) >= DateUtils.getTimeStamp(homework.starttime, "yyyy年MM月dd日 HH:mm")) {
                                    // Once today's reminder has been seen, routing is the same as
                                    // on the more-than-seven-days path.
                                    if (type == 1) {
                                        Intent intent = new Intent(context, DoHomeworkActivity.class);
                                        Bundle mbundle = new Bundle();
                                        mbundle.putString("id", id);
                                        intent.putExtras(mbundle);
                                        context.startActivity(intent);
                                    } else if (type == 2) {
                                        //进入练习做题页面
                                        Intent intent = new Intent(context, HomeworkExerciseActivity.class);
                                        Bundle mbundle = new Bundle();
                                        mbundle.putString("id", homework.id);
                                        intent.putExtras(mbundle);
                                        context.startActivity(intent);
                                    }
                                } else {
                                    ToastUtil.showWrong("别急，还没到开始时间呢");
                                }
                            }
                        }
                    } else {
                        // With no remaining days the dialog always appears with a disabled button,
                        // so this check only sets canStart, which that button does not read.
                        if ((System.currentTimeMillis() / 1000) < DateUtils.getTimeStamp(homework.starttime, "yyyy年MM月dd日 HH:mm")) {
                            showRemindWindow(id, false, false);
                        } else {
                            showRemindWindow(id, false, true);
                        }
                    }


                }
            });
        } else {
            // Expired rows switch to an outlined explanation button. Text, colour, background and
            // listener are all reset because the row may be recycled from an open item.
            holder.actionButton.setText("查看解析");
            holder.actionButton.setBackgroundResource(R.drawable.btn_roundrect_blue_stoke_angle10_selector);
            holder.actionButton.setTextColor(0xFF1997EB);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String wholetime = homework.wholeendtime;//yyyy-MM-dd HH:mm:ss
                    // Seconds elapsed since the whole homework's end time, which is parsed with
                    // the dash-separated pattern rather than the start-time pattern.
                    long miao = (System.currentTimeMillis() / 1000) - DateUtils.getTimeStamp(wholetime, "yyyy-MM-dd HH:mm:ss");
                    long days = DateUtils.timeStamp2Days(miao, 10);
                    // Explanations stay reachable for up to 7 days after the end; later taps only
                    // show a toast that the homework is no longer valid.
                    if (days <= 7) {
                        String id = homework.id;
                        int type = homework.type;
                        if (type == 1) {
                            Intent intent = new Intent(context, DoHomeworkActivity.class);
                            Bundle mbundle = new Bundle();
                            mbundle.putString("id", id);
                            intent.putExtras(mbundle);
                            context.startActivity(intent);
                        } else if (type == 2) {
                            // The explanation screen takes the id under "hid" rather than "id".
                            Intent intent = new Intent(context, LookExerciseExplainActivity.class);
                            Bundle mbundle = new Bundle();
                            mbundle.putString("hid", homework.id);
                            intent.putExtras(mbundle);
                            context.startActivity(intent);
                        }
                    } else {
                        ToastUtil.showWrong("该作业已失效，不能再继续看视频做练习～");
                    }
                }
            });
            holder.rankButton.setVisibility(View.VISIBLE);
            holder.rankButton.setText("班级排行");
            holder.rankButton.setBackgroundResource(R.drawable.btn_roundrect_grey99a5bf_angle_selector);
            holder.rankButton.setTextColor(0xFF99A5BF);
            holder.rankButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String homework_id="";
                    // Ranking passes homework_id, a different field from the id used by the action
                    // button.
                    homework_id=homework.homework_id;
                    Intent intent = new Intent(context, HomeworkRankActivity.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putString("hid",homework_id);
                    intent.putExtras(mbundle);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's views. The private constructor limits creation to the enclosing adapter.
     */
    public class ViewHolder {
        public TextView deadline;
        public TextView title;
        public TextView teacherName;
        public Button actionButton;//完成作业；查看解析
        public Button rankButton;//班级排行
        public TextView completeIcon;
        public ImageView avatar;

        private ViewHolder() {}
    }
}
