/*
 * Shows a ranking in a two-column grid with a header for the first entry. onCreateView injects the
 * annotated views through ViewUtils, starts a frame animation overlay and sets up the
 * RecyclerView. onActivityCreated then reads stored login values, attaches an adapter bound to
 * totalList, and requests the ranking. On success code "0" the overlay is hidden, the first parsed
 * entry fills the header's avatar, nick and credits, and the whole parsed list goes to the adapter
 * through reloadAll.
 */
package com.valrira.student.fragment;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.Adapter.MyRecyclerViewProgressRankAdapter;
import com.obvimex.libutil.image.TransformCircle;
import com.valrira.student.R;
import com.valrira.student.tools.ShowRelogin;
import com.example.cjkt.json.ParseJson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressRankFragment extends Fragment {
    //recyclerView
    private RecyclerView recyclerView_progressRank;
    private MyRecyclerViewProgressRankAdapter myRecyclerViewProgressRankAdapter;

    private Typeface iconfont;
    private PopupWindow popupWindow;
    private View popupView;

    /**
     * Fields marked with ViewInject stay null until ViewUtils.inject runs in onCreateView.
     */
    @ViewInject(R.id.imageView_progressRank_anim)
    private ImageView imageView_progressRank_anim;
    @ViewInject(R.id.layout_progressRank_anim)
    private FrameLayout layout_progressRank_anim;
    /**
     * Taken from the overlay image's background and stopped only when a success response arrives.
     */
    private AnimationDrawable drawable_wait = null;

    @ViewInject(R.id.imageView_progressRank_userPic)
    private ImageView imageView_progressRank_userPic;
    @ViewInject(R.id.textView_progressRank_nick)
    private TextView textView_progressRank_nick;
    @ViewInject(R.id.textView_progressRank_weekcredits)
    private TextView textView_progressRank_weekcredits;

    private String rawCookies;
    private String csrf_code_key;
    private String csrf_code_value;
    private String token;

    /**
     * totalList is the list handed to the adapter at construction. listRank is replaced by each
     * parse result and then passed to reloadAll.
     */
    private List<Map<String,String>> totalList = new ArrayList<Map<String,String>>();
    protected List<Map<String,String>> listRank = new ArrayList<Map<String,String>>();

    protected int refresh = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progressrank,container, false);
        // Injection has to happen before the lines below, which use the injected overlay views.
        ViewUtils.inject(ProgressRankFragment.this,view);

        //启动加载动画
        imageView_progressRank_anim.setBackgroundResource(R.anim.superman);
        // The cast requires R.anim.superman to inflate to an AnimationDrawable, because that is
        // what setBackgroundResource placed as the background.
        drawable_wait = (AnimationDrawable) imageView_progressRank_anim.getBackground();
        drawable_wait.start();

        // The empty click listener makes the overlay take all taps, so the grid underneath cannot
        // be touched while loading.
        layout_progressRank_anim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        recyclerView_progressRank = (RecyclerView) view.findViewById(R.id.recyclerView_progressRank);

        recyclerView_progressRank.setHasFixedSize(true);
        // The grid always has two columns.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        recyclerView_progressRank.setLayoutManager(gridLayoutManager);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The values come from the private "Login" preferences and fall back to null. Only the
        // cookie and the token are used by the request below.
        SharedPreferences shadata = getActivity().getSharedPreferences("Login", getActivity().MODE_PRIVATE);
        rawCookies = shadata.getString("Cookies", null);
        csrf_code_key = shadata.getString("csrf_code_key", null);
        csrf_code_value = shadata.getString("csrf_code_value", null);
        token = shadata.getString("token", null);
        // The adapter is built here and not in onCreateView, and it receives the already created
        // RecyclerView along with totalList.
        myRecyclerViewProgressRankAdapter = new MyRecyclerViewProgressRankAdapter(getActivity(),totalList,recyclerView_progressRank);
        recyclerView_progressRank.setAdapter(myRecyclerViewProgressRankAdapter);
        myRecyclerViewProgressRankAdapter.setOnRecyclerViewListener(new MyRecyclerViewProgressRankAdapter.OnRecyclerViewProgressRankListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves the long-press unconsumed.
                return false;
            }
        });
        loadStudyRankData();
    }

    private void loadStudyRankData() {
        String url = "https://api.learning-app.example/rank/advance?token="+token;
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // optString turns the code into text, so both a numeric 0 and the string "0"
                    // match. 40011 opens the re-login window.
                    if ("0".equals(code)) {
                        drawable_wait.stop();
                        layout_progressRank_anim.setVisibility(View.GONE);

                        listRank = ParseJson.parseProgressRankToList(response);
                        Log.i("=====>",listRank+"");
                        // The first parsed entry supplies the header, so the parsed list must be
                        // non-empty here, or get(0) throws. The avatar is cropped with
                        // TransformCircle.
                        Picasso.with(getActivity())
                                .load(listRank.get(0).get("s_avatar"))
                                .transform(new TransformCircle())
                                .into(imageView_progressRank_userPic);
                        textView_progressRank_nick.setText(listRank.get(0).get("s_nick"));
                        textView_progressRank_weekcredits.setText(listRank.get(0).get("s_credits"));

                        myRecyclerViewProgressRankAdapter.reloadAll(listRank,true);
                    }else if ("40011".equals(code)) {
                        ShowRelogin.showReloginWindow(getActivity());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only a toast appears, and the loading overlay and its
                // animation stay visible.
                Toast.makeText(getActivity(), "网络异常，数据加载失败！", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the stored cookie is sent as a header; the token travels in the query
                // string.
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", rawCookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

}
