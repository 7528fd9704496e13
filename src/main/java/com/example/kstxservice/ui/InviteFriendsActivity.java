/*
 * Shows the signed-in user's invitation screen: counts of first- and second-level invited friends,
 * a ranking list, and buttons to copy an invite link or open an invite card. onCreate finds the
 * views, reads the stored user from the local database, builds the list adapter and wires the
 * click handlers. It then posts the account id to the ranking endpoint and sizes the banner
 * images. A successful response fills the shared list, the two counters and the title. The
 * counters are also read later by the friend-detail click handlers.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.RankListAdapter;
import com.example.kstxservice.entity.RankUserRegisterEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class InviteFriendsActivity extends AppCompatActivity {

    private TopBar topBar;
    private TextView first_rank_frends, second_rank_frends;
    private ListView rank_ist;
    private Button copy_link_bt, create_invite_card;
    /**
     * Opened in initDate and closed in onDestroy; it is used only to load the current user.
     */
    private FamilyLiteOrm mDatabase;
    private UserEntity user;

    /**
     * The adapter holds this same list instance, so results must be copied into it in place and
     * followed by notifyDataSetChanged rather than assigned a new list.
     */
    private List<RankUserRegisterEntity> list;
    private RankListAdapter adapter;
    private RelativeLayout my_combat_gains_rl, my_first_rank, my_second_rank;
    private ImageView user_img, user_right_img, cloud_left_img, middle_img, cloud_right_img;
   /**
    * Stay 0 until a successful ranking response sets them; the detail screens receive these values
    * inside their titles.
    */
   private int firstRankFriends = 0, secondRankFriends = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // initView must run first because initDate and the rest use the found views. initDate must
        // precede getRankDate and addLisener, whose handlers read user and the adapter it creates.
        initView();
        initDate();
        addLisener();
        getRankDate();
        setCombatHeight();
        ScreenUtil.setStatusBarBackground(0xFFF54343,false,this);

    }

    /**
     * Sizes the banner from screen fractions using integer arithmetic. For example, a screenHeight
     * of 1920 gives 1920 * 29 / 100 = 556 px, with the fraction truncated.
     */
    private void setCombatHeight() {

        ViewGroup.LayoutParams params = my_combat_gains_rl.getLayoutParams();
        params.height = MyApplication.screenHeight * 29 / 100;
        my_combat_gains_rl.setLayoutParams(params);
        my_combat_gains_rl.setGravity(Gravity.CENTER_HORIZONTAL);
        // The two small user icons get a fixed 20x17 dp size, converted to pixels for this device,
        // so they do not scale with the screen.
        ViewGroup.LayoutParams para = user_img.getLayoutParams();
        para.width = ScreenUtil.dp2px(20,this);
        para.height = ScreenUtil.dp2px(17,this);
        user_img.setLayoutParams(para);
        ViewGroup.LayoutParams para0 = user_right_img.getLayoutParams();
        para0.width = ScreenUtil.dp2px(20,this);
        para0.height = ScreenUtil.dp2px(17,this);
        user_right_img.setLayoutParams(para0);
        // The cloud and middle images scale with the screen. With a screenWidth of 1080, the left
        // cloud is 1080 * 35 / 100 = 378 px wide, the middle image 151 px and the right cloud 324
        // px.
        ViewGroup.LayoutParams para1 = cloud_left_img.getLayoutParams();
        para1.width = MyApplication.screenWidth * 35 / 100;
        para1.height = MyApplication.screenHeight * 4 / 100;
        cloud_left_img.setLayoutParams(para1);
        ViewGroup.LayoutParams para2 = middle_img.getLayoutParams();
        para2.width = MyApplication.screenWidth * 14 / 100;
        para2.height = MyApplication.screenHeight * 6 / 100;
        middle_img.setLayoutParams(para2);
        ViewGroup.LayoutParams para3 = cloud_right_img.getLayoutParams();
        para3.width = MyApplication.screenWidth * 30 / 100;
        para3.height = MyApplication.screenHeight * 3 / 100;
        cloud_right_img.setLayoutParams(para3);
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        first_rank_frends = (TextView) findViewById(R.id.first_rank_frends);
        second_rank_frends = (TextView) findViewById(R.id.second_rank_frends);
        rank_ist = (ListView) findViewById(R.id.rank_ist);
        copy_link_bt = (Button) findViewById(R.id.copy_link_bt);
        create_invite_card = (Button) findViewById(R.id.create_invite_card);
        my_combat_gains_rl = (RelativeLayout) findViewById(R.id.my_combat_gains_rl);
        my_first_rank = (RelativeLayout) findViewById(R.id.my_first_rank);
        my_second_rank = (RelativeLayout) findViewById(R.id.my_second_rank);
        user_img = (ImageView) findViewById(R.id.user_img);
        user_right_img = (ImageView) findViewById(R.id.user_right_img);
        cloud_left_img = (ImageView) findViewById(R.id.cloud_left_img);
        middle_img = (ImageView) findViewById(R.id.middle_img);
        cloud_right_img = (ImageView) findViewById(R.id.cloud_right_img);

    }

    public void initDate() {
        mDatabase = new FamilyLiteOrm(this, "User.db");
        // The whole screen depends on this user. Its sys_account_id is sent with the ranking
        // request, built into the copied link and passed to both detail screens.
        user = mDatabase.getUser(UserEntity.class);

        topBar.setTitleText("邀请好友");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightText("奖励规则");
        topBar.setRightVisibility(View.VISIBLE);
        // The left button closes the screen and the right button ("奖励规则") opens the rules story.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(InviteFriendsActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                goToHelpWord();
            }
        });

        // The list starts empty, so the ListView shows nothing until getRankDate succeeds.
        list = new ArrayList<>();
        adapter = new RankListAdapter(list, this);
        rank_ist.setAdapter(adapter);

    }

    //奖励规则
    private void goToHelpWord() {
        // The rules are shown as a story in StoryDetailActivity, chosen by the fixed story_id
        // extra and titled with the same label as the top bar button.
        Intent intent = new Intent(this, StoryDetailActivity.class);
        intent.putExtra("story_id", "10172");
        intent.putExtra("title", "奖励规则");
        startActivity(intent);
    }

    public void addLisener() {
        copy_link_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies an invite link whose sys_account_id query value is what
                // RSAUtils.createRSAContent returns for the user's account id, not the raw id.
                StrUtil.copyToClipboard(InviteFriendsActivity.this, null,
                        "http://www.service-host.example/appInvite/InviteMemberRegister?sys_account_id="+ RSAUtils.createRSAContent(user.getSys_account_id()));
            }
        });

        create_invite_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InviteFriendsActivity.this, InviteFriendCardActivity.class));
            }
        });

        my_first_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the level-1 friend list. The title embeds the last fetched count, for
                // example "一级好友3位", and rank is passed as the string "1". The level-2 handler
                // below does the same with "2".
                Intent intent=new Intent(InviteFriendsActivity.this, InviteFriendDetailActivity.class);
                intent.putExtra("title","一级好友"+firstRankFriends+"位");
                intent.putExtra("user",user.getSys_account_id());
                intent.putExtra("rank","1");
                startActivity(intent);
            }
        });

        my_second_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(InviteFriendsActivity.this, InviteFriendDetailActivity.class);
                intent.putExtra("title","二级好友"+secondRankFriends+"位");
                intent.putExtra("user",user.getSys_account_id());
                intent.putExtra("rank","2");
                startActivity(intent);
            }
        });
    }


    public void getRankDate() {
        // POSTs the account id with a progress dialog. The request shows "获取好友排行榜数据失败" for errors
        // outside the paths handled below.
        new MyRequest("http://www.service-host.example/appIntegarl/selectIntegarlSort", HttpMethod.POST, this).setNeedProgressDialog(true).
                setProgressMsg("正在获取数据.." ).setOtherErrorShowMsg("获取好友排行榜数据失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        // The response's data field is itself a JSON string. It is parsed again to
                        // reach pdResult (the ranking array), oneInvite, twoInvite and rank.
                        if (json.getBoolean("result")) {
                            JSONObject jsonDate = JSON.parseObject(json.getString("data"));
                            List<RankUserRegisterEntity> listRsult = JSON.parseArray(jsonDate.getString("pdResult"), RankUserRegisterEntity.class);
                            // The list is replaced only when the array has entries. An empty or
                            // absent array keeps whatever rows are already shown and only shows
                            // the "暂无数据" toast.
                            if(listRsult!=null&&listRsult.size()>0){
                                list.clear();
                                list.addAll(listRsult);
                                adapter.notifyDataSetChanged();
                            }else{
                                MyToast.makeText(InviteFriendsActivity.this, "暂无数据", 9);
                            }

                            // The int fields feed the detail-screen titles, and getIntValue yields
                            // 0 when the key is absent. The TextViews below are set from the
                            // string form instead, so an absent value shows "0位" through
                            // setRankTextView.
                            firstRankFriends=jsonDate.getIntValue("oneInvite");
                            secondRankFriends=jsonDate.getIntValue("twoInvite");
                            setRankTextView(first_rank_frends,  jsonDate.getString("oneInvite"));
                            setRankTextView(second_rank_frends, jsonDate.getString("twoInvite"));
                            // Replaces the "邀请好友" title with the user's rank, for example
                            // "我的排名:12".
                            topBar.setTitleText("我的排名:" + jsonDate.getString("rank"));
                        } else {
                            setRankTextView(first_rank_frends,  "0");
                            setRankTextView(second_rank_frends, "0");
                            MyToast.makeText(InviteFriendsActivity.this, "获取失败", 9);
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                        // A network or parse failure is shown the same way as a false result: both
                        // counters read "0位" and a failure toast appears.
                        setRankTextView(first_rank_frends,  "0");
                        setRankTextView(second_rank_frends, "0");
                        MyToast.makeText(InviteFriendsActivity.this, "获取失败", 9);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    public void setRankTextView(TextView tv, String msg) {
        // Appends the "位" suffix to the count. For example, "5" becomes "5位", and a value that
        // StrUtil.isEmpty reports as empty becomes "0位".
        tv.setText((StrUtil.isEmpty(msg) ? "0" : msg) + "位");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers teardown before initDate has created the database helper.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }

}
