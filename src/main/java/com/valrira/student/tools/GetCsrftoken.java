/*
 * Requests a CSRF token through Volley. When the JSON reply has code "0", it stores
 * data.csrf_token in the static csrf field and in the "Login" preferences under csrf_code_value.
 * The request runs asynchronously, so the method returns whatever an earlier completed call left,
 * which is null before the first success.
 */
package com.valrira.student.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCsrftoken {
	public static String csrf;
	public static String getCsrftoken(final Context context){

		// Each call makes a fresh queue, and both listeners stop it once the single request
		// finishes.
		final RequestQueue requestQueue= Volley.newRequestQueue(context);
		String JSONDataUrl = "http://api.learning-app.example/token/csrf";
		StringRequest stringRequest = new StringRequest(Request.Method.GET,JSONDataUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						requestQueue.stop();
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONObject jsonObject_data = jsonObject.optJSONObject("data");
							String code = jsonObject.optString("code");
							if("0".equals(code)){
								csrf = jsonObject_data.optString("csrf_token");
								SharedPreferences.Editor sharedata = context.getSharedPreferences("Login",
										Context.MODE_PRIVATE).edit();
								sharedata.putString("csrf_code_value", csrf);
								sharedata.commit();
							}


						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				requestQueue.stop();

			}
		});
		// Timeout of 60000 ms, one retry, backoff multiplier 1.0.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
		requestQueue.add(stringRequest);
		return csrf;
	}
}
