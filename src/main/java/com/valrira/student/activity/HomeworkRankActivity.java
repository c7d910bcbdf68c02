/*
 * Shows the correct-rate ranking for one homework. On creation it reads the stored cookie and
 * token, takes the homework id from the launching intent, wires the views, and then fetches the
 * ranking with Volley. The first element of the returned array fills the header with nickname,
 * rate and circular avatar, and each later element becomes a UserInfo row in the list. A missing
 * or empty array shows the blank layout, and response code 40011 opens the relogin window.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.ListViewHomeworkRankAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.UserInfo;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.IconFont;
import com.valrira.student.util.ShowRelogin;
import com.valrira.student.util.ToastUtil;
import com.obvimex.libutil.image.TransformCircle;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkRankActivity extends OldBaseActivity {
  private android.widget.RelativeLayout layoutBack;
  private android.widget.ImageView ivAvatar;
  private android.widget.TextView tvRightRate;
  private android.widget.TextView tvName;
  private android.widget.ListView listViewRank;
  private android.widget.RelativeLayout layoutBlank;
  private android.widget.TextView iconBack;
  private Typeface typeface;
  private RelativeLayout layoutOtherBlank;

  /**
   * Created in initData; every request from this screen is added to this queue.
   */
  private RequestQueue requestQueue = null;
  private String cookies, token;
  /**
   * Rows below the header; passed to the adapter, which is notified after rows are appended here.
   */
  private List<UserInfo> userList;
  private ListViewHomeworkRankAdapter adapter;
  /**
   * Read from the "hid" intent extra and placed in the request path.
   */
  private String homeworkId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_homework_rank);
    // The order matters: initView attaches the adapter that initData creates, and the request
    // needs the homeworkId, token and cookies read in initData.
    initData();
    initView();
    requestRank(homeworkId);
  }


  private void requestRank(String vid) {
    // For an id of 12 this gives MAIN_ADDRESS followed by member/homework/rank/12?token=<token>.
    String url = CjktConstants.MAIN_ADDRESS + "member/homework/rank/" + homeworkId + "?token=" + token;

    JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {

        try {
          // getInt throws JSONException when "code" is absent; the catch below only logs it, so
          // nothing on screen changes.
          int code = response.getInt("code");
          if (code == 0) {
            // optJSONArray gives null when "data" is missing or is not an array. In that case only
            // the blank layout is shown, as it is when the array is empty.
            JSONArray data = response.optJSONArray("data");
            if (data == null || data.length() == 0) {
              layoutBlank.setVisibility(View.VISIBLE);
            } else {
              // With a single element there is nobody else to list, so the header is filled and
              // the other blank layout is shown instead.
              if (data.length() == 1) {
                tvName.setText(data.getJSONObject(0).getString("nick"));
                tvRightRate.setText(data.getJSONObject(0).getString("correct_rate") + "%");
                String avatar = data.getJSONObject(0).getString("avatar");
                Picasso.with(HomeworkRankActivity.this).load(avatar).transform(new TransformCircle()).into(ivAvatar);
                layoutOtherBlank.setVisibility(View.VISIBLE);
              } else {
                // The first element always goes to the header and is never added to userList.
                tvName.setText(data.getJSONObject(0).getString("nick"));
                tvRightRate.setText(data.getJSONObject(0).getString("correct_rate") + "%");
                String avatar = data.getJSONObject(0).getString("avatar");
                Picasso.with(HomeworkRankActivity.this).load(avatar).transform(new TransformCircle()).into(ivAvatar);

                // Starting at 1 skips the header element, so a five-element array yields four list
                // rows.
                for (int i = 1; i < data.length(); i++) {
                  JSONObject temp = data.getJSONObject(i);
                  UserInfo info = new UserInfo();
                  info.avatar = temp.getString("avatar");
                  info.nick = temp.getString("nick");
                  // The rate string goes into cridits as received, without the percent sign that
                  // the header adds.
                  info.cridits = temp.getString("correct_rate");

                  userList.add(info);
                }
                // Needed after appending to userList so the ListView redraws with the new rows.
                adapter.notifyDataSetChanged();
              }
            }
          } else if (code == 40011) {
            ShowRelogin.showReloginWindow(HomeworkRankActivity.this);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // Connection or HTTP failures only show a toast and leave the screen as it was.
        ToastUtil.showWrong("连接服务器失败，请重试");
      }
    }) {
      /**
       * Passing some request headers* */
      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        // The stored login cookie is attached to the rank request as a Cookie header.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", cookies);

        return headers;
      }
    };
    requestQueue.add(request);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private void initData() {

    // One queue per activity instance, created before any request is made.
    requestQueue = Volley.newRequestQueue(this);

    // Reads the "Login" preferences; cookie and token are null if nothing was stored, and they are
    // used as they are.
    SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
    cookies = sp.getString("Cookies", null);
    token = sp.getString("token", null);

    userList = new ArrayList<>();


    adapter = new ListViewHomeworkRankAdapter(HomeworkRankActivity.this, userList);


    // The starting intent must carry extras; otherwise getExtras() returns null and this line
    // throws.
    homeworkId = getIntent().getExtras().getString("hid");
  }

  private void initView() {
    typeface = IconFont.getInstance();
    iconBack = (TextView) findViewById(R.id.icon_back);
    iconBack.setTypeface(typeface);

    tvName = (TextView) findViewById(R.id.tv_name);
    tvRightRate = (TextView) findViewById(R.id.tv_right_rate);
    listViewRank = (ListView) findViewById(R.id.listView_rank);
    ivAvatar = (ImageView) findViewById(R.id.image_avatar);
    layoutBlank = (RelativeLayout) findViewById(R.id.layout_blank);
    layoutOtherBlank = (RelativeLayout) findViewById(R.id.layout_other_blank);

    layoutBack = (RelativeLayout) findViewById(R.id.layout_back);
    layoutBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Attached here, after initData has already created the adapter.
    listViewRank.setAdapter(adapter);
  }
}
