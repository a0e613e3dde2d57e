// Stand-in for the Cocos2d-x engine's audio helper: the music volume is kept in a field, effects are only logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
    private static final String TAG = "Cocos2dxHelper";
    private static float sBackgroundMusicVolume = 1.0f;

    public static float getBackgroundMusicVolume() {
        return sBackgroundMusicVolume;
    }

    public static void setBackgroundMusicVolume(final float volume) {
        sBackgroundMusicVolume = volume;
    }

    public static void stopAllEffects() {
        Log.d(TAG, "stopAllEffects");
    }

    public static void resumeAllEffects() {
        Log.d(TAG, "resumeAllEffects");
    }
}
