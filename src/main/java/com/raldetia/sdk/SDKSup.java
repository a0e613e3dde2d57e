package com.raldetia.sdk;

import android.app.Activity;
import android.content.Intent;

import com.raldetia.sdk.bean.SDKBean;

// 渠道SDK的基类
public abstract class SDKSup {

    private String sdkName = "";
    private String appid = "";
    private String key = "";
    private SDKManager.RequestListener reqListener;

    public abstract boolean initSDK();

    public abstract boolean exeSDKFun(int eventCode, SDKBean bean);

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public SDKManager.RequestListener getReqListener() {
        return reqListener;
    }

    public void setReqListener(SDKManager.RequestListener reqListener) {
        this.reqListener = reqListener;
    }

    public Activity getMainActivity() {
        return SDKManager.getInstance().getMainActivity();
    }

    public void activityOnResume() {
    }

    public void activityOnPause() {
    }

    public void activityOnStart() {
    }

    public void activityOnStop() {
    }

    public void activityOnDestroy() {
    }

    public void activityOnRestart() {
    }

    public void activityOnBackPressed() {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void activityOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
