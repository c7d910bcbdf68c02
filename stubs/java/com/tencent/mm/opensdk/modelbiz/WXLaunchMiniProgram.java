// Stand-in for the WeChat open SDK (host pay/share/sign-in service).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK's mini-program launch request. Launching is not available in
 * this build; IWXAPI.sendReq refuses the request.
 */
public class WXLaunchMiniProgram {

    private WXLaunchMiniProgram() {
    }

    public static class Req extends BaseReq {

        /** The released version of the mini-program (the constant's name is spelled as the SDK has it). */
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        public String userName;
        public String path;
        public int miniprogramType;
    }
}
