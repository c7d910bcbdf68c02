// Stand-in for the Sina Weibo SDK (host share/sign-in service, not served by any registry).
package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's text part of a message.
 */
public class TextObject {

    public String text;
}
