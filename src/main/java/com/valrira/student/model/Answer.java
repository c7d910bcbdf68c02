/*
 * Holds one reply as public strings: content, time, and id, nick and avatar for both sender and
 * recipient.
 */
package com.valrira.student.model;

public class Answer {
    public String id;
    public String aid;
    public String time;
    public String start_id;
    public String start_nick;
    public String start_avatar;
    public String content;
    public String to_id;
    public String to_nick;
    public String to_avatar;
    public int    is_comment;//0--不能评论，1--能评论

}
