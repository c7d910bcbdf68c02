/*
 * Maps the whole home-page response: a review flag, banner ads, quick links, an activity banner,
 * the free, temai and hots blocks, synchronised-course subjects (grouped by school and flat), and
 * topic courses. Gson fills it by field name, including the fields FreeBean, HotsBean and
 * SynchronizeBean inherit from the IndexHomeBean2 types. Because of that inheritance, the parsed
 * objects can also be passed wherever those parent types are expected. Only resId and the
 * ChapterVideoBean fields are writable; everything else is read back as parsed. The outer class is
 * not Serializable, unlike TemaiBean.
 */
package com.obvimex.libhttp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class IndexHomeBean {
    /**
     * An int, so a missing key reads 0.
     */
    private int hwreview;
    private List<Hs1Bean> hs1;
    private List<AdBean> ad;
    private List<IndexLinkBean> index_link;
    private ActivityRecBean activity_rec;
    /**
     * A single object rather than a list, unlike ad and temai; its content comes from the
     * inherited IndexHomeBean2 free block.
     */
    private FreeBean free;
    private List<TemaiBean> temai;
    /**
     * Also a single object; the inherited chapters and this class's own packages list arrive
     * together in it.
     */
    private HotsBean hots;
    /**
     * The same subject type appears in two shapes: grouped under a school here and flat in
     * synchronize; both reuse SynchronizeBean.
     */
    private List<SynchronizeSchoolBean> synchronize_school;
    private List<SynchronizeBean> synchronize;
    private List<TopicCoursesBean> topic_courses;

    public int getHwreview() {
        return hwreview;
    }

    public List<Hs1Bean> getHs1() {
        return hs1;
    }

    public List<AdBean> getAd() {
        return ad;
    }

    public List<IndexLinkBean> getIndex_link() {
        return index_link;
    }

    public ActivityRecBean getActivity_rec() {
        return activity_rec;
    }

    public FreeBean getFree() {
        return free;
    }

    public List<TemaiBean> getTemai() {
        return temai;
    }

    public HotsBean getHots() {
        return hots;
    }

    public List<SynchronizeSchoolBean> getSynchronize_school() {
        return synchronize_school;
    }

    public List<SynchronizeBean> getSynchronize() {
        return synchronize;
    }

    public List<TopicCoursesBean> getTopic_courses() {
        return topic_courses;
    }

    public static class Hs1Bean {
        private String id;
        private String title;
        private String img;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * A banner ad. resId stays -1 for an ad from the server, whose image is loaded from img; the
     * placeholder the home page adds to an empty list sets a drawable resource instead.
     */
    public static class AdBean {
        private String id;
        private String title;
        private String type;
        private String img;
        private String url;
        /**
         * The initialiser takes effect because Gson creates the object through its implicit
         * no-argument constructor. A parsed ad therefore keeps -1 unless the JSON itself carries a
         * resId key.
         */
        private int resId = -1;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public int getResId() {
            return resId;
        }

        /**
         * Any value other than -1 makes this ad read as local under the rule on the field.
         */
        public void setResId(int resId) {
            this.resId = resId;
        }
    }

    /**
     * A quick link of the home page. Its 3x icon is sent under the key img@3x, which is not a Java
     * name, so it is held in _$Img3x278.
     */
    public static class IndexLinkBean {
        private String title;
        private String type;
        private String url;
        private String and_activity;
        /**
         * Gson matches the annotation's key literally. Renaming the Java field does not affect
         * parsing, but changing the annotated key breaks the mapping.
         */
        @SerializedName("img@3x")
        private String _$Img3x278;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getAnd_activity() {
            return and_activity;
        }

        /**
         * Returns the img@3x value, or null when the link has no such key.
         */
        public String get_$Img3x278() {
            return _$Img3x278;
        }
    }

    public static class ActivityRecBean {
        private String img;
        private String linkurl;

        public String getImg() {
            return img;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }

    /**
     * The free block (videos and chapters) of IndexHomeBean2, plus ChapterVideoBean.
     */
    public static class FreeBean extends IndexHomeBean2.DataBean.FreeBean {
        /**
         * One item of the home page's free list, built by the app from a free video (flag 1) or a
         * free chapter (flag 2); not read from JSON.
         */
        public static class ChapterVideoBean {
            /**
             * Every field starts at null or 0 and is set one by one through setters. A caller must
             * therefore set flag itself; a flag that is never set stays 0, which matches neither
             * kind.
             */
            private String id;
            private String pl_id;
            private String title;
            private String img;
            private String duration;
            /**
             * An int, unlike the string fields videos and total_videos below.
             */
            private int islearning;
            private String videos;
            private String total_videos;
            private int flag;

            public String getId() {
                return id;
            }

            public String getPl_id() {
                return pl_id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getDuration() {
                return duration;
            }

            public int getIslearning() {
                return islearning;
            }

            public String getVideos() {
                return videos;
            }

            public String getTotal_videos() {
                return total_videos;
            }

            public int getFlag() {
                return flag;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setPl_id(String pl_id) {
                this.pl_id = pl_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public void setIslearning(int islearning) {
                this.islearning = islearning;
            }

            public void setVideos(String videos) {
                this.videos = videos;
            }

            public void setTotal_videos(String total_videos) {
                this.total_videos = total_videos;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }
        }
    }

    /**
     * Serializable because the home page puts the list in a Bundle.
     */
    public static class TemaiBean implements Serializable {
        /**
         * Every field is a String or an int, so the whole item serializes with the list. No
         * serialVersionUID is declared, so changing the fields breaks items serialized by a
         * different class shape.
         */
        private String id;
        private String title;
        private String pic_url;
        private String q_num;
        private String videos;
        private String total_videos;
        /**
         * buyers is an int, while price and yprice are text; parse the prices before any
         * arithmetic.
         */
        private int buyers;
        private String price;
        private String yprice;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getQ_num() {
            return q_num;
        }

        public String getVideos() {
            return videos;
        }

        public String getTotal_videos() {
            return total_videos;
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
    }

    /**
     * The hots block of IndexHomeBean2 (chapters) plus the packages list of this response.
     */
    public static class HotsBean extends IndexHomeBean2.DataBean.HotsBean {
        /**
         * Declared here rather than in the parent, and Gson merges it with the inherited fields
         * when parsing hots. If the parent also declared a field named packages, Gson would reject
         * the class for a duplicate JSON name, so keep field names distinct across the hierarchy.
         */
        private List<PackageBean> packages;

        public List<PackageBean> getPackages() {
            return packages;
        }

        /**
         * A hot package of IndexHomeBean2 plus resId, which stays -1 for a package from the server
         * and is set to a drawable for the placeholder of an empty list.
         */
        public static class PackageBean extends IndexHomeBean2.DataBean.HotsBean.PackageBean {
            /**
             * Follows the same -1 rule as AdBean.resId; the value survives parsing because Gson
             * uses the no-argument constructor.
             */
            private int resId = -1;

            public int getResId() {
                return resId;
            }

            public void setResId(int resId) {
                this.resId = resId;
            }
        }
    }

    /**
     * Pairs a school title with its subjects. subjects reuses SynchronizeBean, so each entry has
     * the same shape as a flat subject.
     */
    public static class SynchronizeSchoolBean {
        private SchoolBean school;
        private List<SynchronizeBean> subjects;

        public SchoolBean getSchool() {
            return school;
        }

        public List<SynchronizeBean> getSubjects() {
            return subjects;
        }

        public static class SchoolBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }

    /**
     * A synchronised-course subject, with the id and name of IndexHomeBean2's SynchronizeBean.
     */
    public static class SynchronizeBean extends IndexHomeBean2.DataBean.SynchronizeBean {
    }

    /**
     * Holds two image strings, img and img2, side by side as they were sent.
     */
    public static class TopicCoursesBean {
        private String id;
        private String title;
        private String img;
        private String img2;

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
    }
}
