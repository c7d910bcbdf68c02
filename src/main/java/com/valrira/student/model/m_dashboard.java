/*
 * Bean for a dashboard response: a state code, a user record, and a province and a city. province
 * and city are inner classes that each hold an int id and a name.
 */
package com.valrira.student.model;

/**
 * 表盘的实体类
 */
public class m_dashboard {
    private int state;
    private user user;
    private province  province;
    private city city;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state=state;
    }
    public user getUser() {
        return user;
    }

    public void setUser(user user) {
        this.user=user;
    }
    public province getProvince() {
        return province;
    }
    public void setProvince(province province) {
        this.province=province;
    }

    public city getCity() {
        return city;
    }

    public void setCity(city city) {
        this.city=city;

    }

    /**
     * province and city share the same shape but are distinct types, so one cannot be assigned
     * where the other is expected. Being inner classes, each needs an m_dashboard instance to be
     * created directly.
     */
    public class province {
        private int id;
        private String name;

        /**
         * id defaults to 0 and name to null until set.
         */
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
    public class city {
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
