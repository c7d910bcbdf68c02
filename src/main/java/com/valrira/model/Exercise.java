/*
 * Public-field holder with question text, four choice strings a to d, and int id, credits and
 * status.
 */
package com.valrira.model;

public class Exercise 
{
	public int id;
	public String question;
	public String choice_a;
	public String choice_b;
	public String choice_c;
	public String choice_d;
	public int credits;
	public int status;
	public String hard;
	public String description;
}
