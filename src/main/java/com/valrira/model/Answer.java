/*
 * Mutable data holder with only public fields and no methods; every read and write goes straight
 * to a field.
 */
package com.valrira.model;

public class Answer
{
    public String time;
    public String start_id;
    public String to_nick;
    public String to_id;
    public String start_nick;
    public String aid;
    public int is_comment;
    public String content;
    public String start_avatar;
    public String to_avatar;
    public String id;
}
