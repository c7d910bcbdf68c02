/*
 * Holds one homework assignment: ids, name and start and end times as strings, teacher and subject
 * details, and int fields for subject id, expiry, completion and mode.
 */
package com.valrira.student.model;

public class HomeWork {
    public String id ;  //cid
    public String homework_id;//作业id
    public String name ;  //作业名
    public int subject_id ;  //科目id
    public String starttime ;
    public String endtime ;
    public String wholeendtime ;  //整体作业起始显示时间
    public String teacher_id ;  //创建这该作业的老师ID
    public String teacher_name ;
    public String avatar ;
    public String subject ;
    public int expire ;  //1-时间过期
    public int completed ;  //0-未完成/1-完成
    public int type ; //1--重学模式

    /**
     * Builds a debug string in declaration order, wrapping string fields in single quotes and
     * leaving ints unquoted. A null field prints as null. wholeendtime is not included.
     */
    @Override
    public String toString() {
        return "HomeWork{" +
                "id='" + id + '\'' +
                ", homework_id='" + homework_id + '\'' +
                ", name='" + name + '\'' +
                ", subject_id=" + subject_id +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", subject='" + subject + '\'' +
                ", expire=" + expire +
                ", completed=" + completed +
                ", type=" + type +
                '}';
    }
}
