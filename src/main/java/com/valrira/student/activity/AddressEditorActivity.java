/*
 * Edits or creates a shipping address, chosen by the "type" extra ("add" or "edit"), which
 * onCreate reads along with the address "id" before setting up the views. In edit mode loadAddress
 * fetches the record over Volley, with the stored token in the URL and the stored cookies in a
 * header. It fills the inputs, the region ids and the default flag. The region ids can instead
 * come from the picker screen's result in onActivityResult. Submit validates the four inputs and
 * posts them through saveAddress, together with the ids and the flag. The delete button, hidden
 * when adding, posts a removal, and success in either request closes the screen. The static
 * helpers read or set this activity's fields and call its private methods from outside.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.CheckInputUtils;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ShowTipWindow;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * * 【app端 修改，添加地址】
 */
public class AddressEditorActivity extends OldBaseActivity {
    private EditText nameInput, phoneInput, addressInput;//姓名，电话，地址输入框
    private TextView placeValueText, checkIcon, backIcon, toRightIcon, titleText;//收货地区，默认选中图标，返回图标，右箭头图标，标题
    private RelativeLayout areaLayout;//地区Layout
    private Button deleteButton;//删除按钮
    private Button submitButton;//提交按钮

    private Typeface iconTypeface;//字体图标
    /**
     * Starts true, so a new address is sent as default unless the check icon is tapped. In edit
     * mode the loaded record's "default" field overwrites it. Each tap flips it and the icon
     * together.
     */
    private boolean isDefaultAddress = true;//是否是默认收货地址
    //收货用户信息
    private String
            addressId,//地址ID
            provinceId,//省份ID
            cityId,//城市ID
            areaId,//区ID
            spareText,
            editType; //编辑类型，编辑还是新增？

    /**
     * 移除收货地址
     */
    private void removeAddress() {
        // Only the path, built from addressId, carries data; every form argument is passed as
        // null. On success the screen closes; on error the server message is shown and the screen
        // stays.
        RetrofitClient.getAPIService().postAddress("mobile/credits/remove_address/" + addressId, null, null, null, null, null, null, null).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                ToastUtil.showSuccess("删除成功");
                finish();
            }
        });


    }

    /**
     * 加载收货地址信息
     *
     * @param addressId
     */
    private void loadAddress(String addressId) {

        // A new Volley queue is created on each call. Cookie and token come from the "Login"
        // preferences with null as the default, and the token is appended to the URL as a query
        // parameter.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        final String cookies = sp.getString("Cookies", null);
        String token = sp.getString("token", null);
        //请求收货地址信息
        String urlAddress = CjktConstants.MAIN_ADDRESS + "mobile/credits/edit_address/" +
                addressId + "?token=" + token;
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, urlAddress,
                null,//发送的数据
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A response without a "data" object counts as failure: a toast is shown
                        // and the form keeps its current contents.
                        JSONObject jsonobj = response.optJSONObject("data");
                        if (jsonobj == null) {
                            ToastUtil.showWrong("加载地址失败，请重试");
                            return;
                        }
                        // optString returns an empty string for a missing key, so an absent field
                        // blanks its input rather than throwing.
                        getNameInput(AddressEditorActivity.this).setText("" + jsonobj.optString("realname"));
                        getPhoneInput(AddressEditorActivity.this).setText("" + jsonobj.optString("mobile"));
                        getAddressInput(AddressEditorActivity.this).setText("" + jsonobj.optString("address"));
                        // Region names are joined with single spaces, the same format
                        // onActivityResult builds.
                        getPlaceValueText(AddressEditorActivity.this).setText(jsonobj.optString("province_name") + " " + jsonobj.optString("city_name") + " " + jsonobj.optString("area_name"));
                        // These ids are what saveAddress later posts, so an edit keeps the stored
                        // region unless the user picks a new one.
                        provinceId = "" + jsonobj.optString("province_id");
                        cityId = "" + jsonobj.optString("city_id");
                        areaId = "" + jsonobj.optString("area_id");
                        // Only a "default" value of exactly 1 marks the address as default. Any
                        // other value, or a missing one (optInt gives 0), clears the flag and
                        // shows the unchecked icon in its color.
                        if ((jsonobj.optInt("default") == 1)) {
                            isDefaultAddress = true;
                            getCheckIcon(AddressEditorActivity.this).setText(R.string.icon_checked_round);
                            getCheckIcon(AddressEditorActivity.this).setTextColor(0xFF1997EB);
                        } else {
                            isDefaultAddress = false;
                            getCheckIcon(AddressEditorActivity.this).setText(R.string.icon_uncheck_round);
                            getCheckIcon(AddressEditorActivity.this).setTextColor(0xFF555555);

                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoadWindow();
                        ToastUtil.showWrong("连接服务器失败，请重试");
                    }
                }) {
            //重写getHeader传递Cookies获得session
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header map holds only the Cookie entry, and the cookie string is put in even
                // when it is null.
                HashMap hh = new HashMap();
                hh.put("Cookie", cookies);
                return hh;
            }
        };
        mQueue.add(jsonObjectRequest);
    }

    /**
     * 保存地址
     */
    private void saveAddress(final String editType) {
        // Chooses the endpoint from editType. "add" posts to the add path, and "edit" posts to the
        // edit path with addressId appended. Any other value leaves the path empty.
        String params = "";
        if (editType.equals("add")) {
            params = "mobile/credits/add_address";
        } else if (editType.equals("edit")) {
            params = "mobile/credits/edit_address/" + addressId;
        }
        // Posts the region ids, detail address, name and phone, with the default flag encoded as
        // "1" or "0".
        RetrofitClient.getAPIService().postAddress(params,
                provinceId, cityId, areaId, getAddressInput(this).getText().toString(), getNameInput(this).getText().toString(),
                getPhoneInput(this).getText().toString(), isDefaultAddress ? "1" : "0").
                enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        // The same editType picks the success toast. The screen closes on success
                        // whichever toast is shown.
                        if (editType.equals("add")) {
                            ToastUtil.showSuccess("增加成功");
                        } else if (editType.equals("edit")) {
                            ToastUtil.showSuccess("修改成功");
                        }
                        finish();
                    }
                });
    }

    //初始化数据
    private void initData() {

        // getExtras() is used without a null check, so the launching intent must carry extras.
        // editType is compared with "add" and "edit" in initView, so it must be non-null there.
        addressId = getIntent().getExtras().getString("id");
        editType = getIntent().getExtras().getString("type");
    }

    //初始化界面
    private void initView() {
        iconTypeface = IconFont.getInstance();
        //标题栏-返回按钮
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //区域选择-右箭头按钮
        toRightIcon = (TextView) findViewById(R.id.icon_toright);
        toRightIcon.setTypeface(iconTypeface);

        //地址设置-默认收货时的勾选按钮
        checkIcon = (TextView) findViewById(R.id.icon_check);
        checkIcon.setTypeface(iconTypeface);
        // The icon is updated from the old flag value and the flag is flipped afterwards, so the
        // two stay in step. Example: a tap while the flag is true shows the unchecked icon and
        // leaves the flag false.
        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击了之后改变默认选中状态
                if (isDefaultAddress) {
                    getCheckIcon(AddressEditorActivity.this).setText(R.string.icon_uncheck_round);
                    getCheckIcon(AddressEditorActivity.this).setTextColor(0xFF555555);
                } else {
                    getCheckIcon(AddressEditorActivity.this).setText(R.string.icon_checked_round);
                    getCheckIcon(AddressEditorActivity.this).setTextColor(0xFF1997EB);
                }
                isDefaultAddress = !isDefaultAddress;

            }
        });
        placeValueText = (TextView) findViewById(R.id.tv_place_value);
        titleText = (TextView) findViewById(R.id.tv_title);
        nameInput = (EditText) findViewById(R.id.edit_name);
        phoneInput = (EditText) findViewById(R.id.edit_phone);
        addressInput = (EditText) findViewById(R.id.edit_place);

        //区域选择
        areaLayout = (RelativeLayout) findViewById(R.id.layout_area);
        // Opens the region picker with provinceid 0 and settype 2 under request code 0. Its reply
        // is handled in onActivityResult, which reacts only to result code 2.
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 地区选择
                Intent intent = new Intent(AddressEditorActivity.this, PlaceSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("provinceid", 0);
                bundle.putInt("settype", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

        //删除按钮
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal runs only from the confirm button of the tip window. The dialog is
                // dismissed right after the request is queued, before its result arrives.
                final AlertDialog dialog = new AlertDialog.Builder(AddressEditorActivity.this).create();
                ShowTipWindow.showConfirmWindow(dialog, AddressEditorActivity.this, true, "删除地址", "确认删除此地址？",
                        "删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                removeAddress();
                                dialog.dismiss();
                            }
                        });
            }
        });

        //提交按钮
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The four checks run in this order: name, phone, region text, detail address. &&
                // stops at the first failure, so later fields are not checked, and saveAddress
                // runs only when all four pass. The region check reads the displayed text, not the
                // ids.
                CheckInputUtils checkInput = CheckInputUtils.getInstance();
                if (checkInput.judgephonename(getNameInput(AddressEditorActivity.this).getText().toString()
                        , AddressEditorActivity.this) &&
                        checkInput.judgephonenum(getPhoneInput(AddressEditorActivity.this).getText().toString()
                                , AddressEditorActivity.this) &&
                        checkInput.judgeArea(getPlaceValueText(AddressEditorActivity.this).getText().toString()
                                , AddressEditorActivity.this) &&
                        checkInput.judgeaddress(getAddressInput(AddressEditorActivity.this).getText().toString(), AddressEditorActivity.this)) {
                    //填写的地址为：姓名     电话   所在地区    详细地址   是否是默认地址
                    saveAddress(getEditType(AddressEditorActivity.this));
                }
            }
        });


        // editType fixes the layout once at startup. A value other than "add" or "edit" skips both
        // branches: nothing is retitled, hidden or loaded.
        if (editType.equals("add"))
        //增加地址则显示新建收货地址，隐藏删除按钮，提交按钮充满全屏
        {
            titleText.setText("新增收货地址");
            deleteButton.setVisibility(View.GONE);
            // With the delete button gone, the submit button gets full width, a height of 50 dp
            // converted to pixels, and alignment to the parent's bottom.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dip2px(this,50));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            submitButton.setLayoutParams(lp);
        } else if (editType.equals("edit")) {
            titleText.setText("修改收货地址");
            // The form is filled asynchronously; until the response arrives the fields keep their
            // initial contents.
            loadAddress(addressId);
        }

    }

    /**
     * 是否是默认地址的方法
     *
     * @return
     */
    public static boolean isDefaultAddress(AddressEditorActivity activity) {
        return activity.isDefaultAddress;
    }

    /**
     * Sets the flag directly without updating the check icon, unlike a tap on the icon.
     */
    public static boolean setDefaultAddress(AddressEditorActivity activity, boolean defaultAddress) {
        activity.isDefaultAddress = defaultAddress;
        return defaultAddress;
    }

    public static TextView getCheckIcon(AddressEditorActivity activity) {
        return activity.checkIcon;
    }


    /**
     * 选择省份时，好接收返回的数据展示
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 is handled, and then data must be non-null with extras. Example:
        // province, city and area names "P", "C" and "A" are shown as "P C A". The three ids
        // replace any that were loaded in edit mode.
        if (resultCode == 2) {
            Bundle bundle = data.getExtras();
            provinceId = bundle.getString("province_id");
            cityId = bundle.getString("city_id");
            areaId = bundle.getString("area_id");
            String pl = bundle.getString("province_str");
            String ct = bundle.getString("city_str");
            String ar = bundle.getString("area_str");
            String area = pl + " " + ct + " " + ar;
            placeValueText.setText(area);
        }
        // The superclass sees every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_setting);
        // initData must run before initView, because initView reads editType and, in edit mode,
        // addressId.
        initData();
        initView();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     *
     * @param activity AddressEditorActivity
     * @return EditText
     */
    public static EditText getNameInput(AddressEditorActivity activity){
        return activity.nameInput;
    }

    public static EditText getPhoneInput(AddressEditorActivity activity){
        return activity.phoneInput;
    }

    public static TextView getPlaceValueText(AddressEditorActivity activity) {

        return activity.placeValueText;
    }

    public static EditText getAddressInput(AddressEditorActivity activity) {
        return activity.addressInput;
    }

    public static String getEditType(AddressEditorActivity activity) {
        return activity.editType;
    }

    /**
     * Calls the private saveAddress; the edit type is taken from the argument, not from the field.
     */
    public static void invokeSaveAddress(AddressEditorActivity activity , String editType) {
        activity.saveAddress(editType);
    }

    /**
     * This setter and the next two set the region ids that saveAddress posts, and each returns its
     * argument.
     */
    public static String setProvinceId(AddressEditorActivity activity, String provinceId) {
        activity.provinceId = provinceId;
        return provinceId;
        
    }

    public static String setCityId(AddressEditorActivity activity, String cityId) {
        activity.cityId = cityId;
        return cityId;
    }

    public static String setAreaId(AddressEditorActivity activity, String areaId) {
        activity.areaId = areaId;
        return areaId;
    }

    /**
     * Sends the removal request at once, without the confirmation dialog the delete button shows.
     */
    public static void invokeRemoveAddress(AddressEditorActivity activity) {
        activity.removeAddress();
    }
}
