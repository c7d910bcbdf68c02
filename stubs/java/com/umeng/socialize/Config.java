// Stand-in for the Umeng share SDK (host share/sign-in service, not served by any registry).
package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's global Config. Sharing is not available in this build, so
 * the mini-program preview switch is only remembered.
 */
public class Config {

    private static boolean miniPreView;

    private Config() {
    }

    /** Makes mini-program shares open the preview version. */
    public static void setMiniPreView() {
        miniPreView = true;
    }
}
