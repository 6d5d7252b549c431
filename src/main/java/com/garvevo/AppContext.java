/*
 * Application subclass that stores itself in a static field and passes itself to Res, SpUtils and
 * the Baidu map SDK during onCreate.
 */
package com.garvevo;

import android.support.multidex.MultiDexApplication;

import com.garvevo.lib.appbase.Res;
import com.garvevo.lib.common.SpUtils;
import com.baidu.mapapi.SDKInitializer;

public class AppContext extends MultiDexApplication {

    private static AppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        // getContext returns null until this assignment has run in onCreate.
        sInstance = this;
        Res.attatch(this);
        SpUtils.attatch(this);

        // 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(this);
    }

    public static AppContext getContext() {
        return sInstance;
    }
}
