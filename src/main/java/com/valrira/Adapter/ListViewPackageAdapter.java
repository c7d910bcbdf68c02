/*
 * Binds each CJKTPackage to a list row showing its cover image, buyer, course, video and exercise
 * counts, description, prices and a buy button. Tapping the row opens PackageDetailActivity, and
 * tapping buy posts an order through Volley; when the reply's code is 0, ConfirmOrderActivity
 * opens with the new order id. All instances share one static request queue, and each instance
 * reads the cookie, CSRF key and value, and token from the "Login" preferences when it is built.
 * The CSRF value is read again before each order and written back from each reply, so successive
 * orders pass the value along in turn.
 */
package com.valrira.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvimex.libutil.DensityUtil;
import com.valrira.model.CJKTPackage;
import com.valrira.student.R;
import com.valrira.student.activity.ConfirmOrderActivity;
import com.valrira.student.activity.PackageDetailActivity;
import com.valrira.student.tools.BitmapCache;
import com.valrira.student.tools.ShowErrorWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ListViewPackageAdapter extends ArrayAdapter<CJKTPackage> {
    /**
     * Points to the shared static queue, so images and orders from every adapter instance go
     * through one queue.
     */
    private RequestQueue mQueue = null;
    /**
     * Created on first construction from the application context, so the queue does not keep any
     * single activity alive and later adapters reuse it.
     */
    private static RequestQueue sharedRequestQueue = null;
    private ImageLoader mImageLoader;
    /**
     * Session values captured once in the constructor; any of them is null if the "Login"
     * preferences never stored it.
     */
    private String rawCookies;
    /**
     * Serves as the form field name when sending the CSRF value and as the JSON key when reading
     * the next value from the order reply.
     */
    private String csrf_code_key;
    /**
     * The only session value refreshed after construction: it is reread in buyPackage and replaced
     * from each order reply.
     */
    private String csrf_code_value;
    private String token;
    /**
     * Computed once here and shared by every row's image view, so all covers have the same height.
     */
    private LinearLayout.LayoutParams lp_pic;
    private Typeface iconfont;
    private Context context;

    public ListViewPackageAdapter(Context context, List<CJKTPackage> package_list) {
        super(context, 0, package_list);
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        mQueue = sharedRequestQueue;
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        SharedPreferences shadata = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        rawCookies = shadata.getString("Cookies", null);
        csrf_code_key = shadata.getString("csrf_code_key", null);
        csrf_code_value = shadata.getString("csrf_code_value", null);
        token = shadata.getString("token", null);
        Point point = new Point();
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getSize(point);//API>=13可用
        int originalWidth = point.x;
        // The cover height is the screen width minus 30dp of margin, times 0.56. For example, on a
        // 1080 px wide screen where 30dp is 90 px, (1080 - 90) * 0.56 = 554.4, which truncates to
        // 554 px.
        int picHeight = (int) ((originalWidth - DensityUtil.dip2px(context, 30)) * 0.56);
        lp_pic = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, picHeight);
        // Icon TextViews use this font so their text draws as icon glyphs; it is loaded once per
        // adapter rather than once per row.
        iconfont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        // Kept for starting activities and reading preferences from the click and network
        // callbacks.
        this.context = context;
    }

    /**
     * Holds the looked-up child views of a row; it is stored as the row's tag so recycled rows
     * skip findViewById.
     */
    private class ViewHolder {
        TextView tv_title, tv_buyer, tv_course, tv_video, tv_exercise, tv_desc, tv_price, tv_yprice;
        TextView icon_people, icon_course, icon_video, icon_exercise;
        NetworkImageView image_package;
        Button btn_buy;
        LinearLayout layout_content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderView;
        // Only a fresh row gets its one-time setup: layout params, icon font and strike-through. A
        // recycled row already carries these and just returns its holder from the tag.
        if (convertView == null) {
            holderView = new ViewHolder();
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.adapter_list_package, null);
            holderView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holderView.image_package = (NetworkImageView) convertView.findViewById(R.id.image_package);
            holderView.image_package.setLayoutParams(lp_pic);
            holderView.icon_people = (TextView) convertView.findViewById(R.id.icon_people);
            holderView.icon_people.setTypeface(iconfont);
            holderView.tv_buyer = (TextView) convertView.findViewById(R.id.tv_buyer);
            holderView.icon_course = (TextView) convertView.findViewById(R.id.icon_course);
            holderView.icon_course.setTypeface(iconfont);
            holderView.tv_course = (TextView) convertView.findViewById(R.id.tv_course);
            holderView.icon_video = (TextView) convertView.findViewById(R.id.icon_video);
            holderView.icon_video.setTypeface(iconfont);
            holderView.tv_video = (TextView) convertView.findViewById(R.id.tv_video);
            holderView.icon_exercise = (TextView) convertView.findViewById(R.id.icon_exercise);
            holderView.icon_exercise.setTypeface(iconfont);
            holderView.tv_exercise = (TextView) convertView.findViewById(R.id.tv_exercise);
            holderView.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holderView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holderView.tv_yprice = (TextView) convertView.findViewById(R.id.tv_yprice);
            // setFlags replaces all paint flags, so anti-aliasing has to be passed in again
            // alongside the strike-through for the original price.
            holderView.tv_yprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holderView.tv_yprice.getPaint().setAntiAlias(true);
            holderView.btn_buy = (Button) convertView.findViewById(R.id.btn_buy);
            holderView.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            convertView.setTag(holderView);
        } else {
            holderView = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, because a recycled row still shows the previous item's
        // text and state.
        final CJKTPackage data = getItem(position);
        holderView.tv_title.setText(data.title);
        holderView.tv_buyer.setText(data.buyer_num + "人已购买");
        holderView.image_package.setImageUrl(data.img, mImageLoader);
        holderView.image_package.setDefaultImageResId(R.drawable.default_img);
        holderView.image_package.setErrorImageResId(R.drawable.default_img);
        holderView.tv_course.setText("课程" + data.course_num + "个");
        holderView.tv_video.setText("视频" + data.video_num + "集");
        holderView.tv_exercise.setText("习题" + data.question_num + "题");
        holderView.tv_desc.setText(data.desc);
        holderView.tv_price.setText(data.price);
        holderView.tv_yprice.setText("超级币" + data.yprice);
        // Only is_buy == 1 counts as bought. Both branches set text, colour, background and
        // clickability, so a recycled row never keeps the other state's look.
        if (data.is_buy == 1) {
            holderView.btn_buy.setText("已购买");
            holderView.btn_buy.setTextColor(Color.rgb(51, 51, 51));
            holderView.btn_buy.setBackgroundResource(R.drawable.btn_edge_up);
            holderView.btn_buy.setClickable(false);
        } else {
            holderView.btn_buy.setText("购买");
            holderView.btn_buy.setTextColor(Color.rgb(0, 183, 238));
            holderView.btn_buy.setBackgroundResource(R.drawable.btn_blue_edge_selector);
            holderView.btn_buy.setClickable(true);
            holderView.btn_buy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Reads the id from the item captured for this row, so each listener orders
                    // its own package even after the row is recycled.
                    String pid = data.id;
                    buyPackage(pid);
                }
            });
        }

        // The whole content area opens the detail screen, passing the package id under the key
        // "sid".
        holderView.layout_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String sid = data.id;
                Intent intent = new Intent(context, PackageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sid", sid);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    //购买套餐课程
    private void buyPackage(final String package_id) {
        // Reloads the stored CSRF value so the request carries the newest one, including any saved
        // by an earlier order reply. The cookie and token stay as read at construction.
        SharedPreferences shadata = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        csrf_code_value = shadata.getString("csrf_code_value", null);
        final String URL = "https://api.course-shop.example/buy/submit_order";
        StringRequest buyRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("response", response);
                        try {
                            // A reply whose code is 0 opens the confirm screen, and 40009 shows
                            // the error window. Any other code is only logged, and a body that is
                            // not JSON is printed and otherwise ignored.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject_data = jsonObject.optJSONObject("data");
                            int code = jsonObject.optInt("code");
                            // The next CSRF value is read from the field named by csrf_code_key
                            // and saved before the code is checked, so it is replaced even when
                            // the order fails.
                            csrf_code_value = jsonObject.optString(csrf_code_key);
                            SharedPreferences.Editor sharedata = context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                            sharedata.putString("csrf_code_value", csrf_code_value);
                            sharedata.commit();
                            if (code == 0) {
                                Log.i("====>", "提交成功");
                                // Relies on a "data" object being present whenever the code is 0.
                                String id = jsonObject_data.optString("id");
                                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", id);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            } else if (code == 40009) {
                                ShowErrorWindow.showerrorWindow(context);
                            } else {
                                Log.i("====>", "提交失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs for network failures and error HTTP statuses; the user sees a short toast
                // and no retry is scheduled.
                Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();

            }
        }) {
            //设置参数
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the stored cookie string as the Cookie header on this request.
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", rawCookies);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley builds the form body from this map when it sends the request, so it uses
                // the field values at that moment. The CSRF field name is dynamic, and "packages"
                // carries the single package id.
                Map<String, String> map = new HashMap<String, String>();
                map.put(csrf_code_key, csrf_code_value);
                map.put("token", token);
                map.put("packages", package_id);
                return map;
            }
        };
        // Volley runs the request off the main thread and delivers onResponse or onErrorResponse
        // back on the main thread, so the callbacks can start activities and show toasts.
        mQueue.add(buyRequest);
    }
}
