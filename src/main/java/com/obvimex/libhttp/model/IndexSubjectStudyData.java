/*
 * Holds two home page lists, subjects and study links. The object and every item are Serializable,
 * so the whole graph can be written out in one piece.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable because the home page caches it (INDEX_DATA_SUBJECTS_STUDYS).
 */
public class IndexSubjectStudyData implements Serializable {
    /**
     * No serialVersionUID is declared, so adding, removing or retyping a field here or in a nested
     * bean makes a copy cached earlier fail to read back.
     */
    private List<SubjectBean> subject;
    private List<StudyBean> study;

    public List<SubjectBean> getSubject() {
        return subject;
    }

    public List<StudyBean> getStudy() {
        return study;
    }

    public static class SubjectBean implements Serializable {
        private int id;
        private String subject;
        /**
         * An int flag; a missing key reads 0.
         */
        private int has_step;
        private String icon2x;

        public int getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public int getHas_step() {
            return has_step;
        }

        public String getIcon2x() {
            return icon2x;
        }
    }

    public static class StudyBean implements Serializable {
        private String name;
        private String url;
        /**
         * The colour is kept as the text the server sends; any parsing is left to the caller.
         */
        private String color;
        private String icon2x;
        private String icon3x;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getColor() {
            return color;
        }

        public String getIcon2x() {
            return icon2x;
        }

        public String getIcon3x() {
            return icon3x;
        }
    }
}
