package com.obvimex.libhttp.model;

/**
 * Wraps the Android release info returned by a version check: version code, version name, change
 * log and download URL.
 */
public class CheckVersionData {
    private AndroidBean android;

    public AndroidBean getAndroid() {
        return android;
    }

    public static class AndroidBean {
        /**
         * versionCode is an int, so it can be compared numerically with an installed code; an
         * absent value reads as 0.
         */
        private int versionCode;
        private String versionName;
        private String changeLog;
        private String url;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getChangeLog() {
            return changeLog;
        }

        public String getUrl() {
            return url;
        }
    }
}
