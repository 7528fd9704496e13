/*
 * Sets up shared libraries when the process starts, keeps app-wide static state, and supplies the
 * image domain used elsewhere. attachBaseContext installs MultiDex before onCreate runs. onCreate
 * then records the instance, starts the xUtils HTTP layer, the image loader, the video libraries
 * and the player, measures the screen, and sends an asynchronous request for the image domain. The
 * response fills QINIU and is also saved to SharedPreferences, which getQiNiuDamainStr reads when
 * the field is still empty. The two static Activity maps let other screens register activities so
 * they can later be finished together.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.player.AliVcMediaPlayer;
import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.blankj.utilcode.util.Utils;
import com.example.kstxservice.Verison.widget.DisplayToast;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyApplication extends Application {

    /**
     * Set by the constructor and again in onCreate, so after startup it holds the instance the
     * framework created.
     */
    private static MyApplication INStANCE = null;
    /**
     * Defaults are used only until onCreate overwrites both sizes with the measured screen size.
     */
    public static int screenWidth = 1080;
    public static int screenHeight = 1920;
    /**
     * 族谱重绘
     */
    public static boolean FamilyTreeNeedRefresh = true;
    /**
     * 族谱是否刷新
     */
    public static boolean FamilyTreeRefresh = true;
    public static String familyTreeId = null;
    public static String star = null;
    public static String previousStar = null;
    public static String orderID = "";
    public static String NUM = "7089";
    /**
     * Declared without an initialiser, so it stays null until some other code assigns it.
     */
    public static Map<String,Long> map;
    /**
     * Filled by callers and emptied by finishActivity; reusing a key replaces the earlier
     * Activity, which then escapes the bulk finish.
     */
    public static Map<String,Activity>mapNeedDestory = new HashMap<>();
    /**
     * Read by finishHashActivity, which finishes these activities but leaves the entries in the
     * map.
     */
    public static Map<String,Activity>mapHashCodeNeedDestory = new HashMap<>();
    /**
     * Null until a successful domain response arrives; getQiNiuDamainStr covers that gap with the
     * stored or default value.
     */
    public String QINIU;

    public MyApplication() {
        INStANCE = this;
    }

    /**
     * Normally returns the instance recorded by the constructor; the creation branch runs only if
     * no MyApplication has been constructed yet.
     */
    public static MyApplication getInstance() {
        if (INStANCE == null) {
            synchronized (MyApplication.class) {
                if (INStANCE == null) {
                    INStANCE = new MyApplication();
                }
            }
        }
        return INStANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        INStANCE = this;
        // Must run before getQiNiuYunDomain below, because that method sends its request through
        // x.http().
        x.Ext.init(this);
        x.Ext.setDebug(false);

        WbSdk.install(
                // 传入上下文
                this,
                new AuthInfo(
                        // 传入上下文
                        this,
                        // 传入创建应用时获得的 App Key
                        "YOUR_WEIBO_APP_KEY",
                        // 传入创建应用时填写的重定向 URI
                        "http://www.service.example",
                        // 传入创建应用时选择的权限
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"
                )
        );
        // The image loader has to be initialised before any screen asks ImageLoader to display an
        // image.
        initImageLoader(getApplicationContext());
        // 获取屏幕宽高
        int[] size = ScreenUtil.getScreenSize(getApplicationContext());
        // ScreenUtil.getScreenSize returns width at index 0 and height at index 1.
        screenWidth = size[0];
        screenHeight = size[1];
        //utilcodes工具类初始化
        Utils.init(this);
        //悬浮窗初始化
        DisplayToast.getInstance().init(getApplicationContext());
        //获取七牛域名地址
        getQiNiuYunDomain();

        //视频压缩
        System.loadLibrary("live-openh264");
        //-----------------短视频剪辑所需的so库的加载----------------------------------------
        System.loadLibrary("QuCore-ThirdParty");
        System.loadLibrary("QuCore");
        //--------------------短视频的初始化------------------------------------
        QupaiHttpFinal.getInstance().initOkHttpFinal();
        // Two separate QupaiHttpFinal classes exist, one in the common package and one in the vod
        // package, so each gets its own init; the second is fully qualified because the simple
        // names clash.
        com.aliyun.vod.common.httpfinal.QupaiHttpFinal.getInstance().initOkHttpFinal();

        /*
         *初始化阿里云播放器，只需要调用一次，传入全局applicationContext即可。
         */
        AliVcMediaPlayer.init(getApplicationContext());
        //-------------------------------------------------------------
    }

    //拼接崩溃信息后交给默认处理器
    private void pirntErrlorLog() {
        // The previous handler is captured before being replaced so the new handler can hand the
        // crash on to it.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread
                .getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                long currentTime = System.currentTimeMillis();
                // Each report begins with the crash time in year/month/day hour:minute:second
                // form, followed by the message and the full stack trace.
                StringBuilder result = new StringBuilder(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(currentTime)));
                result.append(":\n");
                result.append(throwable.getMessage());
                result.append("\n");
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                result.append(sw.toString());
                result.toString();
                // Passing the crash on keeps the default crash behaviour after the text is built.
                defaultHandler.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * Static so it can be called with any Context. It uses three worker threads with FIFO ordering
     * and caches images at up to 480x480. memoryCacheSizePercentage(20) comes after
     * memoryCacheSize and also sets the cache size, so with a 256 MB heap the memory cache is
     * about 51 MB rather than 8 MB.
     */
    public static void initImageLoader(Context context) {
        StorageUtils.getCacheDirectory(context);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCacheExtraOptions(480, 480)
                .discCacheExtraOptions(480, 480, Bitmap.CompressFormat.PNG, 100, null)
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(8 * 1024 * 1024)
                .memoryCacheSizePercentage(20)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        ImageLoader.getInstance().init(config);
    }


    //-------------------------------短视频---------------------------

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installing here, before onCreate, makes classes from secondary dex files loadable by the
        // time onCreate references the many libraries it sets up.
        MultiDex.install(base);
    }
    //--------------------------------------------------------------------
    //获取七牛的域名地址
    private void getQiNiuYunDomain(){
        RequestParams params = new RequestParams("http://www.service.example/appnotice/qiNiuYunDomain");
        // 15000 ms gives a 15-second connect timeout.
        params.setConnectTimeout(15000);
        params.setCharset("UTF-8");
        params.setMethod(HttpMethod.GET);
        x.http().get(params, new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject json = JSON.parseObject(result);
                // Only a true result updates anything; any other response leaves QINIU and the
                // stored value unchanged.
                if (json.getBoolean("result")) {
                    JSONObject obj = JSON.parseObject(json.getString("data"));
                    // Kept in memory for this run and written to SharedPreferences under the same
                    // key that getQiNiuDamainStr reads, so later launches have a value before the
                    // request returns.
                    QINIU = obj.getString("domain_name");
                    //保存在本地
                    AppUtil.saveSPMsgString(MyApplication.this, "QINIUDomain", "qiNiuDomain", obj.getString("domain_name"));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
    /**
     * Looks in three places in turn: the in-memory QINIU, then the stored preference, then a fixed
     * default. For example, on a first launch with no network and nothing stored, both lookups are
     * empty and the default is returned.
     */
    public String getQiNiuDamainStr(){
        String str = "";
        if(!StrUtil.isEmpty(QINIU)){
            str = QINIU;
        }else{
            str = AppUtil.getSPStringByKey(getApplicationContext(), "QINIUDomain", "qiNiuDomain","");
            if(StrUtil.isEmpty(str)){
                str = "http://image.service.example/";
            }
        }
        return str;
    }

    //dissmiss之前开启过的activity
    public static void finishActivity(){
        for(Map.Entry<String,Activity> entry:mapNeedDestory.entrySet()){
            // Each finish call has its own try, so one failing activity does not stop the rest
            // from being finished.
            try {
                entry.getValue().finish();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
        // Clearing the map releases the Activity references and stops a later call from finishing
        // them again.
        mapNeedDestory.clear();
    }

    public static void finishHashActivity() {
        for(Map.Entry<String,Activity> entry:mapHashCodeNeedDestory.entrySet()){
            try {
                entry.getValue().finish();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }
}
