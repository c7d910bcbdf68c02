/*
 * Public-field data holder in which counts and prices are Strings, and only is_buy is a primitive
 * int, defaulting to 0.
 */
package com.valrira.model;

public class CJKTPackage
{
    public String title;
    public String buyer_num;
    public String price;
    public String desc;
    public String course_num;
    public String video_num;
    public String img;
    public String yprice;
    public String id;
    public String question_num;
    public int is_buy;
}
