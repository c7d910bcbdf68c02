/*
 * Decides whether the device can request an authentication token over the cellular network, and
 * routes that request to one of three carrier clients chosen from the SIM operator code. One
 * process-wide instance holds the application context, the listener, the shared record store and
 * the vendor config. init() reads the SIM phone number, checks the SIM and cellular state, logs a
 * timing record, and hands a vendor-config task to the record store when cellular auth is possible
 * and no config is held yet. getAuthToken() either submits that task or goes straight to
 * requestTokenByOperator(). onDestroy() releases the clients and clears the instance.
 */
package com.dorsarix.phonenumberauthsdk.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dorsarix.phonenumberauthsdk.gatewayauth.ctcc.CtccAuthClient;
import com.dorsarix.phonenumberauthsdk.gatewayauth.util.NetworkUtil;
import com.dorsarix.phonenumberauthsdk.gatewayauth.util.PhoneNumberReader;
import com.dorsarix.phonenumberauthsdk.gatewayauth.util.SdkDebugLog;
import com.dorsarix.phonenumberauthsdk.gatewayauth.util.TimeUtil;
import com.dorsarix.phonenumberauthsdk.gatewayauth.model.InitResult;
import com.dorsarix.phonenumberauthsdk.gatewayauth.model.UStruct;
import com.dorsarix.phonenumberauthsdk.gatewayauth.model.VendorConfig;
import com.dorsarix.phonenumberauthsdk.gatewayauth.cmcc.CmccAuthClient;
import com.dorsarix.phonenumberauthsdk.gatewayauth.cucc.UnicomAuthClient;
import com.dorsarix.phonenumberauthsdk.gatewayauth.record.AuthRecordStore;

public class DorsarixAuthHelper {

  /**
   * Volatile, so the double-checked creation in getInstance() publishes a fully built object to
   * other threads.
   */
  private static volatile DorsarixAuthHelper instance = null;
  private AuthRecordStore recordStore;

  private Context appContext;
  private TokenResultListener authListener;

  /**
   * Null means no config is held; init(), getAuthToken() and requestTokenByOperator() each branch
   * on that.
   */
  private VendorConfig vendorConfig = null;

  private CmccAuthClient cmccClient;
  private UnicomAuthClient unicomClient;
  private CtccAuthClient ctccClient;

  private DorsarixAuthHelper(Context context, TokenResultListener tokenResultListener) {
    // The application context is kept so the long-lived instance does not hold a shorter-lived
    // context such as an Activity.
    this.appContext = context.getApplicationContext();
    this.authListener = tokenResultListener;

    this.recordStore = AuthRecordStore.getInstance(appContext);
  }

  /**
   * Only the first call constructs the helper, and later calls return it with both arguments
   * ignored, so setAuthListener() is the way to change the listener. The second null check inside
   * the lock stops two racing threads from both constructing one.
   */
  public static DorsarixAuthHelper getInstance(Context context, TokenResultListener tokenResultListener) {
    if (instance == null) {
      synchronized (DorsarixAuthHelper.class) {
        if (instance == null) {
          instance = new DorsarixAuthHelper(context, tokenResultListener);
        }
      }
    }
    return instance;
  }

  public void setDebugMode(boolean debug) {
    SdkDebugLog.setDebug(debug);
  }

  public static String getVersion() {
    return "2.0.0";
  }

  public InitResult init() {
    UStruct sdkInitEntity = new UStruct();
    sdkInitEntity.setAction("sdk.init");
    sdkInitEntity.setStartTime(TimeUtil.currentTime());

    InitResult initResult = new InitResult();

    sdkInitEntity.setEndTime(TimeUtil.currentTime());
    sdkInitEntity.setWholeMS(String.valueOf(
        System.currentTimeMillis() - TimeUtil.toMillis(sdkInitEntity.getStartTime())));
    sdkInitEntity.setSuccess(true);
    // readPhoneNumber() reports failure with the sentinel strings -2 and -1; any other value is
    // taken as the number itself.
    String simPhoneNumber = PhoneNumberReader.readPhoneNumber(appContext);
    String failedRet = null;
    if ("-2".equals(simPhoneNumber)) {
      // 没有获取到READ_PHONE_STATE权限
      initResult.setSimPhoneNumberRetCode(-2);
      initResult.setSimPhoneNumber("");
      failedRet = "Read PhoneNuber: NO_READ_PHONE_STATE_PERMISSION";
    } else if ("-1".equals(simPhoneNumber)) {
      // 未插SIM卡，或者当前SIM卡不包含手机号数据
      initResult.setSimPhoneNumberRetCode(-1);
      initResult.setSimPhoneNumber("");
      failedRet = "Read PhoneNuber: SIM_NO_DATA";
    } else {
      // 成功获取到SIM卡内的手机号
      initResult.setSimPhoneNumberRetCode(0);
      initResult.setSimPhoneNumber(simPhoneNumber);
    }

    // 判断是否可以走蜂窝网络认证流程
    boolean can4Gauth =
        (((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getSimState()
            == TelephonyManager.SIM_STATE_READY) && NetworkUtil.isCellularAvailable(appContext)
            && -2 != initResult.getSimPhoneNumberRetCode();

    // Cellular auth needs a ready SIM, available cellular data and phone-state permission; a -1
    // code (no number on the SIM) does not block it.
    initResult.setCan4GAuth(can4Gauth);
    // A can4gAuth suffix is added when cellular auth is ruled out; for example, missing permission
    // gives "Read PhoneNuber: NO_READ_PHONE_STATE_PERMISSION|can4gAuth:can not 4g".
    sdkInitEntity.setFailRet(!initResult.isCan4GAuth() ? failedRet + "|can4gAuth:can not 4g" : failedRet);
    // 记录初始化日志
    AuthRecordStore.getInstance(appContext).addRecord(sdkInitEntity);
    // The vendor config is fetched only when a token could be requested and none is held yet, with
    // isInit true and timeout 0.
    if (initResult.isCan4GAuth() && vendorConfig == null) {
      fetchVendorConfig(true, 0);
    }

    return initResult;
  }

  private void fetchVendorConfig(boolean isInit, int timeout) {
    recordStore.submit(new VendorConfigTask(this, isInit, timeout));
  }

  /**
   * Does nothing without a listener, since every result goes through it. With no config it starts
   * a fetch (isInit false) using the caller's timeout; otherwise it asks the operator's client
   * right away.
   */
  public void getAuthToken(int timeout) {
    if (authListener == null) {
      return;
    }
    if (vendorConfig == null) {
      fetchVendorConfig(false, timeout);
    } else {
      requestTokenByOperator(timeout);
    }
  }

  private void requestTokenByOperator(int timeout) {
    // Reports the missing config through the listener instead of throwing.
    if (vendorConfig == null) {
      authListener.onTokenFailed("TokenFailedRet: getVendorConfig fail!");
      return;
    }
    int judge;
    // The operator code is matched by prefix to judge 1, 2 or 3, and a null code or any other
    // prefix gives 4. For example, a code starting 46001 gives judge 2 and the unicom client.
    String str = NetworkUtil.getSimOperator(appContext);
    if (str != null) {
      if (str.startsWith("46000") || str.startsWith("46002") || str.startsWith("46007") || str.startsWith(
          "46008")) {
        judge = 1;
      } else if (str.startsWith("46001") || str.startsWith("46006") || str.startsWith("46009")) {
        judge = 2;
      } else if (str.startsWith("46003") || str.startsWith("46005") || str.startsWith("46011")) {
        judge = 3;
      } else {
        judge = 4;
      }
    } else {
      judge = 4;
    }
    switch (judge) {
      case 1://移动
        // Each branch keeps its client in a field so that setAuthListener() and onDestroy() can
        // reach it. The config's access id, secret and request id are passed with the timeout.
        cmccClient = CmccAuthClient.getInstance(appContext, authListener, vendorConfig.getVendorAccessId(),
            vendorConfig.getVendorAccessSecret(), timeout);
        cmccClient.requestToken(vendorConfig.getRequestId());
        break;
      case 2://联通
        unicomClient = UnicomAuthClient.getInstance(appContext, authListener,
            vendorConfig.getVendorAccessId(), vendorConfig.getVendorAccessSecret(), timeout);
        unicomClient.requestToken(vendorConfig.getRequestId());
        break;
      case 3://电信
        ctccClient = CtccAuthClient.getInstance(appContext, authListener, vendorConfig.getVendorAccessId(),
            vendorConfig.getVendorAccessSecret(), timeout);
        ctccClient.requestToken(vendorConfig.getRequestId());
        break;
      default:// 未插卡或者其他情况
        authListener.onTokenFailed("TokenFailedRet: can't judge operator!");
        break;
    }
  }

  /**
   * Any client already created is given the new listener as well.
   */
  public void setAuthListener(TokenResultListener authListener) {
    this.authListener = authListener;
    if (cmccClient != null) {
      cmccClient.setListener(authListener);
    }
    if (unicomClient != null) {
      unicomClient.setListener(authListener);
    }
    if (ctccClient != null) {
      ctccClient.setListener(authListener);
    }
  }

  /**
   * Destroys and drops each created client and clears the listener and store references. It then
   * clears the static instance, so the next getInstance() builds a fresh helper.
   */
  public void onDestroy() {
    if (cmccClient != null) {
      cmccClient.destroy();
      cmccClient = null;
    }
    if (unicomClient != null) {
      unicomClient.destroy();
      unicomClient = null;
    }
    if (ctccClient != null) {
      ctccClient.destroy();
      ctccClient = null;
    }
    authListener = null;
    recordStore = null;
    destroy();
  }

  /**
   * Clears only the static reference; releasing the clients is done by onDestroy().
   */
  public static void destroy() {
    if (instance != null) {
      instance = null;
    }
  }
}
