/*
 * Shows the comments of one item, named by the "id" and "jump_type" intent extras, and lets the
 * signed-in user post a comment or reply to one. getComments fetches the whole list by POST and
 * refills the shared list, which the adapter displays. Tapping a comment or reply stores it in
 * currentReplyedUser, and commitComments reads that target to build the post request. The user is
 * reloaded from the local database on every resume, so a login done in LoginActivity is picked up
 * on return. Pull-to-refresh goes through onRefresh and onLoad to getComments.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.AbsListViewBaseActivity;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.CommentsAdapter;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.example.kstxservice.pulltorefresh.RefreshTime;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.http.HttpMethod;

public class PhotoCommentsActivity extends AbsListViewBaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener{
    private CommentsAdapter adapter;
    private String type, event_id;
    private List<CommentsEntity> list;
    public FamilyLiteOrm mDateBase;
    public UserEntity user;
    private TopBar topBar;
    LinearLayout comments_input_ll;
    EditText comments_et;
    Button send_comments_btn;
    Button cancel_btn;
    /**
     * Holds the CommentsReply or CommentsEntity chosen in the adapter, or null for a top-level
     * comment; commitComments checks its runtime type to pick the reply ids.
     */
    private Object currentReplyedUser;
    /**
     * Set once the list has scrolled to the "comments_id" extra, so later refreshes do not jump
     * back to that comment.
     */
    boolean hadScrollPrePagePotion = false;
    private Handler handler = new Handler();
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        initView();
        initData();
        addListener();
        ScreenUtil.invasionStatusBar(this);
        ScreenUtil.setStatusBarBackgroundNoRest(-703677, false, this);
    }
    public void addListener() {
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the reply target makes the next send a top-level comment, and the
                // default hint is restored to show this.
                currentReplyedUser = null;
                comments_et.setHint("请输入评论内容");
                comments_et.setText("");
                ScreenUtil.hintKbTwo(PhotoCommentsActivity.this);

            }
        });
        send_comments_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitComments();
            }
        });
    }
    private void initView() {
        mListView = (PullToRefreshSwipeMenuListView)findViewById(R.id.comments_list);
        topBar = (TopBar) findViewById(R.id.topBar);
        comments_input_ll = ((LinearLayout) findViewById(R.id.comments_input_ll));
        comments_et = (EditText) findViewById(R.id.comments_et);
        send_comments_btn = (Button) findViewById(R.id.send_comments_btn);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
    }
    private void initData(){
        type=getIntent().getStringExtra("jump_type");
        event_id=getIntent().getStringExtra("id");
        list = new ArrayList<>();
        topBar.setTitleText("全部评论");
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.hintKbTwo(PhotoCommentsActivity.this);
                ScreenUtil.finishActivity(PhotoCommentsActivity.this,true);
            }
            @Override
            public void rightBtnClick() {
            }
        });
        // Sets up pull-to-refresh and starts the first request; the request is asynchronous, so
        // the adapter set on the next line is ready before any response arrives.
        setListViewPullRefreshProperty();
        setListViewAdapter();
        comments_et.setHint("请输入评论内容");
     }
    @Override
    public void onBackPressed() {
        ScreenUtil.hintKbTwo(PhotoCommentsActivity.this);
        super.onBackPressed();
    }
    public void getComments() {
        new MyRequest("http://www.app.example/appComment/selectBookComment"
                , HttpMethod.POST,this).setNeedProgressDialog(false).setOtherErrorShowMsg("评论信息获取失败")
                .addStringParameter("event_id",event_id)
                .addStringParameter("type",type)
                .addStringParameter("limit","")
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        JSONObject object = JSON.parseObject(s);
                        // A false "result" field is treated as a failure and leaves the current
                        // list as it is.
                        if(object.getBoolean("result")){
                            List<CommentsEntity> list_rsult = JSON.parseArray(object.getString("data"), CommentsEntity.class);
                            // A null or empty result shows a toast and leaves the earlier list on
                            // screen, so a refresh that returns nothing does not blank the view.
                            if(list_rsult!=null&&list_rsult.size()>0){
                                list.clear();
                                list.addAll(list_rsult);
                                // Each successful load builds a new adapter over the same list
                                // object and reattaches the click callbacks.
                                setListViewAdapter();
                                String prePageId=getIntent().getStringExtra("comments_id");
                                // For example, if "comments_id" matches the comment at index 3,
                                // the list scrolls to row 3 once, and the return skips the rest of
                                // the loop.
                                if(!hadScrollPrePagePotion && !StrUtil.isEmpty(prePageId)){
                                    for (int i = 0; i < list.size(); i++) {
                                        if(list.get(i).getComment_id().equals(prePageId)){
                                            mListView.setSelectionFromTop(i,top);
                                            hadScrollPrePagePotion=true;
                                            return;
                                        }
                                    }
                                }
                            }else{
                                MyToast.makeText(PhotoCommentsActivity.this, "还没有评论", Toast.LENGTH_SHORT);
                            }

                        }else{
                            MyToast.makeText(PhotoCommentsActivity.this, "评论信息获取失败,下拉再次刷新", Toast.LENGTH_SHORT);
                        }
                    }
                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        super.onError(throwable, b);
                        MyToast.makeText(PhotoCommentsActivity.this, "评论信息获取失败,下拉再次刷新", Toast.LENGTH_SHORT);
                    }
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success or error alike, so the refresh and load-more
                        // indicators always stop.
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                    }
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database is opened in onResume, so it can still be null if the activity is destroyed
        // before it first resumes.
        if (mDateBase != null) {
            mDateBase.closeDB();
        }
    }
    public void setMFooterView() {
        mListView.setMFooterViewHide();
    }
    private void setListViewPullRefreshProperty() {
        // Adds an empty footer and then hides the footer view, so no load-more row shows, because
        // onLoadMore does nothing.
        mListView.addFooterView(new View(this));
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        setMFooterView();
        getComments();
    }
    public void setListViewAdapter() {
        adapter = new CommentsAdapter(this, list);
        adapter.setOnItemClickCallBackI(new OnItemClickCallBackI<Object>() {
            @Override
            public void callFirstBack(Object obj) {
                        // The two branches differ only in where the nickname comes from, a reply's
                        // reply_nickname or a comment's nickname; both show the input row, focus
                        // the keyboard and store the tapped object as the reply target.
                        if (obj instanceof CommentsReply) {
                            comments_input_ll.setVisibility(View.VISIBLE);
                            comments_et.setHint("回复 " + ((CommentsReply) obj).getReply_nickname() + ":");
                            ScreenUtil.showFianlSoftInputFromWindow(comments_et);
                            currentReplyedUser = obj;
                        }
                        if (obj instanceof CommentsEntity) {
                            comments_input_ll.setVisibility(View.VISIBLE);
                            comments_et.setHint("回复 " + ((CommentsEntity) obj).getNickname() + ":");
                            ScreenUtil.showFianlSoftInputFromWindow(comments_et);
                            currentReplyedUser = obj;
                    }
            }
        });
        adapter.setOnImgItemClickCallBackI(new OnItemClickCallBackI() {
            @Override
            public void callFirstBack(Object obj) {
                // Here the callback passes the tapped row's position as an Integer, which indexes
                // the shared list to find whose home page to open.
                PersonalHomePageActivity.jumpToTheActivity(PhotoCommentsActivity.this,
                        list.get((Integer) obj).getSys_account_id());
            }
        });
        mListView.setAdapter(adapter);
    }
    private void commitComments() {
        // Without a stored account id, the user is sent to log in; onResume reloads the user on
        // return.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            MyToast.makeText(PhotoCommentsActivity.this, "请先登录", Toast.LENGTH_SHORT);
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            if (StrUtil.isEmpty(comments_et.getText())) {
                MyToast.makeText(PhotoCommentsActivity.this, "请输入评论内容", Toast.LENGTH_SHORT);
            } else {
                String comment_id=null,from_account_id,to_account_id=null,content;
                from_account_id=user.getSys_account_id();
                content=comments_et.getText().toString();
                // With no reply target, comment_id and to_account_id stay null and the post is a
                // top-level comment.
                if(currentReplyedUser instanceof CommentsReply){
                   comment_id=((CommentsReply) currentReplyedUser).getComment_id();
                   to_account_id=((CommentsReply) currentReplyedUser).getReply_account_id();
                }
                if(currentReplyedUser instanceof CommentsEntity){
                    comment_id=((CommentsEntity) currentReplyedUser).getComment_id();
                    to_account_id=((CommentsEntity) currentReplyedUser).getSys_account_id();
                }
                // Type "1" means no recipient, so a new comment; "2" means a reply to the account
                // found above.
                String commentType=StrUtil.isEmpty(to_account_id)?"1":"2";
                new MyRequest("http://www.app.example/appComment/insertReply"
                        , HttpMethod.POST,PhotoCommentsActivity.this).setNeedProgressDialog(true).setProgressMsg("提交中..")
                        .setOtherErrorShowMsg("提交失败")
                        .addStringParameter("comment_id",comment_id)
                        .addStringParameter("from_account_id",from_account_id)
                        .addStringParameter("to_account_id",to_account_id)
                        .addStringParameter("content",content)
                        .addStringParameter("event_id",event_id)
                        .addStringParameter("type",type)
                        .addStringParameter("commentType",commentType)
                        .execute(new InternetCallBack<String>(){
                            @Override
                            public void onSuccess(String s) {
                                JSONObject js = JSON.parseObject(s);
                                MyToast.makeText(PhotoCommentsActivity.this, js.getString("message"), Toast.LENGTH_SHORT);
                                // The server's message is shown whether or not the post succeeded,
                                // and the input is cleared only on success. currentReplyedUser is
                                // not cleared here, so the next send goes to the same target until
                                // cancel is pressed.
                                if (js.getBoolean("result")) {
                                    CommentsEntity comment = JSON.parseObject(js.getString("data"), CommentsEntity.class);
                                    comments_et.setText("");
                                    ScreenUtil.hintKbTwo(PhotoCommentsActivity.this);
                                    // Reloads the whole list from the server, so the new entry
                                    // appears without being added locally.
                                    getComments();
                                    // 1 评论活动推送 2评论回复推送
                                    if (comment != null) {
                                        Intent intent = new Intent();
                                        intent.setAction("comments_broadcast_intentfilter");
                                        intent.putExtra("need_refresh", true);
                                        // The created comment and its type go out in a broadcast
                                        // on "comments_broadcast_intentfilter", so other screens
                                        // can refresh without a fetch of their own.
                                        intent.putExtra("data", comment);
                                        intent.putExtra("type",commentType);
                                        sendBroadcast(intent);
                                    }
                                }
                            }
                        });
            }
        }
    }
    @Override
    public void onRefresh() {
        // Waits 500 ms before loading, then shows the stored refresh time again on the main
        // thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(),"1"));
                onLoad();
            }
        },500);
    }
    @Override
    public void onLoadMore() {

    }
    private void onLoad() {
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(),"1"));
        // The fetch is asynchronous, so the time stored below is when the request started, not
        // when it finished.
        getComments();
        // The stored time uses the month-day hour:minute pattern under key "1" and is shown again
        // right away.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()),"1");
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(),"1"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new database handle is opened on every resume, and the user is read fresh each time.
        mDateBase = new FamilyLiteOrm(this, "User.db");
        user = mDateBase.getUser(UserEntity.class);
    }
}
