/*
 * Public-field holder where only is_package is an int; counts such as q_num and videos are kept as
 * Strings.
 */
package com.valrira.model;

public class Product
{
    public String original;
    public String img;
    public String price;
    public int is_package;
    public String q_num;
    public String chapters_num;
    public String title;
    public String videos;
    public String p_id;
    public String sid;
    public String subject;
}
