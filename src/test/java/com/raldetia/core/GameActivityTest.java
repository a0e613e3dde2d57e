package com.raldetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

import com.raldetia.sdk.SDKManager;
import com.raldetia.sdk.tools.UtilTools;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    public static String logs(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void launcherIntentStartsGameWithChannelSdkFromSettings() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, launcher).setup().get();

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, lp.layoutInDisplayCutoutMode);
        assertEquals(activity, SDKManager.getInstance().getMainActivity());
        assertTrue(logs("BDGameSDK").contains("init appid 10000001 key YOUR_BAIDU_APPKEY LANDSCAPE"));
        assertEquals("1001", SDKManager.getInstance().getGameid());
    }

    @Test
    public void deepLinkQueryBecomesStartUpData() {
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals("", SDKManager.getStartUpData());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("raldetia://open?room=12&invite=abc"));
        Robolectric.buildActivity(GameActivity.class, view).setup();
        assertEquals("{\"room\":\"12\",\"invite\":\"abc\"}", SDKManager.getStartUpData());
    }

    @Test
    public void lifecycleReachesBaiduAndHoldsWakeLockWhileResumed() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(logs("BDGameSDK").contains("onResume"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        controller.pause();
        assertTrue(logs("BDGameSDK").contains("onPause"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void pauseStopsSoundAndResumeRestoresIt() {
        Cocos2dxHelper.setBackgroundMusicVolume(0.8f);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();

        controller.pause();
        assertEquals(0.0f, Cocos2dxHelper.getBackgroundMusicVolume(), 0);
        assertTrue(logs("Cocos2dxHelper").contains("stopAllEffects"));

        controller.resume();
        assertEquals(0.8f, Cocos2dxHelper.getBackgroundMusicVolume(), 0);
        assertTrue(logs("Cocos2dxHelper").contains("resumeAllEffects"));
    }

    @Test
    public void installApkAsksForUnknownSourcesThenInstallsKeptPath() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        UtilTools.installAPK("/data/update/game.apk");

        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.intent.getAction());
        assertEquals("package:com.raldetia.game", asked.intent.getDataString());
        assertEquals(10086, asked.requestCode);

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.raldetia.game.apkprovider/data/update/game.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
