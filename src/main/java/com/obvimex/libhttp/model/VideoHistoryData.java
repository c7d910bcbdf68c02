package com.obvimex.libhttp.model;

public class VideoHistoryData {
    private String id;
    private String cid;

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }
}
