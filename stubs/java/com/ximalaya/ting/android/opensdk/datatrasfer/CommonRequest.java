// Stand-in for the Ximalaya open SDK (vendor audio SDK, not served by any registry).
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the Ximalaya open SDK's request entry (vendor SDK, no registry serves it). The vendor's open
 * platform can't be had, so the albums and tracks come from the app's server stand-in: a request the code
 * makes for http://api.ximalaya.com/PATH is sent as GET https://api.edu-service.example/xmly/PATH with the
 * caller's parameters as the query (URL-encoded: a comma in ids arrives as %2C). The caller's IRequestCallBack
 * parses the body (with Gson, through httputil.BaseResponse) on a background thread; the IDataCallBack is then
 * called on the main thread.
 *
 * <p>Endpoints the app calls, and the JSON it parses (keys as in the models' @SerializedName):
 * <pre>
 * 1. GET https://api.edu-service.example/xmly/albums/get_batch?ids=ID1,ID2,...[&amp;page=N]
 *      ids: album ids, comma-separated; page: 1-based (FMCategoryFragment sends page=1, TopicCourseDetailActivity
 *      sends no page). Callers: FMCategoryFragment, TopicCourseDetailActivity.
 *    Answer: a JSON array of albums (model.album.Album), in the order of ids:
 *      [{"id": 123, "album_title": "...", "cover_url_middle": "http://...", "cover_url_large": "http://...",
 *        "play_count": 4567, "include_track_count": 20}, ...]
 * 2. GET https://api.edu-service.example/xmly/albums/browse?album_id=ID&amp;page=N
 *      album_id: one album id; page: 1-based page of its tracks (the page size is the server's; the screen asks
 *      for the next page when the user scrolls to the end). Caller: FMAlbumActivity.
 *    Answer: one page of the album's tracks (model.track.TrackList):
 *      {"album_title": "...", "cover_url_large": "http://...", "total_count": 20, "tracks": [TRACK, ...]}
 *      total_count is the album's number of tracks (all pages).
 * 3. GET https://api.edu-service.example/xmly/tracks/get_batch?ids=ID1,ID2,...
 *      ids: track ids, comma-separated. Caller: HeartActivity (its recommended tracks, and banners linking to
 *      tracks).
 *    Answer (model.track.BatchTrackList), tracks in the order of ids:
 *      {"tracks": [TRACK, ...]}
 * TRACK (model.track.Track):
 *      {"track_title": "...", "cover_url_small": "http://...", "cover_url_middle": "http://...",
 *       "cover_url_large": "http://...", "play_count": 890, "duration": 305}     duration in seconds
 * </pre>
 *
 * <p>Outcomes: a 2xx answer goes to the parser and then to onSuccess; any other status gives
 * onError(status, reason phrase); no connection gives onError(-1, message); a body the parser rejects gives
 * onError(-2, message). Requests cancelled by release() report nothing.
 */
public class CommonRequest {

    private static final String BASE_URL = "https://api.edu-service.example/";
    private static final String PATH_PREFIX = "xmly";
    private static final int ERROR_NETWORK = -1;
    private static final int ERROR_PARSE = -2;

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void baseGetRequest(String url, Map<String, String> specificParams,
                                          final IDataCallBack<T> callback,
                                          final BaseRequest.IRequestCallBack<T> successCallBack) {
        HttpUrl.Builder builder = HttpUrl.parse(BASE_URL).newBuilder()
                .addPathSegment(PATH_PREFIX)
                .addEncodedPathSegments(HttpUrl.parse(url).encodedPath().substring(1));
        for (Map.Entry<String, String> param : specificParams.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    postError(callback, ERROR_NETWORK, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        postError(callback, response.code(), response.message());
                        return;
                    }
                    final T result;
                    try {
                        result = successCallBack.success(text);
                    } catch (Exception e) {
                        postError(callback, ERROR_PARSE, String.valueOf(e.getMessage()));
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }
        });
    }

    /** Cancels the requests still under way; their callbacks are not called. */
    public static void release() {
        client.dispatcher().cancelAll();
    }

    private static void postError(final IDataCallBack<?> callback, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, message);
            }
        });
    }
}
