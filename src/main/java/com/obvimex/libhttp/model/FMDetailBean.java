/*
 * Holds a list of titled sections, each listing albums that carry only an album_id; both lists are
 * null when absent.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class FMDetailBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private List<AlbumBean> album;

        public String getTitle() {
            return title;
        }

        public List<AlbumBean> getAlbum() {
            return album;
        }

        public static class AlbumBean {
            private String album_id;

            public String getAlbum_id() {
                return album_id;
            }
        }
    }
}
