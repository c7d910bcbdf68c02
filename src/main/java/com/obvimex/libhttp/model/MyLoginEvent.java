/*
 * Carries two int values, eventNum and modeFlag, set at construction and still changeable through
 * setters.
 */
package com.obvimex.libhttp.model;

public class MyLoginEvent {
    private int eventNum;
    private int modeFlag;

    /**
     * Only constructor. There is no no-argument form, so both values must be supplied when
     * creating one.
     */
    public MyLoginEvent(int eventNum, int modeFlag){
        this.eventNum = eventNum;
        this.modeFlag = modeFlag;

    }

    public int getEventNum() {
        return eventNum;
    }

    public int getModeFlag() {
        return modeFlag;
    }

    public void setEventNum(int eventNum) {
        this.eventNum = eventNum;
    }

    public void setModeFlag(int modeFlag) {
        this.modeFlag = modeFlag;
    }
}
