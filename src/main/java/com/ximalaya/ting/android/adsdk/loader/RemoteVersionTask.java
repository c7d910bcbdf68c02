/*
 * Asks the server for the newest SDK jar and passes a valid answer to SdkLoader.checkAndUpdate. It
 * posts a JSON body holding the built-in sdkVersion and the given info's jarVersion and channel,
 * then reads the whole response. It parses ret, msg and data into a RemoteSdkInfo.
 * SdkLoader.scheduleRemoteCheck posts it with a delay through TaskManager. Network and JSON
 * failures are only reported, and the task is not run again here.
 */
package com.ximalaya.ting.android.adsdk.loader;

import com.ximalaya.ting.android.adsdk.loader.model.RemoteSdkInfo;
import com.ximalaya.ting.android.adsdk.loader.model.SdkInfo;
import com.ximalaya.ting.android.adsdk.external.SDKConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求最新jar版本任务
 */
public final class RemoteVersionTask implements Runnable {
    final SdkLoader loader;
    final SdkInfo info;

    public RemoteVersionTask(SdkLoader loader, SdkInfo info) {
        this.loader = loader;
        this.info = info;
    }

    @Override
    public final void run() {

        try {
            JSONObject object = new JSONObject();
            // sdkVersion always comes from the built-in localInfo. jarVersion and channel come
            // from the info given at construction, which is the dynamic SDK's info when one was
            // loaded.
            object.put("sdkVersion", loader.localInfo.sdkVersion);
            object.put("jarVersion", info.jarVersion);
            object.put("sdkChannel", info.channel);
            String postData = object.toString();

            // environmentId 1 selects the first endpoint, and every other value selects the test
            // endpoint.
            String url = SDKConfig.environmentId == 1 ? "https://mobile.adsdk.example/dog-portal/check/ad" : "https://mobile.test.adsdk.example/dog-portal/check/ad";
            URL requestURL = new URL(url);

            final HttpURLConnection urlConnection = (HttpURLConnection) requestURL.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            urlConnection.connect();
            urlConnection.setConnectTimeout(20 * 1000);
            urlConnection.setReadTimeout(20 * 1000);

            DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());

            outputStream.write(postData.getBytes("utf-8"));
            outputStream.flush();
            outputStream.close();

            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            // Lines are joined again with CRLF. JSON treats these separators as whitespace, so
            // they do not change the parsed result.
            StringBuffer sb = new StringBuffer("");
            String line = in.readLine();
            while (line != null) {
                sb.append(line);
                sb.append("\r\n");
                line = in.readLine();
            }


            JSONObject json = new JSONObject(sb.toString());
            RemoteSdkInfo remoteSdkInfo = new RemoteSdkInfo();
            // getInt and getString throw JSONException when ret or msg is missing. That goes to
            // the catch below and is reported as a fetch failure.
            int ret = json.getInt("ret");
            String msg = json.getString("msg");
            // A non-zero ret is reported and ends the task. The RemoteSdkInfo filled in here is
            // not passed on.
            if (0 != ret) {
                remoteSdkInfo.init(ret, msg, null);
                SdkReporter.reportError(loader.getCurrentInfo(), "get sdk info success bug ret!=0", null);
                return;
            }

            JSONObject data = json.optJSONObject("data");
            // A successful reply without a data object ends the task silently, so no update is
            // attempted.
            if (data == null) {
                return;
            }

            remoteSdkInfo.init(ret, msg, data);

            // checkAndUpdate decides whether to record a forced version and whether to start the
            // download.
            loader.checkAndUpdate(remoteSdkInfo);

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            SdkReporter.reportError(loader.getCurrentInfo(), "get sdk info fail", e);


        }
    }
}
