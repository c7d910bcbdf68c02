/*
 * Lists the gifts the user has marked as favourite in a two-column grid, fetched with a Volley GET
 * using the saved login token. onCreate runs initData, initView and then loadFavourites; this
 * order matters because the adapter is built on the gifts list that initData creates. Tapping a
 * gift's favourite icon removes it through a Retrofit call. Tapping an item opens its detail
 * screen, unless its state is 4, which instead asks whether to remove it. The credits count
 * arrives in the launch extras and is passed on to the detail screen.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.student.R;
import com.valrira.student.adapter.RecyclerViewMainGiftAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.model.Gift;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.ShowTipWindow;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.VolleyListenerInterface;
import com.valrira.student.util.VolleyRequestUtil;
import com.valrira.student.view.LoadingView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class MyGiftFavouriteActivity extends OldBaseActivity {
	
	private TextView backIcon;
	private Typeface iconTypeface;
	private TextView titleView;
	private FrameLayout blankLayout;
	private FrameLayout loadingLayout;
	private RecyclerView giftRecycler;
	private List<Gift> gifts;
	private RecyclerViewMainGiftAdapter giftAdapter;
	/**
	 * Stays 0 when no extras were passed.
	 */
	private int credits=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_favourite);
		initData();
		initView();
		loadFavourites();
	}
	
	private void initData(){
		gifts=new ArrayList<Gift>();
		Bundle bundle=this.getIntent().getExtras();
		if(bundle!=null){
			// Uses the extra key spelled "cridits"; the detail screen is started with the same
			// key.
			credits=bundle.getInt("cridits");
		}
	}
	
	private void initView(){
		// The back button is a TextView showing a glyph from this icon font, so it needs the
		// typeface set.
		iconTypeface=Typeface.createFromAsset(getAssets(),"iconfont/iconfont.ttf");
		backIcon=(TextView) findViewById(R.id.icon_back);
		backIcon.setTypeface(iconTypeface);
		backIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyGiftFavouriteActivity.this.onBackPressed();
			}
		});
		
		titleView=(TextView) findViewById(R.id.tv_title);
		titleView.setText("收藏礼品");
		blankLayout=(FrameLayout) findViewById(R.id.layout_blank);
		
		loadingLayout=(FrameLayout) findViewById(R.id.layout_loading);
		LoadingView progressView=(LoadingView) findViewById(R.id.loadingview);
		progressView.setDuration(2000);
		progressView.setmTwoBallColor(0xFF1997EB);
		progressView.setOneBallColor(0xFFFFFFFF);
		progressView.setDistance(dip2px(this, 15));
		progressView.setMaxRadius(dip2px(this, 7));
		progressView.setMinRadius(dip2px(this, 3));
		
		giftRecycler=(RecyclerView) findViewById(R.id.recyclerview_gift);
		// The adapter shares the gifts list, so filling that list and then notifying the adapter
		// updates the grid.
		giftAdapter=new RecyclerViewMainGiftAdapter(gifts, this,2);
		giftRecycler.setAdapter(giftAdapter);
		giftRecycler.setItemAnimator(new DefaultItemAnimator());
		giftRecycler.setLayoutManager(new GridLayoutManager(this, 2));
		giftAdapter.onFavouriteClickListener(new RecyclerViewMainGiftAdapter.OnFavouriteClickListener() {
			
			@Override
			public void onFavouriteClick(ImageView favouriteView, int position) {
				// The pid is read now; cancelFavourite uses it to find the row again when the
				// response arrives.
				String pid=gifts.get(position).getPid();
				cancelFavourite(pid, position);
			}
		});
		giftAdapter.setOnItemClickListener(new RecyclerViewMainGiftAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, final int postion) {
				// State 4 gets a confirm dialog offering to remove the favourite instead of
				// opening the detail screen.
				if(gifts.get(postion).getState()==4){
					final AlertDialog dialog=new AlertDialog.Builder(MyGiftFavouriteActivity.this).create();
					ShowTipWindow.showConfirmWindow(dialog, MyGiftFavouriteActivity.this, true, "温馨提示", 
							"此礼品已下架,是否取消收藏？", "取消收藏", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									String pid=gifts.get(postion).getPid();
									cancelFavourite(pid, postion);
									dialog.dismiss();
								}
							});
				}else{
					Intent intent=new Intent(MyGiftFavouriteActivity.this,GoodsDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("pid", gifts.get(postion).getPid());
					bundle.putInt("cridits", credits);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
			}

		});
	}
	
	private void loadFavourites(){
		// The token comes from the "Login" preferences and is null if none was saved.
		SharedPreferences preferences = getSharedPreferences("Login",Context.MODE_PRIVATE);
		String token = preferences.getString("token", null);
		String url=CjktConstants.MAIN_ADDRESS+"mobile/credits/favorite"+"?token="+token;
		new VolleyRequestUtil();
		VolleyRequestUtil.RequestGet(MyGiftFavouriteActivity.this, url, "MyGiftFavourite", new VolleyListenerInterface(
					MyGiftFavouriteActivity.this, "MyGiftFavourite}", VolleyListenerInterface.mListener,
					VolleyListenerInterface.mErrorListener) {
						
						@Override
						public void onMySuccess(String result) {
							try {
								JSONObject jsonObj=new JSONObject(result);
								JSONArray jsonArray=jsonObj.optJSONArray("data");
								// Removing all items empties the list before it is refilled, so
								// reloads do not duplicate entries.
								gifts.removeAll(gifts);
								// Whether the blank layout shows depends on "data" being present,
								// not on its length.
								if(jsonArray!=null){
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject giftObj = (JSONObject) jsonArray.get(i);
										Gift giftBean=new Gift();
										// If pid, title, price or image_small is missing,
										// getString throws JSONException, which stops the loop and
										// skips notifyDataSetChanged. A missing state becomes 0
										// through optInt.
										giftBean.setPid(giftObj.getString("pid"));
										giftBean.setTitle(giftObj.getString("title"));
										giftBean.setPrice(giftObj.getString("price"));
										giftBean.setImg(giftObj.getString("image_small"));
										giftBean.setState(giftObj.optInt("state"));
										gifts.add(giftBean);
									}
									blankLayout.setVisibility(View.GONE);
								}else{
									blankLayout.setVisibility(View.VISIBLE);
								}
								giftAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The loading overlay is hidden after success even when parsing
							// failed.
							loadingLayout.setVisibility(View.GONE);								
						}
						
						@Override
						public void onMyError() {
							// On a failed request only the loading overlay is hidden; the list
							// keeps its previous contents.
							loadingLayout.setVisibility(View.GONE);
						}

						@Override
						public void onNeedReload() {

						}
					});
	}
	
	/**
	 * The request path ends with the gift's pid. On success, the row to remove is found by pid
	 * rather than by the clicked position.
	 */
	private void cancelFavourite(final String pid,final int position){
		RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/remove_favorite/"+pid)
		.enqueue(new HttpCallback<BaseResponse>(){

			@Override
			public void onError(int code, String errorMsg) {
				ToastUtil.showFail(errorMsg);
			}

			@Override
			public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
				int index=-1;
				// Searching by pid at response time removes the matching gift even if the list
				// changed while the request was in flight; if no gift matches, no row is removed.
				for(int i=0;i<gifts.size();i++){
					if(TextUtils.equals(pid, gifts.get(i).getPid())){
						index=i;
						break;
					}
				}
				if(index>=0){
					giftAdapter.removeData(index);
				}
				ToastUtil.show("已取消收藏");
				// Reads gifts after removeData to decide whether to show the empty-state layout.
				if(gifts.size()==0){
					blankLayout.setVisibility(View.VISIBLE);
				}
			}
		});

	}
	
}
