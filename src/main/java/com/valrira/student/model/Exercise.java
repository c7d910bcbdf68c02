/*
 * Holds one exercise question: its text, four choices, the given and right answers, its
 * explanation, difficulty and score. It also has right and wrong tallies and flags for whether it
 * was tried and parsed.
 */
package com.valrira.student.model;

public class Exercise {
	public String cid; //题所属的视频ID
	public String vid; //题所属的视频PLID
	public String title; 
	public String question; 
	public String description;  //题解析
	public String time; 
	public String choice_a;
	public String choice_b;
	public String choice_c;
	public String choice_d;

    public String answer; 
	public String right_answer; 
	public int rights;
    public int wrongs;
    public int istrue;//0-未做，1-答对，2-答错

    public String timelen;
	public String hard;//难度系数
	public int status;
	public int credits; //得分
	/**
	 * id is an int, while cid and vid are strings.
	 */
	public int id; //题的id
	public boolean tested; // 是否做过
    public boolean isParsed;//是否已解析

}
