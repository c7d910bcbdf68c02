/*
 * Builds a screen from one combined feed from the app's API, filling four sections: an image
 * banner, two featured audio album cards with a list of recommended audio tracks, a list of
 * psychological quizzes, and a list of articles. initView sets up the shared XmPlayerManager, the
 * banner and the cover rotation. initData requests the feed, and its Retrofit callback fills every
 * section and attaches its click handlers, so those handlers exist only after a successful
 * response. Recommended track ids are joined and fetched in one batch request, then given the
 * feed's titles and pictures before display. A mini player card follows the shared player through
 * playerStatusListener, spinning the cover while playing and keeping the spin position across
 * pauses in rotationTime.
 */
package com.valrira.student.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.valrira.student.R;
import com.valrira.student.adapter.ArticleConsultationAdapter;
import com.valrira.student.adapter.FunquizAdapter;
import com.valrira.student.adapter.RvFmAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.statusbarutil.StatusBarCompat;
import com.valrira.student.view.RoundImageView;
import com.google.gson.reflect.TypeToken;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.RecreationBean;
import com.obvimex.libutil.ConstantData;
import com.obvimex.libutil.DensityUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.BaseRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseResponse;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HeartActivity extends BaseActivity {

    public static final String TAG = HeartActivity.class.getSimpleName();
    @BindView(R.id.recreation_banner)
    public ConvenientBanner myBanner;
    @BindView(R.id.ll_fm)
    public LinearLayout llFm;
    @BindView(R.id.ll_fm_albums)
    public LinearLayout llFmAlbums;
    @BindView(R.id.rv_fm)
    public RecyclerView rvFm;
    @BindView(R.id.cv_player)
    public CardView cv_player;
    @BindView(R.id.funquiz_layout)
    public RecyclerView funquiz_layout;
    private XmPlayerManager playerManager;
    /**
     * Updates the mini player card on each state change of the shared player. Pause, stop,
     * completion and error all pause the spin and show the play icon. A start shows the card,
     * resumes the spin, switches to the stop icon and loads the cover of the track at the player's
     * current index.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            cv_player.setVisibility(View.VISIBLE);
            resumeRotation();
            imgPlay.setImageResource(R.mipmap.play_mini_stop);
            // The small cover URL is the one initData overwrites with the feed's picture, so
            // recommended tracks started from this screen show the feed image here.
            Glide.with(mContext).load(playerManager.getTrack(playerManager.getCurrentIndex()).getCoverUrlSmall()).into(imgMiniCover);
        }

        @Override
        public void onPlayPause() {
            pauseRotation();
            imgPlay.setImageResource(R.mipmap.play_mini_play);
        }

        @Override
        public void onPlayStop() {
            pauseRotation();
            imgPlay.setImageResource(R.mipmap.play_mini_play);
        }

        @Override
        public void onSoundPlayComplete() {
            pauseRotation();
            imgPlay.setImageResource(R.mipmap.play_mini_play);
        }


        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
        }


        @Override
        public void onBufferProgress(int i) {
        }

        @Override
        public void onPlayProgress(int i, int i1) {

        }

        @Override
        public boolean onError(XmPlayerException e) {
            pauseRotation();
            imgPlay.setImageResource(R.mipmap.play_mini_play);
            return false;
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }
    };
    @BindView(R.id.img_mini_cover)
    public ImageView imgMiniCover;
    /**
     * Turns imgMiniCover from 0 to 360 degrees. It is created and started in initView, paused by
     * pauseRotation and restarted by resumeRotation.
     */
    private ObjectAnimator rotationAnimator;
    /**
     * Elapsed animator time saved by pauseRotation and used once by resumeRotation; 0 means start
     * from the beginning of a turn.
     */
    private long rotationTime;

    @BindView(R.id.img_play)
    public ImageView imgPlay;


    @BindView(R.id.img_close)
    public ImageView imgClose;


    @BindView(R.id.funquiz_more)
    public LinearLayout funquiz_more;

    @BindView(R.id.ArticleConsultation_recyclerView)
    public RecyclerView ArticleConsultation_recyclerView;

    @BindView(R.id.ArticleConsultation_more)
    public LinearLayout ArticleConsultation_more;


    private CBViewHolderCreator bannerCreator;
    /**
     * banner数据
     */
    private List<RecreationBean.DataBean.BannerBean> banners;
    /**
     * 新闻推荐
     */
    private ArticleConsultationAdapter articleAdapter;

    /**
     * 心理小测数据
     */
    private RecreationBean.DataBean.PsychologicalBean psychological;

    private RvFmAdapter rvFmAdapter;
    private FunquizAdapter funquizAdapter;


    /**
     * start() resets the animator to time zero, so setCurrentPlayTime must follow it to jump back
     * to the saved point. Clearing rotationTime afterwards means a later resume with no pause in
     * between starts fresh. Example: paused 2500 ms into the 10000 ms turn, the cover resumes at
     * 2500 / 10000 × 360 = 90 degrees.
     */
    private void resumeRotation() {
        rotationAnimator.start();
        rotationAnimator.setCurrentPlayTime(rotationTime);
        rotationTime = 0l;
    }

    @Override
    public int getLayoutId() {
        // Sets the status bar to white as a side effect before returning the layout id.
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(mContext, R.color.white));
        return R.layout.activity_heart;
    }

    @Override
    public void initData() {
        mAPIService.getRecreationNew().enqueue(new Callback<RecreationBean>() {
            @Override
            public void onResponse(Call<RecreationBean> call, Response<RecreationBean> response) {
                // Retrofit gives a null body for an unsuccessful response, and that leaves every
                // section empty and without click handlers.
                if (response.body() == null) {
                    return;
                }
                final RecreationBean.DataBean data = response.body().getData();
                banners = data.getBanner();

                psychological = data.getPsychological();

                List<RecreationBean.DataBean.FmBean.AlbumBean> album = data.getFm().getAlbum();
                // The layout must hold at least two CardViews in llFmAlbums. Each wraps a
                // RelativeLayout whose first child is the cover ImageView. The loop fills exactly
                // two slots and hides any slot past the end of the album list, so with one album,
                // slot 1 is set GONE.
                for (int i = 0; i < 2; i++) {
                    final RelativeLayout relativeLayout = (RelativeLayout) ((CardView) llFmAlbums.getChildAt(i)).getChildAt(0);
                    if (album.size() <= i) {
                        relativeLayout.setVisibility(View.GONE);
                        continue;
                    }

                    final RecreationBean.DataBean.FmBean.AlbumBean albumBean = album.get(i);
                    ImageView coverView = (ImageView) relativeLayout.getChildAt(0);
                    Glide.with(mContext).load(albumBean.getPic()).into(coverView);
                    // Each card captures its own albumBean, so a tap opens FMAlbumActivity with
                    // that album's id under "album_id".
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, FMAlbumActivity.class);
                            intent.putExtra("album_id", albumBean.getAlbum_id());
                            startActivity(intent);
                        }
                    });
                }
                final List<RecreationBean.DataBean.FmBean.RecommendBean> recommends = data.getFm().getRecommend();
                // Builds a comma-separated id list with no leading comma: ids 12, 34 and 56 become
                // "12,34,56". An empty recommend list leaves the string empty.
                String fmIds = "";
                for (RecreationBean.DataBean.FmBean.RecommendBean recommend : recommends) {
                    if (!fmIds.equals("")) {
                        fmIds += ",";
                    }
                    fmIds += recommend.getFm_id();
                }
                //获取喜马拉雅声音信息
                Map<String, String> params = new HashMap<>();
                params.put("ids", fmIds);
                // Fetches all recommended tracks in one request. The second callback turns the raw
                // response string into a BatchTrackList using Gson's TypeToken.
                CommonRequest.baseGetRequest("http://api.ximalaya.com/tracks/get_batch", params,
                        new IDataCallBack<BatchTrackList>() {
                            @Override
                            public void onSuccess(final BatchTrackList o) {
                                final List<Track> tracks = o.getTracks();
                                // Pairs tracks with recommendations by index: the recommendation
                                // at the same position supplies the title and all three cover
                                // sizes.
                                for (int i = 0; i < tracks.size(); i++) {
                                    Track track = tracks.get(i);
                                    RecreationBean.DataBean.FmBean.RecommendBean recommend = recommends.get(i);
                                    track.setCoverUrlLarge(recommend.getPic());
                                    track.setCoverUrlMiddle(recommend.getPic());
                                    track.setCoverUrlSmall(recommend.getPic());
                                    track.setTrackTitle(recommend.getTitle());
                                }
                                // The adapter and layout manager are set only when the batch
                                // request succeeds, so rvFm stays empty until then.
                                rvFmAdapter = new RvFmAdapter(tracks, HeartActivity.this.mContext);
                                rvFm.setAdapter(rvFmAdapter);
                                rvFm.setLayoutManager(new LinearLayoutManager(HeartActivity.this.mContext));
                                rvFmAdapter.setOnItemClickListener(new RvFmAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {

                                        // Hands the whole track list to the shared player,
                                        // starting at the tapped item, then opens the full player
                                        // screen.
                                        playerManager.playList(tracks, position);
                                        Intent intent = new Intent(HeartActivity.this.mContext, FMPlayActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        },
                        new BaseRequest.IRequestCallBack<BatchTrackList>() {
                            @Override
                            public BatchTrackList success(String response) throws Exception {
                                return BaseResponse.getResponseBodyStringToObject(new TypeToken<BatchTrackList>() {
                                }.getType(), response);
                            }
                        });

                if (banners != null) {
                    // An empty list gets one blank BannerBean so the banner still has a page. With
                    // zero or one page, looping and the indicator dots are off; with two or more,
                    // both are on.
                    if (banners.size() == 0) {
                        RecreationBean.DataBean.BannerBean bannerBean = new RecreationBean.DataBean.BannerBean();
                        banners.add(bannerBean);
                        myBanner.setCanLoop(false);
                        myBanner.setPointViewVisible(false);
                    } else if (banners.size() == 1) {
                        myBanner.setCanLoop(false);
                        myBanner.setPointViewVisible(false);
                    } else {
                        myBanner.setCanLoop(true);
                        myBanner.setPointViewVisible(true);
                    }
                    // Uses the bannerCreator that initBanner assigns. When banners is null,
                    // setPages is skipped and the banner gets no pages.
                    myBanner.setPages(bannerCreator, banners);
                }

                // data.getPsychological() is the same object stored in the psychological field,
                // which the click handlers below read by position.
                funquizAdapter = new FunquizAdapter(data.getPsychological().getList(), mContext);
                funquiz_layout.setAdapter(funquizAdapter);
                funquiz_layout.setLayoutManager(new LinearLayoutManager(mContext));

                funquizAdapter.setOnItemClickListener(new FunquizAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(HeartActivity.this.mContext, WebDisActivity.class);
                        // The quiz link at the tapped position is passed to WebDisActivity under
                        // "jump_url".
                        intent.putExtra("jump_url", psychological.getList().get(position).getLink_url());
                        String linkUrl = psychological.getList().get(position).getLink_url();
                        startActivity(intent);
                    }
                });
                funquiz_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str = "moreUrl-----" + psychological.getMore();
                        Intent intent = new Intent(HeartActivity.this.mContext, WebDisActivity.class);
                        // The section's "more" link is opened in the same web screen.
                        intent.putExtra("jump_url", psychological.getMore());
                        startActivity(intent);
                    }
                });

                articleAdapter = new ArticleConsultationAdapter(data.getArticle(), mContext);
                ArticleConsultation_recyclerView.setAdapter(articleAdapter);
                ArticleConsultation_recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

                articleAdapter.setOnItemClickListener(new ArticleConsultationAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {

                        // An article tap first reports the article id to the server. The article
                        // opens only if the returned code is 0, and it opens through
                        // startActivityForResult with ConstantData.TO_ARTICLE_REQUEST_CODE. A
                        // failed call opens nothing.
                        mAPIService.submitPlayArtcles(data.getArticle().get(position).getId()).enqueue(new HttpCallback<com.obvimex.libhttp.base.BaseResponse>() {
                            @Override
                            public void onSuccess(Call<com.obvimex.libhttp.base.BaseResponse> call, com.obvimex.libhttp.base.BaseResponse body) {
                                if (body.getCode() == 0) {
                                    Intent intent = new Intent(HeartActivity.this.mContext, WebDisActivity.class);
                                    intent.putExtra("jump_url", data.getArticle().get(position).getLink());
                                    startActivityForResult(intent, ConstantData.TO_ARTICLE_REQUEST_CODE);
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
                        Intent intent = new Intent(HeartActivity.this.mContext, ArtcleConsultationActivity.class);
                        startActivity(intent);
                    }
                });
                myBanner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        String url = banners.get(i).getLinkurl();
                        //判断是否包含app可识别的路径
                        if (url.contains("cjkt://app/")) {
                            String[] infos = url.split("/");
                            String typeStr = infos[3];
                            switch (typeStr) {
                                case "FMAlbum":
                                    // The id is taken as the text after the first '?', then the
                                    // text after its first '='. "?album_id=7" gives "7".
                                    String id = url.split("\\?")[1].split("=")[1];
                                    Intent intent = new Intent(mContext, FMAlbumActivity.class);
                                    intent.putExtra("album_id", id);
                                    startActivity(intent);
                                    break;
                                case "FMAudio":
                                    //获取喜马拉雅声音信息
                                    Map<String, String> params = new HashMap<>();
                                    // Uses the same query extraction but removes spaces, so
                                    // "ids=1, 2" becomes "1,2". The returned tracks play from
                                    // index 0 and the player screen opens.
                                    params.put("ids", url.split("\\?")[1].split("=")[1].replace(" ", ""));
                                    CommonRequest.baseGetRequest("http://api.ximalaya.com/tracks/get_batch", params,
                                            new IDataCallBack<BatchTrackList>() {
                                                @Override
                                                public void onSuccess(final BatchTrackList o) {
                                                    List<Track> tracks = o.getTracks();
                                                    playerManager.playList(tracks, 0);
                                                    Intent intent = new Intent(HeartActivity.this.mContext, FMPlayActivity.class);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onError(int i, String s) {

                                                }
                                            },
                                            new BaseRequest.IRequestCallBack<BatchTrackList>() {
                                                @Override
                                                public BatchTrackList success(String response) throws Exception {
                                                    return BaseResponse.getResponseBodyStringToObject(new TypeToken<BatchTrackList>() {
                                                    }.getType(), response);
                                                }
                                            });
                                    break;
                                default:
                                    break;
                            }
                        } else {//网页跳转
                            // Any link without the app prefix, including an empty one, is handed
                            // to WebDisActivity as a web page.
                            Intent intent = new Intent(HeartActivity.this.mContext, WebDisActivity.class);
                            intent.putExtra("jump_url", url);
                            startActivity(intent);
                        }
                    }
                });

            }

            // A failed feed request is ignored, which leaves the screen unfilled.
            @Override
            public void onFailure(Call<RecreationBean> call, Throwable t) {

            }
        });


    }

    @Override
    public void initView() {

        // Registers playerStatusListener on the shared player so the mini card follows playback.
        // onDestroy removes it again.
        playerManager = XmPlayerManager.getInstance(mContext);
        playerManager.addPlayerStatusListener(playerStatusListener);

        Notification notification = XmNotificationCreater.getInstanse(this).initNotification(getApplicationContext(),
                FMPlayActivity.class);
        // Initializes the player with a notification that targets FMPlayActivity. The notification
        // id is the current time in milliseconds truncated to int.
        playerManager.init((int) System.currentTimeMillis(), notification);
        playerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                //连接成功后移除监听器并设置播放模式
                playerManager.removeOnConnectedListerner(this);
                playerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
            }
        });

        initBanner();
        // Builds a linear 10-second turn that repeats forever and starts it here, before any
        // playback; the status listener later pauses and resumes it.
        rotationAnimator = ObjectAnimator.ofFloat(imgMiniCover, "rotation", 0, 360f);
        rotationAnimator.setDuration(10000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
    }


    /**
     * Starts the banner turning pages every 3000 ms with centered indicator dots. It also stores
     * the bannerCreator that setPages needs in initData, which makes one
     * RecreationBannerViewHolder per page.
     */
    private void initBanner() {
        //设置banner特效，和指示器位置等
        myBanner.setPointViewVisible(true)
                .startTurning(3000)
                .setPageIndicator(new int[]{R.drawable.rect_white, R.drawable.rect_blue})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);//设置banner
        bannerCreator = new CBViewHolderCreator<RecreationBannerViewHolder>() {
            @Override
            public RecreationBannerViewHolder createHolder() {
                return new RecreationBannerViewHolder();
            }
        };
    }


    /**
     * Reads the play time before cancel() so resumeRotation can restore the same angle.
     */
    private void pauseRotation() {
        rotationTime = rotationAnimator.getCurrentPlayTime();
        rotationAnimator.cancel();
    }

    @Override
    public void bindListener() {
        llFm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, FMActivity.class));
            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback based on the player's current state. The icon and rotation
                // change later, through playerStatusListener, not here.
                boolean isPlay = playerManager.isPlaying();
                if (isPlay) {
                    playerManager.pause();
                } else {
                    playerManager.play();
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping triggers onPlayStop, which pauses the spin. The hidden card reappears
                // on the next onPlayStart.
                playerManager.stop();
                cv_player.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregisters the status listener and cancels the animator before releasing the shared
        // player and request client, so later player events do not touch this screen's views.
        playerManager.removePlayerStatusListener(playerStatusListener);
        rotationAnimator.cancel();
        XmPlayerManager.release();
        CommonRequest.release();
        super.onDestroy();
    }

    /**
     * 设置轮播器
     */
    public class RecreationBannerViewHolder implements Holder<RecreationBean.DataBean.BannerBean> {
        /**
         * Set in createView and then reused by UpdateUI for the same page.
         */
        private RoundImageView imageView;

        private RecreationBannerViewHolder() {
        }

        @Override
        public View createView(Context context) {
            // Converts 8 dp to pixels and passes that one radius for all eight values, which
            // rounds every corner equally.
            int radius = DensityUtil.dip2px(mContext, 8);
            imageView = new RoundImageView(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, RecreationBean.DataBean.BannerBean bannerBean) {
            // Loads the page's image URL into the view created for this holder through
            // mImageManager.
            mImageManager.loadUrlImage(bannerBean.getImg(), imageView);
        }
    }
}
