package com.raldetia.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.raldetia.sdk.SDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

// The start: Robolectric stands in for Android and launches the activity that the manifest's launcher intent
// (or, with -Duri, a VIEW intent) names, runs one SDK call as the game does (-Devent, -Dparam), then pauses and destroys it.
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String uri = System.getProperty("uri");
        Intent intent = uri == null ? pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Class<? extends Activity> activity = Class.forName(pm.resolveActivity(intent, 0).activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
        System.out.println("start-up data: " + SDKManager.getStartUpData());

        String event = System.getProperty("event");
        if (event != null) {
            SDKManager.callSDKFun(Integer.parseInt(event), System.getProperty("param", "{}"));
            for (int i = 0; i < 50 && ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("dialog: " + (dialog == null ? null : shadowOf(dialog).getMessage()));
        }
        controller.pause().stop().destroy();
    }
}
