package com.raldetia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.raldetia.sdk.baidu.BaiduSDK;
import com.raldetia.sdk.bean.SDKBean;
import com.raldetia.sdk.bean.SDKPayBean;
import com.raldetia.sdk.bean.SDKRequestBean;
import com.raldetia.sdk.tools.UtilTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 管理渠道SDK，并为游戏（Lua）提供静态调用入口
public class SDKManager {

    public interface HelperThreadListener {
        void runThread(Runnable callback);
    }

    public interface SoundManagerListener {
        void stopAllSound();

        void resumeAllSound();
    }

    public interface ExitGameListener {
        void onExitGame();
    }

    public interface RequestListener {
        void onSuccess(SDKSup sdk, SDKRequestBean bean);

        void onFailed(SDKSup sdk, int errCode);
    }

    private static SDKManager mInstance = null;
    private Handler mHandler;
    private Activity mMainActivity;
    private HelperThreadListener mThreadListener;
    private SoundManagerListener mSoundManagerListener;
    private ExitGameListener mExitGameListener;
    private String mStartUpData = "";
    private String mGameid = "";
    private SDKSup mSDK;

    public static SDKManager getInstance() {
        if (mInstance == null) {
            mInstance = new SDKManager();
        }
        return mInstance;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setMainActivity(Activity activity) {
        mMainActivity = activity;
    }

    public Activity getMainActivity() {
        return mMainActivity;
    }

    public void setThreadListener(HelperThreadListener listener) {
        mThreadListener = listener;
    }

    public HelperThreadListener getThreadListener() {
        return mThreadListener;
    }

    public void setSoundManagerListener(SoundManagerListener listener) {
        mSoundManagerListener = listener;
    }

    public void setExitGameListener(ExitGameListener listener) {
        mExitGameListener = listener;
    }

    public void setStartUpData(String startUpData) {
        mStartUpData = startUpData;
    }

    public String getGameid() {
        return mGameid;
    }

    // 按配置创建渠道SDK并初始化
    public void activityOnCreate() {
        mGameid = UtilTools.getMetaData("GAME_ID");
        if (BaiduSDK.SDK_NAME.equals(UtilTools.getChannelName())) {
            mSDK = new BaiduSDK();
        }
        mSDK.setAppid(UtilTools.getMetaData("SDK_APPID"));
        mSDK.setKey(UtilTools.getMetaData("SDK_APPKEY"));
        mSDK.setReqListener(mReqListener);
        mSDK.initSDK();
    }

    public void activityOnResume() {
        mSDK.activityOnResume();
        mSoundManagerListener.resumeAllSound();
    }

    public void activityOnPause() {
        mSDK.activityOnPause();
        mSoundManagerListener.stopAllSound();
    }

    public void activityOnStart() {
        mSDK.activityOnStart();
    }

    public void activityOnStop() {
        mSDK.activityOnStop();
    }

    public void activityOnDestroy() {
        mSDK.activityOnDestroy();
    }

    public void activityOnRestart() {
        mSDK.activityOnRestart();
    }

    public void activityOnBackPressed() {
        mSDK.activityOnBackPressed();
    }

    public void activityOnNewIntent(Intent intent) {
        mSDK.activityOnNewIntent(intent);
    }

    public void activityOnActivityResult(int requestCode, int resultCode, Intent data) {
        mSDK.activityOnActivityResult(requestCode, resultCode, data);
    }

    public void activityOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mSDK.activityOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 渠道SDK的请求结果以JSON交给游戏
    private final RequestListener mReqListener = new RequestListener() {
        @Override
        public void onSuccess(SDKSup sdk, SDKRequestBean bean) {
            Map<String, Object> result = new HashMap<String, Object>(bean.getParam());
            result.put("result", "success");
            result.put("sdk", sdk.getSdkName());
            result.put("userName", bean.getUserName());
            result.put("userPw", bean.getUserPw());
            UtilTools.callLuaGlobalFunc(new JSONObject(result).toString());
        }

        @Override
        public void onFailed(SDKSup sdk, int errCode) {
            Map<String, Object> result = new HashMap<String, Object>();
            result.put("result", "failed");
            result.put("sdk", sdk.getSdkName());
            result.put("code", errCode);
            UtilTools.callLuaGlobalFunc(new JSONObject(result).toString());
        }
    };

    //**************************游戏（Lua）调用的静态方法**************************

    // 在UI线程执行SDK功能：2 支付，5 登录，6 创建订单，7 切换账号
    public static void callSDKFun(final int eventCode, final String param) {
        final SDKManager manager = getInstance();
        manager.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(param);
                    SDKBean bean;
                    if (eventCode == 2 || eventCode == 6) {
                        bean = new SDKPayBean(json);
                    } else {
                        bean = new SDKBean();
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            bean.getParam().put(key, json.getString(key));
                        }
                    }
                    manager.mSDK.exeSDKFun(eventCode, bean);
                } catch (JSONException e) {
                    Log.e("SDKManager", "callSDKFun bad param: " + param, e);
                }
            }
        });
    }

    public static String getStartUpData() {
        return getInstance().mStartUpData;
    }

    public static void exitGame() {
        getInstance().mExitGameListener.onExitGame();
    }
}
