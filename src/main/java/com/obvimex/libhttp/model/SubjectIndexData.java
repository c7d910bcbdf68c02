/*
 * Pairs a background resource id, a label string and a float value for one subject entry, with an
 * id fixed at construction.
 */
package com.obvimex.libhttp.model;

public class SubjectIndexData {
    private int subjectBgResId;
    private String subjectStr;
    private float subjectValue;
    /**
     * Final and without a setter, so the id passed to the constructor stays for the object's whole
     * life, while the other three fields can be replaced.
     */
    private final int id;

    public SubjectIndexData(int subjectBgResId, String subjectStr, float subjectValue, int id) {
        this.subjectBgResId = subjectBgResId;
        this.subjectStr = subjectStr;
        this.subjectValue = subjectValue;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getSubjectBgResId() {
        return subjectBgResId;
    }

    public String getSubjectStr() {
        return subjectStr;
    }

    public float getSubjectValue() {
        return subjectValue;
    }

    public void setSubjectBgResId(int subjectBgResId) {
        this.subjectBgResId = subjectBgResId;
    }

    public void setSubjectStr(String subjectStr) {
        this.subjectStr = subjectStr;
    }

    public void setSubjectValue(float subjectValue) {
        this.subjectValue = subjectValue;
    }
}
