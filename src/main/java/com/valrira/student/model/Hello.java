/*
 * Parcelable wrapper around a single string so it can be passed through an Android Parcel.
 * writeToParcel writes synSubject, the Parcel constructor reads it back, and CREATOR is the static
 * factory Android uses to rebuild instances.
 */
package com.valrira.student.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Hello implements Parcelable{

    private String synSubject;

    public Hello(String synSubject) {
        this.synSubject = synSubject;
    }

    public String getSynSubject() {
        return synSubject;
    }

    public void setSynSubject(String synSubject) {
        this.synSubject = synSubject;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.synSubject);
    }

    /**
     * Must read fields in the same order writeToParcel writes them; with one string that is just
     * synSubject, and a null written comes back as null.
     */
    public Hello(Parcel parcel) {
        this.synSubject = parcel.readString();
    }

    /**
     * Android requires a public static final field named CREATOR to unparcel this type. newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Creator<Hello> CREATOR = new Creator<Hello>() {
        @Override
        public Hello createFromParcel(Parcel in) {
            return new Hello(in);
        }

        @Override
        public Hello[] newArray(int size) {
            return new Hello[size];
        }
    };
}
