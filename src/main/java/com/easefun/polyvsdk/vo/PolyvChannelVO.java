/*
 * Turns a channel JSON object into an immutable value that holds stream, advert, URL and signature
 * fields, with a reader for each. fromJSONObject reads every key with a fallback, so a key that is
 * missing or cannot be converted gives an empty string, 0, false, or 6 for reportFreq instead of
 * an error. It then passes all values in order to the constructor. Y/N flags become booleans while
 * parsing, but the advert type stays a raw string that getAdvertType maps to the AdvertType enum
 * on each call. The only mutable state is the isStart flag, which is set apart from the JSON.
 */
package com.easefun.polyvsdk.vo;

import android.text.TextUtils;

import org.json.JSONObject;

public class PolyvChannelVO {

    private final int ts;
    private final String sign;
    private final int channelId;

    private final String userId;
    private final String name;
    private final String description;
    private final String url;
    private final String stream;
    /**
     * Kept as the raw JSON text; getAdvertType converts it, so values other than the three enum
     * names are still held here.
     */
    private final String advertType;
    private final int advertDuration;
    private final int advertWidth;
    private final int advertHeight;

    private final String advertImage;
    private final String advertFlvUrl;
    private final String advertHref;

    private final String m3u8Url;
    private final String m3u8Url1;
    private final String m3u8Url2;
    private final String m3u8Url3;

    private final int currentTimeSecs;

    private final String streamSign;

    private final String cameraSign;

    /**
     * True only when the JSON held exactly "Y"; see fromJSONObject.
     */
    private final boolean isNgbEnabled;
    //是否启用url防盗链
    private final boolean isUrlProtected;
    private final String ngbUrl;
    private final String bakUrl;
    /**
     * Read with optLong, so values beyond int range keep their full width, unlike currentTimeSecs,
     * which is read as an int.
     */
    private final long currentTimeMillis;

    private final int reportFreq;

    /**
     * NONE is also what getAdvertType returns for any text it does not recognise.
     */
    public enum AdvertType{
        NONE,
        IMAGE,
        FLV,
    }

    /**
     * Returns null for a null object. Each optX call falls back to its default when the key is
     * missing or its value cannot be converted, so a partial object such as {"channelId":42} still
     * gives a value with channelId 42 and empty strings and zero numbers elsewhere.
     */
    public static PolyvChannelVO fromJSONObject(JSONObject object){
        if(object == null){
            return null;
        }

        int ts = object.optInt("ts", 0);
        String sign = object.optString("sign", "");
        int channelId = object.optInt("channelId", 0);

        String userId = object.optString("userId", "");
        String name = object.optString("name", "");
        String description = object.optString("description", "");
        String url = object.optString("url", "");
        String stream = object.optString("stream", "");
        String advertType = object.optString("advertType", "");
        int advertDuration = object.optInt("advertDuration", 0);
        int advertWidth = object.optInt("advertWidth", 0);
        int advertHeight = object.optInt("advertHeight", 0);

        String advertImage = object.optString("advertImage", "");
        String advertFlvUrl = object.optString("advertFlvUrl", "");
        String advertHref = object.optString("advertHref", "");

        String m3u8Url = object.optString("m3u8Url", "");
        String m3u8Url1 = object.optString("m3u8Url1", "");
        String m3u8Url2 = object.optString("m3u8Url2", "");
        String m3u8Url3 = object.optString("m3u8Url3", "");

        int currentTimeSecs = object.optInt("currentTimeSecs", 0);
        String streamSign = object.optString("streamSign", "");
        String cameraSign = object.optString("cameraSign", "");

        // The comparison is exact and case-sensitive: "Y" gives true, while "y", "true" or a
        // missing key (default "N") give false.
        boolean isNgbEnabled = "Y".equals(object.optString("isNgbEnabled", "N"));
        boolean isUrlProtected = "Y".equals(object.optString("isUrlProtected", "N"));
        String ngbUrl = object.optString("ngbUrl", "");
        String bakUrl = object.optString("bakUrl", "");
        long currentTimeMillis = object.optLong("currentTimeMillis", 0);
        // Unlike the other numbers, a missing reportFreq defaults to 6, not 0.
        int reportFreq = object.optInt("reportFreq", 6);

        return new PolyvChannelVO(ts, sign, channelId, userId, name, description, url,
                stream, advertType, advertDuration, advertWidth, advertHeight, advertImage, advertFlvUrl, advertHref,
                m3u8Url, m3u8Url1, m3u8Url2, m3u8Url3, currentTimeSecs,
                streamSign, cameraSign,
                isNgbEnabled, isUrlProtected, ngbUrl, bakUrl, currentTimeMillis, reportFreq);
    }

    /**
     * Takes 28 arguments in field order. Many neighbouring arguments share a type, so swapping two
     * strings or two ints compiles but stores them in the wrong fields. No checks are made here,
     * so direct callers may pass null strings, which fromJSONObject never does.
     */
    public PolyvChannelVO(int ts, String sign, int channelId, String userId, String name, String description, String url, String stream,
                           String advertType, int advertDuration, int advertWidth, int advertHeight, String advertImage, String advertFlvUrl, String advertHref,
                           String m3u8Url, String m3u8Url1, String m3u8Url2, String m3u8Url3, int currentTimeSecs, String streamSign, String cameraSign,
                           boolean isNgbEnabled, boolean isUrlProtected, String ngbUrl, String bakUrl, long currentTimeMillis, int reportFreq) {

        this.ts = ts;
        this.sign = sign;
        this.channelId = channelId;
        this.userId = userId;
        this.name = name;
        this.description = description;
        this.url = url;
        this.stream = stream;
        this.advertType = advertType;
        this.advertDuration = advertDuration;
        this.advertWidth= advertWidth;
        this.advertHeight = advertHeight;

        this.advertImage = advertImage;
        this.advertFlvUrl = advertFlvUrl;
        this.advertHref = advertHref;

        this.m3u8Url = m3u8Url;
        this.m3u8Url1 = m3u8Url1;
        this.m3u8Url2 = m3u8Url2;
        this.m3u8Url3 = m3u8Url3;

        this.currentTimeSecs = currentTimeSecs;

        this.streamSign = streamSign;
        this.cameraSign = cameraSign;

        this.isNgbEnabled = isNgbEnabled;
        this.isUrlProtected = isUrlProtected;
        this.ngbUrl = ngbUrl;
        this.bakUrl = bakUrl;
        this.currentTimeMillis = currentTimeMillis;

        this.reportFreq = reportFreq;
    }

    public int getTs() {
        return ts;
    }

    public String getSign() {
        return sign;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getStream() {
        return stream;
    }

    /**
     * Matching is exact: "IMAGE" gives IMAGE and "FLV" gives FLV, while "image", null, an empty
     * string or any unknown text all give NONE.
     */
    public AdvertType getAdvertType() {
        //如果advertType的值为空，默认为"NONE"
        if (TextUtils.isEmpty(advertType)) {
            return AdvertType.NONE;
        }
        AdvertType advType = AdvertType.NONE;
        if ("NONE".equals(advertType)) {
            advType = AdvertType.NONE;
        } else if ("IMAGE".equals(advertType)) {
            advType = AdvertType.IMAGE;
        } else if ("FLV".equals(advertType)) {
            advType = AdvertType.FLV;
        }
        return advType;
    }

    public int getAdvertDuration() {
        return advertDuration;
    }

    public int getAdvertWidth() {
        return advertWidth;
    }

    public int getAdvertHeight() {
        return advertHeight;
    }

    public String getAdvertImage() {
        return advertImage;
    }

    public String getAdvertFlvUrl() {
        return advertFlvUrl;
    }

    public String getAdvertHref() {
        return advertHref;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public String getM3u8Url1() {
        return m3u8Url1;
    }

    public String getM3u8Url2() {
        return m3u8Url2;
    }

    public String getM3u8Url3() {
        return m3u8Url3;
    }

    public int getCurrentTimeSecs() {
        return currentTimeSecs;
    }

    public String getStreamSign() {
        return streamSign;
    }

    public String getCameraSign() {
        return cameraSign;
    }

    public boolean isNgbEnabled() {
        return isNgbEnabled;
    }

    public boolean isUrlProtected() {
        return isUrlProtected;
    }

    public String getNgbUrl() {
        return ngbUrl;
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public int getReportFreq() {
        return reportFreq;
    }

    /**
     * Not part of the JSON or the constructor. It starts false and changes only through setStart.
     * It is the only non-final field, and access to it is not synchronized.
     */
    private boolean isStart = false;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }
}
