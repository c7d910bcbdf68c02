package com.easefun.polyvsdk;

/** Stand-in for the reason the PolyV downloader gives for a failed download (vendor SDK, no registry serves it). */
public class PolyvDownloaderErrorReason {

    public enum ErrorType {
        /** Videos can't be downloaded: the vendor's download service is not available. */
        DOWNLOAD_SERVICE_UNAVAILABLE
    }

    private final ErrorType type;

    public PolyvDownloaderErrorReason(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }
}
