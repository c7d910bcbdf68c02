/*
 * Holds a grade's id and display name as two plain strings; both stay null until their setters are
 * called.
 */
package com.valrira.student.bean;

public class GradeChooseBean {
    private String gradeId;
    private String gradeName;

    public String getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
