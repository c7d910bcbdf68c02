/*
 * Public-field holder for a video entry: string ids, texts and scores, int question counts and
 * is_buy, and a user ranklist.
 */
package com.valrira.student.model;

import java.util.List;

public class Video {
	public String id;
	public String title;
	public String desc;
	public String img;
	public String pl_id;
	public String right_rate;
	public String get_ceidits;
	public String all_cridits;
	public String beatnum;
    public String cid;
    public int complete_q_num;
    public int q_num;
    public int is_buy;
	public List<user> ranklist;
}
