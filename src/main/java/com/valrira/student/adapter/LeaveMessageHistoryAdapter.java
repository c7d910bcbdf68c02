package com.valrira.student.adapter;

/**
 * 留言记录列表的适配器。LeaveMessageHistoryActivity 只声明了这个字段，
 * 目前没有加载留言记录，也没有创建或使用适配器。
 */
public class LeaveMessageHistoryAdapter {
}
