/*
 * Holds home page data: banner ads and three item lists, free, hots and temai, all exposed
 * read-only.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable because the home page caches it (INDEX_DATA).
 */
public class IndexBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or
     * removing a field makes instances cached earlier fail to deserialize.
     */
    private List<AdBean> ad;
    private List<IndexItemBean> free;
    private List<IndexItemBean> hots;
    private List<IndexItemBean> temai;

    public List<AdBean> getAd() {
        return ad;
    }

    public List<IndexItemBean> getFree() {
        return free;
    }

    public List<IndexItemBean> getHots() {
        return hots;
    }

    public List<IndexItemBean> getTemai() {
        return temai;
    }

    /**
     * All four fields are Strings, so an ad serializes together with the page.
     */
    public static class AdBean implements Serializable {
        private String id;
        private String type;
        private String img;
        private String url;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
