/*
 * Holds a named group with its list of classes, each a class_id and name.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class ClassInfoNewBean {
    private String name;
    private List<ClassesBean> classes;

    public String getName() {
        return name;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public static class ClassesBean {
        /**
         * class_id is a String; a missing classes list stays null.
         */
        private String class_id;
        private String name;

        public String getClass_id() {
            return class_id;
        }

        public String getName() {
            return name;
        }
    }
}
