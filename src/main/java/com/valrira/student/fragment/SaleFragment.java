/*
 * Home-page promotion list: the view is inflated, its fields injected, and an adapter over an
 * initially empty list is attached. A Volley GET for the index data starts right away. A reply
 * with code "0" is parsed into listSale and pushed into the adapter. Tapping a row opens the video
 * detail screen for that row's "id". The request queue is created on first load and stopped when
 * the view is destroyed.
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
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.adapter.MyListViewSaleAdapter;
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

/**
 * 主页->促销模块
 */
public class SaleFragment extends Fragment {
    /**
     * Filled by ViewUtils.inject in onCreateView.
     */
    @ViewInject(R.id.myListView_index_free)
    private MyListView listView;
    private MyListViewSaleAdapter adapter ;
    /**
     * Assigned only from a successful response; row clicks index into it by position.
     */
    public List<Map<String,String>> listSale;
    /**
     * Empty list handed to the adapter at creation, before any data arrives.
     */
    private List<Map<String,String>> sales = new ArrayList<Map<String,String>>();
    private RequestQueue mQueue;
    /**
     * Public no-argument constructor, which the framework uses to recreate fragments.
     */
    public SaleFragment( ) {
    }

    private void loadSales()
    {
        // The request queue is created once and stopped when the view is destroyed.
        if (mQueue == null) {
            // Built on the application context rather than the activity.
            mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        String addr = CjktConstants.MAIN_ADDRESS+"mobile/index/data";
        Request<String>  request = new StringRequest(Request.Method.GET, addr,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Stays null if the body is not JSON, so the check below fails and the
                        // list is left unchanged.
                        String code = null;
                        try {
                            code = new JSONObject(s).optString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optString turns a numeric 0 in the JSON into "0", so both a number and a
                        // string code pass.
                        if ("0".equals(code))
                        {
                            listSale = ParseJson.parseIndexSaleToList(s);
                            adapter.reloadlistView(listSale, true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }});
        // With backoff multiplier 1.0, Volley adds the current timeout once per retry, so the
        // single retry waits 60000 + 60000 = 120000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));//60秒超时，超时后重试1次
        mQueue.add(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mQueue != null) {
            // Stops the queue's dispatchers and clears the field, so the loadSales call in the
            // next onCreateView builds a new queue.
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_free, container, false);
        // Must run before listView is used, since injection assigns it.
        ViewUtils.inject(this, fragmentView);
        adapter = new MyListViewSaleAdapter(getActivity(),sales);
        listView.setAdapter(adapter);
        loadSales();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // The row position indexes listSale, and its "id" entry is sent as "cid".
                bundle.putString("cid", listSale.get(position).get("id"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return fragmentView;
    }
}
