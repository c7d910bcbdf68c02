/*
 * Read-only trio of pl_id, title and pic_url Strings, with no setters or nested types.
 */
package com.obvimex.libhttp.model;

public class VideoInfoBean {
    private String pl_id;
    private String title;
    private String pic_url;

    public String getPl_id() {
        return pl_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }
}
