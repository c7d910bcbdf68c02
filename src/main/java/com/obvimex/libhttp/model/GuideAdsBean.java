/*
 * Carries one guide ad: the wrapper holds a page whose image and link are read only through
 * getters.
 */
package com.obvimex.libhttp.model;

public class GuideAdsBean {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        private String img;
        private String linkurl;

        public String getImg() {
            return img;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }
}
