package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 祠堂设置：祠堂名称、各代成员管理、供奉记录
 */
public class AncestralManageActivity extends AppCompatActivity {
    private TopBar topBar;
    private TextView ancestral_name;
    private TextView one_num;
    private TextView two_num;
    private TextView tree_num;
    private String family_tree_id;
    private String create_id;
    private String temple_id;
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ancestral_manage);
        topBar = (TopBar) findViewById(R.id.topBar);
        ancestral_name = (TextView) findViewById(R.id.ancestral_name);
        one_num = (TextView) findViewById(R.id.one_num);
        two_num = (TextView) findViewById(R.id.two_num);
        tree_num = (TextView) findViewById(R.id.tree_num);
        Intent intent = getIntent();
        family_tree_id = intent.getStringExtra("family_tree_id");
        create_id = intent.getStringExtra(AncestralHallActivity.CREATE_ID);
        temple_id = intent.getStringExtra(AncestralHallActivity.TEMPLE_ID);
        setInfo(intent.getStringExtra(AncestralHallActivity.ANCESTRAL_NAME), intent.getIntExtra(AncestralHallActivity.ONE_MEMBER_NUM, 0),
                intent.getIntExtra(AncestralHallActivity.TWO_MEMBER_NUM, 0), intent.getIntExtra(AncestralHallActivity.TREE_MEMBER_NUM, 0));
        topBar.setTitleText("祠堂设置");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onFinish();
            }
        });
        findViewById(R.id.name_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AncestralManageActivity.this, ModifyAncestralInfoActivity.class);
                intent.putExtra("family_tree_id", family_tree_id);
                intent.putExtra(AncestralHallActivity.CREATE_ID, create_id);
                intent.putExtra(AncestralHallActivity.TEMPLE_ID, temple_id);
                startActivityForResult(intent, AncestralHallActivity.ANCESTRAL_REFRESH);
            }
        });
        setMemberClick(R.id.one_rl, 1, "一代祠堂成员管理");
        setMemberClick(R.id.two_rl, 2, "二代祠堂成员管理");
        setMemberClick(R.id.tree_rl, 3, "三代祠堂成员管理");
        findViewById(R.id.gift_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AncestralManageActivity.this, AncestralGigtRecyActivity.class);
                intent.putExtra(AncestralHallActivity.TEMPLE_ID, temple_id);
                startActivity(intent);
            }
        });
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }

    private void setMemberClick(int id, final int type, final String title) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AncestralManageActivity.this, AncestralSettingActivity.class);
                intent.putExtra("family_tree_id", family_tree_id);
                intent.putExtra(AncestralHallActivity.ANCESTRAL_TYPE, type);
                intent.putExtra("title", title);
                startActivityForResult(intent, type);
            }
        });
    }

    private void setInfo(String name, int one, int two, int tree) {
        ancestral_name.setText(StrUtil.getEmptyStr(name));
        one_num.setText(one + "人");
        two_num.setText(two + "人");
        tree_num.setText(tree + "人");
    }

    //成员或名称修改后重新获取祠堂信息
    private void getData() {
        new MyRequest("http://www.family-app.example/appFamilyTemple/getTempleMember", HttpMethod.POST, this).setNeedProgressDialog(false).setOtherErrorShowMsg("")
                .addStringParameter("family_tree_id", family_tree_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSON.parseObject(arg0);
                        if (obj.getBooleanValue("result")) {
                            JSONObject data = obj.getJSONObject("data");
                            setInfo(data.getString("title"), count(data, "oneMember"), count(data, "twoMember"), count(data, "threeMember"));
                        }
                    }
                });
    }

    private int count(JSONObject data, String key) {
        JSONObject member = data.getJSONObject(key);
        return member == null || member.getJSONArray("DieMember") == null ? 0 : member.getJSONArray("DieMember").size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode >= 1 && resultCode <= AncestralHallActivity.ANCESTRAL_REFRESH) {
            needRefresh = true;
            getData();
        }
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    private void onFinish() {
        if (needRefresh) {
            setResult(AncestralHallActivity.ANCESTRAL_REFRESH);
        }
        ScreenUtil.finishActivity(this, true);
    }
}
