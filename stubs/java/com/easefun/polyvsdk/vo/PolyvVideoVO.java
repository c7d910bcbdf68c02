// Stand-in for the PolyV video SDK (vendor SDK, not served by any registry).
package com.easefun.polyvsdk.vo;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.Video;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the PolyV SDK's video information (vendor SDK, no registry serves it). The vendor's service can't be
 * had, so the information comes from the app's server stand-in: loadVideo asks
 * GET https://api.edu-service.example/polyv/video?vid=VID, which answers {"code": 0, "data": INFO}, INFO being
 * {"vid": "...", "duration": "517", "dfNum": 3, "filesize": [51700, 103400, 155100]} (duration in seconds, one
 * file size in bytes per definition, lowest first). The listener gets the Video on the main thread, or null when
 * the service has no such video or can't be reached, as the SDK does when a lookup fails.
 */
public class PolyvVideoVO {

    /** The video service: polyv/video (information) and polyv/file (a definition's file, see PolyvDownloader). */
    public static final String SERVICE_URL = "https://api.edu-service.example/polyv/";
    public static final OkHttpClient CLIENT = new OkHttpClient();

    /** Number of definitions (bit rates 1..dfNum) the video has. */
    private int dfNum;

    public int getDfNum() {
        return dfNum;
    }

    public static void loadVideo(String vid, final Video.OnVideoLoaded listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        HttpUrl url = HttpUrl.parse(SERVICE_URL + "video").newBuilder().addQueryParameter("vid", vid).build();
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Video video = null;
                try {
                    JsonObject answer = new Gson().fromJson(response.body().string(), JsonObject.class);
                    if (answer.get("code").getAsInt() == 0) {
                        video = fromJson(answer.get("data").toString());
                    }
                } catch (RuntimeException e) {
                    // not the service's answer: no video
                } finally {
                    response.close();
                }
                post(video);
            }

            private void post(final Video video) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onloaded(video);
                    }
                });
            }
        });
    }

    /** The Video that the service's INFO describes. */
    public static Video fromJson(String info) {
        return new Gson().fromJson(info, Video.class);
    }
}
