/*
 * Extends BaseResponse with two String fields, record and redesc, each exposed through a plain
 * getter and setter with no checks.
 */
package com.obvimex.libhttp.model;

import com.obvimex.libhttp.base.BaseResponse;

public class TuiaWrongBean extends BaseResponse {

    private String record;
    private String redesc;

    public String getRecord() {
        return record;
    }

    public String getRedesc() {
        return redesc;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setRedesc(String redesc) {
        this.redesc = redesc;
    }
}
