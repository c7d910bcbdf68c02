// Stand-in for the one-click phone login SDK (host sign-in service, on no registry).
package com.dorsarix.phonenumberauthsdk.gatewayauth.model;

/**
 * Stand-in for the one-click phone login SDK's vendor config: the operator access id and secret
 * and the request id of a token request. No vendor service exists in this build, so none is ever
 * obtained.
 */
public class VendorConfig {

    private final String vendorAccessId;
    private final String vendorAccessSecret;
    private final String requestId;

    public VendorConfig(String vendorAccessId, String vendorAccessSecret, String requestId) {
        this.vendorAccessId = vendorAccessId;
        this.vendorAccessSecret = vendorAccessSecret;
        this.requestId = requestId;
    }

    public String getVendorAccessId() {
        return vendorAccessId;
    }

    public String getVendorAccessSecret() {
        return vendorAccessSecret;
    }

    public String getRequestId() {
        return requestId;
    }
}
