/*
 * Holds an int have, a playback position, chapter and video ids, a video title, and an ad with an
 * image and a link.
 */
package com.obvimex.libhttp.model;

public class LastVideoSeeData {
    /**
     * Both ints read 0 when their key is missing, so a missing key cannot be told apart from a
     * real 0.
     */
    private int have;
    private int position;
    private String chapter_id;
    private String video_id;
    private String video_title;
    private AdBean ad;

    public int getHave() {
        return have;
    }

    public int getPosition() {
        return position;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public AdBean getAd() {
        return ad;
    }

    public static class AdBean {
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
