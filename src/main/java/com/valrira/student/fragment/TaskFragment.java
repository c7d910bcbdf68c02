/*
 * Shows a task list in a RecyclerView, fetched with Volley for the task type passed through
 * getInstance. onCreate reads the type from the arguments, and onCreateView inflates the layout
 * once and configures the list and the loading animation. onActivityCreated then loads the saved
 * login values, attaches the adapter and starts the fetch. The response handler pushes parsed rows
 * into the adapter and hides the loading overlay whatever the outcome, while onDestroy stops the
 * request queue.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.ListFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.MyRecyclerViewTaskAdapter;
import com.valrira.student.util.CjktConstants;
import com.example.cjkt.json.ParseJson;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.view.LoadingView;
import com.obvimex.libutil.DensityUtil;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFragment extends ListFragment {
    private RecyclerView recyclerView;
    private FrameLayout loadingLayout;
    /**
     * Rows from the latest successful response. They are replaced wholesale on each load and
     * passed to the adapter, so this stays null until the first success.
     */
    public List<Map<String, String>> list;              //任务列表
    private MyRecyclerViewTaskAdapter adapter;
    /**
     * Empty list handed to the adapter when it is built, so the RecyclerView has something to bind
     * before the first response arrives.
     */
    private List<Map<String, String>> tasklist = new ArrayList<>();

    private Typeface typeface;

    private RequestQueue requestQueue;

    private View rootView;                            //fragment框架

    //登录变量
    private String Cookie;
    private String csrf_code_key;
    private String csrf_code_value;
    private String token;

    /**
     * Starts at 1 and is overwritten in onCreate when arguments exist. It is sent as the type
     * query parameter on both endpoints.
     */
    private int taskType = 1;                        //任务类型

    private int selectPos = -1;
    private int lastPos = -1;
    private int currentPos = -1;

    /**
     * 获取任务列表
     */
    private void getTasklist() {
        // The queue is created lazily and reused. onDestroy stops it and sets it back to null, so
        // a later call would build a fresh one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        String URL;
        // A saved token selects the personal task/my endpoint with the token in the query. Without
        // one, the task/index endpoint is used, and both carry the same type value.
        if (token != null) {
            URL = CjktConstants.MAIN_ADDRESS + "task/my?token=" + token + "&type=" + taskType;
        } else if (token == null) {
            URL = CjktConstants.MAIN_ADDRESS + "task/index?type=" + taskType;
        } else {
            URL = "";
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String code = null;
                try {
                    // If the body is not valid JSON, the exception is logged and code stays null.
                    // Neither branch below runs, and only the loading overlay is hidden.
                    code = new JSONObject(response).optString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("0".equals(code)) {
                    list = ParseJson.parseTaskToList(response);
                    adapter.reloadAll(list);
                } else if ("40011".equals(code)) {
                    ShowRelogin.showReloginWindow(getActivity());
                }
                // Runs for every parsed code, so the overlay does not stay up once a response has
                // arrived.
                loadingLayout.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error only hides the overlay, and the list keeps whatever it
                // showed before.
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The cookie string stored in the Login preferences is attached to the request.
                headers.put("Cookie", Cookie);
                return headers;
            }
        };
        // 60-second timeout, at most one retry, backoff multiplier 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Stores the type in the argument bundle, which the framework keeps when it re-creates the
     * fragment. onCreate reads it back.
     */
    public static TaskFragment getInstance(int task_type) {
        TaskFragment fragment = new TaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", task_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The Login preferences are read here, just before the fetch, so getTasklist uses the
        // token and cookie of the current login.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        Cookie = sharedPreferences.getString("Cookies", null);
        csrf_code_key = sharedPreferences.getString("csrf_code_key", null);
        csrf_code_value = sharedPreferences.getString("csrf_code_value", null);
        token = sharedPreferences.getString("token", null);
        String name = "" + token;

        // recyclerView must already exist from onCreateView. The adapter must also be set before
        // getTasklist, because the response handler calls adapter.reloadAll.
        adapter = new MyRecyclerViewTaskAdapter(getActivity(), tasklist, recyclerView);
        recyclerView.setAdapter(adapter);

        getTasklist();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, taskType keeps its default of 1. With a bundle that lacks the key,
        // getInt yields 0.
        if (bundle != null) {
            taskType = bundle.getInt("type");
        }
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView on the same instance returns it
        // without repeating the setup below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_task, container, false);
            ViewUtils.inject(this, rootView);
            recyclerView = rootView.findViewById(R.id.recyclerView_task);
            recyclerView.setHasFixedSize(true);
            loadingLayout = rootView.findViewById(R.id.layout_loading);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // The animation sizes are given in dp and converted to pixels for the current screen
            // density.
            LoadingView loadingView = (LoadingView) rootView.findViewById(R.id.loadingview);
            loadingView.setDuration(2000);
            loadingView.setmTwoBallColor(0xFF1997EB);
            loadingView.setOneBallColor(0xFFFFFFFF);
            loadingView.setDistance(DensityUtil.dip2px(getActivity(), 15));
            loadingView.setMaxRadius(DensityUtil.dip2px(getActivity(), 7));
            loadingView.setMinRadius(DensityUtil.dip2px(getActivity(), 3));
        }
        return rootView;
    }
}
