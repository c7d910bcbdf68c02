// Stand-in for the Umeng share SDK (host share/sign-in service, not served by any registry).
package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's web-page media: a link plus title, description and
 * thumbnail. Sharing is not available in this build; the values are only kept.
 */
public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
