// Stand-in for the one-click phone login SDK (host sign-in service, on no registry).
package com.dorsarix.phonenumberauthsdk.gatewayauth.model;

/**
 * Stand-in for the one-click phone login SDK's log record of one SDK action: what ran, when it
 * started and ended (TimeUtil.currentTime strings), how long it took in ms, whether it succeeded
 * and the failure text.
 */
public class UStruct {

    private String action;
    private String startTime;
    private String endTime;
    private String wholeMS;
    private boolean success;
    private String failRet;

    public void setAction(String action) {
        this.action = action;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setWholeMS(String wholeMS) {
        this.wholeMS = wholeMS;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setFailRet(String failRet) {
        this.failRet = failRet;
    }

    @Override
    public String toString() {
        return "UStruct{action=" + action + ", startTime=" + startTime + ", endTime=" + endTime
                + ", wholeMS=" + wholeMS + ", success=" + success + ", failRet=" + failRet + "}";
    }
}
