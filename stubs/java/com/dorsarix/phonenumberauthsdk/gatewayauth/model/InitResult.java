// Stand-in for the one-click phone login SDK (host sign-in service, on no registry).
package com.dorsarix.phonenumberauthsdk.gatewayauth.model;

/**
 * Stand-in for the one-click phone login SDK's init result: the SIM's phone number with its read
 * status (0 read, -1 no number on the SIM, -2 no permission), and whether the cellular
 * authentication path could be tried.
 */
public class InitResult {

    private int simPhoneNumberRetCode;
    private String simPhoneNumber;
    private boolean can4GAuth;

    public int getSimPhoneNumberRetCode() {
        return simPhoneNumberRetCode;
    }

    public void setSimPhoneNumberRetCode(int simPhoneNumberRetCode) {
        this.simPhoneNumberRetCode = simPhoneNumberRetCode;
    }

    public String getSimPhoneNumber() {
        return simPhoneNumber;
    }

    public void setSimPhoneNumber(String simPhoneNumber) {
        this.simPhoneNumber = simPhoneNumber;
    }

    public boolean isCan4GAuth() {
        return can4GAuth;
    }

    public void setCan4GAuth(boolean can4GAuth) {
        this.can4GAuth = can4GAuth;
    }
}
