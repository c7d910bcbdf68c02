/*
 * Carries an ad's numeric id, its numeric type and a position name between Android components as a
 * Parcelable. writeToParcel, the Parcel constructor that CREATOR calls, and readFromParcel all
 * handle the same three fields in the same order, so every reading side must match the writing
 * side field for field.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.selfconfig;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleAdModel implements Parcelable {

    private int adId;
    private int adType;
    private String positionName;


    public int getAdType() {
        return adType;
    }

    public int getAdid() {
        return adId;
    }

    public void setPositionName(String mPositionName) {
        this.positionName = mPositionName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setAdType(int mAdType) {
        this.adType = mAdType;
    }

    public void setAdid(int mAdid) {
        this.adId = mAdid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance from a parcel. It must read in the same order writeToParcel
     * wrote, or the two ints and the string land in the wrong fields.
     */
    public void readFromParcel(Parcel parcel) {
        adId = parcel.readInt();
        adType = parcel.readInt();
        positionName = parcel.readString();
    }

    /**
     * Writes id, then type, then name. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(adId);
        parcel.writeInt(adType);
        parcel.writeString(positionName);
    }

    private SimpleAdModel() {
    }

    public SimpleAdModel(Parcel in) {
        adId = in.readInt();
        adType = in.readInt();
        positionName = in.readString();
    }

    public SimpleAdModel(int mAdId, int mAdType, String mPositionName) {
        this.adId = mAdId;
        this.adType = mAdType;
        this.positionName = mPositionName;
    }

    public static final Creator<SimpleAdModel> CREATOR = new Creator<SimpleAdModel>() {
        @Override
        public SimpleAdModel createFromParcel(Parcel in) {
            return new SimpleAdModel(in);
        }

        @Override
        public SimpleAdModel[] newArray(int size) {
            return new SimpleAdModel[size];
        }
    };
}
