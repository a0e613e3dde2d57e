/*
 * Hosts the Cocos2d-x Lua game and connects it to the singleton SDKManager. onCreate registers
 * this activity, a handler, a GL-thread runner and a sound-muting listener, then switches to full
 * screen and passes any ACTION_VIEW query parameters on as startup data. Each later lifecycle
 * callback (start, resume, pause, stop, restart, destroy, back, new intent, activity and
 * permission results) is forwarded to SDKManager. A wake lock created in onCreate is acquired in
 * onResume and released in onPause, so it is held only while the activity is in the foreground.
 */
package com.raldetia.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.grantor.PermissionHelper;
import com.raldetia.sdk.grantor.PermissionInterface;
import com.raldetia.sdk.tools.UtilTools;

import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends AppActivity implements PermissionInterface {

    /**
     * Public foreground flag: onResume sets it to false and onPause sets it to true, so other code
     * can check whether the game is paused.
     */
    public Boolean isInPause = false;
    private PermissionHelper mPermissionHelper;

    @Override
    public String[] getPermissions() {
        String[] permissionNeeds = null;
        if (!UtilTools.isNoReqPermission) {
            permissionNeeds = new String[]{};
        } else {
            permissionNeeds = new String[]{};
        }
        return permissionNeeds;
    }

    @Override
    public int getPermissionsRequestCode() {
        // Request code that PermissionHelper receives through the PermissionInterface this
        // activity implements.
        return 100;
    }

    @Override
    public void requestPermissionsFail() {

    }

    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The helper receives this activity twice: once as the context and once as the
        // PermissionInterface that supplies the permission list and the result callbacks.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();

        SDKManager.getInstance().setHandler(new GameHandler());
        SDKManager.getInstance().setMainActivity(this);
        // SDK code hands its callbacks to this listener, which queues them with runOnGLThread so
        // they run on the Cocos2d-x rendering thread instead of the UI thread.
        SDKManager.getInstance().setThreadListener(new SDKManager.HelperThreadListener() {
            @Override
            public void runThread(Runnable callback) {
                runOnGLThread(callback);
            }
        }) ;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The lock is only created here; onResume and onPause acquire and release it.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "RALDETIA_LOCK");

        SDKManager.getInstance().activityOnCreate();

        SDKManager.getInstance().setSoundManagerListener(new SDKManager.SoundManagerListener()
        {
            // Initial value captured when the listener is built; each stopAllSound refreshes it
            // before muting.
            float musicVolume_ = Cocos2dxHelper.getBackgroundMusicVolume();
            boolean isStopSound_ = false ;

            @Override
            public void stopAllSound()
            {
                // The guard keeps a second stop from saving the muted level. For example, at
                // volume 0.8 the first stop saves 0.8 and sets 0. Without the guard, a second stop
                // would save 0.0, and resume would then restore silence.
                if (isStopSound_) {
                    return;
                }
                isStopSound_ = true;

                musicVolume_ = Cocos2dxHelper.getBackgroundMusicVolume();
                Cocos2dxHelper.setBackgroundMusicVolume(0.0f);
                Cocos2dxHelper.stopAllEffects();
            }

            @Override
            public void resumeAllSound() {
                // A resume without an earlier stop returns here and leaves the current volume
                // alone.
                if (!isStopSound_) {
                    return;
                }
                isStopSound_ = false;

                Cocos2dxHelper.resumeAllEffects();
                Cocos2dxHelper.setBackgroundMusicVolume(musicVolume_);
            }
        });

        openFullScreenModel();

        //Check the open par , if exist open Arguments
        checkOpenUrlPar();
    }

    public void openFullScreenModel() {
        // Cutout mode and these flags are applied only on API 28 and later; older devices keep the
        // default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 设置窗口全屏，以隐藏状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // 获取窗口的布局参数，设置短边模式，让内容能够延伸到刘海区域
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);

            View decorView = getWindow().getDecorView();
            // The new bits are OR'd into the existing visibility value, so flags that are already
            // set stay set.
            int uiOptions = decorView.getSystemUiVisibility();
            // 设置系统UI的可见性，隐藏导航栏并允许应用布局延伸到全屏模式
            int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    uiOptions |= flags;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    private void checkOpenUrlPar()
    {
        Intent intent = getIntent();
        String action = intent.getAction();

        // Only VIEW intents, such as scheme links, are parsed; a normal launcher start skips this
        // block.
        if (Intent.ACTION_VIEW.equals(action)) {

            Uri uri = intent.getData(); // 获取通过Scheme传入的URI
            if (uri != null) {
                // 解析URI中的参数，作为启动数据传给SDKManager

                Set<String> queryParameterNames = uri.getQueryParameterNames();
                // Each query parameter becomes a string field. For example, ?a=1&b=x becomes
                // {"a":"1","b":"x"}. getQueryParameter returns the first value when a name
                // repeats.
                JSONObject parmsJson = new JSONObject() ;
                try {
                    for (String name: queryParameterNames) {
                        String encodedValue = uri.getQueryParameter(name);
                        parmsJson.put(name , encodedValue) ;
                        Log.d("URL  print____", "name is " + name + "   value...." + encodedValue);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON is sent even after a JSONException, and then holds only the fields put
                // before the error.
                SDKManager.getInstance().setStartUpData(parmsJson.toString()) ;
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isInPause = false ;
        SDKManager.getInstance().activityOnResume();
        try {
            // Exceptions from acquiring the lock are swallowed, so a failure here does not stop
            // the resume.
            wakeLock.acquire();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        isInPause = true ;
        SDKManager.getInstance().activityOnPause();
        try {
            // Wake locks are reference-counted by default, so this release balances the acquire in
            // onResume; any exception, such as one from releasing a lock that is not held, is
            // swallowed.
            wakeLock.release();
        } catch (Exception e) {
        }
    }


    @Override
    public void onStart(){
        super.onStart();
        SDKManager.getInstance().activityOnStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.getInstance().activityOnDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().activityOnStop();
    }

    @Override
    public void onBackPressed() {
        // SDKManager is told before super, because the default back handling can finish the
        // activity.
        SDKManager.getInstance().activityOnBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().activityOnActivityResult(requestCode, resultCode, data);
		//for installAPK
		onHandleActionManageUnknownAppSources(requestCode,resultCode,data);
    }

	protected void onHandleActionManageUnknownAppSources(int requestCode, int resultCode, Intent data){
        // Only a RESULT_OK for request code 10086 calls UtilTools.installAPK with the install path
        // UtilTools keeps; any other code or a cancelled result does nothing.
        if (resultCode == RESULT_OK && 10086 == requestCode) {
            UtilTools.installAPK(UtilTools.getInstallFilePath());
        }
	}

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().activityOnRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKManager.getInstance().activityOnRequestPermissionsResult(requestCode , permissions , grantResults);
    }

    /**
     * Stays null until onCreate assigns it.
     */
    private PowerManager.WakeLock wakeLock = null;
}
