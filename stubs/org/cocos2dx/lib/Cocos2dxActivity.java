// Stand-in for the Cocos2d-x engine's activity: a plain Activity, with no GL view and so no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    // There is no GL thread here: the Runnable runs where it is called.
    public void runOnGLThread(final Runnable runnable) {
        runnable.run();
    }
}
