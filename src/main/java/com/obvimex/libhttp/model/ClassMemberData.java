/*
 * Describes a class's membership: a teacher invitation and a student invitation, each a URL and
 * image, plus the teacher and student lists. Both invitations and both lists may be null when not
 * filled.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class ClassMemberData {
    private TeacherInvitationBean teacherInvitation;
    private StudentInvitationBean studentInvitation;
    private List<TeachersBean> teachers;
    private List<StudentsBean> students;

    public TeacherInvitationBean getTeacherInvitation() {
        return teacherInvitation;
    }

    public StudentInvitationBean getStudentInvitation() {
        return studentInvitation;
    }

    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    public List<StudentsBean> getStudents() {
        return students;
    }

    /**
     * TeacherInvitationBean and StudentInvitationBean have the same fields but are separate types,
     * so one cannot be passed where the other is expected.
     */
    public static class TeacherInvitationBean {
        private String url;
        private String img;

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }
    }

    public static class StudentInvitationBean {
        private String url;
        private String img;

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }
    }

    /**
     * TeachersBean carries an id; StudentsBean does not, so students can only be told apart by
     * username or avatar.
     */
    public static class TeachersBean {
        private String id;
        private String username;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * Field order differs from TeachersBean, but only the field names matter to name-based
     * filling.
     */
    public static class StudentsBean {
        private String avatar;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }
    }
}
