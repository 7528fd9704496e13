/*
 * Shows a two-row menu for changing the login password and the transaction password, and each row
 * opens a different screen after checking what the user has bound. setView supplies the layout and
 * initView looks up the list and top bar. initData configures the bar and fills the list only when
 * a user exists. addLisener maps the tapped row position to the target screen.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.TitleListAdapter;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通用户的修改登录密码和交易密码
 */
public class ModifyPwdNormalActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private ListView lv;
    private List<PersonalListTitle> list;
    private TitleListAdapter adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_modify_pwd_normal);
    }

    @Override
    protected void initView() {
        lv = (ListView) findViewById(R.id.titleList);
        topBar = (TopBar) findViewById(R.id.topBar);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("修改密码");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        // The list is built only when userIsNull(true) reports a user; otherwise the ListView is
        // left without an adapter.
        if (!userIsNull(true)){
            initList();
        }
    }

    private void initList() {
        list = new ArrayList<PersonalListTitle>();
        // Row order matters: index 0 is the login password and index 1 the transaction password,
        // matching the position checks in addLisener.
        PersonalListTitle logoPwd = new PersonalListTitle(R.drawable.bind_phone, "登陆密码", R.drawable.btn_into_3x);
        PersonalListTitle transactionPwd = new PersonalListTitle(R.drawable.bind_wx, "交易密码", R.drawable.btn_into_3x);
        list.add(logoPwd);
        list.add(transactionPwd);
        adapter = new TitleListAdapter(list, this, 1);
        lv.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The login password can be changed once either a phone number or an email is
                // bound; only when both are empty is a toast shown instead.
                if (position==0){
                    if (StrUtil.isEmpty(getUserPhone())&&StrUtil.isEmpty(getUserEmail())){
                        showToastShortTime("请先绑定手机号或者绑定邮箱");
                    }else {
                        myStartActivity(ModifyPWDActivity.class);
                    }
                }
                if (position==1){
                    // The transaction password needs a valid phone number, not just a non-empty
                    // one, so a bound email alone is not enough.
                    if (!StrUtil.isPhoneNumber(getUserPhone())){
                        showToastShortTime("请先在设置中绑定手机号码");
                    }else {
                        // A value of "2" opens SetPayPwdActivity; any other value, including null,
                        // opens EditPayPwdActivity, because the literal is on the left of equals.
                        if ("2".equals(getIsPaymentCode())){
                            myStartActivity(SetPayPwdActivity.class);
                        }else {
                            myStartActivity(EditPayPwdActivity.class);
                        }

                    }
                }
            }
        });
    }
}
