/*
 * Groups app keys, IDs and secrets for several services, the Weibo redirect URL and the Weibo
 * permission scope into one constant set that other classes can read.
 */
package com.valrira.student.util;

/**
 * Interface fields are implicitly public static final.
 */
public interface Constants {
    String POLY_SCREENCAST_APP_KEY = "YOUR_POLY_SCREENCAST_APP_KEY";
    String POLY_SCREENCAST_APP_SECRET = "YOUR_POLY_SCREENCAST_APP_SECRET";
    String WECHAT_ID = "YOUR_WECHAT_APP_ID";
    String WECHAT_Secret = "YOUR_WECHAT_APP_SECRET";

    String QQ_ID = "YOUR_QQ_APP_ID";
    String QQ_KEY = "YOUR_QQ_APP_KEY";

    String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
    String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    String WEIBO_SECRET = "YOUR_WEIBO_APP_SECRET";


    String SCOPE =
            "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write," +
                    "statuses_to_me_read,follow_app_official_microblog," + "invitation_write";

}
