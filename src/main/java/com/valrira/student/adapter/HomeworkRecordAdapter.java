/*
 * Builds the rows of a homework record list from HomeworksBean items. For each position getView
 * reuses or inflates a row and sets its outer margins by whether it is the first, last or a middle
 * row. It then fills in a subject icon chosen by subject id, the homework name, a teacher line and
 * a date range. Two state icons come from comparing the current time with the start time and then
 * checking the completed and expire flags, and a type icon comes from the cate string.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.util.DateUtils;
import com.obvimex.libhttp.model.ClassesHomeBean;
import com.obvimex.libutil.DensityUtil;

import java.util.List;

//作业记录
public class HomeworkRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read directly by getCount and getView; its size decides which row is treated as the last
     * one.
     */
    private List<ClassesHomeBean.HomeworksBean> list;

    public HomeworkRecordAdapter(Context context, List<ClassesHomeBean.HomeworksBean> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_list_homework, null);
            holder.subjectIcon = view.findViewById(R.id.icon_subject);
            holder.exerciseIcon = view.findViewById(R.id.icon_doexercise);
            holder.nameText = view.findViewById(R.id.tv_name);
            holder.teacherText = view.findViewById(R.id.tv_teachername);
            holder.timeText = view.findViewById(R.id.tv_time);
            holder.statusIcon = view.findViewById(R.id.iv_is_complete);
            holder.container = view.findViewById(R.id.rl_container);
            holder.typeIcon = view.findViewById(R.id.img_type);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The container's existing params are reused when they already support margins; otherwise
        // they are wrapped in new MarginLayoutParams so setMargins has somewhere to go.
        ViewGroup.LayoutParams lps = holder.container.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp;
        if (lps instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) lps;
        } else {
            mlp = new ViewGroup.MarginLayoutParams(lps);
        }

        // Horizontal margin converted from 12dp to pixels, applied left and right on every row.
        int color24 = DensityUtil.dip2px(context, 12);


        // The first row adds a 15dp top gap and the last row a 12dp bottom gap, so extra spacing
        // sits only at the ends of the list. With a single item, position 0 takes this branch, so
        // that row gets the top gap and no bottom gap.
        if (position == 0) {// 第一行
            int color15 = DensityUtil.dip2px(context, 15);

            mlp.setMargins(color24, color15, color24, 0);

        } else if (position == list.size() - 1) {// 最后一行

            int color12 = DensityUtil.dip2px(context, 12);

            mlp.setMargins(color24, 0, color24, color12);

        } else {// 中间行

            mlp.setMargins(color24, 0, color24, 0);

        }
        // Setting the params back is needed because a recycled row may still carry the margins of
        // a different position.
        holder.container.setLayoutParams(mlp);

        ClassesHomeBean.HomeworksBean homework = list.get(position);
        String s = "data" + homework.toString();
        // Several ids share an icon; for example, 2 and 17 both show the math icon. Ids with no
        // case set no subject icon here.
        int subject_id = homework.getSubject_id();  //科目
        switch (subject_id) {
            case 1:
                holder.subjectIcon.setImageResource(R.mipmap.icon_chinese_subject);
                break;
            case 2:
                holder.subjectIcon.setImageResource(R.mipmap.icon_math_subject);
                break;
            case 3:
                holder.subjectIcon.setImageResource(R.mipmap.icon_english_subject);
                break;
            case 4:
                holder.subjectIcon.setImageResource(R.mipmap.icon_physics_subject);
                break;
            case 5:
                holder.subjectIcon.setImageResource(R.mipmap.icon_chemistry_subject);
                break;
            case 7: //高中 - 数学
                holder.subjectIcon.setImageResource(R.mipmap.icon_high_math_subject);
                break;
            case 9:
                holder.subjectIcon.setImageResource(R.mipmap.icon_primary_math_olympiad_subject);
                break;
            case 17: // 数学
                holder.subjectIcon.setImageResource(R.mipmap.icon_math_subject);
                break;
            case 18: // 物理
                holder.subjectIcon.setImageResource(R.mipmap.icon_physics_subject);
                break;
            case 19: // 生物
                holder.subjectIcon.setImageResource(R.mipmap.icon_biology_subject);
                break;
            case 20: // 化学
                holder.subjectIcon.setImageResource(R.mipmap.icon_chemistry_subject);
                break;
            case 21: // 语文
                holder.subjectIcon.setImageResource(R.mipmap.icon_chinese_subject);
                break;
            case 22: // 英语
                holder.subjectIcon.setImageResource(R.mipmap.icon_english_subject);
                break;
            case 23: // 地理
                holder.subjectIcon.setImageResource(R.mipmap.icon_gerography_subject);
                break;
            case 24: // 道德与法治
                holder.subjectIcon.setImageResource(R.mipmap.icon_morality_subject);
                break;
            case 25: // 历史
                holder.subjectIcon.setImageResource(R.mipmap.icon_history_subject);
                break;
        }
        holder.nameText.setText(homework.getName());

        // The teacher line joins a fixed prefix, the subject name, a fixed suffix, two spaces and
        // the teacher's name.
        holder.teacherText.setText("来自" + homework.getSubject() + "老师"+"  "+ homework.getTeacher_name());
        // Only the text before the first space of each time string is shown, so a value "A B"
        // contributes just "A". The range reads start part, a dash, then end part.
        String[] stimes = homework.getStarttime().split(" ");
        String[] etimes = homework.getEndtime().split(" ");
        holder.timeText.setText(stimes[0] + "-" + etimes[0]);

        // The current time is taken in seconds and compared with the start time parsed by the
        // given pattern. Before the start, both icons show the not-started state whatever the
        // flags say.
        if ((System.currentTimeMillis() / 1000) >= DateUtils.getTimeStamp(homework.getStarttime(), "yyyy年MM月dd日 HH:mm")) {
            // completed is checked before expire, so a homework with both flags at 1 shows as
            // complete. With neither flag set, it shows as in progress.
            if (homework.getCompleted() == 1) {
                holder.exerciseIcon.setImageResource(R.mipmap.icon_exercise_complete);
                holder.statusIcon.setImageResource(R.mipmap.icon_complete);
            } else if (homework.getExpire() == 1) {
                holder.exerciseIcon.setImageResource(R.mipmap.icon_exercise_complete);
                holder.statusIcon.setImageResource(R.mipmap.icon_not_complete);
            } else {
                holder.exerciseIcon.setImageResource(R.mipmap.icon_exercise_pencil);
                holder.statusIcon.setImageResource(R.mipmap.icon_working);
            }
        } else {
            holder.exerciseIcon.setImageResource(R.mipmap.icon_homework_not_start);
            holder.statusIcon.setImageResource(R.mipmap.icon_not_start);
        }
        String cate = homework.getCate();
        // cate "1" and "2" each pick a type icon; any other value leaves typeIcon as it was.
        switch (cate) {
            case "1":
                holder.typeIcon.setImageResource(R.mipmap.animation);
                break;
            case "2":
                holder.typeIcon.setImageResource(R.mipmap.synchronization);
                break;
            default:

        }
        return view;
    }

    class ViewHolder {
        public ImageView subjectIcon, exerciseIcon, statusIcon, typeIcon;
        public TextView nameText, teacherText, timeText;
        public RelativeLayout container;
    }


}
