/*
 * Mutable bean for one report row: a name, an int number and a rate kept as a string.
 */
package com.valrira.student.model;

public class ReportListData {
    private String name;
    private int number;
    private String rate;

    public ReportListData(String name, int number, String rate) {
        this.name = name;
        this.number = number;
        this.rate = rate;
    }

    /**
     * This name-only constructor leaves number at 0 and rate null, so readers of getRate must
     * handle null.
     */
    public ReportListData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getRate() {
        return rate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
