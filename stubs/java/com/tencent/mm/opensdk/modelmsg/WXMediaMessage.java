// Stand-in for the WeChat open SDK (host pay/share/sign-in service).
package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's share message: title, description and the media object.
 */
public class WXMediaMessage {

    public String title;
    public String description;
    public IMediaObject mediaObject;

    /** Stand-in for the content part of a message (web page, app data, ...). */
    public interface IMediaObject {
    }
}
