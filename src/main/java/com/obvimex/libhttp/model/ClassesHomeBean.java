/*
 * Holds one record made of a user id, a count of unread messages, three lists (ChaptersBean,
 * HomeworksBean, HotsBean) and two single nested objects (StudentBean, VipBean). Every class here
 * is a plain mutable holder: each private field has one getter that returns the stored value and
 * one setter that replaces it. There are no checks, copies, derived values or required call order.
 * Fields never set keep Java defaults: null for strings, lists and nested beans, 0 for ints, false
 * for the boolean.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * The nested types are static, so a nested bean can be created with new
 * ClassesHomeBean.ChaptersBean() without any enclosing ClassesHomeBean instance.
 */
public class ClassesHomeBean {
    /**
     * The list fields start as null, not empty, so callers should null-check before iterating. A
     * list stays null until its setter is called or the field is filled.
     */
    private List<ChaptersBean> chapters;
    private List<HomeworksBean> homeworks;
    private List<HotsBean> hots;
    /**
     * This is a primitive int, so an unset value reads as 0 and cannot be told apart from an
     * explicit count of zero.
     */
    private int not_read_messages;
    private StudentBean student;
    /**
     * The id is stored as a String, so leading zeros or non-digit characters are kept exactly as
     * given.
     */
    private String user_id;
    /**
     * vip is null until set, which differs from a VipBean whose is_vip is false.
     */
    private VipBean vip;

    /**
     * The getter hands back the stored list object itself, not a copy, so adding to or removing
     * from the returned list changes this bean's contents.
     */
    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public List<HomeworksBean> getHomeworks() {
        return homeworks;
    }

    public List<HotsBean> getHots() {
        return hots;
    }

    /**
     * Accessor names copy the field names verbatim, underscores included. JavaBeans introspection
     * therefore reports a property named not_read_messages.
     */
    public int getNot_read_messages() {
        return not_read_messages;
    }

    public StudentBean getStudent() {
        return student;
    }

    public String getUser_id() {
        return user_id;
    }

    public VipBean getVip() {
        return vip;
    }

    /**
     * Setters store the argument as-is, with no validation. Passing null clears the field, and
     * later changes to a passed-in list show through the getter.
     */
    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public void setHomeworks(List<HomeworksBean> homeworks) {
        this.homeworks = homeworks;
    }

    public void setHots(List<HotsBean> hots) {
        this.hots = hots;
    }

    public void setNot_read_messages(int not_read_messages) {
        this.not_read_messages = not_read_messages;
    }

    public void setStudent(StudentBean student) {
        this.student = student;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    /**
     * The number fields mix types: complete_questions is an int, while questions, complete_videos
     * and videos are Strings. For example, showing "3 of 10 videos" needs both strings parsed,
     * while showing "3 of 10 questions" pairs an int with a string.
     */
    public static class ChaptersBean {
        private int complete_questions;
        /**
         * The percent fields are independent ints that the bean neither derives nor bounds. With
         * complete_questions 3 and questions "10", complete_questions_percent is not computed as
         * 30; it holds whatever value was set, including values outside 0 to 100.
         */
        private int complete_questions_percent;
        private String complete_videos;
        private int complete_videos_percent;
        private int correct_percent;
        /**
         * credits is an int that defaults to 0 when unset.
         */
        private int credits;
        private String id;
        private String img;
        private String questions;
        private String subject;
        private String title;
        private String videos;

        public int getComplete_questions() {
            return complete_questions;
        }

        public int getComplete_questions_percent() {
            return complete_questions_percent;
        }

        public String getComplete_videos() {
            return complete_videos;
        }

        public int getComplete_videos_percent() {
            return complete_videos_percent;
        }

        public int getCorrect_percent() {
            return correct_percent;
        }

        public int getCredits() {
            return credits;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getQuestions() {
            return questions;
        }

        public String getSubject() {
            return subject;
        }

        public String getTitle() {
            return title;
        }

        public String getVideos() {
            return videos;
        }

        public void setComplete_questions(int complete_questions) {
            this.complete_questions = complete_questions;
        }

        public void setComplete_questions_percent(int complete_questions_percent) {
            this.complete_questions_percent = complete_questions_percent;
        }

        public void setComplete_videos(String complete_videos) {
            this.complete_videos = complete_videos;
        }

        public void setComplete_videos_percent(int complete_videos_percent) {
            this.complete_videos_percent = complete_videos_percent;
        }

        public void setCorrect_percent(int correct_percent) {
            this.correct_percent = correct_percent;
        }

        public void setCredits(int credits) {
            this.credits = credits;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setQuestions(String questions) {
            this.questions = questions;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideos(String videos) {
            this.videos = videos;
        }
    }

    /**
     * The timing fields (starttime, endtime, wholeendtime, week) are kept as raw Strings and never
     * parsed here. Any date comparison must convert them first, and this code fixes no format for
     * them.
     */
    public static class HomeworksBean {
        private String avatar;
        private String cate;
        /**
         * completed and expire are ints, not booleans, so any integer is accepted and stored. An
         * unset value reads as 0.
         */
        private int completed;
        private String endtime;
        private int expire;
        /**
         * homework_id and id are separate fields. Setting one never updates the other.
         */
        private String homework_id;
        private String id;
        private String name;
        private String starttime;
        private String subject;
        /**
         * subject (text) and subject_id (int) are stored independently, and nothing keeps them
         * consistent with each other.
         */
        private int subject_id;
        private String teacher_id;
        private String teacher_name;
        private int type;
        private String week;
        private String wholeendtime;

        public String getAvatar() {
            return avatar;
        }

        public String getCate() {
            return cate;
        }

        public int getCompleted() {
            return completed;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getExpire() {
            return expire;
        }

        public String getHomework_id() {
            return homework_id;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getSubject() {
            return subject;
        }

        public int getSubject_id() {
            return subject_id;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public int getType() {
            return type;
        }

        public String getWeek() {
            return week;
        }

        public String getWholeendtime() {
            return wholeendtime;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCate(String cate) {
            this.cate = cate;
        }

        public void setCompleted(int completed) {
            this.completed = completed;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }

        public void setHomework_id(String homework_id) {
            this.homework_id = homework_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public void setWholeendtime(String wholeendtime) {
            this.wholeendtime = wholeendtime;
        }
    }

    /**
     * Here buyers is a String, whereas CourseBean declares its buyers as an int. Code moving
     * values between the two types needs a conversion.
     */
    public static class HotsBean {
        private String buyers;
        private String id;
        private String img;
        private int posts;
        /**
         * price and yprice are both Strings, so any arithmetic or comparison between them needs
         * parsing first. The bean relates neither to the other.
         */
        private String price;
        private String q_num;
        private String sid;
        private String title;
        private String videos;
        private String yprice;

        public String getBuyers() {
            return buyers;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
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

        public String getSid() {
            return sid;
        }

        public String getTitle() {
            return title;
        }

        public String getVideos() {
            return videos;
        }

        public String getYprice() {
            return yprice;
        }

        public void setBuyers(String buyers) {
            this.buyers = buyers;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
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

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideos(String videos) {
            this.videos = videos;
        }

        public void setYprice(String yprice) {
            this.yprice = yprice;
        }
    }

    /**
     * The phone number is held as a String, so a leading plus sign or zeros are kept as given.
     */
    public static class StudentBean {
        private String avatar;
        private String nick;
        private String phone;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public String getPhone() {
            return phone;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * Nothing ties days or datetime to is_vip. For example, is_vip false with days 5 can exist
     * together, and callers must decide which field to trust.
     */
    public static class VipBean {
        private String datetime;
        private int days;
        private boolean is_vip;

        public String getDatetime() {
            return datetime;
        }

        public int getDays() {
            return days;
        }

        /**
         * A boolean getter with the "is" prefix on a field already starting with "is_" gives
         * isIs_vip. Introspection sees the property as is_vip.
         */
        public boolean isIs_vip() {
            return is_vip;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }
    }
}
