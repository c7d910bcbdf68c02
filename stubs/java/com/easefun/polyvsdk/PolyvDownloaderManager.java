// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PolyV SDK's downloader registry (vendor SDK, no registry serves it): one PolyvDownloader
 * per video and bit rate, so listeners set on it stay with later look-ups.
 */
public class PolyvDownloaderManager {

    private static final Map<String, PolyvDownloader> downloaders = new HashMap<>();

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitRate) {
        String key = vid + "_" + bitRate;
        PolyvDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid, bitRate);
            downloaders.put(key, downloader);
        }
        return downloader;
    }

    /** Stops and forgets the downloader for vid at bitRate and returns it (a new one if there was none). */
    public static synchronized PolyvDownloader clearPolyvDownload(String vid, int bitRate) {
        PolyvDownloader downloader = downloaders.remove(vid + "_" + bitRate);
        if (downloader == null) {
            return new PolyvDownloader(vid, bitRate);
        }
        downloader.stop();
        return downloader;
    }
}
