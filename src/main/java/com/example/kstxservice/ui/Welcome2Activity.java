/*
 * Splash screen. On the very first launch it shows three guide pages instead of a timer. On later
 * launches it shows a start image with a three-second countdown, then moves to the main screen.
 * While the countdown runs, it fetches a banner that can replace the image and make a tap start an
 * APK download or open a story. jump() is the single exit to the main screen; the static hadJump
 * flag makes sure the countdown, the skip label and a banner tap start it at most once.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.ui.NoDialogVersionService;
import com.example.kstxservice.R;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.WelcomeBannerEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.welcome.PageFrameLayout;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

/**
 *@descripe:启动页 静态图片+启动页引导页
 */
public class Welcome2Activity extends FragmentActivity {
    private PageFrameLayout contentFrameLayout;
    /**
     * Milliseconds left on the countdown; it drops by 1000 on each tick.
     */
    private int jumpTime = 3000;
    /**
     * Static, so it outlives a single instance; onCreate resets it so each new splash can jump
     * again.
     */
    private static boolean hadJump = false;
    private TextView jumpTime_tv;
    private ImageView second_start;
    private WelcomeBannerEntity welcomeBannerEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is styled before super.onCreate.
        ScreenUtil.setStatusBar(this, true,0xFFF54343,false);
        super.onCreate(savedInstanceState);
        hadJump = false;
        View view = View.inflate(Welcome2Activity.this, R.layout.activity_welcome_fragment, null);
        setContentView(view);

        second_start = (ImageView)findViewById(R.id.second_start);
        jumpTime_tv = (TextView)findViewById(R.id.jumpTime_tv);
        contentFrameLayout = (PageFrameLayout)findViewById(R.id.contentFrameLayout);
        // The stored flag defaults to "true" when absent, so only the first launch takes the
        // guide-page branch; it is then saved as "false".
        if(Boolean.valueOf(AppUtil.getSPStringByKey(Welcome2Activity.this, "firstUse", getClass().getSimpleName(), "true"))){
            second_start.setVisibility(View.GONE);
            jumpTime_tv.setVisibility(View.GONE);
            contentFrameLayout.setVisibility(View.VISIBLE);
            contentFrameLayout.setUpViews(new int[]{R.layout.page_tab1, R.layout.page_tab2,R.layout.page_tab3},
                    R.drawable.circle_red_7, R.drawable.circle_dedede_7);
            AppUtil.saveSPMsgString(Welcome2Activity.this, "firstUse", getClass().getSimpleName(), "false");
        }else{
            // Click listeners are only set in the countdown branch; the guide pages get none here.
            addListener();
            second_start.setVisibility(View.VISIBLE);
            jumpTime_tv.setVisibility(View.VISIBLE);
            //设置启动图片
            GlideUtil.setResourceWithGlide(second_start,Welcome2Activity.this,R.drawable.start_page);
            contentFrameLayout.setVisibility(View.GONE);
            initJump(second_start);
            getBannerInfo();
        }

    }

    private void initJump(View view) {
        // Shows 3 first. Ticks one second apart then show 2, 1 and 0, and at 0 the jump is posted.
        jumpTime_tv.setText(jumpTime/1000+"秒跳过");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpTime -= 1000;
                jumpTime_tv.setText(jumpTime / 1000+"秒跳过");
                // Keeps ticking while at least one second remains. Once it drops below that, the
                // chain stops and jump runs on the next handler turn.
                if(jumpTime>=1000){
                    handler.postDelayed(this,1000L);
                }else {
                    //跳转到主页
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            jump();
                        }
                    });
                }
            }
        }, 1000L);
    }

    /**
     * Synchronized and guarded by hadJump, so repeated calls after the first do nothing; it
     * finishes the splash and marks the main activity with "is_need_skip".
     */
    protected synchronized void jump(){
        if(!hadJump){
            hadJump = true;
            Intent mainAct = new Intent(Welcome2Activity.this, Main20190510Activity.class);
            mainAct.putExtra("is_need_skip",true);
            overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
            startActivity(mainAct);
            finish();
        }
    }

    protected void getBannerInfo() {
        new MyRequest("http://www.service.example/appother/selectGuideMessage", HttpMethod.GET, this)
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("flatfrom", "1")
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0,ServerResultEntity.class);
                        // Only a successful result with non-null data replaces the start image.
                        // The image URL is the application's domain string joined to img_url, with
                        // the bundled start image as the fallback.
                        if(sre.isResult()){
                            WelcomeBannerEntity result = JSON.parseObject(sre.getData(),WelcomeBannerEntity.class);
                            if(result != null){
                                welcomeBannerEntity = result;
                                GlideUtil.setImg(second_start,Welcome2Activity.this,
                                        MyApplication.getInstance().getQiNiuDamainStr()+result.getImg_url(),
                                        R.drawable.start_page);
                            }
                        }


                    }



                    @Override
                    public void onFinished() {
                        super.onFinished();

                    }
                });
    }

    private void addListener() {
        second_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until the banner request has succeeded and stored
                // welcomeBannerEntity.
                if (welcomeBannerEntity != null) {
                    if ("1".equals(welcomeBannerEntity.getType())) {
                        if (!StrUtil.isEmpty(welcomeBannerEntity.getAndroid_url())) {
                            downloadApk(welcomeBannerEntity.getAndroid_url());
                        }
                    }
                    if ("2".equals(welcomeBannerEntity.getType())) {
                        // 跳转内部文章
                        if (!StrUtil.isEmpty(welcomeBannerEntity.getEvent_id())) {
                            // jump runs first, so the main activity is started and the splash
                            // finished before the story screen is started on top of it.
                            jump();
                            Intent intent = new Intent(Welcome2Activity.this, StoryDetailActivity.class);
                            intent.putExtra("story_id", welcomeBannerEntity.getEvent_id());
                            intent.putExtra("title", welcomeBannerEntity.getTitle());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        jumpTime_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump();
            }
        });
    }

    /**
     * 下载APK
     */
    protected void downloadApk(String url) {
        MyToast.makeText(this,"开始下载..",Toast.LENGTH_SHORT);
        DownloadBuilder builder = new DownloadBuilder(null, null);
        builder.setDownloadUrl(url);
        // The file name is the text after the last slash, e.g. "a/b/app.apk" gives "app.apk". With
        // no slash, lastIndexOf gives -1, so the whole url is used.
        builder.setApkFileName(url.substring(url.lastIndexOf('/') + 1));
        NoDialogVersionService.enqueueWork(MyApplication.getInstance().getApplicationContext(), builder);
    }
    /**
     * The handler is only used to post runnables; the callback returns false for every message.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown ticks and the posted jump, so none of them run after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
