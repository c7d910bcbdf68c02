/*
 * BASE_URL is the fixed default; baseUrl is mutable static state that starts equal to it.
 */
package com.valrira.student.util;

/**
 * Server addresses. baseUrl is the address picked on the login screen's server switch.
 */
public class ApiConfig {
    public static final String BASE_URL = "http://api.edu.example/";

    public static String baseUrl = BASE_URL;
}
