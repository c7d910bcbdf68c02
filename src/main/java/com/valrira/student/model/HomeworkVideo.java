/*
 * Holds one video within a homework: ids, title and URL as strings, with int fields for watch
 * completion, expiry, question counts and learned time length.
 */
package com.valrira.student.model;

public class HomeworkVideo {
    public String class_video_id;//班级公开课视频ID
    public String title;
    public String video_id;//视频ID 根据此参数获取题
    public String video_url;//视频地址
    public int video_completed;//是否完成了整个视频观看
    public int expire;//该作业是否过期了
    public int questions;
    public int learn_timelen;
    public int question_completed;
    public int question_tested;
}
