/*
 * Shows one gift from the credits store. It loads the item's details from the server and lets the
 * user pick a quantity, checking the total cost against the credits the caller passed in. It then
 * hands the chosen order to the order screen. onCreate runs initData, which reads the saved cookie
 * and token, the intent extras and the screen width, and then initView, which wires the views and
 * starts loadDetail. The detail response sets price and favourite, which the quantity buttons and
 * the favourite toggle read afterwards. Favourite changes go through a separate Retrofit client;
 * on success they flip the icon and the flag, and adding also plays a two-stage pop animation.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.tools.BitmapCache;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.LoadingView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class GoodsDetailActivity extends OldBaseActivity {

    private TextView giftName, giftDesc, creditsView, numView, amountView, titleView, disableHintView, iconBack;
    private NetworkImageView goodsImage;
    private TextView iconCredits;
    private Button addButton, minusButton, exchangeButton;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue = null;
    /**
     * Credit balance taken from the "cridits" extra and only assigned in initData; every enable
     * check compares the current total against it.
     */
    private int credits = 0;
    /**
     * cookie and token come from the "Login" preferences and are null when absent, and a null
     * token is treated as logged out. pid comes from the extras, and imageUrl is filled by
     * loadDetail and forwarded to the order screen.
     */
    private String cookie, token, pid, imageUrl;
    private ImageView favouriteImage;
    private RelativeLayout favouriteLayout;
    private Typeface iconTypeface;
    /**
     * Mirrors the server's favourite state; set by loadDetail and by the add and remove callbacks,
     * and read by the toggle to choose which request to send.
     */
    private boolean favourite;
    private FrameLayout loadingLayout;
    /**
     * Built in initData from the screen width, because initView applies it to goodsImage.
     */
    private LinearLayout.LayoutParams imageParams;
    /**
     * Unit price as text, null until a successful detail response; the quantity buttons return
     * early while it is null.
     */
    private String price;
    /**
     * Rebuilt by playAddAnimation on each successful add, so a new pair replaces any earlier one.
     */
    private AnimationSet popAnimation;
    private AnimationSet settleAnimation;
    private Animation addOneAnimation;


    @SuppressLint("NewApi")
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        // The image loader shares the Volley queue and keeps decoded bitmaps in BitmapCache.
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        SharedPreferences sp = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookie = sp.getString("Cookies", null);
        token = sp.getString("token", null);
        pid = getIntent().getExtras().getString("pid");
        // Bundle.getInt yields 0 when the key is absent, so any item priced above 0 would then
        // show as unaffordable.
        credits = getIntent().getExtras().getInt("cridits");
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        int windowsWidth = outSize.x;
        // The image keeps a fixed 0.77 height-to-width ratio. For example, with a width of 1080
        // and dip2px returning 75, this gives (1080 - 75) * 0.77 = 773.85, which the int cast
        // truncates to 773.
        int imageHeight = (int) ((windowsWidth - dip2px(this, 25)) * 0.77);
        imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);

    }

    private void initView() {
        iconTypeface = IconFont.getInstance();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconCredits = (TextView) findViewById(R.id.icon_cridits);
        iconCredits.setTypeface(iconTypeface);
        giftName = (TextView) findViewById(R.id.tv_gift_name);
        giftDesc = (TextView) findViewById(R.id.tv_gift_desc);
        creditsView = (TextView) findViewById(R.id.tv_cridits);
        numView = (TextView) findViewById(R.id.tv_num);
        amountView = (TextView) findViewById(R.id.tv_amount_value);
        goodsImage = (NetworkImageView) findViewById(R.id.iv_good);
        // Relies on initData having run first, otherwise imageParams would still be null.
        goodsImage.setLayoutParams(imageParams);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("礼品详情");
        disableHintView = (TextView) findViewById(R.id.tv_enable_false);
        favouriteImage = (ImageView) findViewById(R.id.image_favourite);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(0xffffffff);
        loadingView.setDistance(dip2px(this, 15));
        loadingView.setMaxRadius(dip2px(this, 7));
        loadingView.setMinRadius(dip2px(this, 3));
        favouriteLayout = (RelativeLayout) findViewById(R.id.layout_favourite);
        favouriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token the user is sent to log in instead of toggling the favourite.
                if (token == null) {
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginNewActivity.class);
                    startActivity(intent);
                } else {
                    if (favourite) {
                        requestRemoveFavourite(favouriteImage, pid);
                    } else {
                        requestAddFavourite(favouriteImage, pid);
                    }
                }
            }
        });
        // 点击"返回"按钮
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        addButton = (Button) findViewById(R.id.btn_add);
        minusButton = (Button) findViewById(R.id.btn_minus);
        exchangeButton = (Button) findViewById(R.id.btn_exchange);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity cannot change until loadDetail has stored a price.
                if (price == null) return;
                // The quantity and total are read back from the views, so the TextViews hold the
                // state. For example, with price "50" and quantity 1, a tap gives quantity 2 and
                // total 100.
                int num = Integer.parseInt(numView.getText().toString()) + 1;
                int amount = Integer.parseInt(price);
                numView.setText(num + "");
                amountView.setText(num * amount + "");
                // The exchange button is enabled only while the total is at most the balance.
                // Otherwise the hint is shown and the button is greyed out and disabled.
                if (Integer.parseInt(amountView.getText().toString()) <= credits) {
                    disableHintView.setVisibility(View.GONE);
                    exchangeButton.setBackgroundResource(R.drawable.btn_no_angle_selecter);
                    exchangeButton.setEnabled(true);
                } else {
                    disableHintView.setVisibility(View.VISIBLE);
                    exchangeButton.setBackgroundResource(R.drawable.btn_gray_selecter);
                    exchangeButton.setEnabled(false);
                }
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (price == null) return;
                int num = Integer.parseInt(numView.getText().toString());
                // Quantity never drops below 1; at 1 a tap rewrites the same values but still
                // re-runs the affordability check.
                if (num > 1) {
                    num -= 1;
                }
                int amount = Integer.parseInt(price);
                numView.setText(num + "");
                amountView.setText(num * amount + "");
                if (Integer.parseInt(amountView.getText().toString()) <= credits) {
                    disableHintView.setVisibility(View.GONE);
                    exchangeButton.setBackgroundResource(R.drawable.btn_no_angle_selecter);
                    exchangeButton.setEnabled(true);
                } else {
                    disableHintView.setVisibility(View.VISIBLE);
                    exchangeButton.setBackgroundResource(R.drawable.btn_gray_selecter);
                    exchangeButton.setEnabled(false);
                }
            }
        });
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity, total, image URL and name are passed as strings in the extras of
                // CriditsOrderActivity; without a token the user goes to login instead.
                if (token != null) {
                    Integer.parseInt(amountView.getText().toString());
                    Intent intent = new Intent(GoodsDetailActivity.this, CriditsOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pid", pid);
                    bundle.putString("exchangeNum", numView.getText().toString());
                    bundle.putString("criditsNum", amountView.getText().toString());
                    bundle.putString("imageURL", imageUrl);
                    bundle.putString("productName", giftName.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginNewActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Started last, after every view and listener exists, because its callback writes into
        // those views.
        loadDetail(pid);
    }

    private void loadDetail(String id) {
        // The id and token travel as query parameters, while the saved cookie is added as a header
        // by getHeaders below.
        String url = CjktConstants.MAIN_ADDRESS + "mobile/credits/detail?id=" + id + "&token=" + token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int errorCode = response.getInt("code");
                    // Code 0 fills the page, and 40011 opens the relogin window. Any other code
                    // leaves the page unfilled and only hides the loader.
                    if (errorCode == 0) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        giftName.setText(jsonObject.getString("title"));
                        price = jsonObject.getString("price");
                        // The total starts at the unit price, which is the cost of a single item.
                        amountView.setText(price);
                        creditsView.setText(jsonObject.getString("price"));
                        goodsImage.setImageUrl(jsonObject.getString("image"), imageLoader);
                        imageUrl = jsonObject.getString("image");
                        // optInt returns 0 when "favorite" is missing, which counts as not
                        // favourited.
                        if (jsonObject.optInt("favorite") == 1) {
                            favourite = true;
                            favouriteImage.setImageResource(R.mipmap.icon_favourite_yes);
                        } else {
                            favourite = false;
                            favouriteImage.setImageResource(R.mipmap.icon_favourite_no);
                        }
                        // Applies the same affordability rule as the quantity buttons, here for a
                        // single item.
                        if (Integer.parseInt(price) <= credits) {
                            disableHintView.setVisibility(View.GONE);
                            exchangeButton.setBackgroundResource(R.drawable.btn_no_angle_selecter);
                            exchangeButton.setEnabled(true);
                        } else {
                            disableHintView.setVisibility(View.VISIBLE);
                            exchangeButton.setBackgroundResource(R.drawable.btn_gray_selecter);
                            exchangeButton.setEnabled(false);
                        }
                    } else if (errorCode == 40011) {
                        ShowRelogin.showReloginWindow(GoodsDetailActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the loading overlay also hides when the JSON is
                // malformed or the code is not 0.
                loadingLayout.setVisibility(View.GONE);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: the user sees a retry message and the overlay is
                // removed, leaving the page empty.
                ToastUtil.showWrong("连接服务器失败，请重试");
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Sends the cookie read from preferences in initData.
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    private void requestRemoveFavourite(final ImageView iv, String pid) {
        // The gift id is appended to the path. The callback only updates the icon and flag on
        // success, so a failed call leaves favourite unchanged.
        RetrofitClient.getAPIService()
                .postFavouriteGift("mobile/credits/remove_favorite/" + pid)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse model) {
                        iv.setImageResource(R.mipmap.icon_favourite_no);
                        // Resetting the flag makes the next toggle send an add request.
                        favourite = false;
                        ToastUtil.show("已取消收藏");
                    }
                });
    }


    private void requestAddFavourite(final ImageView iv, String pid) {
        RetrofitClient.getAPIService()
                .postFavouriteGift("mobile/credits/add_favorite/" + pid)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse model) {
                        // Stops any animation still running from an earlier add before the new one
                        // is built.
                        iv.clearAnimation();
                        playAddAnimation(iv);
                        iv.setImageResource(R.mipmap.icon_favourite_yes);
                        // popAnimation was just created by playAddAnimation, so this call must
                        // stay after it, or the previous set, or null on the first add, would be
                        // attached.
                        iv.setAnimation(popAnimation);
                        // Setting the flag makes the next toggle send a remove request.
                        favourite = true;
                        ToastUtil.showSuccess("成功收藏");
                    }
                });
    }


    private void playAddAnimation(final ImageView proImage) {
        addOneAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_add_one);
        popAnimation = new AnimationSet(true);
        // Grows the icon from nothing to 1.4 times its size, pivoting on its centre.
        ScaleAnimation scale = new ScaleAnimation(0f, 1.4f, 0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.5f);
        // The fade to half opacity and the growth run together for 1000 ms, since the set shares
        // one interpolator.
        alpha.setDuration(1000);
        scale.setDuration(1000);
        popAnimation.addAnimation(alpha);
        popAnimation.addAnimation(scale);
        // Keeps the icon at 1.4 scale and half opacity until the settle animation takes over.
        popAnimation.setFillAfter(true);
        popAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains into the settle stage. settleAnimation is assigned further down in this
                // method, so it is set long before this end callback can fire.
                proImage.setAnimation(settleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        settleAnimation = new AnimationSet(true);
        // Shrinks from 1.4 back to normal size while restoring full opacity over 400 ms, undoing
        // the end state of the pop stage.
        ScaleAnimation scaleSettle = new ScaleAnimation(1.4f, 1f, 1.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaSettle = new AlphaAnimation(0.5f, 1f);
        alphaSettle.setDuration(400);
        scaleSettle.setDuration(400);
        settleAnimation.addAnimation(alphaSettle);
        settleAnimation.addAnimation(scaleSettle);
        // Holds the final normal state after the settle stage ends.
        settleAnimation.setFillAfter(true);
        settleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initData must run before
        // initView because the view setup uses imageParams, the queue, the token and pid.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);
        initData();
        initView();
    }

    @Override
    public void onPause() {
        // onPause and onResume only delegate to the base class; no requests are cancelled or
        // reloaded here.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
