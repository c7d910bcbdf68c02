/*
 * Holds one video entry as public members, mixing string ids, rates and credit texts with int
 * flags and counts. It also carries a ranklist of user entries and some playback fields.
 */
package com.valrira.student.model;

import java.util.List;

public class CJKTVideo {
    public String id;
	public String title;
	public String desc;
	public String deadline;
	public String img;
	public String pl_id;
	public String right_rate;
	public String get_ceidits;
	public String all_cridits;
	public String beatnum;
    public String cid;
    public int isComplete;
    public int  is_like;
    public int complete_q_num;
    public int q_num;
    public int is_buy;
	public int likenum;
    /**
     * A boxed Boolean, so it starts as null rather than false, and unboxing it unchecked throws
     * NullPointerException.
     */
    public Boolean isexpand;
	/**
	 * Null until assigned.
	 */
	public List<user> ranklist;
	public int remark;//0-只显示购买,1-显示购买和点赞,2-显示点赞
	public int last_position;//记录上次观看的视频位置
	public int isfree;

	public String sid;
	public String video_num;
    public String total_video_num;


}
