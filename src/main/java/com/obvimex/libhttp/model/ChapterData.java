/*
 * Groups catalogue data for chapter listing: versions, each with its own grades; modules; courses;
 * and packages. The lists are filled from outside and returned directly, so a missing list is
 * null, not empty. Courses carry purchase and cart flags. in_cart is the only field anywhere in
 * this file with a setter, so it is the one value callers change locally after loading, for
 * example after adding a course to a cart.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class ChapterData {
    private List<VersionsBean> versions;
    private List<ModulesBean> modules;
    /**
     * Inside ChapterData, CourseBean resolves to the nested ChapterData.CourseBean below, not to
     * any package-level CourseBean, so the two are distinct types.
     */
    private List<CourseBean> course;
    /**
     * The type name PagckageBean is spelled as is; any code referring to it must use that
     * spelling.
     */
    private List<PagckageBean> packages;

    public List<VersionsBean> getVersions() {
        return versions;
    }

    public List<ModulesBean> getModules() {
        return modules;
    }

    public List<CourseBean> getCourse() {
        return course;
    }

    public List<PagckageBean> getPackages() {
        return packages;
    }

    public static class VersionsBean {
        private int id;
        private String name;
        private List<GradesBean> grades;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<GradesBean> getGrades() {
            return grades;
        }

        /**
         * GradesBean is nested under VersionsBean, so each version owns its own grade list, and
         * grade ids are only read through their version.
         */
        public static class GradesBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    public static class ModulesBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Ids here (id, cid, mid) are Strings, unlike the int ids of VersionsBean and ModulesBean, so
     * matching a course to a module compares a String mid with an int id.
     */
    public static class CourseBean {
        private String id;
        private String cid;
        private String mid;
        private String title;
        private String description;
        private String pic_url;
        private String videos;
        private String total_videos;
        private String q_num;
        private String like;
        /**
         * buyers is an int while like, videos and q_num are Strings; numeric use of the String
         * counts needs parsing.
         */
        private int buyers;
        /**
         * price and yprice are both Strings, so any discount computed from them needs parsing
         * first; a null or non-numeric value throws when parsed with Integer or Double.
         */
        private String price;
        private String yprice;
        /**
         * have_buy and in_cart are ints that default to 0 when not filled; callers read them as
         * flags.
         */
        private int have_buy;
        private int in_cart;

        public String getId() {
            return id;
        }

        public String getCid() {
            return cid;
        }

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getVideos() {
            return videos;
        }

        public String getTotal_videos() {
            return total_videos;
        }

        public String getQ_num() {
            return q_num;
        }

        public String getLike() {
            return like;
        }

        public int getBuyers() {
            return buyers;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }

        public int getHave_buy() {
            return have_buy;
        }

        public int getIn_cart() {
            return in_cart;
        }

        /**
         * The only mutator in ChapterData; changing in_cart here updates this instance only.
         */
        public void setIn_cart(int in_cart) {
            this.in_cart = in_cart;
        }
    }

    public static class PagckageBean {
        private String id;
        private String title;
        private String img2;
        private String course_num;
        private String video_num;
        private String question_num;
        private String price;
        private String yprice;
        /**
         * buyer_num is an int, while the other package counts are Strings.
         */
        private int buyer_num;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg2() {
            return img2;
        }

        public String getCourse_num() {
            return course_num;
        }

        public String getVideo_num() {
            return video_num;
        }

        public String getQuestion_num() {
            return question_num;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }

        public int getBuyer_num() {
            return buyer_num;
        }
    }
}
