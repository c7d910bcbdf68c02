/*
 * Shows the advance-rank list as a carousel of cards with a row of indicator circles. onCreateView
 * first reads the request queue, cookie and token in initData, then starts one GET request for the
 * rank data. When the server returns code 0, the reply is turned into UserInfo entries in
 * userList, and setupViewPager then sizes the pager and attaches the adapter and indicator. The
 * loading overlay is hidden after every response or network failure that arrives while the
 * fragment is still attached to an activity.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrira.student.R;
import com.valrira.student.adapter.AdvanceRankPagerAdapter;
import com.valrira.student.application.APP;
import com.valrira.student.model.UserInfo;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.MyTransformation;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.ScaleCircleNavigator;
import com.obvimex.libutil.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*升学榜*/
public class AdvanceRankFragment extends Fragment {

    /**
     * Loading overlay, visible until the rank request finishes either way.
     */
    private FrameLayout loadingLayout;
    /**
     * Shared with the pager adapter and the indicator; filled only by a successful rank response.
     */
    private List<UserInfo>  userList;
    private ViewPager viewPager;
    private int viewPagerHeight;
    private int viewPagerWidth;

    /**
     * Taken from the application in initData; it must be set before loadRankData adds its request.
     */
    private RequestQueue requestQueue = null;
    private String cookie;
    private String token;
    private AdvanceRankPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advance, container, false);
        // Must run before loadRankData, which reads the token, cookie and request queue that
        // initData sets.
        initData();
        loadingLayout = (FrameLayout) view.findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.loadingview);

        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        loadingView.setDistance(DensityUtil.dip2px(getActivity(),15));
        loadingView.setMaxRadius(DensityUtil.dip2px(getActivity(),7));
        loadingView.setMinRadius(DensityUtil.dip2px(getActivity(),3));
        // Created before the request starts, so the response listener always has a list to append
        // to.
        userList = new ArrayList<>();
        loadRankData(view);
        return view;
    }

    /**
     * 获取升学榜数据
     */
    private void loadRankData(final View view) {
        // The token read in initData goes in the query string, and the stored cookie is sent as a
        // header in getHeaders below.
        String url = CjktConstants.MAIN_ADDRESS + "rank/advance?token="+token;
        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The response can arrive after the fragment has left its activity;
                        // returning here also leaves the loading overlay untouched.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            int code = jsonObject.getInt("code");
                            // The pager is built only for code 0. Code 40011 opens the re-login
                            // window, and any other code just hides the overlay, leaving an empty
                            // screen.
                            if (code == 0 ) {
                                JSONObject mObject = jsonObject.getJSONObject("data");

                                // "supper" may be missing; then only the ranks are listed.
                                JSONObject supperObject = mObject.optJSONObject("supper");
                                if(supperObject!=null){
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.nick=""+supperObject.optString("nick");
                                    userInfo.avatar=""+supperObject.optString("avatar");
                                    userInfo.cridits=""+supperObject.optString("credits");
                                    userInfo.subject=0;
                                    userList.add(userInfo);
                                }

                                // getJSONArray throws if "ranks" is missing; the catch below then
                                // skips setupViewPager, but the overlay is still hidden.
                                JSONArray array = mObject.getJSONArray("ranks");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.nick=""+object.optString("nick");
                                    userInfo.avatar=""+object.optString("avatar");
                                    userInfo.cridits=""+object.optString("credits");
                                    // optInt gives 0 when "subject" is absent, the same value the
                                    // "supper" entry gets.
                                    userInfo.subject=object.optInt("subject");
                                    userList.add(userInfo);
                                }
                                setupViewPager(view);
                            }else if(code == 40011){
                                ShowRelogin.showReloginWindow(getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the overlay goes away on success, on other
                        // codes and on parse errors alike.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showWrong("连接服务器失败，请重试");
                loadingLayout.setVisibility(View.GONE);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Rebuilt on every call, with the Cookie header as the only entry.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * 初始化指示器
     * @param view
     */
    private void initIndicator(View view) {
        MagicIndicator magicIndicator = (MagicIndicator) view.findViewById(R.id.magic_indicator);
        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(getActivity());
        // One circle per list entry, including the first "supper" entry when there is one.
        scaleCircleNavigator.setCircleCount(userList.size());
        scaleCircleNavigator.setNormalCircleColor(Color.rgb(224,222,222));
        scaleCircleNavigator.setSelectedCircleColor(Color.rgb(25,151,235));
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                // Tapping a circle jumps the pager to the matching entry, so circle i always shows
                // userList entry i.
                viewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(scaleCircleNavigator);
        // Binding after setNavigator keeps the selected circle in step with pager scrolling.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 配置viewpager
     * 设置适配器
     * 初始轮播图
     */
    private void setupViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one alive, so the overlapping
        // neighbour cards stay drawn while swiping.
        viewPager.setOffscreenPageLimit(3);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The pager is three quarters of the screen width, and its height is 1.35 times that
        // width; for a 1080-pixel-wide screen, width 810 and height (int)(810 * 1.35) =
        // (int)1093.5 = 1093.
        viewPagerWidth = (int) (dm.widthPixels * 3.0f / 4);
        viewPagerHeight = (int) (viewPagerWidth * 1.35);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // If the view has no layout params yet, new ones are created; otherwise the existing ones
        // are resized so that their type is kept.
        if (params == null) {
            params = new ViewGroup.LayoutParams(viewPagerWidth, viewPagerHeight);
        } else {
            params.width = viewPagerWidth;
            params.height = viewPagerHeight;
        }
        viewPager.setLayoutParams(params);
        // A negative margin draws neighbouring pages 60 pixels over each other, giving the
        // stacked-card look.
        viewPager.setPageMargin(-60);

        RelativeLayout layout_advance = (RelativeLayout) view.findViewById(R.id.layout_advance);
        // Touches on the wider surrounding layout are forwarded to the narrower pager, so a swipe
        // that starts beside the card still moves it.
        layout_advance.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        pagerAdapter = new AdvanceRankPagerAdapter(getActivity(), userList);
        // Passing true draws pages in reverse order, which decides which of two overlapping cards
        // lies on top.
        viewPager.setPageTransformer(true,new MyTransformation());
        viewPager.setAdapter(pagerAdapter);
        // Called last because the circle count comes from userList, which is already filled by
        // this point.
        initIndicator(view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Each view creation takes the app's one request queue.
        requestQueue = APP.getRequestQueue();
        SharedPreferences sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Both values are null when nothing has been stored under the "Login" preferences.
        cookie = sp.getString("Cookies", null);

        token=sp.getString("token",null);

    }
}
