/*
 * Public-field holder of six Strings, with no methods.
 */
package com.valrira.model;

public class UserInfo
{
    public String nick;
    public String cridits;
    public String avatar;
    public String time;
    public String lottery;
    public String id;
}
