/*
 * Shows the recreation screen: one network request fills an image banner and three lists (quiz
 * items, a two-column meditation grid and articles), each with item taps and a "more" tap that
 * open other screens. initView sets up the banner's indicator and timing and the holderCreator
 * that the response handler in initData later passes to setPages, so banner pages are drawn by
 * RecreationBannerViewHolder. All adapters and click listeners are built inside onResponse, and
 * the psychological field stored there is read later by the quiz and banner click handlers.
 * Tapping an article first posts its id through submitPlayArtcles and only then opens the web page
 * for a result, and a returning result can reload the whole screen.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.valrira.student.R;
import com.valrira.student.adapter.ArticleConsultationAdapter;
import com.valrira.student.adapter.FunquizAdapter;
import com.valrira.student.adapter.NewHostMeditaterlaxAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.RoundImageView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RecreationBean;
import com.obvimex.libutil.DensityUtil;
import com.obvimex.libutil.ConstantData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 星球消遣模块详情页
 * */
public class RecreationActivity extends BaseActivity {
    /**
     * Replaced by the response's banner list; that same list instance is what setPages shows, so
     * the placeholder added for an empty response goes into it.
     */
    private List<RecreationBean.DataBean.BannerBean> bannerList =new ArrayList<>();
    /**
     * Assigned in initBanner and handed to setPages each time a response arrives; it creates one
     * RecreationBannerViewHolder per banner page.
     */
    private CBViewHolderCreator holderCreator;
    @BindView(R.id.recreation_banner)
    public ConvenientBanner myBanner;
    //小情趣
    private FunquizAdapter funquizAdapter;
    @BindView(R.id.funquiz_layout)
    public RecyclerView funquiz_layout;
    //解放冥想
    private NewHostMeditaterlaxAdapter meditaterelaxAdapter;
    @BindView(R.id.meditaterelax_layout)
    public RecyclerView meditaterelax_layout;
    //心理咨询
    private ArticleConsultationAdapter articleAdapter;
    @BindView(R.id.ArticleConsultation_recyclerView)
    public RecyclerView ArticleConsultation_recyclerView;

    @BindView(R.id.meditaterelax_more)
    public TextView meditaterelax_more;
    @BindView(R.id.funquiz_more)
    public TextView funquiz_more;
    @BindView(R.id.ArticleConsultation_more)
    public TextView ArticleConsultation_more;
    /**
     * Psychological section from the latest response; the quiz item, quiz "more" and banner click
     * listeners read it when tapped, so they always see the most recently loaded data.
     */
    private RecreationBean.DataBean.PsychologicalBean psychological;


    @Override
    public int getLayoutId() {
        // Runs whenever the base class asks for the layout id, setting the status bar to white as
        // a side effect.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext, R.color.white));
        return R.layout.activity_recreation;
    }

    @Override
    public void initData() {
        // On Android, Retrofit delivers callbacks on the main thread, which is why the handlers
        // below touch views directly.
        mAPIService.getRecreation().enqueue(new Callback<RecreationBean>() {
            @Override
            public void onResponse(Call<RecreationBean> call, Response<RecreationBean> response) {
               // A response with no body, such as an HTTP error status, leaves the screen as it
               // was.
               if (response.body() == null) {
                   return;
               }
               RecreationBean.DataBean data =response.body().getData();
                bannerList=data.getBanner();
                psychological=data.getPsychological();
                String moreUrl=psychological.getMore();
                // Paging depends on the item count: 0 gets one placeholder drawable with no
                // looping or dots, 1 shows as a still image, and 2 or more, say 3, loop with dots.
                // A null list skips the banner entirely.
                if (bannerList!=null){
                    if(bannerList.size()==0) {
                        // The placeholder carries a drawable id, so UpdateUI takes the resource
                        // branch for it instead of loading a URL.
                        RecreationBean.DataBean.BannerBean banner1 = new RecreationBean.DataBean.BannerBean();
                        banner1.setResId(R.drawable.img_holder_rect);
                        bannerList.add(banner1);

                        myBanner.setCanLoop(false);
                        myBanner.setPointViewVisible(false);
                    }else if(bannerList.size()==1){
                        //只有一张图时不无限轮播
                        myBanner.setCanLoop(false);
                        //是否显示指示器
                        myBanner.setPointViewVisible(false);
                    }else{
                        //是否无限轮播
                        myBanner.setCanLoop(true);
                        //是否显示指示器
                        myBanner.setPointViewVisible(true);
                    }
                    // 设置viewpager的基本属性
                    myBanner.setPages(holderCreator, bannerList);

                }
                //小情趣
                funquizAdapter = new FunquizAdapter(data.getPsychological().getList(), mContext);
                // Item positions map one-to-one onto psychological.getList(), the same list given
                // to the adapter, which is how the click handler below finds the tapped item's
                // link.
                funquiz_layout.setAdapter(funquizAdapter);
                funquiz_layout.setLayoutManager(new LinearLayoutManager(mContext));
                funquizAdapter.setOnItemClickListener(new FunquizAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opens the tapped quiz item's link_url in the web page screen under the
                        // jump_url extra.
                        Intent intent=new Intent(mContext, WebDisActivity.class);
                        intent.putExtra("jump_url", psychological.getList().get(position).getLink_url());
                        String moreUrlLog = "moreUrl-----" + psychological.getList().get(position).getLink_url();
                        psychological.getList().get(position).getLink_url();

                        startActivity(intent);
                    }
                });
                funquiz_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String moreUrlLog = "moreUrl-----" + psychological.getMore();

                        Intent intent = new Intent(mContext, WebDisActivity.class);
                        intent.putExtra("jump_url", psychological.getMore());
                        startActivity(intent);
                    }
                });
                //解放冥想
                meditaterelaxAdapter = new NewHostMeditaterlaxAdapter(data.getMeditation(), mContext);
                meditaterelax_layout.setAdapter(meditaterelaxAdapter);
                // Two columns; positions still index data.getMeditation() in order, so position 3
                // is the right cell of the second row.
                meditaterelax_layout.setLayoutManager(new GridLayoutManager(mContext, 2));
                meditaterelaxAdapter.setOnItemClickListener(new NewHostMeditaterlaxAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent=new Intent(mContext, MeditaterelaxDetailsActivity.class);
                        // Passes only the tapped meditation item's id under the "id" extra.
                        intent.putExtra("id",data.getMeditation().get(position).getId());
                        startActivity(intent);
                    }
                });
                meditaterelax_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The full meditation list screen is opened without extras.
                        Intent intent=new Intent(mContext,MoreMeditaterelaxActivity.class);
                        startActivity(intent);
                    }
                });
                //心理咨询
                articleAdapter = new ArticleConsultationAdapter(data.getArticle(), mContext);
                ArticleConsultation_recyclerView.setAdapter(articleAdapter);
                ArticleConsultation_recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                articleAdapter.setOnItemClickListener(new ArticleConsultationAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The web page opens only after this request succeeds with code 0; any
                        // other code, or an error, leaves the user on this screen with no message.
                        mAPIService.submitPlayArtcles(data.getArticle().get(position).getId()).enqueue(new HttpCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                                if (body.getCode() == 0) {
                                    Intent intent=new Intent(mContext,WebDisActivity.class);
                                    intent.putExtra("jump_url",data.getArticle().get(position).getLink());
                                    // Started for a result with TO_WEBVIEW_CODE so that
                                    // onActivityResult can reload the screen when the web page
                                    // returns.
                                    startActivityForResult(intent,ConstantData.TO_WEBVIEW_CODE);
                                }
                            }

                            @Override
                            public void onError(int code, String errorMsg) {

                            }
                        });

                    }
                });
                ArticleConsultation_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext,ArtcleConsultationActivity.class);
                        startActivity(intent);
                    }
                });

                // A banner tap opens the psychological section's "more" link under jump_url.
                myBanner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(mContext, WebDisActivity.class);
                        intent.putExtra("jump_url", psychological.getMore());
                        startActivity(intent);
                    }
                });

            }

            // A failed request leaves the banner and lists as they were, with no retry.
            @Override
            public void onFailure(Call<RecreationBean> call, Throwable t) {

            }
        });
    }

    @Override
    public void initView() {
        // Only the banner needs setup before data arrives; the lists get their adapters in the
        // response handler.
        initBanner();
    }

    @Override
    public void bindListener() {

    }

    private void initBanner() {
        // Auto-turns every 3000 ms, using the two drawables for the unselected and selected
        // indicator dots, centered horizontally.
        myBanner.setPointViewVisible(true).startTurning(3000)
                .setPageIndicator(new int[]{R.drawable.rect_white, R.drawable.rect_blue})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //设置ViewHolder创建规则
        holderCreator = new CBViewHolderCreator() {
            @Override
            public Holder createHolder() {
                return new RecreationBannerViewHolder();
            }
        };
    }


    /**
     * An inner rather than static class, so it can reach the activity's mImageManager and
     * mContext. The banner library calls createView for a holder before UpdateUI binds a page to
     * it, so imageView is set before it is used.
     */
    public class RecreationBannerViewHolder implements Holder<RecreationBean.DataBean.BannerBean> {
        private RoundImageView imageView;

        private RecreationBannerViewHolder() {
        }

        @Override
        public void UpdateUI(Context context, int position, RecreationBean.DataBean.BannerBean data) {
            // -1 marks a banner with no local drawable, which loads its img URL; any other value
            // is treated as a drawable id, as for the placeholder.
            if (data.getResId() == -1) {
                mImageManager.loadUrlImage(data.getImg(), imageView);
            } else {
                mImageManager.loadResImage(data.getResId(), imageView);
            }

        }

        @Override
        public View createView(Context context) {
            // A 4 dp corner radius converted to pixels, then repeated for all eight entries of the
            // radius array.
            float radius = DensityUtil.dip2px(mContext, 4);
            imageView = new RoundImageView(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            return imageView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reruns initData, which rebuilds every section's adapter and listeners from the fresh
        // response.
        if(resultCode==ConstantData.TO_WEBVIEW_CODE){
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the banner's auto-turn timer before teardown so it no longer pages a destroyed
        // view.
        if (myBanner.isTurning()){
            myBanner.stopTurning();
        }
        super.onDestroy();
    }
}
