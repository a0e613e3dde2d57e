package com.raldetia.core;

import android.os.Handler;
import android.os.Looper;

// UI线程的Handler，SDKManager通过它执行游戏调用的SDK功能
public class GameHandler extends Handler {

    public GameHandler() {
        super(Looper.getMainLooper());
    }
}
