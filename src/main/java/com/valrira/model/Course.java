/*
 * Public-field data holder in which some counts are ints (videos, q_num, complete_video_num) and
 * others Strings (posts, buyers, total_videos), so the String ones must be parsed before any
 * arithmetic.
 */
package com.valrira.model;

public class Course
{
    public int videos;
    public String title;
    public String img;
    public String yprice;
    public String id;
    public int q_num;
    public String posts;
    public int complete_question_num;
    public String price;
    public String buyers;
    public String cridits_num;
    public int complete_video_num;
    public String total_videos;
    public String sid;
    public int is_buy;
    public String right_rate;
}
