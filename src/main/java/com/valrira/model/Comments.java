/*
 * Public-field holder with text fields, a list of Answer entries and a MyListViewAnswerAdapter
 * reference, which this class neither creates nor fills.
 */
package com.valrira.model;

import com.valrira.Adapter.MyListViewAnswerAdapter;

import java.util.List;

public class Comments
{
    public String chapter_title;
    public String nick;
    public String avatar;
    public String time;
    public String video_title;
    public String id;
    public List<Answer> answerlist;
    public String content;
    /**
     * answer_num is stored on its own, and this class never keeps it in step with the size of
     * answerlist.
     */
    public int answer_num;
    public MyListViewAnswerAdapter answerAdapter;
    public String level_name;
    public String level;
}
