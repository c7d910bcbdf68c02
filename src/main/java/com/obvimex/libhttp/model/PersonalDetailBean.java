/*
 * Holds the full profile for editing: the user record, a map of grades keyed by string, and the
 * list of subjects, each with a chose value. The user record nests province, city, area and school
 * as small objects, keeps the birthday as three separate strings, and marks each linked
 * third-party account with an int. Nothing here is Serializable or has a setter; the object is
 * only read through its getters.
 */
package com.obvimex.libhttp.model;

import java.util.List;
import java.util.Map;

public class PersonalDetailBean {
    private UserBean user;
    /**
     * Keys are Strings, so a lookup needs the key as text, for example get("3"); get(3) passes an
     * Integer and finds nothing. The map is null when absent.
     */
    private Map<String, GradeBean> grades;
    private List<SubjectsBean> subjects;

    public UserBean getUser() {
        return user;
    }

    public Map<String, GradeBean> getGrades() {
        return grades;
    }

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public static class UserBean {
        private String avatar;
        private String email;
        private String username;
        private String nick;
        private String sex;
        /**
         * Year, month and day arrive as separate strings, so building a date means parsing each;
         * any one may be null while the others are set.
         */
        private String birthday_year;
        private String birthday_month;
        private String birthday_day;
        private String grade;
        private String classes;
        /**
         * Each location part is its own object and is null when absent, so getProvince().getName()
         * needs a null check first; only area carries an id as well as a name.
         */
        private ProvinceBean province;
        private CityBean city;
        private AreaBean area;
        private SchoolBean school;
        /**
         * Ints rather than booleans; an absent value reads as 0.
         */
        private int openid_qq;
        private int openid_weixin;
        private int openid_weibo;

        public String getAvatar() {
            return avatar;
        }

        public String getEmail() {
            return email;
        }

        public String getUsername() {
            return username;
        }

        public String getNick() {
            return nick;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday_year() {
            return birthday_year;
        }

        public String getBirthday_month() {
            return birthday_month;
        }

        public String getBirthday_day() {
            return birthday_day;
        }

        public String getGrade() {
            return grade;
        }

        public String getClasses() {
            return classes;
        }

        public ProvinceBean getProvince() {
            return province;
        }

        public CityBean getCity() {
            return city;
        }

        public AreaBean getArea() {
            return area;
        }

        public SchoolBean getSchool() {
            return school;
        }

        public int getOpenid_qq() {
            return openid_qq;
        }

        public int getOpenid_weixin() {
            return openid_weixin;
        }

        public int getOpenid_weibo() {
            return openid_weibo;
        }

        public static class ProvinceBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class CityBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class AreaBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class SchoolBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }

    public static class GradeBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class SubjectsBean {
        private String name;
        /**
         * An int, not a boolean; an absent value also reads as 0, so it cannot be told apart from
         * an explicit 0.
         */
        private int chose;

        public String getName() {
            return name;
        }

        public int getChose() {
            return chose;
        }
    }
}
