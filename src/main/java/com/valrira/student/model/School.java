/*
 * Holds one school's int id and name as public fields.
 */
package com.valrira.student.model;

/**
 * 学校的实体类
 */
public class School {
    public int    id;
    public String name;
}
