/*
 * Holds a listing result: a list of DataBean package summaries and a list of SubjectsBean id-name
 * pairs, each with plain getters and setters and no logic. Both lists start null and are returned
 * and stored by reference, without copying. DataBean carries most of the same fields as
 * PackageDetailBean but adds id and hide and has no is_buy, in_cart, praise_num or nested lists,
 * so the two types are not interchangeable.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class PackagesBean {


    /**
     * data and subjects are separate lists, and this code keeps no link between them; a
     * SubjectsBean id is not checked against anything in data.
     */
    private List<DataBean> data;
    private List<SubjectsBean> subjects;

    public List<DataBean> getData() {
        return data;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setSubjects(List<SubjectsBean> subjects) {
        this.subjects = subjects;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String img;
        private String img2;
        /**
         * price is text and yprice an int here too, as in PackageDetailBean, so the same parsing
         * is needed before comparing them.
         */
        private String price;
        private int yprice;
        private String desc;
        private String desc_img;
        private String expiry_date;
        private int onshelf;
        private int question_num;
        private int video_num;
        /**
         * hide is an int that reads 0 until set; this class does not filter on it or act on it.
         */
        private int hide;
        private int course_num;
        private int buyer_num;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getImg2() {
            return img2;
        }

        public String getPrice() {
            return price;
        }

        public int getYprice() {
            return yprice;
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

        public int getOnshelf() {
            return onshelf;
        }

        public int getQuestion_num() {
            return question_num;
        }

        public int getVideo_num() {
            return video_num;
        }

        public int getHide() {
            return hide;
        }

        public int getCourse_num() {
            return course_num;
        }

        public int getBuyer_num() {
            return buyer_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setYprice(int yprice) {
            this.yprice = yprice;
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

        public void setOnshelf(int onshelf) {
            this.onshelf = onshelf;
        }

        public void setQuestion_num(int question_num) {
            this.question_num = question_num;
        }

        public void setVideo_num(int video_num) {
            this.video_num = video_num;
        }

        public void setHide(int hide) {
            this.hide = hide;
        }

        public void setCourse_num(int course_num) {
            this.course_num = course_num;
        }

        public void setBuyer_num(int buyer_num) {
            this.buyer_num = buyer_num;
        }
    }

    public static class SubjectsBean {

        /**
         * id and name are both Strings; nothing here stops duplicate ids in the subjects list.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
