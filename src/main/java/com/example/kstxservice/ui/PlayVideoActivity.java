/*
 * Hosts a web page, named by the "url" extra, in a SmartRefreshWebFragment inside the container
 * frame, titled from the "title" extra. It also reports one view of the video named by the "id"
 * extra to the server. Key presses and activity results go to the fragment first, which lets the
 * web content handle them.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.ui.xinwebbrower.AgentWebFragment;
import com.example.kstxservice.ui.xinwebbrower.SmartRefreshWebFragment;
import com.example.kstxservice.ui.xinwebbrower.comm;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.FragmentKeyDown;

import org.xutils.http.HttpMethod;

public class PlayVideoActivity extends AppCompatActivity {
    private WebView mWebView;
    private AgentWeb mAgentWeb;
    private TopBar topBar;
    private MyWebView play_web;
    private AgentWebFragment mAgentWebFragment;
    private FrameLayout mFrameLayout; //视图容器
    private FragmentManager mFragmentManager;
    private String url="";
    private String ID="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of any view setup.
        comm.slideActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        initView();
        initData();
        addSkimNum();
        ScreenUtil.setStatusBarBackground(-703677,false,this);

    }
    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
    }
    public void initData() {
        Intent intent = getIntent();
        // getEmptyStr guards the title against a missing "title" extra.
        topBar.setTitleText(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(PlayVideoActivity.this,true);
            }
        });
        url=intent.getStringExtra("url");
        ID=intent.getStringExtra("id");
        if(mAgentWeb!=null){
// 设置 网页背景色
            mAgentWeb.getWebCreator().getGroup().setBackgroundColor(getResources().getColor(R.color.black));
        }
        String url=getIntent().getExtras().getString("url");
        mFrameLayout = (FrameLayout) findViewById(R.id.container_framelayout);
        mFragmentManager =  getSupportFragmentManager();
        // The fragment is added under its class name as the tag and receives the page url in its
        // Bundle under "url_key".
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Bundle mBundle = new Bundle();
        mAgentWebFragment = SmartRefreshWebFragment.getInstance(mBundle);
        ft.add(R.id.container_framelayout, mAgentWebFragment, SmartRefreshWebFragment.class.getName());
        mBundle.putString("url_key", url);
        ft.commit();
    }
    //播放量
    public void addSkimNum() {
        // Sent once per onCreate, without a progress dialog; the response is parsed but not acted
        // on, so a failed count does not disturb playback.
        new MyRequest("http://www.app.example/appvideo/publicVideoSkim"
                , HttpMethod.POST, this).setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .addStringParameter("video_id",ID)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject.parseObject(s);
                    }
                });
    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    @Override
    public boolean onKeyDown( int keyCode,  KeyEvent event) {
        boolean res = false;
        // The fragment gets the key first; only when it does not consume the key does the
        // activity's default handling run, such as finishing on back.
        if (mAgentWebFragment != null) {
            FragmentKeyDown mFragmentKeyDown = mAgentWebFragment;
            res = mFragmentKeyDown.onFragmentKeyDown(keyCode, event);
        }
        return res == true ? true : super .onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        comm.destoryImmersionBar();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mAgentWebFragment is created in initData during onCreate, so it exists before any result
        // can arrive; results go to it for the web page's use, such as file choosers.
        mAgentWebFragment.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
}
