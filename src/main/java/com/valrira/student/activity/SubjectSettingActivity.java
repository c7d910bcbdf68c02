/*
 * Lets the user choose which subjects to follow and saves the choice to the profile. initView
 * selects the subject labels whose text appears in the space-separated "subject" intent extra.
 * Each tap toggles a label's selected state. The complete button turns the selected labels into a
 * comma-separated list of numeric IDs and sends it as the "subjects" profile field. The button is
 * disabled while the request runs and re-enabled in both callbacks, and success closes the screen.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import retrofit2.Call;

public class SubjectSettingActivity extends OldBaseActivity implements View.OnClickListener {


    private Typeface iconTypeface;
    private TextView iconBack, tvTitle , tvChinese , tvMath , tvEnglish,tvPhysics ,tvChemistry,tvHighMath,tvPrimaryMathOlympiad;
    private Button btnComplete;

    public String subString;

    private String token;
    private String cookies;
    private String csrfCodeKey;
    private String csrfCodeValue;
    private RequestQueue requestQueue = null;

    private void initView() {
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        tvChinese = (TextView) findViewById(R.id.tv_chinese);
        tvMath = (TextView) findViewById(R.id.tv_math);
        tvEnglish = (TextView) findViewById(R.id.tv_english);
        tvPhysics = (TextView) findViewById(R.id.tv_physics);
        tvChemistry = (TextView) findViewById(R.id.tv_chemistry);
        tvHighMath = (TextView) findViewById(R.id.tv_high_math);
        tvPrimaryMathOlympiad = (TextView) findViewById(R.id.tv_primary_math_olympiad);
        tvChinese.setOnClickListener(this);
        tvMath.setOnClickListener(this);
        tvEnglish.setOnClickListener(this);
        tvPhysics.setOnClickListener(this);
        tvChemistry.setOnClickListener(this);
        tvHighMath.setOnClickListener(this);
        tvPrimaryMathOlympiad.setOnClickListener(this);
        // The "subject" extra is required. Each space-separated token is compared with each
        // label's displayed text, so the extra must use the same wording as the labels; a token
        // that matches no label is ignored.
        String[] split = getIntent().getExtras().getString("subject").split(" ");

        for (int i = 0; i <split.length ; i++) {
            if (split[i].equals(tvChinese.getText().toString())){
                tvChinese.setSelected(true);
            }else if (split[i].equals(tvMath.getText().toString())){
                tvMath.setSelected(true);
            }else if (split[i].equals(tvEnglish.getText().toString())){
                tvEnglish.setSelected(true);
            }else if (split[i].equals(tvPhysics.getText().toString())){
                tvPhysics.setSelected(true);
            }else if (split[i].equals(tvChemistry.getText().toString())){
                tvChemistry.setSelected(true);
            }else if (split[i].equals(tvHighMath.getText().toString())){
                tvHighMath.setSelected(true);
            }else if (split[i].equals(tvPrimaryMathOlympiad.getText().toString())){
                tvPrimaryMathOlympiad.setSelected(true);
            }

        }

        btnComplete = (Button) findViewById(R.id.btn_complete);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("关注学科");

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each label has a fixed ID, added in label order. For example, selecting Chinese
                // and Physics builds "1,4," and the trailing comma is then cut to give "1,4". With
                // nothing selected, an empty string is submitted.
                subString = "";
                if (tvChinese.isSelected()){
                    subString += "1"+",";
                }
                if (tvMath.isSelected()){
                    subString += "2"+",";
                }
                if (tvEnglish.isSelected()){
                    subString += "3"+",";
                }
                if (tvPhysics.isSelected()){
                    subString += "4"+",";
                }
                if (tvChemistry.isSelected()){
                    subString += "5"+",";
                }
                if (tvHighMath.isSelected()){
                    subString += "7"+",";
                }
                if (tvPrimaryMathOlympiad.isSelected()){
                    subString += "9"+",";
                }
                if (subString.endsWith(",")){
                    subString = subString.substring(0, subString.length() - 1);
                }
                // The button stays unclickable until a callback restores it, so repeated taps
                // cannot send duplicate requests.
                btnComplete.setText("提交中…");
                btnComplete.setClickable(false);
                submitSubjects();
            }
        });
    }

    private void submitSubjects() {
        // Sends subString as the value and "subjects" as the field name through the shared
        // Retrofit service.
        RetrofitClient.getAPIService().postUpdateProfile(subString,"subjects").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                // Restores the button so the user can retry, and shows the server's error message.
                btnComplete.setClickable(true);
                btnComplete.setText("完成");
                ToastUtil.showFail(errorMsg);
            }
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse) {
                btnComplete.setClickable(true);
                btnComplete.setText("完成");
                ToastUtil.showSuccess("修改成功");
                // The screen closes only on success; on error the selection stays for another
                // attempt.
                finish();
            }
        });

    }

    private void initData() {
        // Reads the stored login values from the private "Login" preferences into fields; each
        // value is null when absent.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences preferences = getSharedPreferences("Login",MODE_PRIVATE);
        cookies = preferences.getString("Cookies",null);
        csrfCodeKey = preferences.getString("csrf_code_key",null);
        csrfCodeValue = preferences.getString("csrf_code_value",null);
        token = preferences.getString("token",null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectsetting);
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each tap flips the tapped label's selected state, and the complete button reads these
        // states when building the ID list.
        switch (v.getId()){
            case R.id.tv_chinese:
                if (tvChinese.isSelected()){
                    tvChinese.setSelected(false);
                }else {
                    tvChinese.setSelected(true);
                }
                break;
            case R.id.tv_math:
                if (tvMath.isSelected()){
                    tvMath.setSelected(false);
                }else {
                    tvMath.setSelected(true);
                }
                break;
            case R.id.tv_english:
                if (tvEnglish.isSelected()){
                    tvEnglish.setSelected(false);
                }else {
                    tvEnglish.setSelected(true);
                }
                break;
            case R.id.tv_physics:
                if (tvPhysics.isSelected()){
                    tvPhysics.setSelected(false);
                }else {
                    tvPhysics.setSelected(true);
                }
                break;
            case R.id.tv_chemistry:
                if (tvChemistry.isSelected()){
                    tvChemistry.setSelected(false);
                }else {
                    tvChemistry.setSelected(true);
                }
                break;
            case R.id.tv_high_math:
                if (tvHighMath.isSelected()){
                    tvHighMath.setSelected(false);
                }else {
                    tvHighMath.setSelected(true);
                }
                break;
            case R.id.tv_primary_math_olympiad:
                if (tvPrimaryMathOlympiad.isSelected()){
                    tvPrimaryMathOlympiad.setSelected(false);
                }else {
                    tvPrimaryMathOlympiad.setSelected(true);
                }
                break;
        }
    }
}
