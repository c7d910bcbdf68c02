/*
 * Models one course as scalar subject, grade and version fields plus five nested parts:
 * chapter_data, chapter_list, course_data, price_list and versions. chapter_list forms a tree that
 * runs from ChapterListBean through FatherListBean to NodeListBean, and versions nest GradesBean
 * lists in the same way. Every class here is a plain holder whose getters return the stored
 * reference, so a list taken from a getter is the same object the bean holds. Lists and objects
 * stay null until set, so code walking the tree must check each level.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class SynCourseInfoBean {
    /**
     * grade and version are ints here, while SyncCourseTBBean.DataBean holds fields of the same
     * names as Strings, so moving values between the two models needs a conversion.
     */
    private int grade;
    /**
     * have_versions and is_buy are ints with no fixed set of values enforced here, and they read 0
     * when unset.
     */
    private int have_versions;
    private int is_buy;
    private String sid;
    private String subject_name;
    private int version;
    /**
     * chapter_data holds flat ChapterDataBean items with only id, name and sort, while
     * chapter_list holds ChapterListBean items that add the father_list level. The two lists are
     * set separately, and nothing here links their entries.
     */
    private List<ChapterDataBean> chapter_data;
    private List<ChapterListBean> chapter_list;
    private CourseDataBean course_data;
    /**
     * Its element type is the nested class Price_list, and each entry carries its own sid
     * alongside the course-level sid field.
     */
    private List<Price_list> price_list;
    private List<VersionsBean> versions;

    /**
     * Returns the held list itself, not a copy, so adding to or removing from the result changes
     * this bean; the result is null if the list was never set.
     */
    public List<ChapterDataBean> getChapter_data() {
        return chapter_data;
    }

    public List<ChapterListBean> getChapter_list() {
        return chapter_list;
    }

    public CourseDataBean getCourse_data() {
        return course_data;
    }

    public int getGrade() {
        return grade;
    }

    public int getHave_versions() {
        return have_versions;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public List<Price_list> getPrice_list() {
        return price_list;
    }

    public String getSid() {
        return sid;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public int getVersion() {
        return version;
    }

    public List<VersionsBean> getVersions() {
        return versions;
    }

    /**
     * Stores the given reference without copying it, so later changes to the caller's list are
     * seen through this bean.
     */
    public void setChapter_data(List<ChapterDataBean> chapter_data) {
        this.chapter_data = chapter_data;
    }

    public void setChapter_list(List<ChapterListBean> chapter_list) {
        this.chapter_list = chapter_list;
    }

    public void setCourse_data(CourseDataBean course_data) {
        this.course_data = course_data;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setHave_versions(int have_versions) {
        this.have_versions = have_versions;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public void setPrice_list(List<Price_list> price_list) {
        this.price_list = price_list;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersions(List<VersionsBean> versions) {
        this.versions = versions;
    }

    /**
     * Flat chapter entry. sort is a String, so ordering by it with String comparison puts "10"
     * before "9"; a numeric order needs parsing first.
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
     * Chapter entry that owns a list of FatherListBean groups. Apart from father_list its fields
     * match ChapterDataBean, but the two classes are unrelated types and cannot be cast to each
     * other.
     */
    public static class ChapterListBean {
        private String id;
        private String name;
        private String sort;
        private List<FatherListBean> father_list;

        public List<FatherListBean> getFather_list() {
            return father_list;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSort() {
            return sort;
        }

        public void setFather_list(List<FatherListBean> father_list) {
            this.father_list = father_list;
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

        public static class FatherListBean {
            /**
             * c_sort and f_sort are two separate String sort keys, so the same rule applies to
             * them: String comparison orders "10" before "9".
             */
            private String c_sort;
            private String cid;
            /**
             * count_node is stored as its own int and is never derived from node_list.size(), so
             * the two can differ. Code that needs the actual number of nodes should read the list
             * and guard against it being null.
             */
            private int count_node;
            private String f_sort;
            private String father_name;
            private String id;
            private List<NodeListBean> node_list;

            public String getC_sort() {
                return c_sort;
            }

            public String getCid() {
                return cid;
            }

            public int getCount_node() {
                return count_node;
            }

            public String getF_sort() {
                return f_sort;
            }

            public String getFather_name() {
                return father_name;
            }

            public String getId() {
                return id;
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

            public void setCount_node(int count_node) {
                this.count_node = count_node;
            }

            public void setF_sort(String f_sort) {
                this.f_sort = f_sort;
            }

            public void setFather_name(String father_name) {
                this.father_name = father_name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setNode_list(List<NodeListBean> node_list) {
                this.node_list = node_list;
            }

            /**
             * Leaf of the chapter tree. Its ids are Strings while its counters are ints.
             */
            public static class NodeListBean {
                private String cid;
                /**
                 * complete_question and question_num are independent ints. A completion ratio such
                 * as 3 of 12 comes out as 0.25 only if the caller divides in floating point;
                 * integer division gives 0, and question_num must be checked for 0 first.
                 */
                private int complete_question;
                private String fid;
                private String id;
                /**
                 * isfree is an int here, while the SyncCourseTBBean node keeps isfree as a String.
                 */
                private int isfree;
                private int last_see;
                private String node_name;
                private String pl_id;
                private int question_num;

                public String getCid() {
                    return cid;
                }

                public int getComplete_question() {
                    return complete_question;
                }

                public String getFid() {
                    return fid;
                }

                public String getId() {
                    return id;
                }

                public int getIsfree() {
                    return isfree;
                }

                public int getLast_see() {
                    return last_see;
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

                public void setCid(String cid) {
                    this.cid = cid;
                }

                public void setComplete_question(int complete_question) {
                    this.complete_question = complete_question;
                }

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIsfree(int isfree) {
                    this.isfree = isfree;
                }

                public void setLast_see(int last_see) {
                    this.last_see = last_see;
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
            }
        }
    }

    /**
     * price and validity are Strings and validitydt is an Object, so validitydt's runtime type
     * must be checked before any cast.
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
     * Each entry keeps id, period, price and sid as Strings, with no parsing or range check.
     */
    public static class Price_list {
        private String id;
        private String period;
        private String price;
        private String sid;

        public String getId() {
            return id;
        }

        public String getPeriod() {
            return period;
        }

        public String getPrice() {
            return price;
        }

        public String getSid() {
            return sid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }

    /**
     * Holds an int id, a name and its own list of GradesBean, giving a versions-to-grades tree
     * that runs alongside the chapter tree. The list is null until set.
     */
    public static class VersionsBean {
        private int id;
        private String name;
        private List<GradesBean> grades;

        public List<GradesBean> getGrades() {
            return grades;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setGrades(List<GradesBean> grades) {
            this.grades = grades;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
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
