/*
 * Holds one item as a flat set of fields, each with a plain getter and setter and no logic or
 * validation. Many fields pair up with one of another type, such as q_num as a String beside
 * question_num as an int, and videos and total_videos as Strings beside video_num as an int.
 * Nothing keeps any pair in step. Unset fields read null or 0.
 */
package com.obvimex.libhttp.model;

public class SpecialBean {

    /**
     * buyer_num and buyers are both ints and stored separately; setting one leaves the other
     * unchanged.
     */
    private int buyer_num;
    private int buyers;
    private int course_num;
    private String desc;
    private String desc_img;
    private String expiry_date;
    /**
     * have_buy, hide and onshelf are ints with no range check, and each is 0 until set.
     */
    private int have_buy;
    private int hide;
    private String id;
    private String img;
    private String img2;
    private String mid;
    /**
     * mprice and y_mprice are Strings like price and yprice, so comparing any of them numerically
     * needs parsing; compared as text, "10" comes before "9.9".
     */
    private String mprice;
    private int onshelf;
    private String pic_url;
    /**
     * posts is an int here, while CoursesBean in PackageDetailBean holds posts as a String, so the
     * same name has different types across these models.
     */
    private int posts;
    private String price;
    private String q_num;
    private int question_num;
    private String sid;
    private String title;
    private String total_videos;
    /**
     * version is kept as text; this class neither compares nor parses it.
     */
    private String version;
    private int video_num;
    private String videos;
    private String y_mprice;
    /**
     * yprice is a String here but an int in PackageDetailBean and PackagesBean.DataBean, so values
     * cannot be copied across without conversion.
     */
    private String yprice;

    public int getBuyer_num() {
        return buyer_num;
    }

    public int getBuyers() {
        return buyers;
    }

    public int getCourse_num() {
        return course_num;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc_img() {
        return desc_img;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public int getHave_buy() {
        return have_buy;
    }

    public int getHide() {
        return hide;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getImg2() {
        return img2;
    }

    public String getMid() {
        return mid;
    }

    public String getMprice() {
        return mprice;
    }

    public int getOnshelf() {
        return onshelf;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getPosts() {
        return posts;
    }

    public String getPrice() {
        return price;
    }

    public String getQ_num() {
        return q_num;
    }

    public int getQuestion_num() {
        return question_num;
    }

    public String getSid() {
        return sid;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_videos() {
        return total_videos;
    }

    public String getVersion() {
        return version;
    }

    public int getVideo_num() {
        return video_num;
    }

    public String getVideos() {
        return videos;
    }

    public String getY_mprice() {
        return y_mprice;
    }

    public String getYprice() {
        return yprice;
    }

    public void setBuyer_num(int buyer_num) {
        this.buyer_num = buyer_num;
    }

    public void setBuyers(int buyers) {
        this.buyers = buyers;
    }

    public void setCourse_num(int course_num) {
        this.course_num = course_num;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_img(String desc_img) {
        this.desc_img = desc_img;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public void setHave_buy(int have_buy) {
        this.have_buy = have_buy;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMprice(String mprice) {
        this.mprice = mprice;
    }

    public void setOnshelf(int onshelf) {
        this.onshelf = onshelf;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQ_num(String q_num) {
        this.q_num = q_num;
    }

    public void setQuestion_num(int question_num) {
        this.question_num = question_num;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_videos(String total_videos) {
        this.total_videos = total_videos;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public void setY_mprice(String y_mprice) {
        this.y_mprice = y_mprice;
    }

    public void setYprice(String yprice) {
        this.yprice = yprice;
    }
}
