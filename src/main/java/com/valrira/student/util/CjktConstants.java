/*
 * Holds the Weibo and WeChat keys and secrets, the Weibo redirect URL and permission scope, and
 * the server address read from APP.
 */
package com.valrira.student.util;

import com.valrira.student.application.APP;

public class CjktConstants {
    public static final String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String WEIBO_SECRET = "YOUR_WEIBO_APP_SECRET";
    public static final String Wechat_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String Wechat_APP_Secret = "YOUR_WECHAT_APP_SECRET";

    /**
     * This field is not final and is evaluated once at class initialization, so it keeps the value
     * APP returned then unless code assigns it again.
     */
    public static String MAIN_ADDRESS = APP.getMainAdress();


    public static final String WECHAT_MINI_PROGRAM_ID = "YOUR_WECHAT_MINI_PROGRAM_ID";



    /**
     * Comma-separated permission names joined into one string.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write," +
                    "statuses_to_me_read,follow_app_official_microblog," + "invitation_write";

    }
