// Stand-in for the old WeChat SDK (host share service, not served by any registry).
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's web-page media object.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
