/*
 * Shows one family member's profile: it reads the member and the signed-in user from local
 * databases using intent extras, fills the header views, and hosts tabbed pages in a ViewPager. A
 * top-bar menu popup offers adding a story, adding a member, or a notice for adding other data. It
 * builds Weibo share messages for a story and passes share results from the Weibo and Tencent SDKs
 * onward, sending Weibo outcomes to MemberStoryFragmentActivity through its static instance.
 * Results from child screens either reload the family tree from the server into the local table or
 * refresh the member's stories.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SizeUtils;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MemberInfoViewPagerFragmentAdapter;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.familyatlasutils.FamilyMember;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.memberinfo.MemberStoryFragmentActivity;
import com.example.kstxservice.ui.memberinfo.MemberinfoFragmentActivity;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.imgcompress.StringUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.xutils.http.HttpMethod;

public class MemberRelationActivity extends AppCompatActivity implements WbShareCallback {
    private ViewPager viewPager;
    /**
     * Loaded from the local member table in initMember by the "memberId" extra; initDate and every
     * popup action read it, so it must be set before those run.
     */
    public FamilyMember member;
    public String familTreeID;
    private TabLayout tabLayout;
    private TopBar topBar;
    private TextView name_tv;
    private TextView nick_name;
    private TextView sex_tv;
    private TextView birthday_tv;
    private TextView birthplace_tv;
    private TextView desc_txt;
    private ImageView user_img;
    public String star;
    public String familyCreaterId;
    /**
     * Read from the separate User.db store; initMember replaces a missing user with an empty
     * UserEntity, so later code can call its getters without a null check.
     */
    public UserEntity user;
    /**
     * Assigned in onCreate so other screens can call back into this activity without holding a
     * reference.
     */
    public static MemberRelationActivity instacne;
    /**
     * Set to true whenever a child screen returns result code 25 or 28, just before the story page
     * is told to refresh.
     */
    public Boolean isNeedRefreshTimlen = true;
    private WbShareHandler shareHandler;
    private FamilyLiteOrm mDataBaseMember;
    private FamilyLiteOrm mDataBaseUser;
    /**
     * Comes from the boolean "isinfamily" extra, defaulting to false; initDate uses it to decide
     * whether the top bar's right button is shown.
     */
    public Boolean isInFamily;
    private PopupWindow titleRightPopue;


    private MemberInfoViewPagerFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_relation);
        // The share handler is registered before any share can start, because sendMultiMessage and
        // onNewIntent both use it.
        instacne = this;
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        // The order matters: initMember loads the data that initDate shows, and initView must find
        // the views before initDate writes to them.
        initMember();
        initView();
        initDate();
        setTableLayout();
        // The popup is built after the top bar's listener is set; this works because rightBtnClick
        // only reads titleRightPopue when the button is pressed.
        initTitleRightPopue();
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }


    public void initTitleRightPopue() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_right_pop, null);
        titleRightPopue = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleRightPopue.setAnimationStyle(R.style.PopAnim);
        titleRightPopue.setFocusable(true);
        // The popup needs a non-null background, here a fully transparent colour, so that on older
        // platform versions a touch outside it or the back key can close it.
        titleRightPopue.setBackgroundDrawable(new ColorDrawable(0));
        // 点击弹窗外部可关闭
        titleRightPopue.setOutsideTouchable(true);

        Button addStory = (Button) view.findViewById(R.id.addStory);
        Button addMember = (Button) view.findViewById(R.id.addMember);
        Button addData = (Button) view.findViewById(R.id.addData);

        addStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleRightPopue != null) {
                    titleRightPopue.dismiss();
                }
                // Adding a story needs the member's in-family flag to be exactly the string
                // "true"; any other value, including null, shows a no-permission toast.
                if ("true".equals(member.getIsInfamily())) {
                    // A member linked to an account can only have stories added by that same
                    // account. For example, member account "A" with a current user of "B" or no
                    // account shows the already-registered toast.
                    if (!StrUtil.isEmpty(member.getInfo_account_id()) && (user == null || StrUtil.isEmpty(user.getSys_account_id()) || !user.getSys_account_id().equals(member.getInfo_account_id()))) {
                        MyToast.makeText(MemberRelationActivity.this, "该成员已经注册，无法操作", 0);
                    } else {
                        Intent intent = new Intent(MemberRelationActivity.this, CreateAndEditStoryActivity.class);
                        intent.putExtra("title", "新建记事");
                        intent.putExtra("isEdit", false);
                        intent.putExtra("isMember", true);
                        // canEdit is true only if the user has an account id and the member is
                        // either unlinked or linked to that same id. For example, member "A" with
                        // user "A" gives true; an unlinked member with a user who has no id gives
                        // false.
                        if (user != null && !StrUtil.isEmpty(user.getSys_account_id()) && "true".equals(member.getIsInfamily()) && (StrUtil.isEmpty(member.getInfo_account_id()) || user.getSys_account_id().equals(member.getInfo_account_id()))) {
                            intent.putExtra("isEdit", false);
                            intent.putExtra("canEdit", true);
                        } else {
                            intent.putExtra("isEdit", false);
                            intent.putExtra("canEdit", false);
                        }
                        intent.putExtra("timeline_id", member.getTimeline_id());
                        intent.putExtra("info_timeline_id", member.getInfo_timeline_id());
                        intent.putExtra("family_tree_id", member.getFamily_tree_id());
                        intent.putExtra("info_account_id", member.getInfo_account_id());
                        startActivity(intent);
                    }
                } else {
                    MyToast.makeText(MemberRelationActivity.this, "无操作权限", 0);
                }

            }
        });
        addMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleRightPopue != null) {
                    titleRightPopue.dismiss();
                }
                Intent mIntent = new Intent(MemberRelationActivity.this, AddFamilyMemberActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("member", member);
                mIntent.putExtras(mBundle);
                // Request code 10 is sent, but onActivityResult switches on the result code, so a
                // refresh happens only when the child screen returns result code 10.
                startActivityForResult(mIntent, 10);
            }
        });
        addData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No screen is opened here; the toast tells the user this data can only be added
                // from the PC client.
                MyToast.makeText(MemberRelationActivity.this, "添加传世请至pc端添加", 0);
                if (titleRightPopue != null) {
                    titleRightPopue.dismiss();
                }
            }
        });
    }


    public void initMember() {
        Intent intent = getIntent();
        // getBooleanExtra returns false when the extra is missing, so isInFamily is never null
        // after this.
        isInFamily = intent.getBooleanExtra("isinfamily",false);
        star = intent.getStringExtra("star");
        familyCreaterId = intent.getStringExtra("familyCreaterId");
        familTreeID = intent.getStringExtra("family_tree_id");
        mDataBaseMember = new FamilyLiteOrm(MemberRelationActivity.this);
        // There are two FamilyLiteOrm instances: one for the default member store and one for
        // "User.db". onDestroy closes both.
        mDataBaseUser = new FamilyLiteOrm(MemberRelationActivity.this, "User.db");
        member = mDataBaseMember.getFamilyById(intent.getStringExtra("memberId"));
        user = mDataBaseUser.getUser(UserEntity.class);
        if (user == null) {
            user = new UserEntity();
        }
    }

    public WbShareHandler getShareHandler() {
        return shareHandler;
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        name_tv = (TextView) findViewById(R.id.name_tv);
        nick_name = (TextView) findViewById(R.id.nick_name);
        sex_tv = (TextView) findViewById(R.id.sex_tv);
        birthday_tv = (TextView) findViewById(R.id.birthday_tv);
        birthplace_tv = (TextView) findViewById(R.id.birthplace_tv);
        desc_txt = (TextView) findViewById(R.id.desc_txt);
        user_img = (ImageView) findViewById(R.id.user_img);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

    }

    public void setMember(FamilyMember member) {
        this.member = member;
    }

    public void initDate() {
        // The ternary covers the whole concatenation, so an empty username shows only the
        // placeholder text, with no "profile" suffix.
        topBar.setTitleText(StringUtil.isEmpty(member.getUsername()) ? "未知" : member.getUsername() + "的个人资料");
        topBar.setLeftVisibility(View.VISIBLE);
        // Only viewers inside the family see the right button, labelled edit, which opens the menu
        // popup. Otherwise it is INVISIBLE, so it still takes up its layout space.
        if(isInFamily) {
            topBar.setRightVisibility(View.VISIBLE);
            topBar.setRightText("编辑");
        }else{
            topBar.setRightVisibility(View.INVISIBLE);
        }
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                // Result code 24 tells the caller that the family tree changed and must be
                // reloaded; it is only set when the global refresh flag is on.
                if (MyApplication.FamilyTreeRefresh) {
                    MemberRelationActivity.this.setResult(24);
                }
                ScreenUtil.finishActivity(MemberRelationActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                titleRightPopue.showAsDropDown(topBar.getRightButton(), -SizeUtils.dp2px(50), 0);
            }
        });
        name_tv.setText(StrUtil.getEmptyStr(member.getUsername()));
        nick_name.setText(StrUtil.getEmptyStr(member.getNickname()));
        String sex = "未设置";
        // Sex is stored as a code: "1" maps to male, "2" to female, and anything else, including
        // null, keeps the not-set text.
        if ("1".equals(member.getSex())) {
            sex = "男";
        } else if ("2".equals(member.getSex())) {
            sex = "女";
        }
        sex_tv.setText(sex);
        birthday_tv.setText(StrUtil.getEmptyStr(member.getBirthday()));
        birthplace_tv.setText(StrUtil.getEmptyStr(member.getBirth_place()));
        desc_txt.setText(StrUtil.getEmptyStr(member.getSys_desc()));
        // The avatar URL is the application's image host prefix joined to the member's stored
        // image path, with a default drawable used as the placeholder.
        GlideUtil.setImgCircle(user_img, this, MyApplication.getInstance().getQiNiuDamainStr() + member.getUser_img(), R.drawable.user_img);
    }

    /**
     * 将故事分享到微博。
     */
    public void sendMultiMessage(StoryEntity storyEntity) {

        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // One share carries three parts: a web page card, the app logo image, and a text body. The
        // web page and text parts both link to the story's page.
        weiboMessage.mediaObject = getWebpageObj(storyEntity);
        weiboMessage.imageObject = getImageObj(storyEntity);
        weiboMessage.textObject = getTextObj(storyEntity);

        // The second argument asks the SDK not to share through the client-only path. The result
        // arrives later through onNewIntent.
        shareHandler.shareMessage(weiboMessage, false);
    }


    public ImageObject getImageObj(StoryEntity storyEntity) {
        ImageObject imageObject = new ImageObject();
        // The shared image is always the bundled logo, whatever the story.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    public WebpageObject getWebpageObj(StoryEntity storyEntity) {
        WebpageObject mediaObject = new WebpageObject();

        mediaObject.identify = Utility.generateGUID();
        // The story's event description becomes the card title, with the app's title as the
        // fallback; long titles are shortened before the SDK gets them.
        String title = StrUtil.isEmpty(storyEntity.getTimeline_event_desc()) ? "《天下史馆》" : storyEntity.getTimeline_event_desc();
        mediaObject.title = title.length() > 100 ? title.substring(0, 99) : title;
        mediaObject.description = "";
        // 设置缩略图
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
        mediaObject.setThumbImage(bitmap);
        // The link joins the story's event id and the current user's account id as a query
        // parameter. If the user has no account id, the string "null" is appended.
        String url = "https://www.app-host.example/appStory/selectMemberStory/" + storyEntity.getTimeline_event_id() + "?sys_account_id=" + user.getSys_account_id();
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "《天下史馆》";
        return mediaObject;
    }

    public TextObject getTextObj(StoryEntity storyEntity) {
        TextObject textObject = new TextObject();
        // The text body uses the event title, not the description, and is cut short when long.
        String text = StrUtil.isEmpty(storyEntity.getTimeline_event_title()) ? "《天下史馆》" : storyEntity.getTimeline_event_title();
        textObject.text = text.length() > 10 ? text.substring(0, 9) : text;
        textObject.title = "";
        String url = "https://www.app-host.example/appStory/selectMemberStory/" + storyEntity.getTimeline_event_id() + "?sys_account_id=" + user.getSys_account_id();
        textObject.actionUrl = url;
        return textObject;
    }

    @Override
    public void onWbShareSuccess() {
        // Each Weibo callback is forwarded to the story page's static instance, so that page shows
        // the share outcome.
        MemberStoryFragmentActivity.instatnce.onWbShareSuccess();
    }

    @Override
    public void onWbShareFail() {
        MemberStoryFragmentActivity.instatnce.onWbShareFail();
    }

    @Override
    public void onWbShareCancel() {
        MemberStoryFragmentActivity.instatnce.onWbShareCancel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns share results by starting this activity again with a new intent;
        // doResultIntent turns that intent into one of the three callbacks above.
        shareHandler.doResultIntent(intent, this);
    }


    @Override
    public void onBackPressed() {
        if (MyApplication.FamilyTreeRefresh) {
            this.setResult(24);
        }
        ScreenUtil.finishActivity(MemberRelationActivity.this, true);
        super.onBackPressed();
    }


    /**
     * Reloads the whole tree for the given tree id and current account from the server.
     */
    public void refresh(String familTreeID) {
        new MyRequest("https://www.app-host.example/appFamilyTree/getFamilyTree", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("获取家谱成员信息失败")
                .setProgressMsg("正在获取家谱成员信息")
                .addStringParameter("family_tree_id", familTreeID)
                .addStringParameter("account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject json = JSON.parseObject(response);
                        if (json.getBooleanValue("result")) {
                            List<FamilyMember> listResult = JSON.parseArray(json.getString("data"), FamilyMember.class);
                            // The local member table is wiped and refilled only when the server
                            // returns a successful, non-empty list, so an empty or failed reply
                            // leaves the cached members as they were.
                            if (listResult != null && listResult.size() > 0) {
                                mDataBaseMember.deleteTable();
                                mDataBaseMember.save(listResult);
                                //重新加载成员资料
                                MemberinfoFragmentActivity.instacne.setFamilyMember();
                                MemberinfoFragmentActivity.instacne.initData();
                                MemberinfoFragmentActivity.instacne.addViewAdapter();
                            }
                        }
                        // The base onSuccess still runs after the custom handling, whatever the
                        // result flag was.
                        super.onSuccess(response);
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case 10://刷新家谱成员数据
                // The tree id comes from the returned intent, not from familTreeID, and the child
                // screen must supply it.
                refresh(data.getStringExtra("family_tree_id"));
                break;
            case 28://刷新成员故事，并继续执行下一分支
                isNeedRefreshTimlen = true;
                MemberStoryFragmentActivity.instatnce.refresh();
            case 25://刷新成员故事
                isNeedRefreshTimlen = true;
                MemberStoryFragmentActivity.instatnce.refresh();
                break;
        }

        // Every activity result, whatever its code, is also passed to the Tencent SDK so its share
        // flow can report back through ShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener(MemberRelationActivity.this));
    }

    public void setTableLayout() {
        adapter = new MemberInfoViewPagerFragmentAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        // The tabs are linked after the adapter is set, so they take their titles from the
        // adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These are the two database helpers opened in initMember; the null checks cover the case
        // where onCreate did not get that far.
        if (mDataBaseMember != null) {
            mDataBaseMember.closeDB();
        }
        if (mDataBaseUser != null) {
            mDataBaseUser.closeDB();
        }
    }
}
