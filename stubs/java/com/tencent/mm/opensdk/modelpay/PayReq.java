// Stand-in for the WeChat open SDK (host pay/share/sign-in service).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK's payment request: the order fields the server signs. WeChat
 * Pay is not available in this build; IWXAPI.sendReq refuses it.
 */
public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
