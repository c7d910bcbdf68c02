// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;

/**
 * Stand-in for the older PolyV SDK's name of the download progress callback (vendor SDK, no registry serves
 * it); the same callback as IPolyvDownloaderProgressListener.
 */
public interface PolyvDownloadProgressListener extends IPolyvDownloaderProgressListener {
}
