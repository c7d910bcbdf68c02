/*
 * Lists the user's saved delivery addresses from the gift-address endpoint, with a loading
 * animation and an empty-state layout. onCreate reads the "type" extra, wires the views, then
 * loads; onRestart loads again so changes made in AddressEditorActivity show on return. One list
 * is shared with the adapter, and each load clears and refills it in place before notifying the
 * adapter. In "order" mode a tap returns the address to the caller with result code 20 and closes
 * the screen. In any other mode a tap does nothing.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.adapter.RecyclerViewAddressAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFont;
import com.valrira.student.view.LoadingView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.AddressForGiftBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/*
 * 收货地址管理界面
 * */
public class MyAddressActivity extends OldBaseActivity {

    private TextView backIcon;
    private TextView titleText;
    private RecyclerView addressRecycler;
    private RecyclerViewAddressAdapter addressAdapter;
    /**
     * Handed to the adapter at construction; loadAddresses changes this same list rather than
     * replacing it.
     */
    private List<AddressForGiftBean> addressList;
    private Button addButton;
    private Typeface typeface;
    /**
     * Stays empty unless the caller sends a "type" extra; only "order" turns on picking mode.
     */
    private String type = "";
    private FrameLayout loadingLayout;
    private FrameLayout blankLayout;

    private void initData() {
        // Must be created before initView, which gives it to the adapter.
        addressList = new ArrayList<>();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getString returns null when the key is absent, and the "order".equals check below
            // handles null.
            type = bundle.getString("type");
        }
    }

    private void initView() {
        typeface = IconFont.getInstance();
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(typeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("收货地址管理");

        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAddressActivity.this, AddressEditorActivity.class);
                Bundle bundle = new Bundle();
                // "add" tells the editor to create a new address rather than edit one.
                bundle.putString("type", "add");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        // Both colours are opaque ARGB values.
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        loadingView.setDistance(dip2px(this, 15));
        loadingView.setMaxRadius(dip2px(this, 7));
        loadingView.setMinRadius(dip2px(this, 3));

        addressRecycler = (RecyclerView) findViewById(R.id.recyclerview_address);
        addressAdapter = new RecyclerViewAddressAdapter(this, addressList);
        addressRecycler.setAdapter(addressAdapter);
        addressRecycler.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter.setOnItemClickListener(new RecyclerViewAddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps outside picking mode fall through and do nothing.
                if ("order".equals(type)) {
                    AddressForGiftBean addressBean = addressList.get(position);
                    String address = "";
                    // A value of 1 marks the default address, which gets a red "[默认]" font tag in
                    // front. For example, province A, city B, area C and street D become "A B C
                    // D", or the tagged form of the same text.
                    if (addressBean.getDefaultX() == 1) {
                        address = "<font color=\"#ff1717\">[默认]</font>" + addressBean.getProvince().getName() + " " + addressBean.getCity().getName() + " " + addressBean.getArea().getName() + " " + addressBean.getAddress();
                    } else {
                        address = addressBean.getProvince().getName() + " " + addressBean.getCity().getName() + " " + addressBean.getArea().getName() + " " + addressBean.getAddress();
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("addressId", addressBean.getId());
                    bundle.putString("name", addressBean.getRealname());
                    bundle.putString("phone", addressBean.getMobile());
                    bundle.putString("address", address);
                    intent.putExtras(bundle);

                    // Result code 20 is custom, so the caller must check for 20 rather than
                    // RESULT_OK.
                    setResult(20, intent);
                    finish();
                }
            }
        });
    }

    private void loadAddresses() {

        HttpCallback<BaseResponse<List<AddressForGiftBean>>> call = new HttpCallback<BaseResponse<List<AddressForGiftBean>>>() {
            @Override
            public void onSuccess(Call<BaseResponse<List<AddressForGiftBean>>> call, BaseResponse<List<AddressForGiftBean>> response) {
                // Hidden on both success and error. Nothing sets it visible again, so the
                // animation shows only during the first load.
                loadingLayout.setVisibility(View.GONE);
                List<AddressForGiftBean> data = response.getData();
                // The list is cleared before the data is checked, so an empty or null response
                // removes old entries and shows the blank layout.
                addressList.clear();
                if (data == null || data.size() == 0) {
                    blankLayout.setVisibility(View.VISIBLE);
                } else {
                    blankLayout.setVisibility(View.GONE);
                    addressList.addAll(data);
                }
                addressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String errorMsg) {
                // On error the list and the blank layout stay as they were, which may be data from
                // an earlier load.
                loadingLayout.setVisibility(View.GONE);
            }
        };
        RetrofitClient.getAPIService().getGiftAddressForCredits().enqueue(call);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initView, because initView looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaddress);
        initData();
        initView();
        loadAddresses();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Runs when the user comes back to this screen, for example after saving in
        // AddressEditorActivity.
        loadAddresses();
    }
}
