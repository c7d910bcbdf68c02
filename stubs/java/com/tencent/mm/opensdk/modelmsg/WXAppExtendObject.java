// Stand-in for the WeChat open SDK (host pay/share/sign-in service).
package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's app-data media object; the app sends it with no data.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
}
