package com.obvimex.libutil;

/**
 * Among the small tags, QUESTION_SHARE, APP_USE_DEVICE_ID and USER_DEVICE are all 4, the same
 * number as SYN_COURSE_TYPE, and PEOPLE_SYN_COURSE_TYPE equals DOWNLOADING_HEADE_TYPE at 5; a
 * switch over one of these groups cannot list two equal names as separate cases.
 */
public class ConstantData {
  /**
   * QQ客服ID
   */
  public static final String QQ_SERVICE_ID = "YOUR_QQ_SERVICE_ID";

  /**
   * 微信公众号
   */
  public static final String Wechat_Service_ID = "YOUR_WECHAT_SERVICE_ID";
  /**
   * 来源标识
   */
  public static final String FROM = "android";
  /**
   * 是否弹出启动界面
   */
  public static final String ISNOTFIRSTRUN = "IS_NOT_FIRST_RUN";
  /**
   * 同意协议
   */
  public static final String ISAGREEMENTUSERAGREEMRNT = "IS_AGREE_USERAGREEMRNT";

  /**
   * 推啊id
   */
  public static final String TUIA_ID = "TUIA_ID";
  /**
   * 是否弹出启动界面_启动界面隐私政策同意勾选状态
   */
  public static final String IS_SPLASH_USERAGREEMENT_AGREEED = "IS_SPLASH_USERAGREEMENT_AGREEED";
  /**
   * 渠道名
   */
  public static final String CHANNEL_NAME = "CHANNEL_NAME";
  /**
   * 隐私保护政策地址
   */
  public static final String PRIVACY_POLICY_URL = "file:///android_asset/officialDocument/隐私保护政策.html";
  /**
   * 微信秒杀广告存储键值linkurl
   */
  public static final String GUIDE_AD_STORE_LINKURL = "GUIDE_AD_STORE_LINKURL";
  /**
   * 是否开启夜间模式键值
   */
  public static final String NIGHT_SWITCH = "NIGHT_SWITCH";
  /**
   * 是否开启推送服务键值
   */
  public static final String PUSH_SWITCH = "PUSH_SWITCH";
  /**
   * 移动网络开关键值
   */
  public static final String CARD_NET_SWITCH = "CARD_NET_SWITCH";
  /**
   * 是否开启QQ分享服务键值
   */
  public static final String QQ_SHARE = "QQ_SHARE";
  /**
   * 是否开启微信分享服务键值
   */
  public static final String WECAHT_SHARE = "WECAHT_SHARE";
  /**
   * 是否开启微博分享服务键值
   */
  public static final String WEIBO_SHARE = "WEIBO_SHARE";
  /**
   * 微信秒杀广告存储键值name
   */
  public static final String GUIDE_AD_STORE_NAME = "GUIDE_AD_STORE_NAME";
  /**
   * 当前屏幕亮度键值
   */
  public static final String WINDOW_BRIGHTNESS = "WINDOW_BRIGHTNESS";
  /**
   * 当前屏幕亮度值
   */
  public static final float WINDOW_BRIGHTNESS_VALUE = 0.2f;
  /**
   * 有新版操作app
   */
  public static final String HASNEWVERSION = "HAS_NEW_VERSION";
  /**
   * 用户编号
   */
  public static final String UID = "USER_ID";
  /**
   * 本地用户信息
   */
  public static final String USERDATA = "USER_DATA";
  /**
   * 当前首页数据
   */
  public static final String INDEX_FRAGMENT_DATA = "INDEX_DATA";
  /**
   * 当前更多页
   */
  public static final String INDEX_FRAGMENT_DATA_INFOS = "INDEX_DATA_INFOS";
  /**
   * 当前更多页 科目考试
   */
  public static final String INDEX_FRAGMENT_DATA_SUBJECTS_STUDYS = "INDEX_DATA_SUBJECTS_STUDYS";

  /**
   * 首页消息请求码
   */
  public static final int MESSAGE_REQUEST_CODE = 4200;
  /**
   * The 4xxx request codes are 4100, 4200, 4210, 4220 and 4400, distinct from one another and from
   * every 1xxx and 5xxx code, so a screen can compare against them without overlap.
   */
  public static final int ORDER_MESSAGE_REQUEST_CODE = 4220;
  /**
   * 登陆
   */
  public static final int LOGIN_REQUEST_CODE = 4400;

  /**
   * Lowest of the 4xxx codes, placed apart from the 1xxx codes 1000, 1111, 1200, 1201 and 1210
   * declared below.
   */
  public static final int SETTING_REQUEST_CODE = 4100;
  /**
   * 广告码
   */
  public static final int ADS_REQUEST_CODE = 4210;

  /**
   * 主页码
   */
  public static final int MAIN_REQUEST_CODE = 1000;


  /**
   * 课程中心
   */
  public static final int COURSE_CENTER_REQUEST_CODE = 1200;
  /**
   * 购物车
   */
  public static final int SHOP_CAR_REQUEST_CODE = 1201;
  /**
   * 确认订单
   */
  public static final int CONFIRM_ORDER_REQUEST_CODE = 1210;
  /**
   * 视频详情页
   */
  public static final int VEDIO_DETAIL_REQUEST_CODE = 1111;
  /**
   * 作业练习页面返回
   */
  public static final int HOMEWORK_EXERCISE_BACK_REQUEST_CODE = 5001;
  /**
   * Result codes are not derived from their request codes by a fixed offset: 5001 pairs with 5031
   * here, and 5004 pairs with 5032 and 5008 with 5034 below, so each pair is matched by name.
   */
  public static final int HOMEWORK_EXERCISE_BACK_RESULT_CODE = 5031;
  /**
   * 点播订单页面返回
   */
  public static final int VIDEO_ON_DEMAND_ORDER_REQUEST_CODE = 5000;
  /**
   * Differs from VIDEO_ON_DEMAND_ORDER_REQUEST_CODE (5000) above, so a result handler must compare
   * against whichever of the two its launcher passed.
   */
  public static final int ON_DEMAND_ORDER_REQUEST_CODE = 5003;
  /**
   * 5030 is the lowest value in the result-code block.
   */
  public static final int ON_DEMAND_ORDER_RESULT_CODE = 5030;

  /**
   * 开启弹窗权限页面
   */
  public static final int OVERLAY_PERMISSION_REQUEST_CODE = 5002;
  /**
   * 申请退款页面返回
   */
  public static final int APPLY_REFUND_REQUEST_CODE = 5004;
  /**
   * The refund pair is 5004 and 5032; 5032 sits one above the homework result code 5031 rather
   * than following from 5004.
   */
  public static final int APPLY_REFUND_RESULT_CODE = 5032;
  /**
   * 点播重新购买
   */
  public static final int ON_DEMAND_PAY_ORDER_REQUEST_CODE = 5005;
  /**
   * 重新购买成功后
   */
  public static final int ON_DEMAND_NEWLY_BUY_ORDER_REQUEST_CODE = 5006;

  /**
   * 课程页面到课程视频列表页面
   */
  public static final int COURSE_TO_VIDEODETAIL_REQUEST_CODE = 5007;
  /**
   * 邀请绑定
   */
  public static final int INVITE_BIND_REQUEST_CODE = 5008;
  /**
   * The invite-bind pair is 5008 and 5034; the value 5033 between them is
   * VIDEO_INFO_CHANGE_RESULT_CODE at the end of the class.
   */
  public static final int INVITE_BIND_RESULT_CODE = 5034;

  /**
   * 关闭
   */
  public static final int CLOSE_REQUEST_CODE = 5009;

  /**
   * 修改收款账户
   */
  public static final int CASH_INFO_CHANGE_REQUEST_CODE = 5010;

  /**
   * 结束
   */
  public static final int FINISH_REQUEST_CODE = 5011;

  /**
   * 抽奖
   */
  public static final int LOTTERY_REQUEST_CODE = 5012;

  /**
   * 拍照
   */
  public static final int CAMERA_REQUEST_CODE = 5013;

  /**
   * 相片选择
   */
  public static final int PHOTOS_REQUEST_CODE = 5014;

  /**
   * 修改资料
   */
  public static final int USERSETTING_REQUEST_CODE = 5015;

  /**
   * 修改名字
   */
  public static final int NICKCHANGE_REQUEST_CODE = 5016;

  /**
   * 商品详情页
   */
  public static final int GOODS_DETAIL_REQUEST_CODE = 5017;

  /**
   * 选择地区
   */
  public static final int CHOOSE_AREA_REQUEST_CODE = 5018;

  /**
   * 任务中心
   */
  public static final int TASK_CENTER_REQUEST_CODE = 5019;

  /**
   * 积分商城
   */
  public static final int CREDITS_STORE_REQUEST_CODE = 5020;

  /**
   * 优惠券
   */
  public static final int COUPON_REQUEST_CODE = 5021;

  /**
   * 问一问 to 题库
   */
  public static final int AIFIRST_TO_MATH_REQUEST_CODE = 5022;

  /**
   * 问一问 to 科目
   */
  public static final int AIFIRST_TO_SUBJECT_REQUEST_CODE = 5023;

  /**
   * 科目 to 问一问
   */
  public static final int AISUBJECT_TO_MATCH_REQUEST_CODE = 5024;

  /**
   * 同步课程购买
   */
  public static final int SYN_COURSE_BUY_REQUEST_CODE = 5025;

  /**
   * 我的同步课
   */
  public static final int TO_MY_SYN_COURSE_REQUEST_CODE = 5026;

  /**
   * 同步练习
   */
  public static final int TO_SYN_EXERCISE_REQUEST_CODE = 5027;

  /**
   * 同步课
   */
  public static final int TO_SYN_COURSE_REQUEST_CODE = 5028;

  /**
   * 跳转网页/文章
   */
  public static final int TO_WEBVIEW_CODE = 5029;
  /**
   * Same value as TO_WEBVIEW_CODE (5029), and both sit under one doc comment, so a code of 5029
   * matches either name.
   */
  public static final int TO_ARTICLE_REQUEST_CODE = 5029;

  /**
   * 绑定手机号
   */
  public static final int TO_BIND_PHONE_REQUEST_CODE = 5028;
  /**
   * The bind-phone request code just above is 5028, equal to TO_SYN_COURSE_REQUEST_CODE, while
   * this result code, 5052, is the highest result code in the class.
   */
  public static final int TO_BIND_PHONE_RESULT_CODE = 5052;
  /**
   * 选择地区
   */
  public static final int CHOOSE_AREA_RESULT_CODE = 5041;

  /**
   * 昵称
   */
  public static final int NICKCHANGE_RESULT_CODE = 5038;

  /**
   * 资料设置
   */
  public static final int USERSETTING_RESULT_CODE = 5039;

  /**
   * 广告关闭
   */
  public static final int CLOSE_RESULT_CODE = 5035;
  /**
   * 邀请好友
   */
  public static final String INVITE_FRIEND_URL = "http://activity.example/inviteReceive/#/";
  /**
   * 广告还是否显示分享按钮等相关信息的存储键值
   */
  public static final String SHARE_KEY = "APP_SHARE_KEY";

  /**
   * 用户是否已经展示过 分享提示界面
   */
  public static final String IS_NOT_FIRST_SHOW_SHARE_TIPS = "IS_NOT_FIRST_SHOW_SHARE_TIPS";

  /**
   * Unlike UID, whose value is USER_ID, this key's value is exactly its own name, so a search for
   * either form finds it.
   */
  public static final String LAST_TIPS_SHOW_TIME = "LAST_TIPS_SHOW_TIME";
  /**
   * app 分享返回
   */
  public static final int APP_SHARE = 1;
  /**
   * 视频详情页-课程 分享返回
   */
  public static final int PACKAGE_SHARE = 2;
  /**
   * 课程学习页-视频列表  分享返回
   */
  public static final int VIDEO_SHARE = 3;
  /**
   * 作业答题页  分享返回
   */
  public static final int QUESTION_SHARE = 4;
  /**
   * app使用 设备id返回
   */
  public static final int APP_USE_DEVICE_ID = 4;
  /**
   * 用户设备
   */
  public static final int USER_DEVICE = 4;

  /**
   * 服务类型
   */
  public static final String ACTION_FOREGROUND = "ACTION_FOREGROUND";
  /**
   * Each of the three ACTION_ strings equals its own name and differs from the other two, so
   * string equality tells them apart.
   */
  public static final String ACTION_BACKGROUND = "ACTION_BACKGROUND";
  public static final String ACTION_DOWNLOAD_APK = "ACTION_DOWNLOAD_APK";

  /**
   * 课程
   */
  public static final int COURSE_TYPE = 0;
  /**
   * 套餐
   */
  public static final int PACKAGE_TYPE = 1;
  /**
   * 录播
   */
  public static final int VIDEO_TYPE = 2;
  /**
   * 同步课
   */
  public static final int SYN_COURSE_TYPE = 4;
    /*
   * 更新下载进度
     */
  public static final int UPDATE_PERCENT = 9;
  /**
   * 同步辅导课
   */
  public static final int PEOPLE_SYN_COURSE_TYPE = 5;
  /**
   * 下载进行中头部
   */
  public static final int DOWNLOADING_HEADE_TYPE = 5;
  /**
   * 下载中课程
   */
  public static final int DOWNLOADING_TYPE = 6;
  /**
   * 下载完成头部
   */
  public static final int DOWNLOADFINISH_HEADE_TYPE = 7;

  /**
   * 下载完成课程
   */
  public static final int DOWNLOADFINISH_TYPE = 8;

  /**
   * 头像
   */
  public static final String BITMAP_AVATAR = "BITMAP_AVATAR";

  /**
   * 同步课提示关闭状态键值
   */
  public static final String SYS_COURSE_TIP_CLOSED = "SYS_COURSE_TIP_CLOSED";
  /**
   * 已完成任务学霸力  弹窗
   */
  public static final String SHOW_TASKSUC_DIALOG_LASTDAY = "SHOW_TASKSUC_DIALOG_LASTDAY";

  /*
   * 同步课购买
   */
  public static final int SYN_COURSE_BUY_RESULT_CODE = 5049;

  /**
   * 同步练习
   */
  public static final int TO_SYN_EXERCISE_RESULT_CODE = 5051;

  /**
   * 我的同步课
   */
  public static final int TO_MY_SYN_COURSE_RESULT_CODE = 5050;

  /**
   * 问一问结束
   */
  public static final int AI_FINISH_RESULT_CODE = 5048;
  /**
   * 优惠券
   */
  public static final int COUPON_RESULT_CODE = 5045;

  /**
   * 积分商城
   */
  public static final int CREDITS_STORE_RESULT_CODE = 5043;

  /**
   * 任务中心
   */
  public static final int TASK_CENTER_RESULT_CODE = 5042;

  /**
   * 商品详情页
   */
  public static final int GOODS_DETAIL_RESULT_CODE = 5040;

  /**
   * 修改收款账户
   */
  public static final int CASH_INFO_CHANGE_RESULT_CODE = 5044;

  /**
   * 修改头像
   */
  public static final int PHOTOCHANGE_RESULT_CODE = 5037;

  /**
   * 问一问 to 科目
   */
  public static final int AIFIRST_TO_SUBJECT_RESULT_CODE = 5047;

  /**
   * 问一问 to 题库
   */
  public static final int AIFIRST_TO_MATH_RESULT_CODE = 5046;

  /**
   * Result codes 5030 through 5052 are each used exactly once, spread out of order, and request
   * codes fill 5000 through 5029; a new result code starts at 5053, and a new 50xx request code
   * past 5029 would collide with this block.
   */
  public static final int NEXT_VIDEO_RESULT_CODE = 5036;

  /**
   * 视频信息变更
   */
  public static final int VIDEO_INFO_CHANGE_RESULT_CODE = 5033;
}
