/*
 * Public-field holder with the fields of CJKTVideo minus isexpand, deadline and sid; the two share
 * no supertype, so converting between them means copying each field.
 */
package com.valrira.model;

import com.valrira.student.model.user;

import java.util.List;

public class Video
{
    public String beatnum;
    public String cid;
    public String pl_id;
    public String desc;
    public String all_cridits;
    public String get_ceidits;
    public String title;
    public String img;
    public int q_num;
    public String id;
    public int is_buy;
    public String right_rate;
    public List<user> ranklist;
    public int complete_q_num;
}
