/*
 * Wraps a response made of msg, an int code, an int time and a DataBean payload, where DataBean
 * repeats the course structure of SynCourseInfoBean through its own nested classes. Those classes
 * share names with the ones in SynCourseInfoBean but are distinct types, with some different field
 * types and extra node fields. Objects therefore cannot be passed between the two models; values
 * must be copied field by field. Getters return stored references and setters store them without
 * copying, and unset lists are null, so code walking data, chapter_list, father_list and node_list
 * must check each level.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class SyncCourseTBBean {

    private String msg;
    /**
     * code is an int that defaults to 0 when unset; nothing in this class interprets code or
     * checks msg.
     */
    private int code;
    /**
     * time is an int and holds at most 2147483647, while NodeListBean.ts below is a long. Casting
     * a ts value above that limit into an int does not keep its value.
     */
    private int time;
    /**
     * data is null until set, so a chain such as getData().getChapter_list() throws
     * NullPointerException when no payload was stored.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public int getTime() {
        return time;
    }

    public DataBean getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Has the same top-level fields as SynCourseInfoBean, except that grade and version are
     * Strings here and price_list has no element type.
     */
    public static class DataBean {
        /**
         * grade and version are Strings here, while SynCourseInfoBean keeps them as ints, so a
         * value such as "3" must be parsed before it is copied across, and null must be handled.
         */
        private String grade;
        private int have_versions;
        private int is_buy;
        private String sid;
        private String subject_name;
        private String version;
        private CourseDataBean course_data;
        private List<ChapterDataBean> chapter_data;
        private List<ChapterListBean> chapter_list;
        /**
         * List<?> gives no element type, so each entry read from it is an Object that must be
         * checked before casting, and the wildcard list accepts no additions except null.
         */
        private List<?> price_list;
        private List<VersionsBean> versions;

        public String getGrade() {
            return grade;
        }

        public int getHave_versions() {
            return have_versions;
        }

        public int getIs_buy() {
            return is_buy;
        }

        public String getSid() {
            return sid;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getVersion() {
            return version;
        }

        public CourseDataBean getCourse_data() {
            return course_data;
        }

        public List<ChapterDataBean> getChapter_data() {
            return chapter_data;
        }

        public List<ChapterListBean> getChapter_list() {
            return chapter_list;
        }

        /**
         * Returns the held wildcard list itself, not a copy, so elements removed through it are
         * removed from this bean; the result is null if the list was never set.
         */
        public List<?> getPrice_list() {
            return price_list;
        }

        public List<VersionsBean> getVersions() {
            return versions;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHave_versions(int have_versions) {
            this.have_versions = have_versions;
        }

        public void setIs_buy(int is_buy) {
            this.is_buy = is_buy;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setCourse_data(CourseDataBean course_data) {
            this.course_data = course_data;
        }

        public void setChapter_data(List<ChapterDataBean> chapter_data) {
            this.chapter_data = chapter_data;
        }

        public void setChapter_list(List<ChapterListBean> chapter_list) {
            this.chapter_list = chapter_list;
        }

        /**
         * Accepts a list of any element type and stores that same reference, so later changes by
         * the caller are visible here.
         */
        public void setPrice_list(List<?> price_list) {
            this.price_list = price_list;
        }

        public void setVersions(List<VersionsBean> versions) {
            this.versions = versions;
        }

        /**
         * Matches SynCourseInfoBean.CourseDataBean field for field, but is a separate class, so an
         * instance of one cannot be assigned to a variable of the other. validitydt is an Object
         * whose runtime type must be checked before casting.
         */
        public static class CourseDataBean {
            private String course_id;
            private String course_name;
            private String price;
            private String validity;
            private Object validitydt;

            public String getCourse_id() {
                return course_id;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getPrice() {
                return price;
            }

            public String getValidity() {
                return validity;
            }

            public Object getValiditydt() {
                return validitydt;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public void setValiditydt(Object validitydt) {
                this.validitydt = validitydt;
            }
        }

        /**
         * Flat chapter entry like SynCourseInfoBean.ChapterDataBean, but a distinct type. sort is
         * a String, so String comparison orders "10" before "9".
         */
        public static class ChapterDataBean {
            private String id;
            private String name;
            private String sort;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSort() {
                return sort;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }
        }

        /**
         * Chapter entry that owns a father_list of this model's own FatherListBean type, which is
         * distinct from the FatherListBean nested in SynCourseInfoBean.
         */
        public static class ChapterListBean {
            private String id;
            private String name;
            private String sort;
            private List<FatherListBean> father_list;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSort() {
                return sort;
            }

            public List<FatherListBean> getFather_list() {
                return father_list;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setFather_list(List<FatherListBean> father_list) {
                this.father_list = father_list;
            }

            /**
             * Middle level of the tree that holds the nodes in node_list.
             */
            public static class FatherListBean {
                private String c_sort;
                private String cid;
                private String father_name;
                private String id;
                /**
                 * count_node is stored as its own int and is never derived from node_list.size(),
                 * so the two can differ. Code that needs the real number of nodes should read the
                 * list and guard against null.
                 */
                private int count_node;
                private String f_sort;
                private List<NodeListBean> node_list;

                public String getC_sort() {
                    return c_sort;
                }

                public String getCid() {
                    return cid;
                }

                public String getFather_name() {
                    return father_name;
                }

                public String getId() {
                    return id;
                }

                public int getCount_node() {
                    return count_node;
                }

                public String getF_sort() {
                    return f_sort;
                }

                public List<NodeListBean> getNode_list() {
                    return node_list;
                }

                public void setC_sort(String c_sort) {
                    this.c_sort = c_sort;
                }

                public void setCid(String cid) {
                    this.cid = cid;
                }

                public void setFather_name(String father_name) {
                    this.father_name = father_name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setCount_node(int count_node) {
                    this.count_node = count_node;
                }

                public void setF_sort(String f_sort) {
                    this.f_sort = f_sort;
                }

                public void setNode_list(List<NodeListBean> node_list) {
                    this.node_list = node_list;
                }

                /**
                 * Leaf node with a different field set from SynCourseInfoBean's NodeListBean:
                 * isfree is a String, last_see is absent, and sign, ts, rate_rate and user_credits
                 * are added. Because of this, values must be copied field by field, with
                 * conversions, between the two node types.
                 */
                public static class NodeListBean {
                    private String cid;
                    private String fid;
                    private String id;
                    /**
                     * isfree is a String here, so testing it against a number needs either parsing
                     * or a string comparison, and an unset value is null rather than 0.
                     */
                    private String isfree;
                    private String node_name;
                    private String pl_id;
                    private int question_num;
                    /**
                     * sign is kept as given; nothing in this class computes it, checks it or
                     * relates it to ts.
                     */
                    private String sign;
                    /**
                     * ts is a long, so it can hold values such as 2147483648 that lie beyond the
                     * range of the int time field on the outer wrapper.
                     */
                    private long ts;
                    /**
                     * complete_question and question_num are independent ints. For example, 3
                     * completed of 12 gives 0.25 only with floating-point division; integer
                     * division gives 0, and a question_num of 0 must be guarded against.
                     */
                    private int complete_question;
                    /**
                     * rate_rate and user_credits are plain ints with no range checks, and they
                     * read 0 when unset.
                     */
                    private int rate_rate;
                    private int user_credits;

                    public String getCid() {
                        return cid;
                    }

                    public String getFid() {
                        return fid;
                    }

                    public String getId() {
                        return id;
                    }

                    public String getIsfree() {
                        return isfree;
                    }

                    public String getNode_name() {
                        return node_name;
                    }

                    public String getPl_id() {
                        return pl_id;
                    }

                    public int getQuestion_num() {
                        return question_num;
                    }

                    public String getSign() {
                        return sign;
                    }

                    public long getTs() {
                        return ts;
                    }

                    public int getComplete_question() {
                        return complete_question;
                    }

                    public int getRate_rate() {
                        return rate_rate;
                    }

                    public int getUser_credits() {
                        return user_credits;
                    }

                    public void setCid(String cid) {
                        this.cid = cid;
                    }

                    public void setFid(String fid) {
                        this.fid = fid;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setIsfree(String isfree) {
                        this.isfree = isfree;
                    }

                    public void setNode_name(String node_name) {
                        this.node_name = node_name;
                    }

                    public void setPl_id(String pl_id) {
                        this.pl_id = pl_id;
                    }

                    public void setQuestion_num(int question_num) {
                        this.question_num = question_num;
                    }

                    public void setSign(String sign) {
                        this.sign = sign;
                    }

                    public void setTs(long ts) {
                        this.ts = ts;
                    }

                    public void setComplete_question(int complete_question) {
                        this.complete_question = complete_question;
                    }

                    public void setRate_rate(int rate_rate) {
                        this.rate_rate = rate_rate;
                    }

                    public void setUser_credits(int user_credits) {
                        this.user_credits = user_credits;
                    }
                }
            }
        }

        /**
         * Version entry with an int id, a name and a list of this model's own GradesBean type; the
         * list is null until set.
         */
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

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setGrades(List<GradesBean> grades) {
                this.grades = grades;
            }

            /**
             * Leaf entry of the versions tree, with an int id and a name.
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

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
