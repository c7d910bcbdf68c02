/*
 * Holds the data for confirming an order: the order's id, coins and amount, the items being bought
 * in one of four shapes (chapters, packages, videos or a single course_data object), and the
 * tickets that may apply. The four shapes overlap but differ, and OrderCommonBean repeats the
 * union of their fields so one row type can hold any of them. Every response class is read-only;
 * absent lists and objects read as null and absent ints as 0.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class OrderInfoBean {
    /**
     * Refers to the nested OrderInfoBean.OrderBean below, which shadows the top-level OrderBean of
     * the same package and carries only id, coins and amount.
     */
    private OrderBean order;
    private List<ChaptersBean> chapters;
    private List<PackagesBean> packages;
    private List<VideosBean> videos;
    private CourseDataBean course_data;
    private List<TicketsBean> tickets;

    public OrderBean getOrder() {
        return order;
    }

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public List<PackagesBean> getPackages() {
        return packages;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public CourseDataBean getCourse_data() {
        return course_data;
    }

    public List<TicketsBean> getTickets() {
        return tickets;
    }

    /**
     * Shares its simple name with the package's other OrderBean, so code outside this class must
     * write OrderInfoBean.OrderBean to reach this one.
     */
    public static class OrderBean {
        private String id;
        private String coins;
        private String amount;

        public String getId() {
            return id;
        }

        public String getCoins() {
            return coins;
        }

        public String getAmount() {
            return amount;
        }
    }

    /**
     * Per-chapter item with sid and mid identifiers and both price and yprice as strings; unlike
     * PackagesBean it has no count or chapter list.
     */
    public static class ChaptersBean {
        private String sid;
        private String mid;
        private String name;
        private String img;
        private int is_package;
        private String validity;
        private String price;
        private String yprice;
        private String videos;
        private String q_num;

        public String getSid() {
            return sid;
        }

        public String getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getIs_package() {
            return is_package;
        }

        public String getValidity() {
            return validity;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }

        public String getVideos() {
            return videos;
        }

        public String getQ_num() {
            return q_num;
        }
    }

    public static class PackagesBean {
        private String name;
        private String img;
        private int is_package;
        private String validity;
        private String price;
        private String yprice;
        private String videos;
        private String q_num;
        private int count;
        /**
         * A list of string lists, the same type as OrderCommonBean.chapters, so it can be passed
         * to setChapters without conversion.
         */
        private List<List<String>> chapters;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getIs_package() {
            return is_package;
        }

        public String getValidity() {
            return validity;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }

        public String getVideos() {
            return videos;
        }

        public String getQ_num() {
            return q_num;
        }

        public int getCount() {
            return count;
        }

        public List<List<String>> getChapters() {
            return chapters;
        }
    }

    /**
     * Has no validity, videos, sid, mid or count, so an OrderCommonBean row copied from it keeps
     * null for those strings and 0 for count unless set otherwise.
     */
    public static class VideosBean {
        private String name;
        private String img;
        private int is_package;
        private String price;
        private String yprice;
        private String q_num;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getIs_package() {
            return is_package;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }

        public String getQ_num() {
            return q_num;
        }
    }

    /**
     * A single object rather than a list, and the only item shape here with no yprice.
     */
    public static class CourseDataBean {
        private String name;
        private String img;
        private int is_package;
        private String validity;
        private String price;
        private String videos;
        private String q_num;
        /**
         * Inside CourseDataBean the simple name ChaptersBean resolves to the nested
         * CourseDataBean.ChaptersBean below, which has only a name, not to
         * OrderInfoBean.ChaptersBean; its type also differs from the List<List<String>> of
         * OrderCommonBean, so these chapters need converting before setChapters.
         */
        private List<ChaptersBean> chapters;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getIs_package() {
            return is_package;
        }

        public String getValidity() {
            return validity;
        }

        public String getPrice() {
            return price;
        }

        public String getVideos() {
            return videos;
        }

        public String getQ_num() {
            return q_num;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public static class ChaptersBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * One ticket that may apply to the order; type is an int while val, filter and expire_time
     * stay text, and no check against the order's amount happens in this class.
     */
    public static class TicketsBean {
        private String ut_id;
        private int type;
        private String val;
        private String filter;
        private String expire_time;

        public String getUt_id() {
            return ut_id;
        }

        public int getType() {
            return type;
        }

        public String getVal() {
            return val;
        }

        public String getFilter() {
            return filter;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }

    /**
     * One row of the order confirmation list, filled by the order screens from the chapters,
     * packages, videos or course_data of the response; not read from JSON.
     */
    public static class OrderCommonBean {
        private String orderid;
        private String coins;
        private String amount;
        private String sid;
        private String mid;
        private String name;
        private String img;
        private int is_package;
        private String validity;
        private String price;
        private String yprice;
        private String videos;
        private String q_num;
        /**
         * Only PackagesBean supplies a count, so a row built from any other shape keeps 0 here
         * unless set.
         */
        private int count;
        private List<List<String>> chapters;

        public String getOrderid() {
            return orderid;
        }

        public String getCoins() {
            return coins;
        }

        public String getAmount() {
            return amount;
        }

        public String getSid() {
            return sid;
        }

        public String getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getIs_package() {
            return is_package;
        }

        public String getValidity() {
            return validity;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }

        public String getVideos() {
            return videos;
        }

        public String getQ_num() {
            return q_num;
        }

        public int getCount() {
            return count;
        }

        public List<List<String>> getChapters() {
            return chapters;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_package(int is_package) {
            this.is_package = is_package;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setYprice(String yprice) {
            this.yprice = yprice;
        }

        public void setVideos(String videos) {
            this.videos = videos;
        }

        public void setQ_num(String q_num) {
            this.q_num = q_num;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Stores the given list reference without copying, so later changes to that list show
         * through getChapters.
         */
        public void setChapters(List<List<String>> chapters) {
            this.chapters = chapters;
        }
    }
}
