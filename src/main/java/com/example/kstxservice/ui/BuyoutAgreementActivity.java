/*
 * Shows a web page whose URL and title come from the launching intent, with a top bar whose right
 * button opens a two-item menu. The menu either submits a pre-order or lists orders. Both items
 * need a logged-in user, read from a local database on each resume, and otherwise send the user to
 * login. Back first walks the page history before closing. The web view is paused and resumed by
 * reflection, and the database is closed on destroy.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;

import java.util.ArrayList;

public class BuyoutAgreementActivity extends AppCompatActivity {
    private TopBar topBar;
    private String url = "";
    private MyWebView web;
    private HintPopupWindow hintPopupWindow;
    /**
     * Reloaded from mDatabase in every onResume, so it is null until the first resume or when no
     * user is stored.
     */
    public  UserEntity user;
    /**
     * Opened in initData and closed in onDestroy.
     */
    public FamilyLiteOrm mDatabase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyout_agreement);
        // Must run before initData, which uses topBar and web.
        initView();
        initData();
        ScreenUtil.setStatusBarBackground(0xfff54343,false,this);
    }

    private void initView(){
        topBar=(TopBar) findViewById(R.id.topBar);
        web=(MyWebView) findViewById(R.id.web);
    }
    public void initData(){
        Intent intent=getIntent();
        topBar.setTitleText(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightText("下一步");
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(BuyoutAgreementActivity.this,true);
            }
            @Override
            public void rightBtnClick() {
                showMorePopueWindow(topBar.getRightButton());
            }
        });
        url= intent.getStringExtra("url");
        web.setWebChromeClient(new WebChromeClient());
        web.loadUrl(StrUtil.getFinalString(url).trim());
        // Created here so it is ready when onResume reads the user.
        mDatabase=new FamilyLiteOrm(this,"User.db");
    }
    /**
     * Builds a fresh popup on each click. strList and clickList are parallel, so each label must
     * be added next to its listener to keep their indexes paired.
     */
    private void showMorePopueWindow(View view) {
        ArrayList<String> strList = new ArrayList<>();
        ArrayList<View.OnClickListener> clickList = new ArrayList<View.OnClickListener>();
        strList.add("提交预订单");
        final View.OnClickListener getAuthori = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null user or an empty account ID counts as logged out and goes to login.
                // Otherwise the pre-order form opens, and the popup is dismissed in both cases.
                if (user == null || StrUtil.isEmpty(user.getSys_account_id()) ){
                    MyToast.makeText(BuyoutAgreementActivity.this,"请先登录",Toast.LENGTH_SHORT);
                    ScreenUtil.startActivity(BuyoutAgreementActivity.this,LoginActivity.class,true,false);
                }else {
                    ScreenUtil.startActivity(BuyoutAgreementActivity.this,AuthoriApplyForActivity.class,true,false);
                }

                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(getAuthori);
        strList.add("查看订单");
        View.OnClickListener queryAuthori = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login check, but a logged-in user goes to the order list.
                if (user == null || StrUtil.isEmpty(user.getSys_account_id()) ){
                    MyToast.makeText(BuyoutAgreementActivity.this,"请先登录",Toast.LENGTH_SHORT);
                    ScreenUtil.startActivity(BuyoutAgreementActivity.this,LoginActivity.class,true,false);
                }else {
                    ScreenUtil.startActivity(BuyoutAgreementActivity.this,AuthoriOrderListActivity.class,true,false);
                }
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(queryAuthori);
        // Overwrites the field that both listeners use to dismiss, so they always close the newest
        // window.
        hintPopupWindow = new HintPopupWindow(this, strList, clickList);
        hintPopupWindow.showPopupWindow(view);
    }
    @Override
    public void onBackPressed(){
        // Steps back through the page history until there is none, then finishes.
        if (web.canGoBack())
            web.goBack();
        else
            ScreenUtil.finishActivity(this,true);
    }
    @Override
    protected void onPause() {
        super.onPause();
        try{
            // Calls the web view's onPause by reflection. Any exception is swallowed, so a missing
            // method has no effect.
            web.getClass().getMethod("onPause").invoke(web,(Object[])null);
        }catch (Exception e){

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so a return from the login screen picks up the new user.
        user=mDatabase.getUser(UserEntity.class);
        try {
            web.getClass().getMethod("onResume").invoke(web,(Object[])null);
        } catch (Exception e) {
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null check guards destruction before initData created the database.
        if (mDatabase!=null)
            mDatabase.closeDB();
    }
}
