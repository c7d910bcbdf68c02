/*
 * Shows one course package fetched by the id passed in the launching intent, and lets the user buy
 * it, add it to the cart, share it, or open one of its courses. initView creates the lists and
 * adapters that the success callback of loadPackageDetail later fills, so they must exist before
 * that response arrives. A tall description image is downloaded with Picasso and, when needed,
 * sliced into pieces that fit under the GL texture height limit before going to the image list.
 * The loading window opened by requests and share actions is closed by the callbacks, onPause, or
 * any Boolean event from the bus.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.CourseGridviewAdapter;
import com.valrira.student.adapter.PackageImgListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.ShareUtil;
import com.valrira.student.util.StringUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.eventBus.Event;
import com.valrira.student.util.eventBus.EventBus;
import com.valrira.student.util.eventBus.EventObserver;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MyGridView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PackageDetailBean;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.ValueStore;
import com.obvimex.libutil.image.ImageManager;
import com.obvimex.libutil.image.ScreenUtil;
import com.obvimex.libutil.ConstantData;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Receives Boolean events from the app event bus only so that update can close the loading window,
 * whatever the event's value.
 */
public class PackageDetailActivity extends BaseActivity implements EventObserver<Boolean> {
    /**
     * Read from the "sid" extra and stays null when the intent or its extras lack it; every
     * request and share link uses it.
     */
    private String packageId;
    /**
     * Set from the detail response and used as both the top bar title and the share title.
     */
    private String packageTitle;
    private String previewUrl;
    private String shareText = "我正在#示例学堂#学习 ，所谓才华撑不起梦想，不过是坚持的时间太短。我们和梦想之间，所缺的只是时间和套餐。";
    public static final String SHARE_URL = "http://mobile.study.example/#package-detail?id=";
    /**
     * Built as getImg() + "", so it is never null; a null image becomes the text "null".
     */
    private String shareImage;
    private AlertDialog shareDialog;
    /**
     * Decides whether the cart button adds the package or opens the cart; set from the detail
     * response and after a successful add.
     */
    private boolean inCart;
    /**
     * The same list instance backs courseAdapter, so item positions in the grid index straight
     * into it.
     */
    private List<PackageDetailBean.CoursesBean> courses;
    private CourseGridviewAdapter courseAdapter;
    /**
     * Holds the display slices of the description image; it is shared with imgListAdapter and
     * handed back to it again after slicing.
     */
    private List<ImageData> imageDataList;
    private PackageImgListAdapter imgListAdapter;
    /**
     * Picasso keeps a Target only weakly, so each pending Target is held here until its callback
     * removes it; without this the anonymous Target could be collected before the image arrives.
     */
    private final List<Target> targets = new ArrayList<>();
    @BindView(R.id.layout_btn)
    public RelativeLayout layoutBtn;
    @BindView(R.id.tv_course_count)
    public TextView tvCourseCount;
    @BindView(R.id.mlv_img_list)
    public MyListView mlvImgList;
    @BindView(R.id.iv_pre_view)
    public ImageView ivPreView;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(R.id.icon_video)
    public IconTextView iconVideo;
    @BindView(R.id.icon_exercise)
    public IconTextView iconExercise;
    @BindView(R.id.icon_course)
    public IconTextView iconCourse;
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_exercise)
    public TextView tvExercise;
    @BindView(R.id.tv_video)
    public TextView tvVideo;
    @BindView(R.id.tv_course)
    public TextView tvCourse;
    @BindView(R.id.tv_course_num)
    public TextView tvCourseNum;
    @BindView(R.id.tv_yprice)
    public TextView tvYprice;
    @BindView(R.id.tv_yprice_line)
    public TextView tvYpriceLine;
    @BindView(R.id.tv_expire_time)
    public TextView tvExpireTime;
    @BindView(R.id.gv_courses)
    public MyGridView gvCourses;
    @BindView(R.id.btn_addcart)
    public Button btnAddcart;
    @BindView(R.id.btn_buy)
    public Button btnBuy;

    /**
     * Stores the share key that onDestroy removes, reads the package id, then starts the detail
     * request.
     */
    @Override
    public void initData() {
        ValueStore.put(this,"APP_SHARE_KEY",ConstantData.PACKAGE_SHARE);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                packageId = bundle.getString("sid");
            }
        }
        loadPackageDetail();
    }

    private void sendShareInfo(String title, String sid, int type) {
    }

    private void sendShareInfoLegacy(String title, String sid, final int type) {
    }

    /**
     * Registers for Boolean events (undone in onDestroy) and creates both empty lists with their
     * adapters, which the detail callback appends to.
     */
    @Override
    public void initView() {
        EventBus.getBus().register(this, Boolean.class);
        imageDataList = new ArrayList<>();
        imgListAdapter = new PackageImgListAdapter(this, imageDataList);
        mlvImgList.setAdapter(imgListAdapter);

        courses = new ArrayList<>();
        courseAdapter = new CourseGridviewAdapter(PackageDetailActivity.this, courses);
        gvCourses.setAdapter(courseAdapter);
    }

    /**
     * Posts an order for this package with the other two arguments empty; on success the order id
     * from the response is passed as the "id" extra to ConfirmOrderActivity, and on error only a
     * failure toast appears.
     */
    private void submitOrder(final String packageId) {
        Call<BaseResponse<SubmitOrderBean>> call = RetrofitClient.getAPIService().
                postSubmitOrder("", packageId, "");
        call.enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> body) {
                // String.valueOf turns the numeric id into text for the bundle; this assumes the
                // response carries data.
                final String orderId = String.valueOf(body.getData().getId());
                Intent intent = new Intent(PackageDetailActivity.this, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }
        });
    }

    /**
     * On success it sets inCart and relabels the button, so the next tap on the same button opens
     * the cart instead of adding again.
     */
    private void addToCart(final String packageId) {
        Call<BaseResponse<ShopCarAddData>> call = RetrofitClient.getAPIService().postAddShopCar(packageId, 1);
        call.enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> body) {
                ToastUtil.showSuccess("套餐已成功加入购物车");
                inCart = true;
                btnAddcart.setText("前往购物车");
            }

            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }
        });
    }

    @Override
    public void bindListener() {
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder(packageId);
            }
        });

        // A single button toggles between two actions by inCart: false sends an add request, true
        // opens ShoppingCartActivity.
        btnAddcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inCart) {
                    Intent intent = new Intent(mContext, ShoppingCartActivity.class);
                    startActivity(intent);
                } else {
                    addToCart(packageId);
                }
            }
        });

        topbar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // Opens the tapped course in VideoDetailActivity, passing its id as "cid" and title as
        // "cname".
        gvCourses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PackageDetailActivity.this, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", courses.get(position).getId());
                bundle.putString("cname", courses.get(position).getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a new bottom-anchored share sheet on each tap and stretches it to the full display
     * width.
     */
    private void showShareDialog() {
        shareDialog = new AlertDialog.Builder(this, R.style.dialog_common).create();
        Window window = shareDialog.getWindow();
        shareDialog.show();
        window.setContentView(R.layout.alertdialog_share);
        // 获取屏幕的宽度
        Display display = getWindowManager().getDefaultDisplay();
        // 设置窗口的宽度为手机屏幕的宽度
        WindowManager.LayoutParams lp = window.getAttributes();
        // Display.getWidth gives the screen width in pixels, so the sheet spans edge to edge.
        lp.width = display.getWidth();
        window.setAttributes(lp);
        // 设置窗口位置靠下
        window.setGravity(Gravity.BOTTOM);

        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        LinearLayout layout_wechat = window.findViewById(R.id.layout_wechat);
        LinearLayout layout_moment = window.findViewById(R.id.layout_moment);
        LinearLayout layout_qq = window.findViewById(R.id.layout_qq);
        LinearLayout layout_qonze = window.findViewById(R.id.layout_qonze);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        layout_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading window opened here is closed by onPause or by a Boolean event
                // through update, not by this listener.
                showLoadWindow("正在加载...");
                // The shared link is SHARE_URL followed by the package id; the WeChat and moment
                // options differ only in the integer passed before 5, and so do the two QQ
                // options.
                ShareUtil.shareToWeChat(PackageDetailActivity.this, packageTitle, shareText, SHARE_URL + packageId, shareImage, 1, 5);
                shareDialog.dismiss();
            }
        });

        layout_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                ShareUtil.shareToWeChat(PackageDetailActivity.this, packageTitle, shareText, SHARE_URL + packageId, shareImage, 0, 5);
                shareDialog.dismiss();
            }
        });

        layout_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(PackageDetailActivity.this, packageTitle, shareText, SHARE_URL + packageId, shareImage, 1, 5);
                shareDialog.dismiss();
            }
        });

        layout_qonze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadWindow("正在加载...");
                ShareUtil.shareToQQ(PackageDetailActivity.this, packageTitle, shareText, SHARE_URL + packageId, shareImage, 0, 5);
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Shows the loading window, then fills every section from the response; hideLoadWindow runs on
     * error and, on success, only when data is present.
     */
    private void loadPackageDetail() {
        showLoadWindow("加载中...");
        mAPIService.getPackageDetailInfo(packageId).enqueue(new HttpCallback<BaseResponse<PackageDetailBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PackageDetailBean>> call, BaseResponse<PackageDetailBean> body) {
                final PackageDetailBean detailBean = body.getData();
                if (detailBean != null) {
                    List<PackageDetailBean.CoursesBean> packageBeanList = detailBean.getCourses();
                    if (packageBeanList != null && packageBeanList.size() != 0) {
                        // Appends rather than replaces, so each successful response adds its
                        // courses after any already listed.
                        courses.addAll(packageBeanList);
                        courseAdapter.notifyDataSetChanged();
                    }
                    packageTitle = detailBean.getTitle();
                    topbar.setTitle(packageTitle);

                    // The course count appears twice: in the summary line and in the courses
                    // header.
                    tvCourse.setText("课程 : " + detailBean.getCourse_num() + "个");
                    tvCourseNum.setText(detailBean.getCourse_num() + "个");
                    tvVideo.setText("视频 : " + detailBean.getVideo_num() + "集");
                    tvExercise.setText("习题 : " + detailBean.getQuestion_num() + "题");
                    tvDesc.setText(detailBean.getDesc() + "");

                    shareImage = detailBean.getImg()+"";
                    previewUrl = detailBean.getDesc_img();
                    // The preview is loaded only for a nonempty string that matches WEB_URL and
                    // contains ".png", ".jpg" or ".jpeg" anywhere, not only at the end.
                    if (!TextUtils.isEmpty(previewUrl) && Patterns.WEB_URL.matcher(previewUrl).matches() &&
                            (previewUrl.contains(".png") || previewUrl.contains(".jpg") || previewUrl.contains(".jpeg"))) {
                        ivPreView.setVisibility(View.VISIBLE);
                        mlvImgList.setVisibility(View.VISIBLE);
                        // Display width is the screen width minus DensityUtil.dp2px(24); the
                        // placeholder then gets a 4:3 height, e.g. width 1008 gives height 756.
                        int width = ScreenUtil.getScreenWidth(PackageDetailActivity.this) - DensityUtil.dp2px(PackageDetailActivity.this, 24);
                        ivPreView.getLayoutParams().height = (int) (width * 0.75);
                        loadLongUrlImage(previewUrl, width);
                    }

                    // in_cart equal to 1 means already in the cart; any other value leaves the
                    // button as an add action.
                    if (detailBean.getIn_cart() == 1) {
                        inCart = true;
                        btnAddcart.setText("前往购物车");
                    } else {
                        inCart = false;
                    }

                    // is_buy equal to 1 hides the whole buy and cart bar; otherwise prices are
                    // shown.
                    if (detailBean.getIs_buy() == 1) {
                        layoutBtn.setVisibility(View.GONE);
                    } else {
                        tvPrice.setText(detailBean.getPrice());
                        tvYprice.setText(String.valueOf(detailBean.getYprice()));
                        // The strike line over the original price is sized to the measured text
                        // width plus 2 pixels.
                        tvYpriceLine.setWidth(StringUtils.getViewWidth(tvYprice) + 2);
                    }
                    hideLoadWindow();
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                hideLoadWindow();
            }
        });
    }

    /**
     * Downloads the image with no memory or network caching as RGB_565, scales it to targetWidth
     * keeping its aspect ratio, and fills imageDataList with one or more slices.
     */
    public void loadLongUrlImage(final String url, final int targetWidth) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                int originWidth = bitmap.getWidth();
                int originHeight = bitmap.getHeight();
                // Scale maps source pixels to display pixels: a 1000-wide source shown at 1008
                // gives 1.008, so 10000 source rows become 10080 display rows.
                float scale = (float) targetWidth / originWidth;
                int targetHeight = (int) (originHeight * scale);

                int maxHeight;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    maxHeight = ImageManager.getInstance().getGLESTextureLimitEqualAboveLollipop();
                } else {
                    maxHeight = ImageManager.getInstance().getGLESTextureLimitBelowLollipop();
                }
                // A limit of 0 means none is known, so the whole bitmap becomes one entry marked
                // closeHardware.
                if (maxHeight != 0) {
                    // Half the texture limit is the threshold, compared against the display height
                    // rather than the source height.
                    int limitHeight = maxHeight / 2;
                    // Tall images are cut into slices that stay below the GL texture limit
                    if (targetHeight > limitHeight) {
                        // Slices are cut in source rows 200 below that threshold, so maxHeight
                        // must exceed 400 to keep divideHeight positive. With limit 8192:
                        // threshold 4096, slice 3896 rows shown 3927 high; 10000 rows give 2 full
                        // slices.
                        int divideHeight = limitHeight - 200;
                        int limitTargetHeight = (int) (divideHeight * scale);
                        int dividerCount = originHeight / divideHeight;
                        for (int i = 0; i < dividerCount; i++) {
                            ImageData imageData = new ImageData();
                            imageData.setCloseHardware(false);
                            // Each full slice copies rows divideHeight*i up to the next boundary
                            // across the full source width.
                            imageData.setBitmap(Bitmap.createBitmap(bitmap, 0, divideHeight * i, originWidth,
                                    divideHeight));
                            imageData.setImageWidth(targetWidth);
                            imageData.setImageHeight(limitTargetHeight);
                            imageDataList.add(imageData);
                        }
                        // The leftover is measured in display pixels. 7333 % 2710 = 1913, which
                        // matches the 1304 remaining source rows (5000 - 3696) times 1.4667. A
                        // piece is added only when it is nonzero and source rows remain.
                        int remainHeight = targetHeight % limitTargetHeight;
                        if (remainHeight != 0 && originHeight % divideHeight != 0) {
                            ImageData imageData = new ImageData();
                            imageData.setCloseHardware(false);
                            // The last slice takes every source row after the full slices,
                            // whatever its height, and is shown remainHeight high.
                            imageData.setBitmap(Bitmap.createBitmap(bitmap, 0, divideHeight * dividerCount,
                                    originWidth, originHeight - divideHeight * dividerCount));
                            imageData.setImageWidth(targetWidth);
                            imageData.setImageHeight(remainHeight);
                            imageDataList.add(imageData);
                        }
                    } else {
                        ImageData imageData = new ImageData();
                        imageData.setCloseHardware(false);
                        // Fits under the threshold, so the whole bitmap is used without copying.
                        imageData.setBitmap(bitmap);
                        imageData.setImageWidth(targetWidth);
                        imageData.setImageHeight(targetHeight);
                        imageDataList.add(imageData);
                    }
                } else {
                    ImageData imageData = new ImageData();
                    imageData.setCloseHardware(true);
                    imageData.setBitmap(bitmap);
                    imageData.setImageWidth(targetWidth);
                    imageData.setImageHeight(targetHeight);
                    imageDataList.add(imageData);
                }

                // The 4:3 placeholder is hidden once the slices are ready and the adapter gets the
                // updated list.
                ivPreView.setVisibility(View.GONE);
                imgListAdapter.upData(imageDataList);
                targets.remove(this);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // On failure only the Target is released; the placeholder stays visible and no
                // slice is added.
                targets.remove(this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // Added before into so the Target is strongly held for the whole download.
        targets.add(target);
        Picasso.with(this)
                .load(url)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.img_holder_rect)
                .error(R.drawable.img_holder_rect)
                .config(Bitmap.Config.RGB_565)
                .into(target);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK, which needs it to finish QQ and WeChat share
        // flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_packagedetail;
    }

    /**
     * Releases the slice bitmaps through the adapter, unregisters from the bus, and removes the
     * share key stored in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        imgListAdapter.recycleBitmap();
        EventBus.getBus().unRegister(this);
        ValueStore.remove(this,"APP_SHARE_KEY");
    }

    /**
     * Closes any loading window left by a share action or request when the user leaves the screen,
     * e.g. when the share app opens.
     */
    @Override
    public void onPause() {
        hideLoadWindow();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Any Boolean event, true or false, only closes the loading window.
     */
    @Override
    public void update(Event<Boolean> event) {
        hideLoadWindow();
    }

    /**
     * One display slice of the description image: the bitmap is in source pixels, while width and
     * height are the display size in pixels.
     */
    public class ImageData {
        private Bitmap bitmap;
        private int imageWidth;
        private int imageHeight;
        /**
         * True only for the entry made when no texture limit is known; every sliced or
         * single-piece entry under a known limit sets it false.
         */
        private boolean closeHardware;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public boolean isCloseHardware() {
            return closeHardware;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setCloseHardware(boolean closeHardware) {
            this.closeHardware = closeHardware;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }
    }
}
