/*
 * Declares the app's server endpoints for Retrofit, which generates the implementation at runtime.
 * Each method returns a Call that sends nothing until execute() or enqueue() is invoked, and a
 * Call runs only once, so a retry needs clone(). Methods marked FormUrlEncoded send their @Field
 * arguments as an urlencoded form body, while GET methods put their @Query arguments in the query
 * string. Responses are wrapped in BaseResponse, whose type argument names the model the payload
 * is parsed into; the raw BaseResponse leaves the payload untyped. Several paths are shared by
 * more than one method, differing in fields sent or result type.
 */
package com.valrira.student.http;

import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.AdsData;
import com.obvimex.libhttp.model.AliPayBean;
import com.obvimex.libhttp.model.ChapterData;
import com.obvimex.libhttp.model.CheckVersionData;
import com.obvimex.libhttp.model.ClassInfoBean;
import com.obvimex.libhttp.model.CouponValidBean;
import com.obvimex.libhttp.model.CourseRecordBean;
import com.obvimex.libhttp.model.CriditsStoreBean;
import com.valrira.student.model.CsrfTokenData;
import com.obvimex.libhttp.model.ShopCarDelData;
import com.valrira.student.model.ExcersizeResultBean;
import com.obvimex.libhttp.model.FeedbackBean;
import com.obvimex.libhttp.model.HomeworkExerciseBean;
import com.obvimex.libhttp.model.IndexBean;
import com.obvimex.libhttp.model.InfomationBean;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.MessageBean;
import com.obvimex.libhttp.model.MyChapterBean;
import com.obvimex.libhttp.model.OnlineExcerciseData;
import com.obvimex.libhttp.model.OrderBean;
import com.obvimex.libhttp.model.PagckageBean;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.RechargeCardData;
import com.obvimex.libhttp.model.RechargeBean;
import com.obvimex.libhttp.model.RechargeOrderData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.model.ShopCarCountData;
import com.obvimex.libhttp.model.ShoppingCartBean;
import com.obvimex.libhttp.model.SubmitAnswerData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libhttp.model.SuperRemindBean;
import com.obvimex.libhttp.model.VerifyToken;
import com.obvimex.libhttp.model.VideoRankBean;
import com.obvimex.libhttp.model.VipCreateOrderBean;
import com.obvimex.libhttp.model.WXPayBean;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIService {
    /**
     * Interface fields are implicitly public, static and final. No path below starts with a slash,
     * and Retrofit appends such relative paths to a base URL's path, which keeps that path only
     * when the base ends in a slash, as this value does.
     */
    String MAIN_ADDRESS = "https://api.learning.example/";

    @FormUrlEncoded
    @POST("auth/login")
    Call<BaseResponse<LoginResponseData>> postUserNameLogin(
            @Field("from")      String from,
            @Field("type")      String type,
            @Field("username")  String username,
            @Field("password")  String password,
            @Field("access_token")  String access_token,
            @Field("openid")    String openid,
            @Field("driver")    String driver
    );

    /**
     * This shares auth/login with postUserNameLogin and differs only in the form fields: a token
     * goes out in place of a username and password.
     */
    @FormUrlEncoded
    @POST("auth/login")
    Call<BaseResponse<LoginResponseData>> postWithTokenLogin(
            @Field("from")  String from,
            @Field("type")  String type,
            @Field("token") String token
    );




    /**
     * Only the phone number is sent. The raw BaseResponse means the caller can read the wrapper
     * itself but gets no typed payload.
     */
    @FormUrlEncoded
    @POST("auth/sms_code/change_new")
    Call<BaseResponse> postSMS(
            @Field("phone") String phone
    );

    /**
     * Three fields go out as given; nothing here checks the phone or code format before sending.
     */
    @FormUrlEncoded
    @POST("sms/verify")
    Call<BaseResponse> postSMSVerify(
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("type") String type
    );

    @FormUrlEncoded
    @POST("profile/bind_email")
    Call<BaseResponse> postBindEmail(
            @Field("email") String email
    );


    @FormUrlEncoded
    @POST("profile/unbind")
    Call<BaseResponse> postUnbind(
            @Field("type") String type
    );

    @GET("message/get_order_messages")
    Call<BaseResponse<List<MessageBean.OrderMessageBean>>> getOrderMessagesData(
            @Query("page") int page
    );
    /**
     * Query parameters are appended in declaration order: page 1 with pageSize 20 gives
     * feedback/my?page=1&page_size=20.
     */
    @GET("feedback/my")
    Call<BaseResponse<FeedbackBean>> getFeedback(
            @Query("page")      int page,
            @Query("page_size") int pageSize
    );
    /**
     * This takes no arguments, and the payload is parsed straight into a list of the nested
     * AdsData.DataBean.
     */
    @GET("message/get_ads")
    Call<BaseResponse<List<AdsData.DataBean>>> getAdsData();

    @GET("message/get_superman_remind")
    Call<BaseResponse<List<SuperRemindBean>>> getSuperRemindListData(
            @Query("page") int page
    );

    /**
     * Only the annotation strings reach the server, so the Java name subjectId is sent as
     * subject_id.
     */
    @GET("myChapter")
    Call<BaseResponse<MyChapterBean>> getMyChapter(
            @Query("subject_id")    int subjectId,
            @Query("version")       int version,
            @Query("grade")         int grade,
            @Query("module")        int module,
            @Query("from")          String from
    );


    /**
     * Here the subject id is sent as subject rather than subject_id, and schoolRankId as
     * school_rank; the wire names come solely from the annotations.
     */
    @GET("chapter/index")
    Call<BaseResponse<ChapterData>> getChapterData(
            @Query("subject") int subjectId,
            @Query("version") int version,
            @Query("grade") int grade,
            @Query("module") int model,
            @Query("school_rank") int schoolRankId,
            @Query("from") String from
    );
    @GET("chapter/video_rank")
    Call<BaseResponse<VideoRankBean>> getVideoRankData(
            @Query("video_id")  String videoId,
            @Query("page")      int page
    );
    /**
     * position and start_time are Strings, so the caller decides how they are formatted.
     * postHomeWorkPlayEnd takes its position as an int instead.
     */
    @FormUrlEncoded
    @POST("chapter/player_end")
    Call<BaseResponse> postPlayEnd(
            @Field("video_id")      String video_id,
            @Field("position")      String position,
            @Field("start_time")    String start_time
    );
    @FormUrlEncoded
    @POST("video/like")
    Call<BaseResponse> postVideoLike(
            @Field("video_id")      String video_id
    );
    @FormUrlEncoded
    @POST("ask/video")
    Call<BaseResponse> postAskVideo(
            @Field("video_id")      String video_id,
            @Field("content")       String content
    );
    /**
     * None of the three token methods declares an argument, so each request carries only its path
     * plus whatever the client adds to every call.
     */
    @GET("token/csrf")
    Call<BaseResponse<CsrfTokenData>> getCsrfToken();
    @GET("token/verify")
    Call<BaseResponse<VerifyToken>> getVerifyToken();
    @GET("token/refresh")
    Call<BaseResponse<RefreshTokenData>> getRefreshToken();
    /**
     * from is an int here but a String elsewhere; since an int is sent as its decimal text, both
     * look alike on the wire.
     */
    @GET("myChapter/course_record")
    Call<BaseResponse<List<CourseRecordBean.DataBean>>> getCourseRecord(
            @Query("from") int from
    );
    @GET("package")
    Call<BaseResponse<List<PagckageBean>>> getPackageListData();
    /**
     * The int is written as text, so passing 1 puts is_package=1 into the form body.
     */
    @FormUrlEncoded
    @POST("buy/cart_add")
    Call<BaseResponse<ShopCarAddData>> postAddShopCar(
            @Field("id")        String id,
            @Field("is_package")    int is_package
    );
    @GET("buy/cart_count")
    Call<BaseResponse<ShopCarCountData>> getNumShopCar();
    @GET("buy/cart_show")
    Call<BaseResponse<ShoppingCartBean>> getShoppingCart();
    /**
     * This posts the same two fields to buy/cart_del as postDelShopCar. The two differ only in the
     * model the payload is parsed into, so the caller picks a method by which result it wants to
     * read.
     */
    @FormUrlEncoded
    @POST("buy/cart_del")
    Call<BaseResponse<ShoppingCartBean>> postCartDel(
            @Field("chapters")  String chapters,
            @Field("packages")  String packages
    );
    @FormUrlEncoded
    @POST("buy/cart_del")
    Call<BaseResponse<ShopCarDelData>> postDelShopCar(
            @Field("chapters")  String chapterId,
            @Field("packages")  String packagesId
    );
    /**
     * chapters and packages are sent exactly as the caller formats them; nothing here joins or
     * validates a list of ids.
     */
    @FormUrlEncoded
    @POST("buy/submit_order")
    Call<BaseResponse<SubmitOrderBean>> postSubmitOrder(
            @Field("chapters")  String chapters,
            @Field("packages")  String packages
    );
    /**
     * couponId goes out as user_ticket_id. A null couponId is left out of the body entirely, while
     * is_coin is always sent because an int cannot be null.
     */
    @FormUrlEncoded
    @POST("buy/affirm_pay")
    Call<BaseResponse> postPayOrder(
            @Field("order_id")      String orderId,
            @Field("is_coin")       int is_coin,
            @Field("user_ticket_id")    String couponId
    );
    @GET("ticket")
    Call<BaseResponse<CouponValidBean>> getValidCoupon(
            @Query("type")int type
    );
    /**
     * This posts a typed-in code, while getValidCoupon above reads the list filtered by an int
     * type.
     */
    @FormUrlEncoded
    @POST("ticket/use_code")
    Call<BaseResponse> postValidCoupon(
            @Field("code")  String code
    );
    @GET("mobile/index/app_version")
    Call<BaseResponse<CheckVersionData>> getVersion(
            @Query("from") String from
    );
    /**
     * This shares the feedback path with postExcerciseFeedback. Each body holds only its own
     * method's fields, here content and submit_type as Strings.
     */
    @FormUrlEncoded
    @POST("feedback")
    Call<BaseResponse> postSubmitFeedActivity(
            @Field("content")       String content,
            @Field("submit_type")   String submit_type
    );
    /**
     * The extra parentheses around the names are just parenthesised string constants and send the
     * same keys as plain strings.
     */
    @FormUrlEncoded
    @POST("ask/reply")
    Call<BaseResponse> postAskReply(
            @Field(("question_id"))  String question_id,
            @Field(("content"))      String content
    );
    @FormUrlEncoded
    @POST("message/delete")
    Call<BaseResponse> postDeleteMessage(
            @Field("id")   String id
    );
    @FormUrlEncoded
    @POST("question/skip")
    Call<BaseResponse> postSkipQuestion(
            @Field("id") String questionId
    );
    /**
     * Unlike postSubmitFeedActivity, this sends type and submit_type as ints, plus an object_id;
     * all four reach the server as text.
     */
    @FormUrlEncoded
    @POST("feedback")
    Call<BaseResponse> postExcerciseFeedback(
            @Field("object_id")   String object_id,
            @Field("type")        int type,
            @Field("submit_type") int submit_type,
            @Field("content")     String content
    );
    @GET("message/index_app")
    Call<BaseResponse<MessageBean>> getMessageData();
    @FormUrlEncoded
    @POST("message/set_readed")
    Call<BaseResponse> postMarkMessageReaded(
            @Field("id")  String id
    );
    /**
     * This is the six-argument registration. The overload below adds access_token and driver, and
     * the compiler picks between them by argument count.
     */
    @FormUrlEncoded
    @POST("auth/reg")
    Call<BaseResponse> postReg(
            @Field("phone")     String phone,
            @Field("password")  String password,
            @Field("code")      String verifyCode,
            @Field("from")      String from,
            @Field("user_from") String user_from,
            @Field("inviteid")  String inviteid
    );
    /**
     * This overload types its payload as org.json JSONObject rather than leaving it raw.
     */
    @FormUrlEncoded
    @POST("auth/reg")
    Call<BaseResponse<JSONObject>> postReg(
            @Field("phone")     String phone,
            @Field("password")  String password,
            @Field("code")      String verifyCode,
            @Field("from")      String from,
            @Field("user_from") String user_from,
            @Field("inviteid")  String inviteid,
            @Field("access_token") String access_token,
            @Field("driver")    String driver
    );
    @GET("question/get")
    Call<BaseResponse<OnlineExcerciseData>> getQuestion(
            @Query(("video_id")) String video_id
    );
    @FormUrlEncoded
    @POST("question/post")
    Call<BaseResponse<SubmitAnswerData>> postAnswer(
            @Field("id")        String id,
            @Field("answer")    String answer,
            @Field("timelen")   String timelen
    );
    /**
     * The chosen answer is sent under the field name choise here, whereas postAnswer uses answer.
     */
    @FormUrlEncoded
    @POST("question/re_post")
    Call<BaseResponse> postQuestionRePost(
            @Field("id")        String id,
            @Field("choise")    String choise,
            @Field("timelen")   String timelen
    );
    @GET("question/stats")
    Call<BaseResponse<ExcersizeResultBean>> getExcersizeResult(
            @Query("video_id") String video_id
    );
    /**
     * Form values are percent-encoded, so a long data string grows further in the body.
     */
    @FormUrlEncoded
    @POST("profile/avatar")
    Call<BaseResponse> postProfileAvatar(
            @Field("type")  String type,
            @Field("data")  String data
    );
    @GET("member/homework/get_question_homework_questions")
    Call<BaseResponse<HomeworkExerciseBean>> getHomeWorkQuestion(
            @Query("classes_homework_id")   String classes_homework_id,
            @Query("classes_video_id")      String classes_video_id
    );
    /**
     * This has the same four-field shape as postQuestionSubmit. It is keyed by
     * classes_homework_id, while the other is keyed by classes_video_id.
     */
    @FormUrlEncoded
    @POST("member/homework/question_homework_submit")
    Call<BaseResponse> postQuestionHomeworkSubmit(
            @Field("classes_homework_id")   String classes_homework_id,
            @Field("answer")                String answer,
            @Field("timelen")               String timelen,
            @Field("question_id")           String question_id
    );
    /**
     * position is an int here, so a value like 95 goes out as position=95.
     */
    @FormUrlEncoded
    @POST("member/homework/play_end")
    Call<BaseResponse> postHomeWorkPlayEnd(
            @Field("homework_id")       String homework_id,
            @Field("position")          int position,
            @Field("classes_video_id")  String classes_video_id
    );
    @FormUrlEncoded
    @POST("member/homework/question_submit")
    Call<BaseResponse> postQuestionSubmit(
            @Field("classes_video_id")  String classes_video_id,
            @Field("answer")            String answer,
            @Field("timelen")           String timelen,
            @Field("question_id")       String question_id
    );
    @GET("charge")
    Call<BaseResponse<RechargeBean>> getRechargeInfo();
    @FormUrlEncoded
    @POST("charge/card")
    Call<BaseResponse<RechargeCardData>> postRechargeCard(
            @Field("cardkey") String cardkey
    );
    /**
     * amount is an int, so only whole numbers can be sent; payport and bank are passed through as
     * given.
     */
    @FormUrlEncoded
    @POST("charge/order_submit")
    Call<BaseResponse<RechargeOrderData>> postRechargeOrder(
            @Field("amount")    int amount,
            @Field("payport")   String payport,
            @Field("bank")      String bank
    );
    @GET("mobile/order")
    Call<BaseResponse<List<OrderBean>>> getOrder(
            @Query("page") int page,
            @Query("type") int type
    );
    /**
     * This shares the pay path with getWeChatPayInfo. The two differ in the fourth query parameter
     * (device versus trade_type) and in the model the payload is parsed into.
     */
    @GET("pay")
    Call<BaseResponse<AliPayBean>> getPayInfo(
            @Query("orderid")   String orderid,
            @Query("type")      String type,
            @Query("payport")   String payport,
            @Query("device")    String device
    );
    @GET("pay")
    Call<BaseResponse<WXPayBean>> getWeChatPayInfo(
            @Query("orderid")   String orderid,
            @Query("type")      String type,
            @Query("payport")   String payport,
            @Query("trade_type") String trade_type
    );
    @FormUrlEncoded
    @POST("mobile/order/cancel")
    Call<BaseResponse> postCancelOrder(
            @Field("id") String id
    );
    @FormUrlEncoded
    @POST("mobile/order/refund")
    Call<BaseResponse> postRefund(
            @Field("reason")    String reason,
            @Field("id")        String id
    );
    /**
     * The Java parameter income is sent as order_id: passing 1024 puts order_id=1024 into the
     * body.
     */
    @FormUrlEncoded
    @POST("mobile/order/re_submit")
    Call<BaseResponse> postNewlyBuy(
            @Field("order_id")  int income
    );
    @FormUrlEncoded
    @POST("mobile/order/cancel_refund")
    Call<BaseResponse> postCancelRefundOrder(
            @Field("id") String id
    );
    @FormUrlEncoded
    @POST("mobile/order/delete")
    Call<BaseResponse> postDeleteOrder(
            @Field("id") String id
    );
    @GET("profile")
    Call<BaseResponse<PersonalBean>> getPersonal();
    @FormUrlEncoded
    @POST("profile/update")
    Call<BaseResponse> postUpdateProfile(
            @Field("value") String value,
            @Field("type")  String type
    );
    @FormUrlEncoded
    @POST("profile/email")
    Call<BaseResponse> postEmail(
            @Field("password")  String password,
            @Field("new_email") String new_email
    );
    /**
     * Both copies of the new password are sent as given; nothing here compares them.
     */
    @FormUrlEncoded
    @POST("profile/change_pass")
    Call<BaseResponse> postResetPasword(
            @Field("old_password")      String old_password,
            @Field("new_password")      String new_password,
            @Field("new_password2")     String new_password2
    );
    @FormUrlEncoded
    @POST("profile/phone")
    Call<BaseResponse> postUpdatePhone(
            @Field("old_phone") String old_phone,
            @Field("new_phone") String new_phone,
            @Field("new_code")  String new_code
    );
    /**
     * Unlike profile/change_pass, this path identifies the user by phone and SMS code rather than
     * the old password.
     */
    @FormUrlEncoded
    @POST("auth/change_pass")
    Call<BaseResponse> postChangePassWord(
            @Field("phone")     String phone,
            @Field("code")      String code,
            @Field("newpass")   String newpass,
            @Field("newpass2")  String newpass2
    );
    @FormUrlEncoded
    @POST
    Call<BaseResponse> postAddress(
            @Url String url,
            @Field("province_id")   String province_id,
            @Field("city_id")       String city_id,
            @Field("area_id")       String area_id,
            @Field("address")       String address,
            @Field("realname")      String realname,
            @Field("mobile")        String mobile,
            @Field("default")       String default_
    );
    @GET("mobile/credits/index_new")
    Call<BaseResponse<CriditsStoreBean>> getCriditsStore();
    /**
     * This declares neither fields nor a body, so everything the server needs must be inside the
     * URL string passed in.
     */
    @POST
    Call<BaseResponse> postFavouriteGift(@Url String url);
    @FormUrlEncoded
    @POST("mobile/credits/submit")
    Call<BaseResponse> postExchangGift(
            @Field("id")            String id,
            @Field("quantity")      String quantity,
            @Field("address_id")    String address_id
    );
    /**
     * The positional order here is page_size first, the reverse of getFeedback, so swapped int
     * arguments still compile.
     */
    @GET("mobile/article")
    Call<BaseResponse<InfomationBean.DataBeanX>> getInfoListData(
            @Query("page_size") int page_size,
            @Query("page") int page
    );
    /**
     * This has the same three fields as postInviteTeacher; only the path differs.
     */
    @FormUrlEncoded
    @POST("member/classes/invite_student")
    Call<BaseResponse> postInviteStudent(
            @Field("user_device")   String user_device,
            @Field("username")      String username,
            @Field("phone")         String phone
    );
    @FormUrlEncoded
    @POST("member/classes/invite_teacher")
    Call<BaseResponse> postInviteTeacher(
            @Field("user_device")   String user_device,
            @Field("username")      String username,
            @Field("phone")         String phone
    );
    /**
     * This is a POST that returns a list: the search criteria travel in the form body instead of
     * the query string.
     */
    @FormUrlEncoded
    @POST("member/classes/search")
    Call<BaseResponse<List<ClassInfoBean>>> postClassInfoData(
            @Field("mobile")    String mobile,
            @Field("from")      String from
    );
    @FormUrlEncoded
    @POST("classesMessage/delete")
    Call<BaseResponse> postClassesMessageDelete(
            @Field("id")    String id
    );
    @FormUrlEncoded
    @POST("ask/comment")
    Call<BaseResponse> postAskComment(
            @Field("answer_id")     String answer_id,
            @Field("content")       String content
    );
    @FormUrlEncoded
    @POST("classesMessage/reply")
    Call<BaseResponse> postClassesMessageReply(
            @Field("message_id")    String message_id,
            @Field("content")       String content
    );
    /**
     * postJoinClassById posts to the same join path. The server receives key from this method or
     * class_id from that one, never both.
     */
    @FormUrlEncoded
    @POST("member/classes/join")
    Call<BaseResponse<ClassInfoBean>> postJoinClass(
            @Field("key")   String key
    );
    @FormUrlEncoded
    @POST("classesMessage/send")
    Call<BaseResponse> postSendMessageToTeacher(
            @Field("type")      String type,
            @Field("to_id")     String to_id,
            @Field("content")   String content
    );
    /**
     * Registration and password recovery each use their own code path, alongside
     * auth/sms_code/change_new used by postSMS.
     */
    @FormUrlEncoded
    @POST("auth/sms_code/reg")
    Call<BaseResponse> postSMSCode(
            @Field("phone") String phone
    );
    @FormUrlEncoded
    @POST("auth/sms_code/forgot")
    Call<BaseResponse> postSMSCodeFindPSW(
            @Field("phone") String phone
    );

    @FormUrlEncoded
    @POST("auth/user_bind")
    Call<BaseResponse> postUserBind(
            @Field("from")          String from,
            @Field("access_token")  String access_token,
            @Field("openid")        String openid,
            @Field("driver")        String driver
    );

    /**
     * share_type is an int and action a String; both are sent as text.
     */
    @FormUrlEncoded
    @POST("mobile/index/share_log")
    Call<BaseResponse> postShareLog(
            @Field("action")        String action,
            @Field("share_type")    int share_type
    );
    @GET("mobile/index/data")
    Call<BaseResponse<IndexBean>> getIndexData();
    @FormUrlEncoded
    @POST("member/classes/join")
    Call<BaseResponse<ClassInfoBean>> postJoinClassById(
            @Field("class_id") String class_id
    );

    /**
     * fee is a String, so its formatting, such as decimals, is left to the caller.
     */
    @FormUrlEncoded
    @POST("member/vip/create_order")
    Call<BaseResponse<VipCreateOrderBean>> postVipCreateOrder(
            @Field("fee") String fee,
            @Field("pay_type") String pay_type
    );
}
