/*
 * Application entry point that sets up process-wide services once per process start. MultiDex is
 * installed in attachBaseContext; onCreate then starts the Baidu map SDK, ARouter, MobSDK, the
 * crash handler, screen density, the OkGo HTTP stack and Umeng analytics. The OkHttp client is
 * assembled step by step on a builder and is only built when it is handed to OkGo, so every client
 * setting must come before that call. The force-offline receiver is registered last, on the
 * application context.
 */
package com.dorravio.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import config.ApiUrls;
import com.lzy.okgo.cache.CacheMode;
import com.baidu.mapapi.SDKInitializer;
import com.dorravio.app.bdt_common.utils.CrashHandler;
import com.dorravio.app.bdt_common.utils.Density;
import com.dorravio.app.main.receiver.ForceOfflineReceiver;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import app.constants.AppConfig;
import app.net.SslUtils;
import com.lzy.okgo.OkGo;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.https.HttpsUtils;
import android.support.multidex.MultiDex;

/**
 * Android uses this class only if the manifest names it as the application class; otherwise none
 * of these hooks run.
 */
public class BdtApp extends Application {
    // 调试模式开关
    public static boolean debugEnabled = true;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here rather than in onCreate so classes in secondary dex files can load before
        // any initialization below runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first so the Application is set up before it is stored in AppConfig
        // and passed to each SDK.
        super.onCreate();
        AppConfig.appContext = this;
        //初始化百度地图SDK
        com.baidu.mapapi.SDKInitializer.initialize(this);
        //调试模式下开启日志与调试
        if (debugEnabled) {
            // debugEnabled is true as declared, so ARouter logging, debug mode and tracing run on
            // every start unless the field changes.
            ARouter.openLog();
            ARouter.openDebug();
            ARouter.printStackTrace();
        }
        //初始化路由
        ARouter.init(this);
        //初始化MobSDK
        MobSDK.init(this);
        //初始化全局异常捕获工具
        CrashHandler.getInstance().init(this);
        //设置屏幕密度适配
        Density.setDensity(this);
        //针对http请求服务的okHttpClient配置设置
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        //超时请求0则不限制
        long timeoutInMills = 60000;
        // 60000 ms gives each of the read, write and connect phases its own 60-second limit.
        clientBuilder.readTimeout(timeoutInMills, TimeUnit.MILLISECONDS); //设置读取超时时间
        clientBuilder.writeTimeout(timeoutInMills, TimeUnit.MILLISECONDS);//设置写的超时时间
        clientBuilder.connectTimeout(timeoutInMills, TimeUnit.MILLISECONDS);//设置连接超时时间
        //设置SSL与主机名校验
        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(SslUtils.trustManager());
        // The socket factory and its trust manager come from one SSLParams object, so the pair
        // stays matched. OkGo later receives the built client with NO_CACHE, a cache time of -1
        // and a retry count of 1.
        clientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        clientBuilder.hostnameVerifier(SslUtils.hostnameVerifier());
        //取消代理
        clientBuilder.proxy(Proxy.NO_PROXY);
        //初始化网络请求框架
        OkGo.getInstance()
                .init(this)
                .setOkHttpClient(clientBuilder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(1);
        //初始化友盟统计
        UMConfigure.init(this, ApiUrls.UMENG_APP_KEY, "UM",
                UMConfigure.DEVICE_TYPE_PHONE, null);

        //设置页面分析为自动获取
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //开启进程事件统计
        UMConfigure.setProcessEvent(true);
        // 强制下线广播: ForceOfflineReceiver opens LoginActivity as a new task, so it listens on the
        // application context, for every screen.
        registerReceiver(new ForceOfflineReceiver(), new IntentFilter("com.dorravio.app.main.FORCE_OFFLINE"));
    }
}
