/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, so no request code is
 * written by hand: Retrofit builds an implementation from these annotations. Each method maps to
 * one request, and its annotations set the verb, the path, and how the arguments travel: as query
 * parameters, as a form body, as multipart parts, or as a full URL. Most methods return a Call
 * wrapping BaseResponse, which the caller must execute or enqueue exactly once, and clone to
 * retry. A few return an RxJava Observable, a raw ResponseBody or a bare model instead. Apart from
 * two address constants, nothing is shared between methods.
 */
package com.obvimex.libhttp;

import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.model.AIPracticeReportBean;
import com.obvimex.libhttp.model.AIPracticeResultBean;
import com.obvimex.libhttp.model.AIPracticesBean;
import com.obvimex.libhttp.model.ActivityDialogInfoBean;
import com.obvimex.libhttp.model.AddressForGiftBean;
import com.obvimex.libhttp.model.AdsData;
import com.obvimex.libhttp.model.AliPayBean;
import com.obvimex.libhttp.model.AppShareBean;
import com.obvimex.libhttp.model.BindInvitedBean;
import com.obvimex.libhttp.model.CashBackInfoBean;
import com.obvimex.libhttp.model.CashBackListBean;
import com.obvimex.libhttp.model.ChapterData;
import com.obvimex.libhttp.model.CheckVersionData;
import com.obvimex.libhttp.model.ClassInfoBean;
import com.obvimex.libhttp.model.ClassInfoNewBean;
import com.obvimex.libhttp.model.ClassMemberData;
import com.obvimex.libhttp.model.ClassMessageBean;
import com.obvimex.libhttp.model.ClassesHomeBean;
import com.obvimex.libhttp.model.ContactBean;
import com.obvimex.libhttp.model.CouponValidBean;
import com.obvimex.libhttp.model.CourseBean;
import com.obvimex.libhttp.model.CourseRecordBean;
import com.obvimex.libhttp.model.CreditsGiftBean;
import com.obvimex.libhttp.model.CreditsTaskBean;
import com.obvimex.libhttp.model.CriditsStoreBean;
import com.obvimex.libhttp.model.CsrfTokenData;
import com.obvimex.libhttp.model.CustomContractData;
import com.obvimex.libhttp.model.CustomizedConditionBean;
import com.obvimex.libhttp.model.CustomizedPackageBean;
import com.obvimex.libhttp.model.DiscussReplyBean;
import com.obvimex.libhttp.model.DoLotteryBean;
import com.valrira.student.model.ExcersizeResultBean;
import com.obvimex.libhttp.model.ExerciseBean;
import com.obvimex.libhttp.model.ExerciseOnceDayBean;
import com.obvimex.libhttp.model.ExerciseOnceDayData;
import com.obvimex.libhttp.model.FMDetailBean;
import com.obvimex.libhttp.model.FeedbackBean;
import com.obvimex.libhttp.model.FreeZoneBean;
import com.obvimex.libhttp.model.GroupMessageBean;
import com.obvimex.libhttp.model.GuideAdsBean;
import com.obvimex.libhttp.model.HWReviewBean;
import com.obvimex.libhttp.model.HomeworkDetailData;
import com.obvimex.libhttp.model.HomeworkExerciseBean;
import com.obvimex.libhttp.model.ImageUploadData;
import com.obvimex.libhttp.model.IndexBean;
import com.obvimex.libhttp.model.IndexHomeBean;
import com.obvimex.libhttp.model.IndexSubjectStudyData;
import com.obvimex.libhttp.model.InfomationBean;
import com.obvimex.libhttp.model.IsChooseSubjectGradeBean;
import com.obvimex.libhttp.model.IsFirstPracticeBean;
import com.obvimex.libhttp.model.IsInvitedBean;
import com.obvimex.libhttp.model.LastLearnSyncInfo;
import com.obvimex.libhttp.model.LastVideoSeeData;
import com.obvimex.libhttp.model.LiveCourseCenterBean;
import com.obvimex.libhttp.model.LiveCourseListBean;
import com.obvimex.libhttp.model.LiveDiscussBean;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.LookQuestionBean;
import com.obvimex.libhttp.model.LotteryBean;
import com.obvimex.libhttp.model.LotteryListBean;
import com.obvimex.libhttp.model.LotteryResultBean;
import com.obvimex.libhttp.model.MedalData;
import com.obvimex.libhttp.model.MessageBean;
import com.obvimex.libhttp.model.MoreArticlesBean;
import com.obvimex.libhttp.model.MoreMeditationInfoBean;
import com.obvimex.libhttp.model.MyChapterBean;
import com.obvimex.libhttp.model.MyCouponBean;
import com.obvimex.libhttp.model.MyCreditsBean;
import com.obvimex.libhttp.model.MyQuestionSubjectData;
import com.obvimex.libhttp.model.MySynCourseBean;
import com.obvimex.libhttp.model.NewSchoolStudyMethodBean;
import com.obvimex.libhttp.model.NewSchoolmationBean;
import com.obvimex.libhttp.model.NewSubjectsBean;
import com.obvimex.libhttp.model.OndemadVideoBean;
import com.obvimex.libhttp.model.OnlineExcerciseData;
import com.obvimex.libhttp.model.OppoPayInfoBean;
import com.obvimex.libhttp.model.OrderBean;
import com.obvimex.libhttp.model.OrderInfoBean;
import com.obvimex.libhttp.model.PackageDetailBean;
import com.obvimex.libhttp.model.PackagesBean;
import com.obvimex.libhttp.model.PagckageBean;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.PersonalDetailBean;
import com.obvimex.libhttp.model.PlayMeditationInfoBean;
import com.obvimex.libhttp.model.QuestionBean;
import com.obvimex.libhttp.model.QuestionHistoryCountBean;
import com.obvimex.libhttp.model.RankBean;
import com.obvimex.libhttp.model.RechargeBean;
import com.obvimex.libhttp.model.RechargeCardData;
import com.obvimex.libhttp.model.RechargeOrderData;
import com.obvimex.libhttp.model.RecommendVideoBean;
import com.obvimex.libhttp.model.RecreationBean;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.model.RegisterBean;
import com.obvimex.libhttp.model.SafeEduBean;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.ShopCarCountData;
import com.obvimex.libhttp.model.ShopCarDelData;
import com.obvimex.libhttp.model.ShoppingCartBean;
import com.obvimex.libhttp.model.ShowPageBean;
import com.obvimex.libhttp.model.SingleTaskMessage;
import com.obvimex.libhttp.model.SpecialBean;
import com.obvimex.libhttp.model.SubjectAndModuleBean;
import com.obvimex.libhttp.model.SubjectBean;
import com.obvimex.libhttp.model.SubjectData;
import com.obvimex.libhttp.model.SubjectQuestionBean;
import com.obvimex.libhttp.model.SubjectRankBean;
import com.obvimex.libhttp.model.SubmitAnswerData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libhttp.model.SubmitSynCourseOrderBean;
import com.obvimex.libhttp.model.SuperCoinTaskBean;
import com.obvimex.libhttp.model.SuperRemindBean;
import com.obvimex.libhttp.model.SynCourseInfoBean;
import com.obvimex.libhttp.model.TimeQuestionBean;
import com.obvimex.libhttp.model.TuiaWrongBean;
import com.obvimex.libhttp.model.UseCouponCourseBean;
import com.obvimex.libhttp.model.UseCouponPackageBean;
import com.obvimex.libhttp.model.UselessCouponBean;
import com.obvimex.libhttp.model.VerifyToken;
import com.obvimex.libhttp.model.VideoCommentBean;
import com.obvimex.libhttp.model.VideoCommentBeanNew;
import com.obvimex.libhttp.model.VideoDetailBean;
import com.obvimex.libhttp.model.VideoHistoryData;
import com.obvimex.libhttp.model.VideoInfoBean;
import com.obvimex.libhttp.model.VideoIsOrderBean;
import com.obvimex.libhttp.model.VideoLearnInfoBean;
import com.obvimex.libhttp.model.VideoLearnTimeInfoBean;
import com.obvimex.libhttp.model.VideoRankBean;
import com.obvimex.libhttp.model.VipCreateOrderBean;
import com.obvimex.libhttp.model.WXPayBean;
import com.obvimex.libhttp.model.WrongQuestionBean;
import com.obvimex.libhttp.model.ZeroPriceCourseBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit reads each method's annotations and caches the result, so methods with the same name
 * but different parameter lists are distinct endpoints. The caller picks the overload that sends
 * the fields it needs. When a String bound to a Query or Field is null, Retrofit leaves that key
 * out of the request, whereas int parameters are always sent. Paths starting with "/" are resolved
 * from the root of the base URL rather than appended to its path. Methods with a Url parameter
 * take the address at call time: an absolute URL replaces the base, and a relative one is resolved
 * against it.
 */
public interface APIService {

    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant.
     * Retrofit requires a base URL to end with "/", which this one does. Relative paths such as
     * "ticket" are then appended directly after the host.
     */
    String MAIN_ADDRESS = "https://api.edu-service.example/";

    /**
     * Holds the same address string as MAIN_ADDRESS, so code that chooses between the two
     * constants reaches the same host either way.
     */
    String MAIN_ADDRESS_DEBUG = "https://api.edu-service.example/";

    //首页优惠券数据
    @GET("ticket")
    Call<BaseResponse<CouponValidBean>> getValidCoupon(@Query("type") int page);

    //提交优惠券code
    @FormUrlEncoded
    @POST("ticket/use_code")
    Call<BaseResponse> postValidCoupon(@Field("code") String code);

    //get csrf token
    @GET("token/csrf")
    Call<BaseResponse<CsrfTokenData>> getCsrfToken();

    //get csrf token rx
    @GET("token/csrf")
    Observable<BaseResponse<CsrfTokenData>> getCsrfTokenRx();

    //获取红色精灵FM信息
    @GET("mobile/heart/fm_detail")
    Call<FMDetailBean> getFMDetail();

    //获取首页信息 走马灯、消息等
    @GET("mobile/index/data")
    Call<BaseResponse<IndexBean>> getIndexData(@Query("from") String from, @Query("versionCode") int versionCode);

    //获取首页信息 走马灯、消息等
    @GET("mobile/home/data")
    Call<BaseResponse<IndexHomeBean>> getIndexHomeData(@Query("from") String from, @Query("versionCode") String versionCode, @Query("channel_name") String channel_name);

    //获取首页信息 走马灯、消息等
    @GET("mobile/home/data")
    Call<BaseResponse<IndexHomeBean>> getIndexHomeData(@Query("from") String from, @Query("versionCode") String versionCode);

    //获取首页信息 走马灯、消息等
    @GET("/mobile/home/data_role")
    Call<BaseResponse<IndexHomeBean>> getSchoolIndexHomeData(@Query("from") String from, @Query("versionCode") String versionCode);

    //获取首页科目学习进度
    @GET("mobile/index/subject")
    Call<BaseResponse<IndexSubjectStudyData>> getIndexSubjectStudyData(@Query("versionCode") int versionCode);

    //获取科目列表
    @GET("mobile/practice/subjectAndModule")
    Call<BaseResponse<SubjectAndModuleBean>> getSubjectAndModule(@Query("sid") String from);

    //设置科目
    @FormUrlEncoded
    @POST("mobile/practice/setModule")
    Call<BaseResponse> setSubjectAndModule(@Field("mid") String from);

    //获取广告弹窗信息
    @GET("mobile/home/indexDialog")
    Call<BaseResponse<ActivityDialogInfoBean>> getActivityDialogInfo();

    //首页 猜你喜欢列表
    @GET("video/order")
    Call<BaseResponse<List<OndemadVideoBean>>> getOndemandVideoListData();

    //提交收货地址
    @FormUrlEncoded
    @POST
    Call<BaseResponse> postAddress(@Url String orders, @Field("province_id") String province, @Field("city_id") String cityId,
                                   @Field("area_id") String areaId, @Field("address") String address, @Field("realname") String realname,
                                   @Field("mobile") String mobile, @Field("default") String defaultX);

    //重新支付订单未支付的订单
    @FormUrlEncoded
    @POST("mobile/order/re_submit")
    Call<BaseResponse> postNewlyBuy(@Field("order_id") int orderId, @Field("is_package") int isPackage);

    //自定义套餐页面详情
    @GET("main/chapter/init")
    Call<BaseResponse<CustomizedConditionBean>> getCustomizedConditionData();

    //自定义套餐页面详情
    @GET("package/custom")
    Call<BaseResponse<List<CustomizedPackageBean>>> getCustomizedPackageData(@Query("grade") int grade, @Query("version") int version);

    //首页 新推荐列表
    @GET("mobile/home/specials")
    Call<BaseResponse<List<SpecialBean>>> getSpecials(@Query("type") String type);

    //首页 金刚区推荐list
    @GET("mobile/home/freeZone")
    Call<BaseResponse<List<FreeZoneBean>>> getFreeZone(@Query("type") String type);

    //首页 热门课程视频list
    @GET("mobile/home/hotChapters")
    Call<BaseResponse<List<CourseBean>>> getHotChapters();

    //首页 轻松一刻Bean
    @GET("mobile/heart")
    Call<RecreationBean> getRecreation();

    //首页 轻松一刻Bean
    @GET("mobile/heart/new")
    Call<RecreationBean> getRecreationNew();

    //首页 轻松一刻 推荐文章Bean
    @GET("mobile/heart/articles")
    Call<MoreArticlesBean> getMoreArticlesBean(@Query("page_size") String pageSize, @Query("page_num") String pageNum);

    //首页 轻松一刻 查询更多沐心堂冥想
    @GET("mobile/heart/meditation")
    Call<MoreMeditationInfoBean> getMoreMeditationInfo();

    //首页 轻松一刻 查询沐心堂冥想详情
    @GET("mobile/heart/meditation_info")
    Call<PlayMeditationInfoBean> getPlayMeditationInfo(@Query("id") String id);

    //首页 模考国家统编版
    @GET("package")
    Call<BaseResponse<List<PagckageBean>>> getPackageListData();

    //首页 新高考政策
    @GET("mobile/home/article")
    Call<NewSchoolmationBean> getNewShcoolInfoListData();

    //首页 新高考学习方法
    @GET("mobile/home/study_method")
    Call<NewSchoolStudyMethodBean> getNewSchoolStudyMethod();

    //首页 主题课程
    @GET("package")
    Call<BaseResponse<List<PagckageBean>>> getTopicCourses(@Query("slevel") int slevel);

    //优惠券可用课程
    @GET("mobile/home/chapter")
    Call<BaseResponse<List<UseCouponCourseBean>>> getUseCouponCouese(@Query("token") String token,
                                                                      @Query("user_device") int user_device,
                                                                      @Query("ticket_id") String ticket_id);

    //优惠券可用套餐
    @GET("mobile/package/list")
    Call<BaseResponse<List<UseCouponPackageBean>>> getUseCouponPackage(@Query("user_device") int user_device,
                                                                        @Query("ticket_id") String ticket_id);

    //首页 系统消息通知,公告
    @GET("mobile/home/message")
    Call<BaseResponse<GroupMessageBean>> getGroupMessage();

    //首页 VIP信息
    @GET("mobile/home/packages")
    Call<BaseResponse<PackagesBean>> getPackages(@Query("subject_id") String subject_id);

    //上报设备信息
    @FormUrlEncoded
    @POST("index/device_report")
    Call<BaseResponse> commitDeviceInfo(@Field("client_type") String client_type, @Field("device_id") String device_id,
                                        @Field("device_name") String device_name, @Field("app_market") String app_market,
                                        @Field("version") String version, @Field("packname") String packname,
                                        @Field("idfa") String idfa, @Field("installed_time") String installed_time);

    //获取分学科学霸
    @GET("message/get_superman_remind")
    Call<BaseResponse<List<SuperRemindBean>>> getSuperRemindListData(@Query("page") int page);

    //首页 最近观看
    @GET("mobile/index/last_see")
    Observable<BaseResponse<LastVideoSeeData>> getLastVideoSee();

    //首页 安全教育
    @GET("mobile/safety")
    Call<BaseResponse<SafeEduBean>> getSafeEduInfo();

    //提交文章阅读次数
    @FormUrlEncoded
    @POST("mobile/safety/hits")
    Call<BaseResponse> submitArticleHit(@Field("id") String id);

    //发送微信模板消息
    @FormUrlEncoded
    @POST("weixin/send_template")
    Call<BaseResponse> submitWxMessageInfo(@Field("openid") String openid, @Field("scene") int scene);

    //上传分享图标点击统计
    @FormUrlEncoded
    @POST("mobile/index/share_log")
    Call<BaseResponse> postShareLog(@Field("action") String action, @Field("share_type") int share_type);

    //提交文章阅读次数
    @FormUrlEncoded
    @POST("mobile/heart/hits")
    Call<BaseResponse> submitPlayArtcles(@Field("id") String id);

    //获取年级课程列表
    @GET("myChapter/subjects")
    Observable<BaseResponse<List<Integer>>> getMyChapterSubjects(@Query("from") String from, @Query("versionCode") int versionCode);

    //我的课程页面详情
    @GET("myChapter/my")
    Call<BaseResponse<MyChapterBean>> getMyChapter(@Query("subject_id") int subject_id, @Query("version") int version, @Query("grade") int grade, @Query("module") int module, @Query(("from")) String from);

    //获取章节课程列表
    @GET("chapter/index")
    Call<BaseResponse<ChapterData>> getChapterData(@Query("subject") int subject, @Query("version") int version, @Query("grade") int grade,
                                                   @Query("module") int module, @Query("school_rank") int school_rank, @Query("from") String from);

    //我的课程页面系同步课程
    @GET("mobile/stepChapter/my_chapters")
    Call<BaseResponse<List<MySynCourseBean>>> getMySynCourse();

    //获取同步课程数据
    @GET("mobile/stepChapter/index")
    Call<BaseResponse<SynCourseInfoBean>> getSynCourseData(@Query("subject") int subject, @Query("version") int version, @Query("grade") int grade);

    //获取同步课程订单详情
    @GET("mobile/stepChapter/order_info")
    Call<BaseResponse<OrderInfoBean>> getSynCourseOrderInfo(@Query("order_id") String token);

    //提交同步课程订单
    @FormUrlEncoded
    @POST("mobile/stepChapter/order_submit")
    Call<BaseResponse<SubmitSynCourseOrderBean>> submitSynCourseOrder(@Field("course_id") String courseId);

    //同步课程订单支付
    @FormUrlEncoded
    @POST("mobile/stepChapter/affirm_pay")
    Call<BaseResponse> postSynCoursePayOrder(@Field("order_id") String order_id, @Field("is_coin") int is_coin);

    //获取新版科目列表
    @GET("myChapter/newSubjects")
    Call<NewSubjectsBean> getNewSubjects(@Query("token") String token);

    //我的课程页面最新浏览记录
    @GET("myChapter/course_record")
    Call<BaseResponse<List<CourseRecordBean.DataBean>>> getCourseRecord(@Query("from") int from);

    //视频观看历史
    @GET("myChapter/video_history")
    Call<BaseResponse<List<VideoHistoryData>>> getVideoHistory(@Query("page") int page);

    //记录最后播放的课程
    @FormUrlEncoded
    @POST("chapter/player_end")
    Call<BaseResponse> postPlayEnd(@Field("video_id") String vid, @Field("position") String position, @Field("start_time") String start_time, @Field("play_length") int play_length);

    //记录最后播放的课程
    @FormUrlEncoded
    @POST("chapter/player_end")
    Call<BaseResponse> postPlayEnd(@Field("video_id") String vid, @Field("position") String position, @Field("start_time") String start_time);

    //记录同步课程播放进度
    @FormUrlEncoded
    @POST("mobile/stepChapter/player_end")
    Call<BaseResponse> submitPlayRecord(@Field("course_id") String courseId, @Field("node_id") String nodeId, @Field("position") long position, @Field("video_time") long play_length);

    //判断是否同步课
    @GET("mobile/stepChapter/get_last_see")
    Call<LastLearnSyncInfo> getLastLearnSyncInfo(@Query("subject") int subject);

    /**
     * Calls the same endpoint as getLastLearnSyncInfo, but returns the raw body with no model
     * conversion, so the caller has to parse it. Because it is not marked Streaming, Retrofit's
     * built-in converter reads the whole body into memory before returning it. The caller still
     * has to close the ResponseBody once it has finished reading it. If the server reports an
     * error status, the body is null and the content arrives through errorBody instead.
     */
    @GET("mobile/stepChapter/get_last_see")
    Call<ResponseBody> getLastLearnSyncInf2(@Query("subject") int subject);

    //获取视频评论数据
    @GET("chapter/questions")
    Call<BaseResponse<List<VideoCommentBean>>> getVideoCommentData(@Query("video_id") String vid);

    //课程详情
    @GET("chapter/video")
    Call<BaseResponse<VideoDetailBean>> getCourseDeatailData(@Query("cid") String cid);

    //课程详情
    @GET("chapter/video")
    Call<BaseResponse<VideoDetailBean>> getVideoDeatailData(@Query("cid") String cid, @Query("vid") String vid);

    //课程详情评价
    @GET("chapter/star")
    Call<BaseResponse> commitCourseEvaluation(@Query("cid") int cid, @Query("star") int star);

    //点赞讨论区
    @GET("video/comment_like")
    Call<BaseResponse> commitCommentLike(@Query("id") int cid, @Query("isreply") int star);

    //课程提问
    @FormUrlEncoded
    @POST("ask/video")
    Call<BaseResponse> postAskVideo(@Field("video_id") String vid, @Field("content") String message);

    //课程点赞
    @FormUrlEncoded
    @POST("video/like")
    Call<BaseResponse> postVideoLike(@Field("video_id") String video_id);

    //获取视频排行榜
    @GET("chapter/video_rank")
    Call<BaseResponse<VideoRankBean>> getVideoRankData(@Query("video_id") String vid, @Query("page") int page);

    //获取订单信息
    @GET("buy/order_info")
    Call<BaseResponse<OrderInfoBean>> getOrderInfo(@Query("order_id") String token, @Query("convert") String convert);

    //提交订单
    @FormUrlEncoded
    @POST("buy/submit_order")
    Call<BaseResponse<SubmitOrderBean>> postSubmitOrder(@Field("chapters") String token, @Field("packages") String packages, @Field("video") String videos);

    //添加购物车
    @FormUrlEncoded
    @POST("buy/cart_add")
    Call<BaseResponse<ShopCarAddData>> postAddShopCar(@Field("id") String token, @Field("is_package") int videos);

    //删除购物车
    @FormUrlEncoded
    @POST("buy/cart_del")
    Call<BaseResponse<ShopCarDelData>> postDelShopCar(@Field("chapters") String token, @Field("packages") String videos);

    //获取购物车数量
    @GET("buy/cart_count")
    Call<BaseResponse<ShopCarCountData>> getNumShopCar();

    //获取购物车信息
    @GET("buy/cart_show")
    Call<BaseResponse<ShoppingCartBean>> getShoppingCart();

    //删除购物车
    @FormUrlEncoded
    @POST("buy/cart_del")
    Call<BaseResponse<ShoppingCartBean>> postCartDel(@Field("chapters") String token, @Field("packages") String packages);

    //订单支付提交
    @FormUrlEncoded
    @POST("buy/affirm_pay")
    Call<BaseResponse> postPayOrder(@Field("order_id") String token, @Field("is_coin") int good_nums, @Field("user_ticket_id") String userCouponId);

    //订单快速支付提交
    @FormUrlEncoded
    @POST("buy/receive")
    Call<BaseResponse> postPayOrderQuickly(@Field("order_id") String token, @Field("is_coin") int good_nums, @Field("user_ticket_id") String userCouponId);

    //直接购买课程订单详情数据
    @GET("buyStep/order_info")
    Call<BaseResponse<OrderInfoBean>> getLookOrder(@Query("order_id") String token);

    //提交直接购买订单
    @FormUrlEncoded
    @POST("buyStep/order_submit")
    Call<BaseResponse<SubmitSynCourseOrderBean>> submitPostStepBuy(@Field("sp_id") String sp_id);

    //直接购买课程
    @FormUrlEncoded
    @POST("buyStep/affirm_pay")
    Call<BaseResponse> submitLook(@Field("order_id") String order_id, @Field("is_coin") String is_coin);

    //发送手机号密码登陆数据
    @FormUrlEncoded
    @POST("auth/login")
    Call<BaseResponse<LoginResponseData>> postUserNameLogin(@Field("from") String from, @Field("type") String type,
                                                            @Field("username") String username, @Field("password") String password,
                                                            @Field("access_token") String access_token, @Field("openid") String openid,
                                                            @Field("driver") String driver);

    //发送易盾token登陆数据
    @FormUrlEncoded
    @POST("verify")
    Call<BaseResponse<LoginResponseData>> postOneClickVerify(@Field("phone") String phone, @Field("access_code") String accessCode,
                                                             @Field("user_from") String from, @Field("channel_name") String channelName,
                                                             @Field("agent_id") String agentId, @Field("user_device") String userDevice);

    //第三方账号绑定
    @FormUrlEncoded
    @POST("auth/user_bind")
    Call<BaseResponse> postUserBind(@Field("from") String from, @Field("access_token") String access_token,
                                    @Field("openid") String openid, @Field("driver") String driver);

    //token登录
    @FormUrlEncoded
    @POST("auth/login")
    Call<BaseResponse<LoginResponseData>> postWithTokenLogin(@Field("from") String from, @Field("type") String type,
                                                             @Field("token") String token);

    //token登录
    @FormUrlEncoded
    @POST("auth/login")
    Observable<BaseResponse<LoginResponseData>> postWithTokenLoginRx(@Field("from") String from, @Field("type") String type,
                                                             @Field("token") String token);

    //解除第三方绑定
    @FormUrlEncoded
    @POST("profile/unbind")
    Call<BaseResponse> postUnbind(@Field("type") String desc);

    //发送验证码
    @FormUrlEncoded
    @POST("verify/code")
    Call<BaseResponse> sendVerifyCode(@Field("phone") String phone);

    //发送注册验证码
    @FormUrlEncoded
    @POST("auth/sms_code/reg")
    Call<BaseResponse> postSMSCode(@Field("phone") String phone);

    //发送更换手机号验证码
    @FormUrlEncoded
    @POST("auth/sms_code/change_new")
    Call<BaseResponse> postSMS(@Field("phone") String phone);

    //发送绑定手机号验证码
    @FormUrlEncoded
    @POST("auth/sms_code/bind")
    Call<BaseResponse> postBindSMS(@Field("phone") String phone);

    //校验短信验证码
    @FormUrlEncoded
    @POST("sms/verify")
    Call<BaseResponse> postSMSVerify(@Field("phone") String phone, @Field("code") String code, @Field("type") String type);

    //注册
    @FormUrlEncoded
    @POST("auth/reg")
    Call<BaseResponse<LoginResponseData>> postReg(@Field("phone") String phone, @Field("password") String password,
                                                  @Field("code") String code, @Field("from") String from, @Field("user_from") String userFrom,
                                                  @Field("inviteid") String inviteid, @Field("channel_name") String channelName,
                                                  @Field("agent_id") String agentId);

    //注册
    @FormUrlEncoded
    @POST("auth/reg")
    Call<BaseResponse<RegisterBean>> postReg(@Field("phone") String phone, @Field("password") String password,
                                             @Field("code") String code, @Field("from") String from,
                                             @Field("user_from") String userFrom, @Field("inviteid") String inviteid,
                                             @Field("access_token") String access_token, @Field("openid") String openid,
                                             @Field("driver") String driver, @Field("channel_name") String channelName,
                                             @Field("agent_id") String agentId);

    //手机验证码重置密码
    @FormUrlEncoded
    @POST("auth/change_pass")
    Call<BaseResponse> postChangePassWord(@Field("phone") String phone, @Field("code") String code,
                                          @Field("newpass") String newpass, @Field("newpass2") String newpass2);

    //刷新token
    @GET("token/refresh")
    Call<BaseResponse<RefreshTokenData>> getRefreshToken();

    //刷新token
    @GET("token/refresh")
    Observable<BaseResponse<RefreshTokenData>> getRefreshTokenRx();

    //提交离线测试反馈
    @FormUrlEncoded
    @POST("feedback")
    Call<BaseResponse> postExcerciseFeedback(@Field("object_id") int object_id, @Field("type") int type,
                                             @Field("submit_type") int submit_type, @Field("content") String content);

    //提交离线测试反馈
    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseResponse> postExcerciseFeedbackRx(@Field("object_id") int object_id, @Field("type") int type,
                                                    @Field("submit_type") int submit_type, @Field("content") String content);

    //提交意见反馈
    @FormUrlEncoded
    @POST("feedback")
    Call<BaseResponse> postSubmitFeedActivity(@Field("content") String content, @Field("submit_type") String submit_type,
                                              @Field("images") String images);

    //发送验证码重置密码
    @FormUrlEncoded
    @POST("auth/sms_code/forgot")
    Call<BaseResponse> postSMSCodeFindPSW(@Field("phone") String phone);

    //请求推啊链接
    @GET
    Call<TuiaWrongBean> tuiaUrlSend(@Url String url);

    //获取个人中心数据
    @GET("profile")
    Call<BaseResponse<PersonalBean>> getPersonal();

    //获取勋章
    @GET("medal")
    Call<BaseResponse<MedalData>> getMedal();

    //获取充值信息
    @GET("charge")
    Call<BaseResponse<RechargeBean>> getRechargeInfo();

    //充值卡充值
    @FormUrlEncoded
    @POST("charge/card")
    Call<BaseResponse<RechargeCardData>> postRechargeCard(@Field("cardkey") String cardkey);

    //提交充值订单
    @FormUrlEncoded
    @POST("charge/order_submit")
    Call<BaseResponse<RechargeOrderData>> postRechargeOrder(@Field("amount") int amount, @Field("payport") String payport,
                                                            @Field("bank") String bank, @Field("price") int price);

    //重新设置密码
    @FormUrlEncoded
    @POST("profile/change_pass")
    Call<BaseResponse> postResetPasword(@Field("old_password") String phone, @Field("new_password") String code,
                                        @Field("new_password2") String newpass2);

    //重新绑定手机号
    @FormUrlEncoded
    @POST("profile/phone")
    Call<BaseResponse> postUpdatePhone(@Field("old_phone") String old_phone, @Field("new_phone") String old_code,
                                       @Field("new_code") String new_code);

    //重新绑定邮箱
    @FormUrlEncoded
    @POST("profile/email")
    Call<BaseResponse> postEmail(@Field("password") String password, @Field("new_email") String new_email);

    //绑定手机帐号
    @FormUrlEncoded
    @POST("profile/bind_phone")
    Call<BaseResponse> postBindPhone(@Field("phone") String version, @Field("code") String token);

    //虚拟帐号更换为手机号
    @FormUrlEncoded
    @POST("mobile/user/changePhone")
    Call<BaseResponse> changeVirtualToPhone(@Field("phone") String phone, @Field("code") String code);

    //绑定邮箱帐号
    @FormUrlEncoded
    @POST("profile/bind_email")
    Call<BaseResponse> postBindEmail(@Field("email") String email);

    //详细资料
    @GET("profile/detail")
    Call<BaseResponse<PersonalDetailBean>> getPersonalDetail();

    //修改个人资料
    @FormUrlEncoded
    @POST("profile/update")
    Call<BaseResponse> postUpdateProfile(@Field("value") String version, @Field("type") String token);

    //修改头像
    @FormUrlEncoded
    @POST("profile/avatar")
    Call<BaseResponse> postProfileAvatar(@Field("type") String version, @Field("data") String token);

    //修改个人资料 图片
    @Multipart
    @POST("mobile/setting/image_upload")
    Call<BaseResponse<ImageUploadData>> postImageUpload(@Part("type") int type, @PartMap Map<String, RequestBody> param);

    //查看公告list
    @GET("message/get_ads")
    Call<BaseResponse<List<AdsData.DataBean>>> getAdsData();

    //获取离线测试数据
    @GET("question/get")
    Call<BaseResponse<OnlineExcerciseData>> getQuestion(@Query("video_id") String vid);

    //获取普通在线测试看题数据
    @GET("question/look")
    Call<BaseResponse<LookQuestionBean>> getLookQuestionData(@Query("subject_id") int subject_id, @Query("time_pattern") String time_pattern,
                                                             @Query("istrue") int istrue, @Query("cid") int cid, @Query("page") int page, @Query("page_size") int page_size);

    //获取在线测试数据
    @GET("question/stats")
    Call<BaseResponse<ExcersizeResultBean>> getExcersizeResult(@Query("video_id") int version);

    //获取同步课程在线测试数据
    @GET("mobile/stepChapter/stats")
    Call<BaseResponse<ExcersizeResultBean>> getSynExcersizeResult(@Query("pl_id") String plid, @Query("course_id") String courseid);

    //获取同步课程回顾
    @GET("mobile/stepChapter/get_question")
    Call<BaseResponse<OnlineExcerciseData>> getSynReviewQuestions(@Query("pl_id") String plid, @Query("course_id") String courseid);

    //获取同步课程视频下题
    @GET("mobile/stepChapter/get_questions_by_plid")
    Call<BaseResponse<ExerciseBean>> getSynVideoQuestion(@Query("pl_id") String plid, @Query("qid") int qid, @Query("review") int review, @Query("course_id") String courseid);

    //同步课程答案提交
    @FormUrlEncoded
    @POST("mobile/stepChapter/submit_answer")
    Call<BaseResponse<SubmitAnswerData>> submitSynAnswer(@Field("id") int id, @Field("answer") String answer, @Field("timelen") int timelen,
                                                         @Field("course_id") String courseId);

    //离线测试加题或换题请求
    @FormUrlEncoded
    @POST("question/re_post")
    Call<BaseResponse> postQuestionRePost(@Field("id") String qid, @Field("choise") String choise, @Field("timelen") String count);

    //在线测试答案提交
    @FormUrlEncoded
    @POST("questions/submit_answer")
    Call<BaseResponse<SubmitAnswerData>> postSubmitAnswer(@Field("id") int id, @Field("answer") String version, @Field("timelen") int playLength);

    //在线测试答案提交
    @FormUrlEncoded
    @POST("question/post")
    Call<BaseResponse<SubmitAnswerData>> postAnswer(@Field("id") String id, @Field("answer") String version, @Field("timelen") String playLength);

    //离线测试获取题目数量
    @GET("question/history_count")
    Call<BaseResponse<List<QuestionHistoryCountBean>>> getQuestionHistoryCount(@Query("subject_id") int subjectId);

    //离线测试下载
    @GET("video/question")
    Call<ResponseBody> downloadVideoExercise(@Query("vid") String vid);

    //跳过题目
    @FormUrlEncoded
    @POST("question/skip")
    Call<BaseResponse> postSkipQuestion(@Field("id") String id);

    //下层页面获取试题排行榜
    @GET("rank/talent")
    Call<BaseResponse<SubjectRankBean>> getSubjectRank(@Query("subject") int version, @Query("page") int page, @Query("page_size") int playLength, @Query("offset") int offset);

    //获取题目历史信息栏
    @GET("questions/lst")
    Call<BaseResponse<List<MyQuestionSubjectData>>> getQuestionSubejects();

    //获取题目详情
    @GET("questions")
    Call<BaseResponse<QuestionBean>> getQuestion(@Query("qid") int qid);

    //下层页面获取视频推荐列表
    @GET("questions/video")
    Call<BaseResponse<RecommendVideoBean>> getRecommendVideoData(@Query("qid") int qid);

    //获取抽奖结果
    @GET("question/getlottery")
    Call<BaseResponse<LotteryResultBean>> getLotteryResultData(@Query("video_id") String vid);

    //获取抽奖列表
    @GET("question/lottery")
    Call<BaseResponse<LotteryListBean>> getLotteryListData(@Query("video_id") String vid);

    //获取视频是否已购买信息
    @GET("video/is_order")
    Call<BaseResponse<VideoIsOrderBean>> getVideoIsOrderData(@Query("vid") String vid);

    //获取视频信息
    @GET("video/info")
    Call<BaseResponse<VideoInfoBean>> getVideoInfoData(@Query("vid") String vid);

    //获取讨论区数据
    @GET("video/get_comment")
    Call<BaseResponse<VideoCommentBeanNew>> getVideoCommentData(@Query("vid") int vid, @Query("ishot") int ishot, @Query("page") int page, @Query("page_size") int pageSize);

    //获取讨论回复区数据
    @GET("video/get_reply")
    Call<BaseResponse<DiscussReplyBean>> getDiscussReplyData(@Query("id") int id, @Query("page") int page, @Query("page_size") int pageSize);

    //发送回复评论回复
    @FormUrlEncoded
    @POST("video/add_comment_reply")
    Call<BaseResponse<DiscussReplyBean.DataBean>> replyParentComment(@Field("id") int id, @Field("content") String content);

    //发送回复子评论回复
    @FormUrlEncoded
    @POST("video/add_reply")
    Call<BaseResponse<DiscussReplyBean.DataBean>> replyParentSubComment(@Field("id") int id, @Field("content") String content);

    //发表评论
    @FormUrlEncoded
    @POST("video/add_comment")
    Call<BaseResponse> submitVideoComment(@Field("vid") int vid, @Field("content") String content);

    //获取视频下练习题
    @GET("questions/get_video_questions")
    Call<BaseResponse<ExerciseBean>> getVideoQuestion(@Query("video_id") int vid, @Query("qid") int qid, @Query("review") int review);

    //点赞
    @GET("live/like")
    Call<BaseResponse> likeLiveVideo(@Query("vid") int vid);

    //分享直播
    @GET("live/share")
    Call<BaseResponse> shareLiveVideo(@Query("lid") int lid);

    //获取免费试题
    @GET("questions/exercises")
    Call<BaseResponse<ExerciseOnceDayData>> getExercisesOnceDayData();

    //获取免费试题
    @GET("questions/get_exercises")
    Call<BaseResponse<ExerciseOnceDayBean>> getExercisesOnceDay();

    //提交今日练习
    @GET("questions/do_exercises")
    Observable<BaseResponse> getCommitExerciseOnceDay(@Query("credits") int credits);

    //获取直播课程列表
    @GET("live/search")
    Call<BaseResponse<List<LiveCourseListBean>>> getLiveCourseListData(@Query("disorder") String disorder);

    //获取直播讨论列表
    @GET("live/getDiscuss")
    Call<BaseResponse<List<LiveDiscussBean>>> getLiveDiscussListData(@Query("vid") int vid, @Query("page") int page, @Query("page_size") int pageSize);

    //获取直播课程详情
    @GET("live/mychapter")
    Call<BaseResponse<LiveCourseCenterBean>> getLiveCourseDetailData(@Query("cid") String cid);

    //预约直播课程
    @GET("live/book")
    Call<BaseResponse> bookLiveCourse(@Query("cid") int cid);

    //取消直播课程预约
    @GET("live/delbook")
    Call<BaseResponse> cancelBookLiveCourse(@Query("cid") int cid);

    //加入直播间
    @GET("live/joinLive")
    Call<BaseResponse> joinLiveRoom(@Query("vid") int vid, @Query("client_id") String client_id);

    //进入直播间后，发送给服务端client_id,进行绑定
    @FormUrlEncoded
    @POST("gateway/bind")
    Call<BaseResponse> postClientInfo(@Field("client_id") String client_id);

    //发送直播课程记录
    @FormUrlEncoded
    @POST("/live/playend")
    Call<BaseResponse> postLiveVideoData(@Field("lid") int lid, @Field("start") int start, @Field("end") int end);

    //发送直播间讨论信息
    @FormUrlEncoded
    @POST("live/sendDiscuss")
    Call<BaseResponse> postChatMessage(@Field("vid") int vid, @Field("content") String content);

    //获取签到数据
    @GET("credits/my")
    Call<BaseResponse<MyCreditsBean>> getMyCreditsData();

    //获取更多学霸数据
    @GET("rank/credits_rank")
    Call<BaseResponse<RankBean>> getRankBean(@Query("page") int page);

    //获取积分抽奖信息
    @GET("credits/lottery")
    Call<BaseResponse<LotteryBean>> getCreditsLottery();

    //积分抽奖
    @GET("credits/dolottery")
    Call<BaseResponse<DoLotteryBean>> getDoLottery();

    //获取积分商城
    @GET("mobile/credits/index_new")
    Call<BaseResponse<CriditsStoreBean>> getCriditsStore();

    //获取返现短信验证码
    @FormUrlEncoded
    @POST("mobile/rebate/rebate_sms_code")
    Call<BaseResponse> sendMessageCaptcha(@Field("mobile") String phone);

    //获取地址
    @GET("mobile/credits/address")
    Call<BaseResponse<List<AddressForGiftBean>>> getGiftAddressForCredits();

    //提交领取礼物表单
    @FormUrlEncoded
    @POST("mobile/credits/submit")
    Call<BaseResponse> postExchangGift(@Field("id") String id, @Field("quantity") String quantity, @Field("address_id") String address_id);

    //选择周边免费课列表
    @GET("mobile/home/freeChapter")
    Call<BaseResponse<List<ZeroPriceCourseBean.DataEntity>>> getFreeChapter();

    //获取积分任务列表
    @GET("task/center")
    Call<BaseResponse<CreditsTaskBean>> getCreditsTaskData(@Query("type") String type);

    //获取超级币任务列表
    @GET("task/center")
    Call<BaseResponse<List<SuperCoinTaskBean>>> getSuperCoinTaskData(@Query("type") String type);

    //推送接收者点击查看任务详情
    @GET("task/get")
    Call<BaseResponse<SingleTaskMessage>> getTaskMessage(@Query("id") int id);

    //获取用户提交反馈信息
    @GET("feedback/my")
    Call<BaseResponse<FeedbackBean>> getFeedback(@Query("page") int page, @Query("page_size") int page_size);

    //获取返现信息
    @GET("mobile/rebate/getRebateBaseInfo")
    Call<BaseResponse<CashBackInfoBean>> getCashBackInfo();

    //获取绑定班级基础信息
    @GET("member/classes/search_for_and")
    Call<BaseResponse<List<ClassInfoBean>>> getClassInfoData(@Query("mobile") String mobile, @Query("from") String from);

    //获取绑定班级基础信息
    @GET("member/classes/searchClasses")
    Call<BaseResponse<ClassInfoNewBean>> getClassInfoDataNew(@Query("mobile") String mobile);

    /**
     * The user_device parameter is a primitive int, so it is always sent, even when it is zero.
     * The response arrives in the usual BaseResponse wrapper, with the payload converted to
     * GuideAdsBean.
     */
    @GET("mobile/home/guidePage")
    Call<BaseResponse<GuideAdsBean>> getGuidePage(@Query("user_device") int userDevice);

    //获取班级基础信息
    @GET("member/classes/get_detail")
    Call<BaseResponse<ClassMemberData>> getClassMemberData();

    //获取科目列表
    @GET("main/subject")
    Observable<BaseResponse<List<SubjectBean>>> getSubjects(@Query("from") String from, @Query("versionCode") int versionCode);

    //获取科目数据
    @GET("subject")
    Call<BaseResponse<SubjectData>> getSubjectList();

    //使用优惠券兑换课程
    @FormUrlEncoded
    @POST("mobile/ticket/exchange")
    Call<BaseResponse> exchangeCourse(@Field("token") String token, @Field("ticket_id") int ticket_id, @Field("order_id") String order_id, @Field("csrf_token") String csrf_token);

    //获取优惠券信息
    @GET("mobile/ticket/getUsable")
    Call<BaseResponse<MyCouponBean>> getUsableCouponData(@Query("token") String token);

    //获取优惠券信息
    @GET("mobile/ticket/getUsable")
    Call<BaseResponse<MyCouponBean>> getUsableCouponData(@Query("token") String token, @Query("order_id") String order_id);

    //获取优惠券信息
    @GET("mobile/ticket/getUsable")
    Call<BaseResponse<MyCouponBean>> getUsableCouponData();

    //获取优惠券失效信息
    @GET("mobile/ticket/getUseless")
    Call<BaseResponse<UselessCouponBean>> getUselessCoupon(@Query("token") String token);

    //清除优惠券信息
    @FormUrlEncoded
    @POST("mobile/ticket/clear")
    Call<BaseResponse> clearUselessCoupon(@Field("token") String token, @Field("id") String id, @Field("csrf_token") String csrf_token);

    //获取班级消息列表
    @GET("classesMessage/system")
    Call<BaseResponse<ClassMessageBean>> getClassMessageData(@Query("page") int page);

    //获取验证token
    @GET("token/verify")
    Call<BaseResponse<VerifyToken>> getVerifyToken();

    //设置消息已读
    @GET("classesMessage/readed")
    Call<BaseResponse> setReaded(@Query("id") String id);

    //退出登录
    @GET("auth/logout")
    Call<BaseResponse> getLogout();

    //删除班级消息
    @FormUrlEncoded
    @POST("classesMessage/delete")
    Call<BaseResponse> postClassesMessageDelete(@Field("id") String id);

    //给老师发送消息
    @FormUrlEncoded
    @POST("classesMessage/send")
    Call<BaseResponse> postSendMessageToTeacher(@Field("type") String type,
                                                @Field("to_id") String to_id, @Field("content") String content);

    //系统_老师回复
    @FormUrlEncoded
    @POST("classesMessage/reply")
    Call<BaseResponse> postClassesMessageReply(@Field("message_id") String message_id, @Field("content") String content);

    //加入班级
    @FormUrlEncoded
    @POST("member/classes/join")
    Call<BaseResponse<ClassInfoBean>> postJoinClass(@Field("key") String key);

    //加入班级
    @FormUrlEncoded
    @POST("member/classes/join")
    Call<BaseResponse<ClassInfoBean>> postJoinClassById(@Field("class_id") String key);

    //学生邀请班主任
    @FormUrlEncoded
    @POST("member/classes/invite_teacher")
    Call<BaseResponse> postInviteTeacher(@Field("user_device") String user_device, @Field("username") String username,
                                         @Field("phone") String phone);

    //班成员apk获取首页数据
    @GET("member/classes/home")
    Call<BaseResponse<ClassesHomeBean>> getClassesHomeData();

    //发送作业练习
    @FormUrlEncoded
    @POST("member/homework/question_submit")
    Call<BaseResponse> postQuestionSubmit(@Field("classes_video_id") String classes_video_id, @Field("answer") String answer,
                                          @Field("timelen") String timelen, @Field("question_id") String question_id);

    //发送练习答案
    @FormUrlEncoded
    @POST("member/homework/question_homework_submit")
    Call<BaseResponse> postQuestionHomeworkSubmit(@Field("classes_homework_id") String classes_homework_id, @Field("answer") String answer,
                                                  @Field("timelen") String timelen, @Field("question_id") String question_id);

    //获取班成员apk题目内容
    @GET("member/homework/questions")
    Call<BaseResponse<HomeworkExerciseBean>> getClassVideoHomeWorkQuestion(@Query("id") String id);

    //获取班成员apk题目内容
    @GET("member/homework/get_question_homework_questions")
    Call<BaseResponse<HomeworkExerciseBean>> getHomeWorkQuestion(@Query("classes_homework_id") String classes_homework_id,
                                                                 @Query("classes_video_id") String classes_video_id);

    //获取作业详情
    @GET("member/homework/learn")
    Call<BaseResponse<HomeworkDetailData>> getHomeworkDetailData(@Query("id") String session_id);

    //邀请学生
    @FormUrlEncoded
    @POST("member/classes/invite_student")
    Call<BaseResponse> postInviteStudent(@Field("user_device") String user_device, @Field("username") String username,
                                         @Field("phone") String phone);

    //提交作业视频播放记录
    @FormUrlEncoded
    @POST("member/homework/play_end")
    Call<BaseResponse> postHomeWorkPlayEnd(@Field("homework_id") String homework_id, @Field("position") int position,
                                           @Field("classes_video_id") String classes_video_id, @Field("total_time") int total_time);

    //获取返现明细
    @GET("mobile/rebate/getRebateDetails")
    Call<BaseResponse<CashBackListBean>> getCashBackListInfo(@Query("page") int page);

    //获取是否已被邀请
    @GET("mobile/user/isInvited")
    Call<BaseResponse<IsInvitedBean>> getIsInvited();

    //设置邀请码
    @FormUrlEncoded
    @POST("mobile/user/inviteCode")
    Call<BaseResponse<BindInvitedBean>> bindInviteCode(@Field("invite_code") String invite_code);

    //设置提现信息
    @FormUrlEncoded
    @POST("mobile/rebate/bindRebateInfo")
    Call<BaseResponse> bindCashBackAccount(@Field("alipay_account") String alipay_account, @Field("alipay_name") String alipay_name);

    //获取返现资格
    @FormUrlEncoded
    @POST("mobile/rebate/joinRebate")
    Call<BaseResponse> getCashBackQualification(@Field("mobile") String mobile, @Field("verify_code") String verify_code);

    //获取提现
    @FormUrlEncoded
    @POST("mobile/rebate/applyMoney")
    Call<BaseResponse> getCashBack(@Field("mobile") String mobile,
                                   @Field("verify_code") String verify_code,
                                   @Field("type") String type,
                                   @Field("account") String account,
                                   @Field("money") String money);

    //端内支付
    //支付宝
    @GET("pay")
    Call<BaseResponse<AliPayBean>> getAliPayInfo(@Query("orderid") String order_id,@Query("type") String type,@Query("payport") String payport,@Query("device") String device);

    //端内支付
    //微信
    @GET("pay/lili")
    Call<BaseResponse<WXPayBean>> getWeChatPayInfo(@Query("orderid") String order_id,@Query("type") String type,@Query("payport") String payport,@Query("trade_type") String trade_type);

    //端内支付
    //OPPO
    @GET("pay")
    Call<BaseResponse<OppoPayInfoBean>> getOppoPayInfo(@Query("orderid") String order_id,@Query("type") String type,@Query("payport") String payport,@Query("device") String device);

    //端内支付
    //OPPO
    @GET("pay")
    Call<BaseResponse<OppoPayInfoBean>> getVipOppoPayInipfo(@Query("orderid") String order_id,@Query("type") String type,@Query("payport") String payport,@Query("trade_type") String trade_type);

    //创建会员订单
    @FormUrlEncoded
    @POST("member/vip/create_order")
    Call<BaseResponse<VipCreateOrderBean>> postVipCreateOrder(@Field("fee") String fee, @Field("pay_type") String pay_type);

    //获取课程统计分析
    @GET("analyze/video/times")
    Call<BaseResponse<VideoLearnTimeInfoBean>> getVideoLearnTimeInfoData(@Query("pattern") String pattern);

    //获取课程统计分析
    @GET("analyze/video2/times")
    Call<BaseResponse<VideoLearnTimeInfoBean>> getVideoLearnTimeInfoDataNew(@Query("pattern") String pattern);

    //获取课程统计分析
    @GET("analyze/video/distribution")
    Call<BaseResponse<VideoLearnInfoBean>> getVideoLearnInfoData(@Query("pattern") String pattern);

    //获取课程统计分析
    @GET("analyze/video2/distribution")
    Call<BaseResponse<VideoLearnInfoBean>> getVideoLearnInfoDataNew(@Query("pattern") String pattern);

    //获取做题统计分析
    @GET("analyze/question/times")
    Call<BaseResponse<TimeQuestionBean>> getTimeQuestionInfoData(@Query("pattern") String pattern);

    //获取做题统计分析
    @GET("analyze/question2/times")
    Call<BaseResponse<TimeQuestionBean>> getTimeQuestionInfoDataNew(@Query("pattern") String pattern);

    //获取做题统计分析
    @GET("analyze/question/distribution")
    Call<BaseResponse<SubjectQuestionBean>> getSubjectQuestionInfoData(@Query("pattern") String pattern);

    //获取做题统计分析
    @GET("analyze/question2/distribution")
    Call<BaseResponse<SubjectQuestionBean>> getSubjectQuestionInfoDataNew(@Query("pattern") String pattern);

    //获取错误题库
    @GET("analyze/question/wrongs")
    Call<BaseResponse<WrongQuestionBean>> getSubjectWrongQuestionData(@Query("pattern") String pattern);

    /**
     * Returns the unparsed body so the caller can save or read the download itself. Without a
     * Streaming annotation, Retrofit buffers the entire response in memory before handing it back,
     * so the size of a page is limited by the memory available. All three query values are ints
     * and are always included in the request.
     */
    @GET("questions/wrong")
    Call<ResponseBody> downloadWrongExercise(@Query("sid") int subjectId, @Query("page") int page,
                                             @Query("istrue") int istrue);

    //分享图片的时候获取二维码图片
    @GET("mobile/index/app_share")
    Call<BaseResponse<AppShareBean>> getAppShareCode();

    //热门文章接口
    @GET("mobile/article")
    Call<BaseResponse<InfomationBean.DataBeanX>> getInfoListData(@Query("page_size") int page_size, @Query("page") int page);

    //获取联系方式
    @GET("mobile/index/get_contact")
    Call<BaseResponse<CustomContractData>> getContactData();

    //获取联系方式
    @GET("mobile/index/get_contact")
    Call<BaseResponse<ContactBean>> getContactInfo();

    //公共调用分享战报
    @GET("mobile/home/hwreview")
    Call<BaseResponse<HWReviewBean>> getHWReview(@Query("versionCode") String versionCode, @Query("channel_name") String channel_name);

    //新生报到页面
    @GET("mobile/home/showPage")
    Call<BaseResponse<ShowPageBean>> getShowPage(@Query("user_device") int user_device);

    //检查版本更新
    @GET("mobile/index/app_version")
    Call<BaseResponse<CheckVersionData>> getVersion(@Query("from") String from);

    //获取积分商城礼品
    @GET("mobile/credits")
    Call<BaseResponse<CreditsGiftBean>> getCreditsStore(@QueryMap Map<String, Integer> params);

    //获取消息中心数据
    @GET("message/index_app")
    Call<BaseResponse<MessageBean>> getMessageData();

    //获取订单消息
    @GET("message/get_order_messages")
    Call<BaseResponse<List<MessageBean.OrderMessageBean>>> getOrderMessagesData(@Query("page") int page);

    //删除消息
    @FormUrlEncoded
    @POST("message/delete")
    Call<BaseResponse> postDeleteMessage(@Field("id") String id);

    //标记消息已读
    @FormUrlEncoded
    @POST("message/set_readed")
    Call<BaseResponse> postMarkMessageReaded(@Field("id") String id);

    //回复提问
    @FormUrlEncoded
    @POST("ask/reply")
    Call<BaseResponse> postAskReply(@Field("question_id") String id, @Field("content") String content);

    //评论回答
    @FormUrlEncoded
    @POST("ask/comment")
    Call<BaseResponse> postAskComment(@Field("answer_id") String id, @Field("content") String content);

    //获取订单列表
    @GET("mobile/order")
    Call<BaseResponse<List<OrderBean>>> getOrder(@Query("page") int page, @Query("type") int type);

    //申请退款
    @FormUrlEncoded
    @POST("mobile/order/refund")
    Call<BaseResponse> postRefund(@Field("reason") String reason, @Field("id") String id, @Field("is_package") int is_package);

    //取消退款
    @FormUrlEncoded
    @POST("mobile/order/cancel_refund")
    Call<BaseResponse> postCancelRefundOrder(@Field("id") String id, @Field("is_package") int is_package);

    //取消订单
    @FormUrlEncoded
    @POST("mobile/order/cancel")
    Call<BaseResponse> postCancelOrder(@Field("id") String id, @Field("is_package") int is_package);

    //删除订单
    @FormUrlEncoded
    @POST("mobile/order/delete")
    Call<BaseResponse> postDeleteOrder(@Field("id") String id, @Field("is_package") int is_package);

    /**
     * The explicit public modifier here and on the following methods has no effect, because
     * interface methods are always public. These methods behave exactly like the ones above that
     * omit it.
     */
    @GET("package/new_detail")
    public Call<BaseResponse<PackageDetailBean>> getPackageDetailInfo(@Query("id") String id);

    //模拟考-会员页面检测是否第一次进入
    @GET("mobile/practice")
    public Call<BaseResponse<IsFirstPracticeBean>> isFirstPractice();

    //模拟考-检测是否选择了科目&年级
    @GET("mobile/practice/getModule")
    public Call<BaseResponse<IsChooseSubjectGradeBean>> isChooseSubjectGrade();

    //模拟考-提交练习结果
    @FormUrlEncoded
    @POST("mobile/practice/answer")
    public Call<BaseResponse> submitAnswer(@Field("qs_id") int qs_id, @Field("id") int id, @Field("answer") String answer);

    //模拟考-报告
    @GET("mobile/practice/report")
    public Call<BaseResponse<AIPracticeReportBean>> getAIPracticeReport();

    //模拟考-获取AI练习
    @GET("mobile/practice/generate")
    public Call<BaseResponse<AIPracticesBean>> getAIPractices(@Query("mid") String mid);

    //模拟考-获取下一套AI练习
    @GET("mobile/practice/next")
    public Call<BaseResponse<AIPracticesBean>> getNextAIPractices(@Query("qs_id") int qs_id, @Query("id") int id);

    //模拟考-获取练习结果
    @GET("mobile/practice/result")
    Call<BaseResponse<AIPracticeResultBean>> getAIPracticeResult(@Query("qs_id") int qs_id);

    //收藏
    @GET
    Call<BaseResponse> postFavouriteGift(@Url String url);
}
