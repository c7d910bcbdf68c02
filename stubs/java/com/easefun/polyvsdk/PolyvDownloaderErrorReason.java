package com.easefun.polyvsdk;

/** Stand-in for the reason the PolyV downloader gives for a failed download (vendor SDK, no registry serves it). */
public class PolyvDownloaderErrorReason {

    public enum ErrorType {
        /** The download did not complete: no download folder, no connection, refused, or not written. */
        DOWNLOAD_FAILED
    }

    private final ErrorType type;

    public PolyvDownloaderErrorReason(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }
}
