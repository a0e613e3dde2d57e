// Stand-in for the Baidu game SDK (sign-in and billing service): no UI, every call is logged.
// Login answers loginResult (0: a uid and token made here); pay answers payResult, unpaid unless a test sets it;
// the listeners BaiduSDK sets are kept here so that a test or run can fire them.
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    private static final String TAG = "BDGameSDK";
    public static String oaid;
    public static int loginResult = 0;
    public static int payResult = -31;
    public static IResponse<Void> changeAccountListener;
    public static IResponse<Void> sessionInvalidListener;
    public static IResponse<Long> antiAddictionListener;
    private static String loginUid;
    private static String loginAccessToken;
    private static long initTime;

    public static void init(Context context, BDGameSDKSetting setting, IResponse<Void> response) {
        initTime = System.currentTimeMillis();
        Log.i(TAG, "init appid " + setting.appID + " key " + setting.appKey + " " + setting.orientation);
        response.onResponse(setting.appID > 0 ? 0 : -10, "init", null);
    }

    public static void login(IResponse<Void> response) {
        Log.i(TAG, "login");
        // The response comes back inside this call, before login returns, whereas the real SDK
        // answers later, after its login page; when loginResult is not 0, the uid and token from
        // an earlier login stay as they were.
        if (loginResult == 0) {
            loginUid = Long.toString(System.nanoTime() % 100000000);
            loginAccessToken = UUID.randomUUID().toString();
        }
        response.onResponse(loginResult, "login", null);
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void logout() {
        Log.i(TAG, "logout");
        loginUid = null;
        loginAccessToken = null;
    }

    public static void changeAccount() {
        Log.i(TAG, "changeAccount");
    }

    public static void queryLoginUserAuthenticateState(Activity activity, IResponse<Integer> response) {
        response.onResponse(0, "authenticate", loginUid == null ? 0 : 1);
    }

    public static void queryAntiAddiction(Activity activity, IResponse<Long> response) {
        Log.i(TAG, "queryAntiAddiction");
        response.onResponse(0, "antiAddiction", (System.currentTimeMillis() - initTime) / 1000);
    }

    public static void setAntiAddictionListener(IResponse<Long> response) {
        antiAddictionListener = response;
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> response) {
        changeAccountListener = response;
    }

    public static void setSessionInvalidListener(IResponse<Void> response) {
        sessionInvalidListener = response;
    }

    public static void forceCloseDialog(Activity activity) {
        Log.i(TAG, "forceCloseDialog");
    }

    public static void showFloatView(Activity activity) {
        Log.i(TAG, "showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        Log.i(TAG, "closeFloatView");
    }

    public static void reportUserData(String data) {
        Log.i(TAG, "reportUserData " + data);
    }

    public static void pay(Activity activity, PayOrderInfo orderInfo, String notifyUrl, IResponse<PayOrderInfo> response) {
        Log.i(TAG, "pay " + orderInfo);
        // The response comes back before pay returns, whereas the real SDK answers only after its
        // payment page closes.
        response.onResponse(payResult, "pay", orderInfo);
    }

    // The user confirms at once: there is no exit dialog here.
    public static void gameExit(Activity activity, OnGameExitListener listener) {
        Log.i(TAG, "gameExit");
        listener.onGameExit();
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }
}
