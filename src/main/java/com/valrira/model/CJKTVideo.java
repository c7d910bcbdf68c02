/*
 * Public-field data holder with the same fields as Video plus isexpand, deadline and sid, declared
 * on its own with no shared supertype.
 */
package com.valrira.model;

import com.valrira.student.model.user;

import java.util.List;

public class CJKTVideo
{
    public String beatnum;
    public String cid;
    public String pl_id;
    public String desc;
    public String all_cridits;
    public String get_ceidits;
    public String title;
    public String img;
    /**
     * Boxed Boolean, so it starts as null, and unboxing it in a condition throws
     * NullPointerException until it is assigned.
     */
    public Boolean isexpand;
    public String deadline;
    public int q_num;
    public String id;
    public int is_buy;
    public String right_rate;
    public List<user> ranklist;
    public int complete_q_num;
    public String sid;
}
