/*
 * Holds one comment: the author's nick, avatar and level, the text and time, video and chapter
 * titles, the list of Answer replies under it, and a MyListViewAnswerAdapter kept alongside that
 * list.
 */
package com.valrira.student.model;

import com.valrira.student.adapter.MyListViewAnswerAdapter;

import java.util.List;

public class Comments {

	public String id;
	public String nick;
	public String avatar;
	public String time;
	public String content;
	public String level;
	public String level_name;
	public int 	  answer_num;//回答数量
    public String video_title;
    public String chapter_title;
	/**
	 * answer_num is set on its own, so it need not match this list's size.
	 */
	public List<Answer> answerlist;
	public MyListViewAnswerAdapter answerAdapter;


}
