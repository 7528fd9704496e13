/*
 * Lists the three account bindings (phone, WeChat, email) for the locally stored user and lets the
 * user start binding each one. onResume rebuilds the list from the user record in User.db, so
 * returning from a bind screen shows fresh values, and the click handlers read the user field that
 * initList sets. WeChat binding is asynchronous. A click sends an auth request, and the auth code
 * later arrives as message 34 on the handler registered in onCreate with the Handlers singleton.
 * WXBind then posts it to the server, saves the returned user and rebuilds the list.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.TitleListAdapter;
import com.example.kstxservice.constans.Handlers;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class AccountBindActivity extends AppCompatActivity{
    private TopBar topBar;
    private ListView lv;
    private TitleListAdapter adapter;
    private List<PersonalListTitle> list;
    private UserEntity user;
    /**
     * WeChat API handle, created and registered in onCreate and used only to send the auth
     * request.
     */
    private IWXAPI api;

    //数据库对象
    private FamilyLiteOrm mDatabase;
    //家谱数据库
    private FamilyLiteOrm mDatabaseFamily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        initView();
        initData();
        addListener();
        api = WXAPIFactory.createWXAPI(AccountBindActivity.this,"YOUR_WX_APP_ID",true);
        api.registerApp("YOUR_WX_APP_ID");

        // Publishes this activity's handler so the WeChat auth result can reach it; this runs in
        // onCreate, before any click can send the request.
        Handlers.getInstance().setHandler(handler);
        ScreenUtil.setStatusBarBackground(Color.rgb(245,67,67),false,this);
    }
    private void initView() {
        lv = (ListView) findViewById(R.id.titleList);
        topBar =  (TopBar) findViewById(R.id.topBar);
    }

    private void initData() {
        topBar.setTitleText("账号绑定");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
              ScreenUtil.finishActivity(AccountBindActivity.this,true);
            }
        });
    }
    private void initList(){
        mDatabaseFamily = new FamilyLiteOrm(this);
        // Two stores: the default one, whose table WXBind clears, and User.db, which holds the
        // user record read by getUser.
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        // Each value stays null when no user is stored, and that also makes the last
        // PersonalListTitle argument true for every row.
        String userPhone = user == null ? null : user.getPhone();
        String wxName = user == null ? null : user.getWx_nickname();
        String email = user == null ? null : user.getSys_account_email();
        list =new ArrayList<>();
        String phone=null;
        if(StrUtil.isEmpty(userPhone)){
            phone = "";
        }else {
            // Masks the middle by keeping the first three characters, then "****", then everything
            // from index 7; for example "12345678901" becomes "123****8901". The phone needs at
            // least seven characters.
            int length = userPhone.substring(3).length();
            phone = userPhone.substring(0, userPhone.length() - length) + "****" + userPhone.substring(7);
        }

        // The final argument is true when the value shown in the row is empty.
        PersonalListTitle bindPhone =new PersonalListTitle(R.drawable.bind_phone,"手机号",phone,R.drawable.btn_into_3x, StrUtil.isEmpty(userPhone));
        PersonalListTitle bindWX =new PersonalListTitle(R.drawable.bind_wx,"绑定微信",wxName,R.drawable.btn_into_3x,StrUtil.isEmpty(wxName));
        PersonalListTitle bindEmail =new PersonalListTitle(R.drawable.email_30,"绑定邮箱",email,R.drawable.btn_into_3x,StrUtil.isEmpty(email));

        list.add(bindPhone);
        list.add(bindWX);
        list.add(bindEmail);

        adapter = new TitleListAdapter(list,this,2);

        lv.setAdapter(adapter);


    }

    private void addListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

             // Positions follow the order the rows were added in initList: 0 is phone, 1 is WeChat
             // and 2 is email.
             if(position ==0){

                 if(user ==null){
                     MyToast.makeText(getApplicationContext(),"请先登录",Toast.LENGTH_SHORT);
                 }else {
                     // A stored phone opens the change screen; otherwise the shared bind screen
                     // opens with type "1", while the email row uses type "2".
                     if (!StrUtil.isEmpty(user.getPhone())) {
                         Intent intent = new Intent(AccountBindActivity.this, ChangeBindPhoneActivity.class);
                         startActivity(intent);
                     } else {
                         Intent intent = new Intent(AccountBindActivity.this, BindPhoneOrEmaiActivity.class);
                         intent.putExtra("type", "1");
                         startActivity(intent);
                     }
                 }
             }
            if(position ==1){
                if(user ==null){
                    MyToast.makeText(getApplicationContext(),"请先登录",Toast.LENGTH_SHORT);
                }else {
                    if (!StrUtil.isEmpty(user.getWx_nickname())) {
                        MyToast.makeText(getApplicationContext(),"已绑定微信号",Toast.LENGTH_SHORT);
                    } else {
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // The state is the current time in milliseconds as a string, and the
                        // resulting code returns later as message 34.
                        req.state = System.currentTimeMillis() + "";
                        api.sendReq(req);
                    }
                }
            }
                if(position ==2){
                    if(user ==null){
                        MyToast.makeText(getApplicationContext(),"请先登录",Toast.LENGTH_SHORT);
                    }else {
                        if(!StrUtil.isEmpty(user.getSys_account_email())){
                            MyToast.makeText(getApplicationContext(),"已绑定邮箱号",Toast.LENGTH_SHORT);
                        }else {
                            Intent intent = new Intent(AccountBindActivity.this, BindPhoneOrEmaiActivity.class);
                            intent.putExtra("type","2");
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }
    public void WXBind(String code){
        // Shows a progress dialog while posting and uses the given text when the request fails for
        // other reasons.
        MyRequest request = new MyRequest("http://www.company-site.example/appuseredit/editWX", HttpMethod.POST,this).setNeedProgressDialog(true).setProgressMsg("微信绑定中...").setOtherErrorShowMsg("微信绑定失败");
        request.addStringParameter("code",code);
        // Reads user directly; the auth request that leads here is sent only from the branch where
        // user is not null.
        request.addStringParameter("sys_account_id",user.getSys_account_id());
        request.execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject obj = JSON.parseObject(s);
                if(obj.getBoolean("result")){
                    UserEntity userResult = JSON.parseObject(obj.getString("data"),UserEntity.class);
                    if(userResult !=null){
                        // On success, the default store's table is cleared and the returned user
                        // is saved to User.db. MyApplication's refresh flags, tree id and star are
                        // then updated before the list is rebuilt from the new record.
                        mDatabaseFamily.deleteTable();
                        mDatabase.saveObject(userResult,UserEntity.class );      //保存用户信息
                        MyApplication.FamilyTreeRefresh=true;
                        MyApplication.FamilyTreeNeedRefresh=true;
                        MyApplication.familyTreeId = userResult.getFamily_tree_id();
                        MyApplication.star=userResult.getStar();
                        initList();
                        MyToast.makeText(AccountBindActivity.this,obj.getString("message"),Toast.LENGTH_SHORT);
                    }else {
                        MyToast.makeText(AccountBindActivity.this,"绑定失败",Toast.LENGTH_SHORT);
                    }

                }else {
                    MyToast.makeText(AccountBindActivity.this,obj.getString("message"),Toast.LENGTH_SHORT);
                }
            }
        });
    }
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //微信授权返回的code
                case 34:
                    WXBind(msg.obj.toString());
                    // Removes all queued messages and callbacks from the handler the singleton
                    // holds, so any further queued codes are dropped after one bind.
                    Handlers.getInstance().getHandler().removeCallbacksAndMessages(null);
                    break;
            }
        }
    };
    @Override
    public void onDestroy(){
        super.onDestroy();
        // The null checks cover a destroy that happens before onResume has ever run initList.
        if(mDatabase !=null){
            mDatabase.closeDB();
        }
        if(mDatabaseFamily !=null){
            mDatabaseFamily.closeDB();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, including the first, so the user field and the rows match
        // User.db after a bind screen returns.
        initList();
    }
}
