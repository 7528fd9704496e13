/*
 * Lets the user rename an ancestral hall by sending the new title together with the temple id from
 * the intent and the stored user's account id. onCreate runs initView before initDate, because
 * initDate configures the top bar found in initView. A successful update sets a flag, so onFinish
 * returns AncestralHallActivity.ANCESTRAL_REFRESH as the result and the caller can reload. A back
 * press and a successful save both leave through onFinish. The local user database is opened in
 * initDate and closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class ModifyAncestralInfoActivity extends AppCompatActivity {
    private TopBar topBar;
    private EditText name;
    private Button commit;

    private String family_tree_id;
    private String create_id;
    private UserEntity user;
    private String temple_id;
    /**
     * Set to true only after a successful update; onFinish reads it to decide on the result code.
     */
    private boolean is_need_refresh = false;
    /**
     * Opened in initDate and closed in onDestroy. The user that commit needs is read from it.
     */
    private FamilyLiteOrm mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_ancestral_info);

        initView();
        initDate();
        addListener();
        ScreenUtil.setStatusBarBackground(0xFFF54343,false,this);
    }

    private void initView(){
        topBar= (TopBar) findViewById(R.id.topBar);
        name= (EditText) findViewById(R.id.name);
        commit= (Button) findViewById(R.id.modify);
    }

    public void initDate(){
        Intent intent =getIntent();
        family_tree_id=intent.getStringExtra("family_tree_id");
        create_id=intent.getStringExtra(AncestralHallActivity.CREATE_ID);
        // temple_id is the value commit sends to identify the hall being renamed.
        temple_id = intent.getStringExtra(AncestralHallActivity.TEMPLE_ID);

        topBar.setTitleText("祠堂名称修改");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(ModifyAncestralInfoActivity.this,true);
            }
        });
        mDatabase = new FamilyLiteOrm(this, "User.db");
        // Loaded once. commit reads its sys_account_id, so a stored user must exist before the
        // button is pressed.
        user = mDatabase.getUser(UserEntity.class);
    }

    private void addListener(){
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that StrUtil.isEmpty reports as empty stops here with a toast, and no
                // request is sent.
                if(StrUtil.isEmpty(name.getText().toString())){
                    MyToast.makeText(ModifyAncestralInfoActivity.this,"请输入祠堂名称",Toast.LENGTH_SHORT);
                }else{
                    commit();
                }
            }
        });
    }

    public void commit(){
        new MyRequest("http://www.family-service.example/appFamilyTemple/updateTemple", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("修改中.请稍后..")
                .setOtherErrorShowMsg("修改信息失败")
                .addStringParameter("temple_id", temple_id)
                .addStringParameter("sys_account_id" ,user.getSys_account_id())
                .addStringParameter("title", name.getText().toString())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        MyToast.makeText(ModifyAncestralInfoActivity.this,obj.getString("message"), Toast.LENGTH_SHORT);
                        if (obj.getBoolean("result")) {
                            // Set before leaving, so onFinish reports the refresh result to the
                            // caller.
                            is_need_refresh = true;
                            onFinish();
                        } else {
                            MyToast.makeText(ModifyAncestralInfoActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
    @Override
    public void onBackPressed() {
        // Goes through onFinish, so a back press after a successful save still reports the refresh
        // result.
        onFinish();
    }

    private void onFinish(){
        if(is_need_refresh){
            // With no successful save, no result is set here, and the caller receives the
            // activity's default result (RESULT_CANCELED).
            setResult(AncestralHallActivity.ANCESTRAL_REFRESH);
        }
        ScreenUtil.finishActivity(this,true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initDate has created the database.
        if (mDatabase != null) mDatabase.closeDB();
    }

}
