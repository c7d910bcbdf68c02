/*
 * Reports a finished share to the server as a form POST. It sends the stored cookie, the CSRF pair
 * and the login token from the "Login" preferences. The reply carries a new CSRF value under the
 * same key name, and that value replaces csrf_code_value so the next request sends it. A failure
 * only shows a Toast. All calls share one request queue created on first use.
 */
package com.valrira.student.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSuccess {

    private static RequestQueue sRequestQueue;

    /**
     * Synchronized so that concurrent first calls build only one queue. The application context
     * keeps the queue from holding the caller's Context.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    public static void shareSuccess(final Context context, final int action, final int type) {
        RequestQueue requestQueue= getRequestQueue(context);
        SharedPreferences shadata = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        final String rawCookies = shadata.getString("Cookies", null);
        // The CSRF parameter name is itself stored, so the request field and the reply field both
        // use whatever key the preferences hold.
        final String csrf_code_key = shadata.getString("csrf_code_key", null);
        final String csrf_code_value = shadata.getString("csrf_code_value", null);
        final String token = shadata.getString("token", null);
		String URL = "https://api.learning-app.example/mobile/index/share_log";

        StringRequest shareRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
							JSONObject dataJson = new JSONObject(response);
							// getString throws JSONException when the key is absent; the exception
							// is caught and the stored value stays as it was.
							String csrf_code_value = dataJson.getString(csrf_code_key);
							SharedPreferences.Editor sharedata = context.getSharedPreferences("Login",
									Context.MODE_PRIVATE).edit();
							sharedata.putString("csrf_code_value", csrf_code_value);
							sharedata.commit();
						} catch (JSONException e) {
							e.printStackTrace();
						}
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> localHashMap = new HashMap<String, String>();
                // The stored cookie string goes out unchanged as a single Cookie header.
                localHashMap.put("Cookie", rawCookies);
                return localHashMap;
            }

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put(csrf_code_key, csrf_code_value);
                map.put("token", token);
                // 0, 1 and 2 map to weibo, qq and weixin; any other action sends no action field.
                switch (action){
                    case 0:
                        map.put("action", "weibo");
                        break;
                    case 1:
                        map.put("action", "qq");
                        break;
                    case 2:
                        map.put("action", "weixin");
                        break;
                }
                // type is sent as decimal text, so 3 becomes "3".
                map.put("share_type", String.valueOf(type));
                return map;
            }

        };
        requestQueue.add(shareRequest);
    }
}
