/*
 * Public-field holder for a course package: title, description, image, prices and counts as
 * strings, plus an int is_buy flag.
 */
package com.valrira.student.model;

public class CJKTPackage {
    public String yprice;
    public String course_num;
    public String img;
    public String id;
    public String video_num;
    public String desc;
    public String title;
    public String price;
    public String buyer_num;
    public String question_num;
    public int is_buy;
}
