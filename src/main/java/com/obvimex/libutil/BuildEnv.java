/*
 * Thin facade that forwards the debug and test-server queries to APPUtils, so the two classes
 * always read and write the same flags.
 */
package com.obvimex.libutil;

/**
 * 运行环境开关。与 {@link APPUtils} 共用同一份状态：
 * 调试标志来自 APPUtils.syncIsDebug（应用可调试时为 true，正式包为 false），
 * 测试服开关即 APPUtils 的调试地址开关。
 */
public class BuildEnv {

    /**
     * 是否调试环境
     */
    public static boolean isDebug() {
        return APPUtils.isDebug();
    }

    /**
     * 当前是否使用测试服
     */
    public static boolean isTestServer() {
        return APPUtils.isDebugUrl();
    }

    public static void setTestServer(boolean testServer) {
        APPUtils.setDebugUrl(testServer);
    }
}
