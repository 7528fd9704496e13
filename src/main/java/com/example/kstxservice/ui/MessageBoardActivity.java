/*
 * Shows the messages tied to one event id and type, both taken from the launching intent, and lets
 * the signed-in user post a new message or reply to an existing comment or reply. initData reads
 * the extras and binds one shared list to the adapter. The first load and every pull-down refresh
 * call getComments, which replaces that list's contents in place. Tapping an item stores it as the
 * reply target and shows the cancel and send buttons, and commitComments reads that target to fill
 * the reply fields before reloading the list.
 */
package com.example.kstxservice.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MessageBoardListAdapter;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MessageBoardActivity extends BaseAppCompatActivity {


    /**
     * Values for the "type" extra. The class passes the received type as is to both requests and
     * does not check it against these constants.
     */
    public static String TYPE_PHOTO = "1";

    public static String TYPE_EBOOK = "2";

    public static String TYPE_VIDEO = "3";

    public static String TYPE_STORY = "4";

    public static String TYPE_FAMLIMY_CHART = "5";

    public static String TYPE_HISTORY_MUSEUM = "6";

    private TopBar topBar;
    private PullLoadMoreRecyclerView recyclerView;
    private MessageBoardListAdapter adapter;
    /**
     * The adapter holds this same instance, so getComments clears and refills it rather than
     * replacing it. Reassigning the field would leave the adapter showing a stale list.
     */
    private List<CommentsEntity> list;

    //type为不同的图片、电子书、影响和故事
    private String type;

    // 与id对应的数据
    private String event_id;

    private TextView cancel, send;

    /**
     * Holds null, a CommentsReply or a CommentsEntity. Null means the next send posts a new
     * top-level message, and the other two make it a reply to that item.
     */
    private Object currentReplyedUser;

    private EditText input_content_et;

    @Override
    protected void onPreSuperOnCreate() {
        inputJackingPage(0xfff54343);
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_message_board);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        cancel = (TextView) findViewById(R.id.cancel);
        send = (TextView) findViewById(R.id.send);
        input_content_et = (EditText) findViewById(R.id.input_content_et);
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        event_id = getIntent().getStringExtra("event_id");
        topBar.setTitleText("留言板");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                super.rightBtnClick();
            }
        });
        // The list must exist before setRecyclerViewAdapter runs, because the adapter is built
        // around this reference.
        list = new ArrayList<>();
        setRecyclerViewAdapter();
    }

    private void setRecyclerViewAdapter() {
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getComments();
            }

            @Override
            public void onLoadMore() {
                // Push loading is disabled below, so if this callback fires it only ends the
                // loading state and fetches nothing.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setPushRefreshEnable(false);
        adapter = new MessageBoardListAdapter(this, list);
        adapter.setOnItemClickCallBackI(new OnItemClickCallBackI<Object>() {
            @Override
            public void callFirstBack(Object params) {
                // Both branches prepare the input in the same way and differ only in which
                // nickname goes into the hint. Any other parameter type leaves the current reply
                // target unchanged.
                if (params instanceof CommentsReply) {
                    setCancelAndSetShowStatus(View.VISIBLE);
                    input_content_et.setHint("回复 " + ((CommentsReply) params).getReply_nickname() + ":");
                    ScreenUtil.showFianlSoftInputFromWindow(input_content_et);
                    currentReplyedUser = params;
                }
                if (params instanceof CommentsEntity) {
                    setCancelAndSetShowStatus(View.VISIBLE);
                    input_content_et.setHint("回复 " + ((CommentsEntity) params).getNickname() + ":");
                    ScreenUtil.showFianlSoftInputFromWindow(input_content_et);
                    currentReplyedUser = params;

                }
            }
        });
        adapter.setOnImgItemClickCallBackI(new OnItemClickCallBackI() {
            @Override
            public void callFirstBack(Object params) {
                // The adapter passes an Integer position here, which indexes the shared list to
                // find the account to open. The position must still match the list's current
                // contents.
                PersonalHomePageActivity.jumpToTheActivity(getMyContext(), list.get((Integer) params).getSys_account_id());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        input_content_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText handle the touch normally, so focus and cursor
                // placement still work while the buttons appear.
                setCancelAndSetShowStatus(View.VISIBLE);
                return false;
            }
        });
        input_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text only changes send's color and never hides the buttons. After cancel
                // clears the text, the buttons stay hidden until the user types or touches the
                // field again.
                if (StrUtil.isEmpty(input_content_et.getText().toString())) {
                    send.setTextColor(0xff999999);
                } else {
                    setCancelAndSetShowStatus(View.VISIBLE);

                    send.setTextColor(0xff333333);
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitComments();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the reply target along with the hint and the text. The next send is
                // therefore a new message, because to_account_id stays null.
                setCancelAndSetShowStatus(View.GONE);
                currentReplyedUser = null;
                input_content_et.setHint("请输入留言内容");
                input_content_et.setText("");
                ScreenUtil.hintKbTwo(getMyActivity());
            }
        });
    }

    /**
     * Cancel and send always share one visibility, so the two buttons appear and disappear
     * together.
     */
    private void setCancelAndSetShowStatus(int visibleOrGone) {
        cancel.setVisibility(visibleOrGone);
        send.setVisibility(visibleOrGone);
    }

    @Override
    protected void executeMoreMethod() {
        getComments();
    }

    public void getComments() {
        // Requests the messages for this event_id and type with an empty limit. A successful
        // response with a non-empty "data" array replaces the list. An empty array keeps the old
        // rows and shows a toast. A false result or a network error also keeps the old rows.
        new MyRequest("http://www.appserver.example/appLeaveMessage/selectLeaveMessage", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("留言信息获取失败")
                .addStringParameter("event_id", event_id)
                .addStringParameter("type", type)
                .addStringParameter("limit", "")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        if (json.getBoolean("result")) {
                            List<CommentsEntity> listRsult = JSON.parseArray(json.getString("data"), CommentsEntity.class);
                            if (listRsult != null && listRsult.size() > 0) {
                                list.clear();
                                list.addAll(listRsult);
                                adapter.notifyDataSetChanged();
                            } else {
                                showToastShortTime("还没有人员留言");
                            }
                        } else {
                            showToastShortTime("留言信息获取失败,下拉再次刷新");
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                        showToastShortTime("留言信息获取失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after both success and error, so the refresh indicator always
                        // stops.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    private void commitComments() {
        // Stops before checking the input when userIsNull reports no user.
        if (userIsNull(true))
            return;
        if (StrUtil.isEmpty(input_content_et.getText()))
            showToastShortTime("请输入留言内容");
        else {
            String comment_id = null, from_account_id = getUserID(), to_account_id = null;
            String content = input_content_et.getText().toString();

            // Example: replying to a CommentsReply sends its comment_id with its reply account as
            // the target. Replying to a CommentsEntity sends that comment's id with its author's
            // sys_account_id. A null target leaves both values null.
            if (currentReplyedUser instanceof CommentsReply) {
                comment_id = ((CommentsReply) currentReplyedUser).getComment_id();
                to_account_id = ((CommentsReply) currentReplyedUser).getReply_account_id();
            }
            if (currentReplyedUser instanceof CommentsEntity) {
                comment_id = ((CommentsEntity) currentReplyedUser).getComment_id();
                to_account_id = ((CommentsEntity) currentReplyedUser).getSys_account_id();
            }
            // "1" 为新留言, "2" 为回复
            String s1 = StrUtil.isEmpty(to_account_id) ? "1" : "2";
            // commentType depends only on to_account_id. A null target sends "1". A target with an
            // account id sends "2". A CommentsEntity whose sys_account_id is empty still sends a
            // comment_id, but with type "1".
            new MyRequest("http://www.appserver.example/appLeaveMessage/insertLeaveMessage", HttpMethod.POST, this)
                    .setNeedProgressDialog(true)
                    .setProgressMsg("提交中..")
                    .setOtherErrorShowMsg("提交失败")
                    .addStringParameter("comment_id", comment_id)
                    .addStringParameter("from_account_id", from_account_id)
                    .addStringParameter("to_account_id", to_account_id)
                    .addStringParameter("content", content)
                    .addStringParameter("event_id", event_id)
                    .addStringParameter("type", type)
                    .addStringParameter("commentType", s1)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            // The server's message is shown whether or not the post succeeded. On
                            // success the text is cleared and the list reloaded, but
                            // currentReplyedUser and the hint are left as they were. A further
                            // send therefore replies to the same target until cancel is pressed.
                            JSONObject obj = JSON.parseObject(arg0);
                            showToastShortTime(obj.getString("message"));
                            if (obj.getBoolean("result")) {
                                input_content_et.setText("");
                                ScreenUtil.hintKbTwo(getMyActivity());
                                getComments();
                            }
                        }
                    });
        }
    }
}
