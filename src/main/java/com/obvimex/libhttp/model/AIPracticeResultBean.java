/*
 * Holds a graded AI practice result: an overall int score and level, lists of LevelBean and
 * MarkBean entries, a comment with its author, and a list of courses. Only getters exist, so every
 * field keeps its Java default (null, 0) unless something outside the class fills it. The courses
 * list uses the package-level CourseBean, not the nested ChapterData.CourseBean.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class AIPracticeResultBean {
    private int score;
    private String subject;
    private String module;
    private int level;
    /**
     * LevelBean.rank is a String while level above is an int, so comparing them needs a
     * conversion.
     */
    private List<LevelBean> levels;
    private List<MarkBean> marks;
    private String comment;
    private String author;
    private List<CourseBean> courses;

    public int getScore() {
        return score;
    }

    public String getSubject() {
        return subject;
    }

    public String getModule() {
        return module;
    }

    public int getLevel() {
        return level;
    }

    public List<LevelBean> getLevels() {
        return levels;
    }

    public List<MarkBean> getMarks() {
        return marks;
    }

    public String getComment() {
        return comment;
    }

    public String getAuthor() {
        return author;
    }

    public List<CourseBean> getCourses() {
        return courses;
    }

    public static class LevelBean {
        private String name;
        private String rank;

        public String getName() {
            return name;
        }

        public String getRank() {
            return rank;
        }
    }

    /**
     * MarkBean pairs an int score with a String rank.
     */
    public static class MarkBean {
        private int score;
        private String rank;

        public int getScore() {
            return score;
        }

        public String getRank() {
            return rank;
        }
    }
}
