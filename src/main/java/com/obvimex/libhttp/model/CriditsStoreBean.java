/*
 * Holds a credits balance and two product lists, hots and sciences, that share the GoodsBean shape
 * of pid, title and small image.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class CriditsStoreBean {
    private int credits;
    private List<GoodsBean> hots;
    private List<GoodsBean> sciences;

    public int getCredits() {
        return credits;
    }

    public List<GoodsBean> getHots() {
        return hots;
    }

    public List<GoodsBean> getSciences() {
        return sciences;
    }

    public static class GoodsBean {
        private String pid;
        private String title;
        private String image_small;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_small() {
            return image_small;
        }
    }
}
