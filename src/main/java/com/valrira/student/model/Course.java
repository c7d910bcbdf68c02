/*
 * Public-field holder for one course: ids, title, image, prices and credit text as strings, with
 * video, question and completion counts and is_buy as ints.
 */
package com.valrira.student.model;

public class Course {
    public String id;
    public String title;
    public String sid;
    public int videos;
    public String img;
    public int complete_video_num;
    public int complete_question_num;
    public int q_num;
    public String right_rate;
    public String price;
    public String yprice;
    public String cridits_num;
    public String posts;
    public String total_videos;
    public int is_buy;
    public String buyers;
}
