/*
 * Declares an empty class with no fields or methods.
 */
package com.valrira.student.bean;

public class SchoolLevel {
}
