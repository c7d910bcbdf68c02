/*
 * Carries a web video's URL, last playback position and mute flag through an Android Parcel.
 * CREATOR builds an empty instance and fills it via readFromParcel. That method must read the
 * fields in exactly the order writeToParcel wrote them: string, int, byte.
 */
package com.ximalaya.ting.android.adsdk.bridge.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdSDKAdapterWebVideoModel implements Parcelable {

    public static final Parcelable.Creator<AdSDKAdapterWebVideoModel> CREATOR =
            new Creator<AdSDKAdapterWebVideoModel>() {

				// Starts from the no-arg constructor, so the default position of -1 is always
				// overwritten by whatever int the parcel holds.
				@Override
				public final AdSDKAdapterWebVideoModel createFromParcel(Parcel in) {
					AdSDKAdapterWebVideoModel mAdSDKAdapterWebVideoModel = new AdSDKAdapterWebVideoModel();
					mAdSDKAdapterWebVideoModel.readFromParcel(in);
					return mAdSDKAdapterWebVideoModel;
				}

				@Override
				public final AdSDKAdapterWebVideoModel[] newArray(int size) {
					return new AdSDKAdapterWebVideoModel[size];
				}
            };

    /**
     * web 视频地址
     */
    public String webVideoUrl;
    /**
     * 上次视频播放位置，默认为 -1
     */
    public int lastVideoPlayPosition = -1;
    /**
     * 是否静音 视频静音属性
     * isPlayMute = true 静音播放
     * isPlayMute = false 非静音播放
     */
    public boolean isPlayMute;

    public AdSDKAdapterWebVideoModel(){

    }

    /**
     * Sets all three fields directly, with no checks; a position of -1 matches the documented
     * default.
     */
    public AdSDKAdapterWebVideoModel(String webVideoUrl, int lastVideoPlayPosition, boolean isPlayMute){
        this.webVideoUrl = webVideoUrl;
        this.lastVideoPlayPosition = lastVideoPlayPosition;
        this.isPlayMute= isPlayMute;
    }

    public int getLastVideoPlayPosition() {
        return lastVideoPlayPosition;
    }

    public String getWebVideoUrl() {
        return webVideoUrl;
    }

    public boolean isPlayMute() {
        return isPlayMute;
    }

    public void setPlayMute(boolean isPlayMute) {
        this.isPlayMute= isPlayMute;
    }

    public void setWebVideoUrl(String webVideoUrl) {
        this.webVideoUrl = webVideoUrl;
    }

    public void setLastVideoPlayPosition(int lastVideoPlayPosition) {
        this.lastVideoPlayPosition = lastVideoPlayPosition;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A boolean is stored as one byte, 1 for true and 0 for false; reordering these writes without
     * changing readFromParcel would put values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webVideoUrl);
		dest.writeInt(lastVideoPlayPosition);
		dest.writeByte((byte) (isPlayMute ? 1 : 0));
    }

    public void readFromParcel(Parcel in) {
		webVideoUrl = in.readString();
		lastVideoPlayPosition = in.readInt();
		// Any nonzero byte reads back as true, so the 1 written above yields isPlayMute = true and
		// 0 yields false.
		isPlayMute=in.readByte() != 0;
    }

}
