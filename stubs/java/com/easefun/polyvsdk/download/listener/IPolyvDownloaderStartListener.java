package com.easefun.polyvsdk.download.listener;

/** Stand-in for the PolyV downloader's start callback (vendor SDK, no registry serves it). */
public interface IPolyvDownloaderStartListener {
    void onStart();
}
