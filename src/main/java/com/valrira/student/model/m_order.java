/*
 * Bean for an orders response: a success code, an image URL and two entry lists, Chapters and
 * Packages, whose fields largely overlap. Each entry carries ids, an order number, an is_package
 * string, product name, prices, order time, validity, image and video and question counts.
 * Packages entries also hold a list of m_chapter.chapter summaries, which ties this model to
 * m_chapter. Both nested classes are inner classes, so code that creates them directly needs an
 * m_order instance, for example o.new Packages().
 */
package com.valrira.student.model;

import java.util.List;

/**
 * 我的订单的Model
 */
public class m_order {

    /**
     * This int code is named success, unlike the state field used by m_chapter and m_orchard.
     */
    private int success;
    private String img_url;
    /**
     * Both lists stay null until their setters run. The getters return the stored lists
     * themselves, not copies.
     */
    private List<Chapters> chapters;
    private List<Packages> packages;


    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public List<Chapters> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapters> chapters) {
        this.chapters = chapters;
    }

    public List<Packages> getPackages() {
        return packages;
    }

    public void setPackages(List<Packages> packages) {
        this.packages = packages;
    }

    public class Chapters {

        private String id;
        private String oid;//订单号
        /**
         * is_package is a string here, while Product keeps is_package as an int.
         */
        private String is_package;
        private String p_id;
        private String p_name;
        private String original;
        /**
         * price is an int while original and yprice are strings, so the prices cannot be compared
         * without parsing the strings first.
         */
        private int    price;
        private String create_time;//订单时间
        /**
         * Kept as a string and passed through; nothing here parses or checks it.
         */
        private String validity;//有效期
        private String img;
        /**
         * total_videos and q_num default to 0 when the source leaves them out.
         */
        private int total_videos;
        private String yprice;
        private int q_num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getIs_package() {
            return is_package;
        }

        public void setIs_package(String is_package) {
            this.is_package = is_package;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getP_name() {
            return p_name;
        }

        public void setP_name(String p_name) {
            this.p_name = p_name;
        }

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getTotal_videos() {
            return total_videos;
        }

        public void setTotal_videos(int total_videos) {
            this.total_videos = total_videos;
        }

        public String getYprice() {
            return yprice;
        }

        public void setYprice(String yprice) {
            this.yprice = yprice;
        }

        public int getQ_num() {
            return q_num;
        }

        public void setQ_num(int q_num) {
            this.q_num = q_num;
        }
    }

    public class Packages {

        private String id;
        private String oid;
        private String is_package;
        private String p_id;
        /**
         * Present only in Packages; Chapters has no such field.
         */
        private String p_product;
        private String p_name;
        private String original;
        /**
         * As in Chapters, price is an int while original stays a string.
         */
        private int price;
        private String create_time;
        private String validity;
        /**
         * The element type is the inner m_chapter.chapter, so building elements by hand needs an
         * m_chapter instance, for example mc.new chapter(). The setter stores the given list
         * itself.
         */
        private List<m_chapter.chapter> chapters;

        public List<m_chapter.chapter> getChapters() {
            return chapters;
        }

        public void setChapters(List<m_chapter.chapter> chapters) {
            this.chapters = chapters;
        }

        public int getQ_num() {
            return q_num;
        }

        public void setQ_num(int q_num) {
            this.q_num = q_num;
        }

        public int getTotal_videos() {
            return total_videos;
        }

        public void setTotal_videos(int total_videos) {
            this.total_videos = total_videos;
        }

        /**
         * Declared after the accessors that use them. Java allows this, and the order has no
         * effect on behavior. Both ints default to 0 and img to null.
         */
        private int    total_videos;
        private int q_num;
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getIs_package() {
            return is_package;
        }

        public void setIs_package(String is_package) {
            this.is_package = is_package;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getP_product() {
            return p_product;
        }

        public void setP_product(String p_product) {
            this.p_product = p_product;
        }

        public String getP_name() {
            return p_name;
        }

        public void setP_name(String p_name) {
            this.p_name = p_name;
        }

        public String getOriginal() {
            return original;
        }

        public void setOriginal(String original) {
            this.original = original;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
