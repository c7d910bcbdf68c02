/*
 * Lists courses taken from the index response and lets the user add each one to, or remove it
 * from, a shopping cart shown as a floating counter button. updateData shows a loading window and
 * starts two requests, one for the course list and one for the cart count. Adding a course posts
 * it and flies a copy of its picture into the button, whose count rises when the flight ends.
 * Removing a course posts the removal and lowers the count at once. Scrolling up slides the button
 * off the right edge, and scrolling down brings it back.
 */
package com.valrira.student.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.SaleCourseListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.PhoneInfoUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.CounterFab;
import com.valrira.student.view.ScrollRecycleView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.IndexBean;
import com.obvimex.libhttp.model.IndexItemBean;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.ShopCarCountData;
import com.obvimex.libhttp.model.ShopCarDelData;
import com.obvimex.libutil.image.ScreenUtil;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SaleCourseListActivity extends BaseActivity implements SaleCourseListAdapter
        .ChangeShopCarListener, ScrollRecycleView.OnScrollDirectionListener {

    @BindView(R.id.srv_course)
    public ScrollRecycleView srvCourse;
    @BindView(R.id.fab_shopcar)
    public CounterFab fabShopcar;
    @BindView(R.id.rl_root)
    public RelativeLayout rlRoot;

    private List<IndexItemBean> courseList;

    private SaleCourseListAdapter courseAdapter;
    /**
     * Static, so the last fetched cart count outlives this instance. It is passed to the cart
     * screen when the button is tapped.
     */
    public static int num_shopcar = 0;

    /**
     * Starts false and flips on each callback of the two requests in updateData. The second
     * callback to arrive therefore hides the loading window and resets the flag for the next load.
     */
    private boolean isLoadWindowVisible = false;
    private ImageView flyingImage = null;

    @Override
    public void addShopCar(IndexItemBean courseBean, ImageView ivPic) {
        // Brings the cart button back first so the flight has a visible target.
        animateShopCarFab(true);
        postAddShopCar(courseBean);

        // The copy starts at the root's top-left and is moved using the picture's and the button's
        // window locations as translation values. For a picture at x 40 and the button at x 900,
        // it travels from translationX 40 to 900 while shrinking and fading over 700 ms.
        flyingImage = new ImageView(mContext);
        flyingImage.setImageDrawable(ivPic.getDrawable());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ivPic.getWidth(),
                ivPic.getHeight());
        rlRoot.addView(flyingImage, params);
        final int[] startLocation = new int[2];
        ivPic.getLocationInWindow(startLocation);

        final int[] endLocation = new int[2];
        fabShopcar.getLocationInWindow(endLocation);


        ObjectAnimator animatorX = ObjectAnimator.ofFloat(flyingImage, "translationX",
                startLocation[0], endLocation[0]);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(flyingImage, "translationY",
                startLocation[1], endLocation[1]);

        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(flyingImage, "scaleX", 1, 0);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(flyingImage, "scaleY", 1, 0);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(flyingImage, "alpha", 1, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorScaleX).with(animatorScaleY).with(animatorX).with(animatorY).with(animatorAlpha);
        animatorSet.setDuration(700);
        animatorSet.start();
        // The count rises when the flight ends, not when the request returns, and whether or not
        // the request succeeds.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fabShopcar.increase();
            }
        });
    }

    @Override
    public void delShopCar(IndexItemBean courseBean, ImageView ivPic) {
        animateShopCarFab(true);
        postDelShopCar(courseBean);
        // Unlike adding, the count drops at once, with no animation and before the server answers.
        fabShopcar.decrease();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sale_course_list;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The adapter gets this activity as its change listener, which routes add and remove taps
        // to addShopCar and delShopCar.
        courseList = new ArrayList<>();
        srvCourse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager
                .VERTICAL, false));
        courseAdapter = new SaleCourseListAdapter(mContext, courseList, this);
        srvCourse.setAdapter(courseAdapter);
        srvCourse.setOnScrollDirectionListener(this);

        updateData();


    }

    /**
     * With true, the button slides back to translationX 0 only when it sits exactly at the hidden
     * offset. With false, it moves by screen width minus its left edge, just past the right edge,
     * only when it sits exactly at 0. For a 1080 wide screen and a left edge of 900, the hidden
     * offset is 180. A call made while the button is between the two positions starts nothing.
     */
    private void animateShopCarFab(boolean flag) {
        if (flag) {
            ObjectAnimator scaleXFade = ObjectAnimator.ofFloat(fabShopcar, "translationX", 0f);
            scaleXFade.setDuration(800);
            if (fabShopcar.getTranslationX() == ScreenUtil.getScreenWidth(this) - fabShopcar
                    .getLeft()) {
                scaleXFade.start();
            }

        } else {
            ObjectAnimator scaleXFade = ObjectAnimator.ofFloat(fabShopcar, "translationX",ScreenUtil
                    .getScreenWidth(this) - fabShopcar.getLeft());
            scaleXFade.setDuration(800);
            if (fabShopcar.getTranslationX() == 0) {
                scaleXFade.start();
            }
        }
    }

    @Override
    public void bindListener() {
        fabShopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                intent.putExtra("shopping_num", num_shopcar);
                startActivityForResult(intent, ConstantData.SHOP_CAR_REQUEST_CODE);
            }
        });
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both returns refresh only on result code 1. From the cart, the new count is read from
        // the "shopCarNum" extra, which defaults to 0, before reloading.
        switch (requestCode) {
            case ConstantData.VEDIO_DETAIL_REQUEST_CODE:
                if (resultCode == 1) {
                    updateData();
                }
                break;
            case ConstantData.SHOP_CAR_REQUEST_CODE:
                if (resultCode == 1) {
                    int shopCarNum = data.getIntExtra("shopCarNum", 0);
                    fabShopcar.setCount(shopCarNum);
                    updateData();
                }
                break;
        }
    }

    public void updateData(){
        showLoadWindow("正在加载中...");
        mAPIService.getIndexData("android", PhoneInfoUtils.getAppVersionCode(mContext))
                .enqueue(new HttpCallback<BaseResponse<IndexBean>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        if (isLoadWindowVisible) {
                            hideLoadWindow();
                            isLoadWindowVisible = false;
                        } else {
                            isLoadWindowVisible = true;
                        }
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<IndexBean>> call,
                                          BaseResponse<IndexBean> body) {
                        if (isLoadWindowVisible) {
                            hideLoadWindow();
                            isLoadWindowVisible = false;
                        } else {
                            isLoadWindowVisible = true;
                        }
                        // Replaces the field with the returned list instead of refilling it, then
                        // hands that new list to the adapter.
                        IndexBean indexBean = body.getData();
                        courseList = indexBean.getTemai();
                        courseAdapter.upData(courseList);
                    }
                });
        // Starts the count request straight after the list request, without waiting for it to
        // finish.
        getShopCarNum();
    }

    /**
     * A successful add is ignored here, and only a failure shows up, as a toast.
     */
    public void  postAddShopCar(IndexItemBean courseBean){
        mAPIService.postAddShopCar(courseBean.getId(), 0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> body) {

            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }
        });
    }

    public void postDelShopCar(IndexItemBean courseBean){
        mAPIService.postDelShopCar(courseBean.getId(), null).enqueue(new HttpCallback<BaseResponse<ShopCarDelData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarDelData>> call, BaseResponse<ShopCarDelData> body) {

            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }
        });
    }

    public void getShopCarNum(){
        mAPIService.getNumShopCar().enqueue(new HttpCallback<BaseResponse<ShopCarCountData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarCountData>> call, BaseResponse<ShopCarCountData> body) {
                if (isLoadWindowVisible) {
                    hideLoadWindow();
                    isLoadWindowVisible = false;
                } else {
                    isLoadWindowVisible = true;
                }
                // Also stores the count in the static field so the cart screen can be opened with
                // it.
                num_shopcar = body.getData().getCount();
                fabShopcar.setCount(num_shopcar);
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (isLoadWindowVisible) {
                    hideLoadWindow();
                    isLoadWindowVisible = false;
                } else {
                    isLoadWindowVisible = true;
                }
                ToastUtil.showFail(errorMsg);
            }
        });
    }

    @Override
    public void onScrollDown() {
        animateShopCarFab(true);

    }

    @Override
    public void onScrollUp() {
        animateShopCarFab(false);
    }
}
