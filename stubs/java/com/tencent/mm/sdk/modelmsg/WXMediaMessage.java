// Stand-in for the old WeChat SDK (host share service, not served by any registry).
package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's share message: title, description, thumbnail bytes and the
 * media object it was built with.
 */
public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Stand-in for the content part of a message. */
    public interface IMediaObject {
    }
}
