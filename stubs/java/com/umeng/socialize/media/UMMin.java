// Stand-in for the Umeng share SDK (host share/sign-in service, not served by any registry).
package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's WeChat mini-program media: a fallback web link, the
 * mini-program's user name and page path, plus title, description and thumbnail. Sharing is not
 * available in this build; the values are only kept.
 */
public class UMMin extends BaseMediaObject {

    private final String webUrl;
    private String userName;
    private String path;

    public UMMin(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
