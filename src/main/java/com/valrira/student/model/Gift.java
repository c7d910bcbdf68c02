/*
 * Plain holder for one gift item: an id, a title, price text, an image reference and two int
 * flags, each with a getter and a setter and no checks.
 */
package com.valrira.student.model;

public class Gift {
    private String pid;
    private String title;
    /**
     * Kept as text, so the price is shown or parsed by the caller and never computed here.
     */
    private String price;
    private String img;
    private int state;
    private int favourite;

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }

    public int getState() {
        return state;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }
}
