// Stand-in for the Umeng share SDK (host share/sign-in service, not served by any registry).
package com.umeng.socialize.media;

/**
 * Stand-in for the common part of the Umeng share SDK's media objects: the title, description
 * and thumbnail a share carries. Sharing is not available in this build; the values are only
 * kept on the object.
 */
public abstract class BaseMediaObject {

    private String title;
    private String description;
    private UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
