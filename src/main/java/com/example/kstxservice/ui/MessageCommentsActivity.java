/*
 * Shows a paged list of comments for the logged-in user, fetched from the server with
 * pull-to-refresh and load-more, and lets the user reply inline. Startup runs onCreate, then
 * initView, initData and setListViewPullRefreshProperty, which loads the first page into the
 * shared list that the adapter renders. Adapter callbacks drive three flows. Tapping a comment or
 * reply opens the input bar and records the target in currentReplyedUser, which commitComments
 * later reads. Tapping an avatar opens a profile, and tapping the commented item dispatches by
 * type to a detail fetcher that opens a detail screen only when the response holds a usable
 * entity.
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
import com.example.kstxservice.adapter.MessageCommentsAdapter;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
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

/**
 * 评论
 */
public class MessageCommentsActivity extends AbsListViewBaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {
    private TopBar topBar;
    /**
     * The one backing list shared with the adapter; it is changed in place with clear, addAll and
     * set, followed by notifyDataSetChanged, so it must stay the same instance. Its size is also
     * the offset sent for the next page.
     */
    private List<CommentsEntity> list;
    private MessageCommentsAdapter adapter;
    boolean hadScrollPrePagePotion = false;
    LinearLayout comments_input_ll;
    EditText comments_et;
    Button send_comments_btn, cancel_btn;
    /**
     * Holds the CommentsReply or CommentsEntity most recently tapped, or null before any tap. It
     * is not cleared after a send, so later sends keep replying to the same target until another
     * row is tapped.
     */
    private Object currentReplyedUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData reads topBar, comments_et and
        // mListView, which are looked up there.
        setContentView(R.layout.activity_message_comments);
        initView();
        initData();
        addListener();
        // Lets the layout draw under the status bar, then colours the status bar through
        // ScreenUtil.
        ScreenUtil.invasionStatusBar(this);
        ScreenUtil.setStatusBarBackgroundNoRest(-703677, false, this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.comments_list);
        topBar = (TopBar) findViewById(R.id.topBar);
        comments_input_ll = (LinearLayout) findViewById(R.id.comments_input_ll);
        comments_et = (EditText) findViewById(R.id.comments_et);
        send_comments_btn = (Button) findViewById(R.id.send_comments_btn);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        // The input bar stays hidden until a comment or reply is tapped; nothing in this class
        // hides it again.
        comments_input_ll.setVisibility(View.GONE);
    }


    private void initData() {
        list = new ArrayList<>();
        topBar.setTitleText("评论");
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                ScreenUtil.hintKbTwo(MessageCommentsActivity.this);
                ScreenUtil.finishActivity(MessageCommentsActivity.this, true);

            }

            @Override
            public void rightBtnClick() {
            }
        });
        // This call already requests the first page, before setListViewAdapter creates the
        // adapter. The order relies on getComments touching adapter only inside its success
        // callback, which must run after setListViewAdapter returns.
        setListViewPullRefreshProperty();
        setListViewAdapter();
        comments_et.setHint("请输入评论内容");
    }

    public void addListener() {
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the keyboard. The input bar stays visible and
                // currentReplyedUser is unchanged, so a later send still goes to the same target.
                ScreenUtil.hintKbTwo(MessageCommentsActivity.this);
            }
        });
        send_comments_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitComments();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard first so the back press leaves the screen instead of only dismissing
        // the keyboard.
        ScreenUtil.hintKbTwo(this);
        super.onBackPressed();
    }

    /**
     * @param loadMore 是否是加载更多
     */
    public void getComments(final boolean loadMore) {
        // When userIsNullJump reports no logged-in user, no request is sent and the list keeps its
        // current rows.
        if (!DataCache.userIsNullJump(this, true)) {
            MyRequest myRequest = new MyRequest("http://www.app-service.example/appMessageTypeClassify/selectMessageCommentList", HttpMethod.POST, this);
            // Pages hold 20 rows. A refresh asks from offset 0, and load-more asks from the
            // current list size. For example, after two full pages the list holds 40 rows, so the
            // next request sends limitStart "40".
            myRequest.setNeedProgressDialog(true).setOtherErrorShowMsg("评论信息获取失败").addStringParameter("sys_account_id", DataCache.getUserID(this))
                    .addStringParameter("limit", String.valueOf(20))
                    .addStringParameter("limitStart", loadMore ? String.valueOf(list.size()) : "0").
                    execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            JSONObject json = JSON.parseObject(response);
                            Intent intent = new Intent();
                            // A broadcast goes out on every successful HTTP response, before the
                            // result flag is checked. Its action comes from the launching intent's
                            // "BroadcastReceiver" extra, and setPackage keeps delivery inside this
                            // app.
                            intent.setAction(getIntent().getStringExtra("BroadcastReceiver"));//根据action发送广播
                            intent.setPackage(getPackageName());
                            sendBroadcast(intent);//发送广播
                            if (json.getBoolean("result")) {
                                List<CommentsEntity> listRsult = JSON.parseArray(json.getString("data"), CommentsEntity.class);
                                if (listRsult != null && listRsult.size() > 0) {
                                    // The list is cleared only when a refresh returns rows. An
                                    // empty refresh keeps the old rows and shows the "no data"
                                    // toast instead.
                                    if (!loadMore)
                                        list.clear();
                                    list.addAll(listRsult);
                                    adapter.notifyDataSetChanged();
                                } else {

                                    MyToast.makeText(MessageCommentsActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                                }
                            } else {
                                MyToast.makeText(MessageCommentsActivity.this, "评论信息获取失败,下拉再次刷新", Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            super.onError(throwable, isOnCallback);
                            MyToast.makeText(MessageCommentsActivity.this, "评论信息获取失败,下拉再次刷新", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Both indicators are stopped whatever triggered the load, so neither
                            // spinner is left running after success or error.
                            mListView.stopLoadMore();
                            mListView.stopRefresh();
                        }
                    });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setMFooterView() {
        mListView.setMFooterViewHide();
    }

    private void setListViewPullRefreshProperty() {
        // Adds an empty footer view before the adapter is set, then hides the list's own load-more
        // footer through setMFooterView.
        mListView.addFooterView(new View(this));
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        setMFooterView();
        // Initial load: a refresh from offset 0.
        getComments(false);
    }

    public void setListViewAdapter() {
        adapter = new MessageCommentsAdapter(this, list);
        adapter.setOnItemClickCallBackI(new OnItemClickCallBackI<Object>() {
            @Override
            public void callFirstBack(final Object o) {
                // The two type checks are independent. An object of any other type changes neither
                // the bar nor currentReplyedUser. In both branches the hint names the user being
                // answered.
                if (o instanceof CommentsReply) {
                    comments_input_ll.setVisibility(View.VISIBLE);
                    comments_et.setHint("回复 " + ((CommentsReply) o).getReply_nickname() + ":");
                    ScreenUtil.showFianlSoftInputFromWindow(comments_et);
                    currentReplyedUser = o;
                }
                if (o instanceof CommentsEntity) {
                    comments_input_ll.setVisibility(View.VISIBLE);
                    comments_et.setHint("回复 " + ((CommentsEntity) o).getNickname() + ":");
                    ScreenUtil.showFianlSoftInputFromWindow(comments_et);
                    currentReplyedUser = o;
                }

            }
        });
        adapter.setOnImgItemClickCallBackI(new OnItemClickCallBackI() {
            @Override
            public void callFirstBack(Object o) {
                // This callback receives a row position as an Integer. It is used to index list,
                // so it must match the adapter's row order.
                PersonalHomePageActivity.jumpToTheActivity(MessageCommentsActivity.this, list.get((Integer) o).getSys_account_id());
            }
        });
        adapter.setOnItemProductClick(new OnItemClick() {
            @Override
            public void callBack(Object o, int parentPosition, int childPostion) {
                // Only parentPosition is used, as an index into list; childPostion is ignored.
                CommentsEntity ce = list.get(parentPosition);
                // Dispatches on the comment's type: 1 album, 2 ebook, 3 media, 4 story, 6 history
                // museum. Any other value, including 5, does nothing.
                switch (StrUtil.getZeroInt(ce.getType())) {
                    case 1:
                        getPhotosHistorieseData(ce.getEvent_id());
                        break;
                    case 2:
                        getEbookData(ce.getEvent_id());
                        break;
                    case 3:
                        // Media is split by upload_type: "1" fetches video and "2" fetches audio.
                        // Any other upload_type does nothing.
                        if ("1".equals(ce.getUpload_type()))
                            getVideoData(ce.getEvent_id());
                        if ("2".equals(ce.getUpload_type()))
                            getAudioData(ce.getEvent_id());
                        break;
                    case 4: {
                        // A story needs no fetch; its id and title are passed straight to the
                        // detail screen.
                        Intent intent = new Intent(getMyContext(), StoryDetailActivity.class);
                        intent.putExtra("story_id", ce.getEvent_id());
                        intent.putExtra("title", ce.getTitle_works());
                        myStartActivity(intent);
                        break;
                    }
                    case 6:
                        getHistoryMuseumData(ce.getEvent_id());
                        break;

                }
            }
        });
        mListView.setAdapter(adapter);
    }

    /**
     * 获取相册数据
     */
    public void getPhotosHistorieseData(String id) {
        // Sends the album id with the current user id and opens the album detail only when the
        // parsed entity has a non-empty galary_id; otherwise it shows a toast.
        MyRequest myRequest = new MyRequest("http://www.app-service.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getMyActivity());
        myRequest.setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", id)
                .addStringParameter("sys_account_id", getUserID()).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSONObject.parseObject(response);
                if (obj.getBooleanValue("result")) {
                    PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                    if (result != null && !StrUtil.isEmpty(result.getGalary_id())) {
                        Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                        intent.putExtra("title", result.getGalary_title());
                        intent.putExtra("PhotosHistorieseEntity", result);
                        intent.putExtra("ispublic", true);
                        myStartActivity(intent);
                    } else {

                        showToastShortTime("数据有误");
                    }
                } else {

                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);

                // On a network error this fetcher also shows the toast, while the video, audio,
                // museum and ebook fetchers only delegate to the base onError.
                showToastShortTime("数据有误");
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 获取视频详情
     *
     * @param id
     */
    public void getVideoData(String id) {
        MyRequest myRequest = new MyRequest("http://www.app-service.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity());
        // When no user is cached, sys_account_id is sent as an empty string. The "type" value "3"
        // is what separates this request from getAudioData, which uses the same endpoint.
        myRequest.setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("视频获取失败").addStringParameter("video_id", id).addStringParameter("sys_account_id", (DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id())).addStringParameter("type", "3").execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSONObject.parseObject(response);
                if (obj.getBooleanValue("result")) {
                    VideoEntity result = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                    // A non-empty video_id is the test that the response held a real record;
                    // without it, no player is opened.
                    if (result != null && !StrUtil.isEmpty(result.getVideo_id())) {
                        Intent intent = new Intent(getMyContext(), MyVideoAliyunPlayerActivity.class);
                        intent.putExtra("data", result);
                        intent.putExtra("title", result.getVideo_desc());
                        intent.putExtra("ispublic", true);
                        myStartActivity(intent);
                    } else {
                        showToastShortTime("数据有误");
                    }
                } else {
                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 获取音频详情
     *
     * @param id
     */
    public void getAudioData(String id) {
        MyRequest myRequest = new MyRequest("http://www.app-service.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity());
        // Same endpoint and checks as getVideoData, but with "type" "4" and the audio player as
        // the target screen.
        myRequest.setNeedProgressDialog(true).setProgressMsg("获取数据中．．").setOtherErrorShowMsg("音频获取失败").addStringParameter("video_id", id).addStringParameter("sys_account_id", (DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id())).addStringParameter("type", "4").execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSONObject.parseObject(response);
                if (obj.getBooleanValue("result")) {
                    VideoEntity result = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                    if (result != null && !StrUtil.isEmpty(result.getVideo_id())) {
                        Intent intent = new Intent(getMyContext(), MyAudioAliyunPlayerActivity.class);
                        intent.putExtra("data", result);
                        intent.putExtra("title", result.getVideo_desc());
                        intent.putExtra("ispublic", true);
                        myStartActivity(intent);
                    } else {

                        showToastShortTime("数据有误");
                    }
                } else {

                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 获取历史馆信息
     * 官方历史展览馆详情通过id
     */
    private void getHistoryMuseumData(String eventID) {
        MyRequest myRequest = new MyRequest("http://www.app-service.example/appUserOfficialHistory/selectHistoryByIDMessage", HttpMethod.POST, getMyActivity());
        // Only the museum id is sent here; unlike the other fetchers, no user id goes with it.
        myRequest.setNeedProgressDialog(true).setProgressMsg("获取馆信息中．．").setOtherErrorShowMsg("馆信息获取失败").addStringParameter("official_history_id", eventID).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSONObject.parseObject(response);
                if (obj.getBooleanValue("result")) {
                    HistoryMuseumEntity historyMuseumEntity = JSON.parseObject(obj.getString("data"), HistoryMuseumEntity.class);
                    // The museum screen gets the name as its title, the id, and the full entity.
                    if (historyMuseumEntity != null && !StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
                        Intent intent = new Intent(getMyActivity(), PublicPanelsCatalogueActivity.class);
                        intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
                        intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                        intent.putExtra("data", historyMuseumEntity);
                        intent.putExtra("ispublic", true);
                        myStartActivity(intent);
                    } else {

                        showToastShortTime("数据有误");
                    }
                } else {

                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 获取电子书信息
     * ebook_id	 是	  	String	  	电子书ID
     * sys_account_id	  	String	  	用户ID
     */
    private void getEbookData(String eventID) {
        MyRequest myRequest = new MyRequest("http://www.app-service.example/appbook/selectBookMessageByEbookId", HttpMethod.POST, getMyActivity());
        // Sends the ebook id and current user id. On success BookDescActivity receives the entity
        // with "bookcases_type" set to "2".
        myRequest.setNeedProgressDialog(true).setProgressMsg("获取书籍信息中．．").setOtherErrorShowMsg("书籍信息获取失败").addStringParameter("ebook_id", eventID).addStringParameter("sys_account_id", getUserID()).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSONObject.parseObject(response);
                if (obj.getBooleanValue("result")) {

                    EbookcasesEntity entity = JSON.parseObject(obj.getString("data"), EbookcasesEntity.class);
                    if (entity != null && !StrUtil.isEmpty(entity.getEbook_id())) {
                        Intent intent = new Intent(getMyContext(), BookDescActivity.class);
                        intent.putExtra("bookcases_type", "2");
                        intent.putExtra("data", entity);
                        myStartActivity(intent);
                    } else {
                        showToastShortTime("数据有误");
                    }
                } else {
                    showToastShortTime("数据有误");
                }
            }

            @Override
            public void onError(Throwable t, boolean isOnCallback) {
                super.onError(t, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void commitComments() {
        if (!DataCache.userIsNullJump(this, true)) {
            // A blank input stops here with a prompt, and nothing is sent.
            if (StrUtil.isEmpty(comments_et.getText())) {
                MyToast.makeText(MessageCommentsActivity.this, "请输入评论内容", Toast.LENGTH_SHORT);
                return;
            }

            String comment_id = null;
            String from_account_id = DataCache.getUserID(this);
            String to_account_id = null;
            String content = comments_et.getText().toString();
            String event_id = null;
            String type = null;
            // Request fields come from whichever type was tapped. A reply supplies
            // reply_account_id as the recipient, while a top-level comment supplies its author's
            // sys_account_id. With nothing tapped, every field except sender and content stays
            // null.
            if (currentReplyedUser instanceof CommentsReply) {
                comment_id = ((CommentsReply) currentReplyedUser).getComment_id();
                to_account_id = ((CommentsReply) currentReplyedUser).getReply_account_id();
                event_id = ((CommentsReply) currentReplyedUser).getEvent_id();
                type = ((CommentsReply) currentReplyedUser).getType();
            }
            if (currentReplyedUser instanceof CommentsEntity) {
                comment_id = ((CommentsEntity) currentReplyedUser).getComment_id();
                to_account_id = ((CommentsEntity) currentReplyedUser).getSys_account_id();
                event_id = ((CommentsEntity) currentReplyedUser).getEvent_id();
                type = ((CommentsEntity) currentReplyedUser).getType();
            }
            // The type is derived from whether there is a recipient. For example, with no row
            // tapped, to_account_id is null, so commentType is "1". After tapping a comment by
            // account 42, it is "2".
            String commentType = StrUtil.isEmpty(to_account_id) ? "1" : "2";//评论类型(1:对文章内容发表评论 2:对评论发出回复)
            MyRequest myRequest = new MyRequest("http://www.app-service.example/appComment/insertReply", HttpMethod.POST, this);
            myRequest.setNeedProgressDialog(true).setProgressMsg("提交中..").setOtherErrorShowMsg("提交失败").addStringParameter("comment_id", comment_id).
                    addStringParameter("from_account_id", from_account_id).
                    addStringParameter("to_account_id", to_account_id).
                    addStringParameter("content", content).
                    addStringParameter("event_id", event_id).
                    addStringParameter("type", type).
                    addStringParameter("commentType", commentType).execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    JSONObject obj = JSON.parseObject(result);
                    // The server's message is shown whether or not the result flag is true.
                    MyToast.makeText(MessageCommentsActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                    if (obj.getBoolean("result")) {
                        final CommentsEntity comment = JSON.parseObject(obj.getString("data"), CommentsEntity.class);

                        // Input is cleared and the keyboard hidden before the returned entity is
                        // checked, so both happen even when no comment comes back.
                        comments_et.setText("");
                        ScreenUtil.hintKbTwo(MessageCommentsActivity.this);
                        if (comment == null || StrUtil.isEmpty(comment.getComment_id()))
                            return;
                        // The returned comment replaces the row with the same comment_id, so the
                        // row redraws with its new reply. If no row matches, the list is left as
                        // is and nothing is appended.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getComment_id().equals(comment.getComment_id())) {
                                list.set(i, comment);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }

                    }
                }

            });
        }

    }

    /**
     * Created during construction, so it posts to the thread that built the activity; onRefresh
     * uses it to delay reloads.
     */
    private android.os.Handler handler = new android.os.Handler();

    @Override
    public void onRefresh() {
        // The reload starts 500 ms after the pull-to-refresh gesture rather than at once.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Shows the previously stored refresh time before reloading; onLoad then stores
                // and shows the new one.
                mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), "1"));
                onLoad(false);
            }
        }, 500);
    }

    /**
     * Shows the stored time, fires the request, then saves the current time under key "1" and
     * shows it. For example, a refresh at 9:05 on 3 March stores "03-03 09:05". The time is
     * recorded when the request starts, and it is saved even if the request later fails.
     */
    private void onLoad(boolean loadMore) {
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), "1"));
        getComments(loadMore);
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()), "1");
        mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext(), "1"));
    }

    @Override
    public void onLoadMore() {
        // Load-more calls getComments directly, with no delay and no timestamp update, and fetches
        // from offset list.size().
        getComments(true);
    }
}
