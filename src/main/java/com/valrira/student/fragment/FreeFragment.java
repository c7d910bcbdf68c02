/*
 * Shows free courses from the home data endpoint in a list view and opens a full-screen video
 * player for a tapped row. onCreateView injects the list view, attaches an adapter, starts a
 * Volley GET and sets the click listener. A response whose code field is "0" is parsed into
 * listFree and pushed into the adapter. Clicks read their row from listFree, not from freeItems.
 */
package com.valrira.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.activity.VideoFullActivity;
import com.valrira.student.adapter.MyListViewFreeAdapter;
import com.valrira.student.util.CjktConstants;
import com.example.cjkt.json.ParseJson;
import com.valrira.student.view.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeFragment extends Fragment {

	@ViewInject(R.id.myListView_index_free)
	private MyListView listView;
	private MyListViewFreeAdapter adapter;
	/**
	 * Starting list handed to the adapter; nothing in this class adds to it.
	 */
	private List<Map<String, String>> freeItems = new ArrayList<Map<String, String>>();
	/**
	 * Volley queue for this view's requests; null while no view exists.
	 */
	private RequestQueue queueFree;

	/** 请求免费课程数据 */
	private void requestFreeData() {
		// The request queue is created once per view and stopped in onDestroyView.
		if (queueFree == null) {
			queueFree = Volley.newRequestQueue(getActivity());
		}
		final String addr = CjktConstants.MAIN_ADDRESS + "mobile/index/data";
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				addr, new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						// Stays null when the body is not valid JSON, so the check below fails and
						// nothing is updated.
						String code = null;
						try {
							JSONObject json = new JSONObject(result);
							code = json.optString("code");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Calling equals on the literal handles a null code; only a "0" code leads
						// to parsing.
						if ("0".equals(code)) {
							listFree = ParseJson.parseIndexFreeToList(result);
							adapter.reloadlistView(listFree, true);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// Each attempt may take up to 60 seconds, with Volley's default retry count and backoff
		// multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		queueFree.add(stringRequest);
	}

	/**
	 * Filled from the parsed response and read by the row click handler; null until a successful
	 * response arrives.
	 */
	public List<Map<String, String>> listFree;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_free, container, false);
		// Must run before listView is used, since the injection is what assigns that field.
		ViewUtils.inject(this, view);

		adapter = new MyListViewFreeAdapter(getActivity(), freeItems);
		listView.setAdapter(adapter);
		requestFreeData();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {

				Intent in = new Intent(getActivity(), VideoFullActivity.class);
				Bundle b = new Bundle();
				// The extras carry the tapped row's "id" as pl_id, its title, and canShare set to
				// false.
				b.putString("pl_id", listFree.get(position).get("id"));
				b.putString("title", listFree.get(position).get("title"));
				b.putBoolean("canShare", false);
				in.putExtras(b);
				startActivity(in);
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		// Stopping the queue ends its dispatchers, and nulling it lets the next view create a
		// fresh one.
		if (queueFree != null) {
			queueFree.stop();
			queueFree = null;
		}
		super.onDestroyView();
	}

}
