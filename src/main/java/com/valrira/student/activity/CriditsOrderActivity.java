/*
 * Shows a gift-redemption order screen. The product details come in as intent extras, the delivery
 * address is fetched from the server, and the exchange button submits the order. onCreate runs
 * initData before initView because the views are filled from the fields initData reads. It then
 * calls loadAddress to fill the address block. addressId is the shared state. loadAddress sets it
 * from the server's first address, and onActivityResult sets it when the user picks one in
 * MyAddressActivity. The exchange button posts only while addressId is non-empty, and a successful
 * post closes the screen.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.Address;
import com.valrira.student.tools.BitmapCache;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.VolleyListenerInterface;
import com.valrira.student.util.VolleyRequestUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CriditsOrderActivity extends OldBaseActivity {

    /**
     * Icon-font typeface, applied to the back, location and arrow TextViews so their text renders
     * as glyphs.
     */
    private Typeface iconTypeface;
    private TextView backIcon, locationIcon, arrowIcon, titleView, nameView, phoneView, addressView;
    private TextView productTitleView, productNumView, creditsNumView;
    private NetworkImageView giftImage;
    private RelativeLayout addressLayout;
    private Button exchangeButton;
    private ImageLoader imageLoader;
    private String imageUrl;
    private String productName;
    private String exchangeNum;
    private String criditsNum;
    private String productId;
    private List<Address> addressList;
    /**
     * An empty string means no delivery address is chosen yet. It starts as "" rather than null so
     * the equals check in the exchange click handler needs no null guard.
     */
    private String addressId = "";


    /**
     * Sends productId, exchangeNum and addressId through the Retrofit API service asynchronously.
     * On error it shows the server's message as a failure toast. On success it shows a success
     * toast and finishes this activity, returning to the previous screen. It is reached only from
     * the exchange button after addressId has been checked as non-empty.
     */
    private void postExchange() {
        RetrofitClient.getAPIService()
                .postExchangGift(productId, exchangeNum, addressId)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                        ToastUtil.showSuccess("兑换成功");
                        finish();
                    }
                });
    }

    /**
     * Reads the login token from the "Login" preferences and GETs the credits address endpoint
     * through VolleyRequestUtil. The callback fills the name, phone and address views. When the
     * server returns an address, this also sets addressId, which is what lets the exchange button
     * submit.
     */
    private void loadAddress() {
        String URL = null;
        SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
        String token = preferences.getString("token", null);
        URL = CjktConstants.MAIN_ADDRESS + "mobile/credits/address?token=" + token;

        final VolleyRequestUtil volleyRequestUtil = new VolleyRequestUtil();
        volleyRequestUtil.RequestGet(this, URL, "CriditsOrder", new VolleyListenerInterface(this, "CriditsOrder}", VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optJSONArray returns null when "data" is missing or is not an array, which
                    // selects the no-address branch below.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        // Only the first entry of the returned array is shown and used as the
                        // delivery address.
                        JSONObject DataJson = jsonArray.getJSONObject(0);
                        JSONObject ProvinceJson = DataJson.getJSONObject("province");
                        JSONObject CityJson = DataJson.getJSONObject("city");
                        JSONObject AreaJson = DataJson.getJSONObject("area");
                        Address address = new Address();
                        address.setId("" + DataJson.optString("id"));
                        address.setRealname("" + DataJson.optString("realname"));
                        address.setMobile("" + DataJson.optString("mobile"));
                        address.setProvince_id("" + ProvinceJson.optString("id"));
                        address.setProvince_name("" + ProvinceJson.optString("name"));
                        address.setCity_id("" + CityJson.optString("id"));
                        address.setCity_name("" + CityJson.optString("name"));
                        address.setArea_id("" + AreaJson.optString("id"));
                        address.setArea_name("" + AreaJson.optString("name"));
                        address.setStreet("" + DataJson.optString("street"));
                        address.setAddress("" + DataJson.optString("address"));
                        address.setZipcode("" + DataJson.optString("zipcode"));
                        address.setIsDefault(DataJson.optInt("default"));

                        nameView.setText("" + DataJson.optString("realname"));
                        phoneView.setText("" + DataJson.optString("mobile"));
                        // The red "[默认]" tag is prefixed, then province, city, area and detailed
                        // address are joined by single spaces. For example, names P, C, A and
                        // address D give the tag followed by "P C A D". Html.fromHtml turns the
                        // font tag into red text.
                        String address_txt = "<font color=\"#ff1717\">[默认]</font>" + ProvinceJson.optString("name")
                                + " " + CityJson.optString("name") + " " + AreaJson.optString("name") + " " + DataJson.optString("address");
                        addressView.setText(Html.fromHtml(address_txt));
                        // Storing the server's id here makes the exchange button call postExchange
                        // instead of warning about the address.
                        addressId = DataJson.optString("id");
                    } else {
                        // No-address state: a prompt replaces the name, the phone line is hidden
                        // and the address view shows a grey note. addressId stays as it was.
                        nameView.setText("请添加收货地址");
                        phoneView.setVisibility(View.GONE);
                        addressView.setTextColor(0xff9B9B9B);
                        addressView.setText("备注：请填写完整、准确的收件信息，以便礼品平安送达");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError() {

            }

            // When the listener asks for a reload, the whole request is issued again by calling
            // loadAddress.
            @Override
            public void onNeedReload() {
                loadAddress();
            }
        });
    }


    /**
     * Copies the product extras into fields for initView and postExchange. Without extras these
     * fields stay null. It also creates the ImageLoader on the app-wide request queue with a
     * BitmapCache, which initView needs for setImageUrl.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString("imageURL");
            productName = bundle.getString("productName");
            criditsNum = bundle.getString("criditsNum");
            exchangeNum = bundle.getString("exchangeNum");
            productId = bundle.getString("pid");
        }
        imageLoader = new ImageLoader(APP.getRequestQueue(), new BitmapCache());
        addressList = new ArrayList<>();

    }

    /**
     * Binds the views and fills the product section from the fields set in initData, so it must
     * run after initData. It also wires the click handlers for back, address selection and
     * exchange.
     */
    private void initView() {
        iconTypeface = IconFont.getInstance();
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        locationIcon = (TextView) findViewById(R.id.icon_loaction);
        locationIcon.setTypeface(iconTypeface);
        arrowIcon = (TextView) findViewById(R.id.icon_toright);
        arrowIcon.setTypeface(iconTypeface);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("礼品兑换");
        nameView = (TextView) findViewById(R.id.tv_name);
        addressView = (TextView) findViewById(R.id.tv_address);
        productTitleView = (TextView) findViewById(R.id.tv_product_title);
        productTitleView.setText(productName);
        productNumView = (TextView) findViewById(R.id.tv_product_num);
        // The quantity is shown as a prefix plus exchangeNum. For example, exchangeNum "2" shows
        // "兑换数量x2".
        productNumView.setText("兑换数量x" + exchangeNum);
        creditsNumView = (TextView) findViewById(R.id.tv_cridits_num);
        creditsNumView.setText(criditsNum);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        giftImage = (NetworkImageView) findViewById(R.id.img_gift);
        giftImage.setImageUrl(imageUrl, imageLoader);
        addressLayout = (RelativeLayout) findViewById(R.id.layout_address);
        // Tapping the address block opens MyAddressActivity with type "order" and request code 15.
        // The chosen address comes back through onActivityResult.
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CriditsOrderActivity.this, MyAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type","order");
                intent.putExtras(bundle);
                startActivityForResult(intent, 15);
            }
        });
        exchangeButton = (Button) findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!addressId.equals("")) {
                    postExchange();
                } else {
                    ToastUtil.showWrong("请填写收货地址");
                }
            }
        });
    }

    /**
     * Only resultCode 20 is handled; requestCode is not checked. The returned name, phone, HTML
     * address and addressId replace the displayed address and the stored id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 20) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                nameView.setText(bundle.getString("name"));
                phoneView.setText(bundle.getString("phone"));
                // Resets the address text to the dark colour, undoing the grey set in
                // loadAddress's no-address branch.
                addressView.setTextColor(0xff333333);
                addressView.setText(Html.fromHtml(bundle.getString("address")));
                bundle.getString("address");
                addressId = bundle.getString("addressId");
            }
        }
    }

    /**
     * Order matters: the content view must exist before initView looks up views, and initData must
     * fill the fields before initView uses them. loadAddress runs last and overwrites the address
     * views once the server answers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_order);
        initData();
        initView();
        loadAddress();
    }
}
