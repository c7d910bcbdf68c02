/*
 * Builds the group list by copying each HomeWork field by field into a new object. The new list is
 * passed, with the VIP flag and day count, to the ListViewhomeworkAdapter constructor. Because the
 * parent receives copies, later edits to the caller's objects or list are not seen.
 */
package com.valrira.student.adapter;

import android.content.Context;

import com.valrira.student.model.HomeWork;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个日期分组内的作业列表。行的显示、开始作业/查看解析按钮以及 VIP 剩余天数的检查与
 * ListViewhomeworkAdapter 相同，这里只把 HomeworkItem 转成它使用的 HomeWork。
 * 分组在创建适配器前已经填满，之后加入 items 的作业不会显示。
 */
public class HomeworkGroupAdapter extends ListViewhomeworkAdapter {

    public HomeworkGroupAdapter(List<HomeWork> items, Context context, boolean isVip, int vipDays) {
        super(toHomeWorks(items), context, isVip, vipDays);
    }

    /**
     * A null input gives an empty list instead of failing, so an empty group shows no rows.
     */
    private static List<HomeWork> toHomeWorks(List<HomeWork> items) {
        List<HomeWork> homeWorks = new ArrayList<>();
        if (items == null) {
            return homeWorks;
        }
        for (HomeWork item : items) {
            HomeWork homeWork = new HomeWork();
            homeWork.id = item.id;
            homeWork.homework_id = item.homework_id;
            homeWork.name = item.name;
            homeWork.subject = item.subject;
            homeWork.subject_id = item.subject_id;
            homeWork.teacher_name = item.teacher_name;
            homeWork.starttime = item.starttime;
            homeWork.endtime = item.endtime;
            // 列表接口只给出截止时间，查看解析的 7 天期限从截止时间算起
            homeWork.wholeendtime = item.endtime;
            homeWork.avatar = item.avatar;
            homeWork.expire = item.expire;
            homeWork.completed = item.completed;
            homeWork.type = item.type;
            homeWorks.add(homeWork);
        }
        return homeWorks;
    }
}
