// Stand-in for the Sina Weibo SDK (host share/sign-in service, not served by any registry).
package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's web-page media object, with the text used when the page is posted.
 */
public class WebpageObject extends BaseMediaObject {

    public String defaultText;
}
