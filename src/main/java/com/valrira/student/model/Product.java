/*
 * Public-field holder for one purchasable item: ids, title, image, counts and prices as strings,
 * plus an int is_package flag.
 */
package com.valrira.student.model;

public class Product {
    public String p_id;
    public String title;
    public String img;
    public String videos;
    public String chapters_num;
    public String q_num;
    public String price;
    public String original;
    public String sid; //0 --表示全部 
    public String subject;
    public int is_package;
}
