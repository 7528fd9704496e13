/*
 * Shows a web page in a MyWebView under a top bar, taking the page address and title from the
 * launching Intent's "url" and "title" extras. The back key navigates the page history before
 * closing the screen, and the web view is paused and resumed along with the activity.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

public class InviteScoreRuleActivity  extends AppCompatActivity {

    private MyWebView play_web;
    private String url="";
    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_score_rule);
        initView();
        initData();
        ScreenUtil.setStatusBarBackground(0xFFF54343,false,this);
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        play_web = (MyWebView) findViewById(R.id.play_web);

    }

    public void initData(){
        Intent intent=getIntent();
        // StrUtil.getEmptyStr is applied to the title extra before it is shown, so a launch
        // without a title still sets the text through it.
        topBar.setTitleText(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(InviteScoreRuleActivity.this,true);
            }
        });

        url=intent.getStringExtra("url");
        play_web.setWebChromeClient(new WebChromeClient());
        // The url extra passes through StrUtil.getFinalString and is trimmed, so surrounding
        // whitespace in the passed address is dropped before loading.
        play_web.loadUrl(StrUtil.getFinalString(url).trim());
    }

    //按返回键时，网页能后退则返回上一页，否则关闭页面
    @Override
    public void onBackPressed() {
        if (play_web.canGoBack()) {
            play_web.goBack();
        } else {
            ScreenUtil.finishActivity(this,true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try{
            // The web view's onPause is called by reflection, so it pauses along with the
            // activity. Any exception from the lookup or the call is swallowed, so onPause always
            // completes.
            play_web.getClass().getMethod("onPause").invoke(play_web,(Object[])null);
        }catch(Exception e){}
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Mirrors onPause: the web view's onResume is invoked reflectively, and failures are
            // ignored.
            play_web.getClass().getMethod("onResume").invoke(play_web,(Object[])null);
        }catch(Exception e){}
    }
}
