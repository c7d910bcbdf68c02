/*
 * Read-only title, content and pcrName strings. With no serialVersionUID declared, changing its
 * fields changes the default one, so instances serialized earlier no longer read back.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;

/**
 * Serializable because a list of them is passed to the video list screen in an Intent.
 */
public class QrCodeVideoListData implements Serializable {
    private String title;
    private String content;
    private String pcrName;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPcrName() {
        return pcrName;
    }
}
