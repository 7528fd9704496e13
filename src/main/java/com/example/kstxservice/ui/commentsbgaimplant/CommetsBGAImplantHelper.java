/*
 * Runs the comment section of one story, photo, video or similar item. It builds the comment list
 * with a header and a footer, opens an input bar for a top-level comment or a reply, and sends
 * like, delete and post requests whose responses patch the adapter in place. The host must call
 * setComments_il, optionally setComments_like_share_il, and setmRefreshLayout before setAdater,
 * because setAdater ends in addLisener, which uses the input views. The callbacks share a small
 * amount of state: the reply target (currentReplyedUser, currentParentPosition), the server
 * comment count, and the item's own like flag and counters, which setLikeCommentsShare draws into
 * the bar.
 */
package com.example.kstxservice.ui.commentsbgaimplant;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.CommentsBGAImplantRecyclerListAdater;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.internets.OnCallBackTypeLisenter;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.CommonCommentsActivity;
import com.example.kstxservice.ui.MyAudioAliyunPlayerActivity;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.customview.CustomLeftRightBtn;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 进行评论,点赞,分享等动作公共类
 */
public class CommetsBGAImplantHelper implements BGAOnRVItemClickListener,
        BGAOnRVItemLongClickListener, BGAOnItemChildClickListener,
        BGAOnItemChildLongClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
//===============================外部=======================================================================

    private Context context;
    /**
     * Every request is bound to this activity, and it is also used for toasts, for hiding the
     * keyboard and for choosing which player's share() to call.
     */
    private Activity activity;
    /**
     * The constructor overwrites this default. The value is sent with every request, passed to the
     * full comments page, and mapped to a numeric event type in goOrCancelLike.
     */
    String type = CommonCommentsActivity.TYPE_STORY;
    /**
     * Identifies the item whose comments are shown. It is sent as the event_id parameter and
     * passed to CommonCommentsActivity.jumpPage.
     */
    String event_id = null;

//=============================写评论===============================================================
    EditText input_content_et;
    /**
     * These input-bar views stay null until setComments_il runs, and addLisener and cancelComments
     * use them without null checks.
     */
    TextView cancel, send;
    View comments_il;


    //====================================点赞分享评论=========================================================
    CustomLeftRightBtn likes, comments, share;
    /**
     * These views of the like/comment/share bar come from setComments_like_share_il. The bar is
     * optional: addLisener, cancelComments and the reply callback check comments_like_share_il for
     * null before using it.
     */
    TextView write_comments_tv;
    View comments_like_share_il;

    //当前评论最大显示
    int maxShowNums = 10;
    //当前服务器上最大的评论条数
    int currentServerDBHadNums = 0;


//========================================评论=============================================================

    private Object currentReplyedUser;
    /**
     * These strings are both the popup labels and the keys for choosing an action. onItemClick
     * compares the tapped entry's title to them, so the label and the match always change
     * together.
     */
    private static String copyContent = "复制内容";
    private static String deleteComments = "删除评论";

    /**
     * Created only in setAdater. getComments and the like, delete and commit callbacks dereference
     * it, so setAdater must run before any of them.
     */
    CommentsBGAImplantRecyclerListAdater adapter;
    /**
     * A value of -1 means no reply target. The reply callback sets this index, and commitComments
     * uses it to replace that top-level comment after posting a reply. cancelComments does not
     * reset it.
     */
    int currentParentPosition = -1;
    private RecyclerView recyclerView;// 评论列表

    /**
     * Supplied by setmRefreshLayout. The refresh delegate methods and getComments' onFinished call
     * it without a null check.
     */
    private BGARefreshLayout mRefreshLayout;
    /**
     * The footer is inflated in setAdater, and more_comments is its label. Until then both are
     * null, which is why setCommentsNum checks more_comments.
     */
    private View footView;
    private TextView more_comments;
    //评论数量变化时的回调
    private OnCallBackTypeLisenter onCallBackTypeLisenter;
//-=================================点赞评论分享===========================================================

    boolean isLike;
    /**
     * These counts are kept as the strings received and are formatted through StrUtil.getZeroStr
     * when drawn. commentsNum also feeds currentServerDBHadNums through setCommentsNum.
     */
    String likeNum = "0", shareNum = "0", commentsNum = "0";

    /**
     * Looks up the input field and the cancel and send buttons inside the given bar by id. It must
     * be called before setAdater, because addLisener attaches listeners to these views.
     */
    public void setComments_il(View comments_il) {
        this.comments_il = comments_il;
        input_content_et = (EditText) comments_il.findViewById(R.id.input_content_et);
        cancel = (TextView) comments_il.findViewById(R.id.cancel);
        send = (TextView) comments_il.findViewById(R.id.send);
    }

    /**
     * Finds the like, comment, share and write-comment views inside the bar. Skipping this call
     * leaves the bar's listeners unattached.
     */
    public void setComments_like_share_il(View comments_like_share_il) {
        this.comments_like_share_il = comments_like_share_il;
        likes = (CustomLeftRightBtn) comments_like_share_il.findViewById(R.id.likes);
        comments = (CustomLeftRightBtn) comments_like_share_il.findViewById(R.id.comments);
        share = (CustomLeftRightBtn) comments_like_share_il.findViewById(R.id.share);
        write_comments_tv = (TextView) comments_like_share_il.findViewById(R.id.write_comments_tv);
    }

    /**
     * The flag picks the icon in setLikeCommentsShare and the likeOrCancel code sent by
     * goOrCancelLike. Nothing is redrawn until setLikeCommentsShare is called.
     */
    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    /**
     * Parses the count with StrUtil.getZeroInt and updates the footer when it already exists. For
     * example, "15" gives 15, which is above maxShowNums (10), so the footer invites more; "10" is
     * not above 10, so it reports no more. The bar's comment count changes only after
     * setLikeCommentsShare.
     */
    public void setCommentsNum(String commentsNum) {
        this.commentsNum = commentsNum;
        //当前评论总数量
        setCurrentServerDBHadNums(StrUtil.getZeroInt(commentsNum));
        // Before setAdater the footer does not exist. setAdater applies the same threshold rule
        // when it builds the footer.
        if (more_comments != null) {
            if (currentServerDBHadNums > maxShowNums) {
                more_comments.setText("查看更多评论");
                more_comments.setTextColor(0xff48a3f1);
            } else {
                more_comments.setText("没有更多评论了");
                more_comments.setTextColor(0xff999999);
            }
        }
    }

    public void setOnCallBackTypeLisenter(OnCallBackTypeLisenter onCallBackTypeLisenter) {
        this.onCallBackTypeLisenter = onCallBackTypeLisenter;
    }

    public View getFootView() {
        return footView;
    }

    public int getCurrentServerDBHadNums() {
        return currentServerDBHadNums;
    }

    public BGARefreshLayout getmRefreshLayout() {
        return mRefreshLayout;
    }

    public void setmRefreshLayout(BGARefreshLayout mRefreshLayout) {
        this.mRefreshLayout = mRefreshLayout;
    }

    /**
     * Only stores its arguments and touches no views. The view setters and setAdater must follow
     * before the helper is usable.
     */
    public CommetsBGAImplantHelper(Context context, Activity activity, RecyclerView recyclerView , String type , String event_id) {
        this.context = context;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.type = type ;
        this.event_id = event_id;
    }

    /**
     * Unlike setCommentsNum, this changes only the number and leaves the footer label as it was.
     */
    public void setCurrentServerDBHadNums(int currentServerDBHadNums) {
        this.currentServerDBHadNums = currentServerDBHadNums;
    }

    public CommentsBGAImplantRecyclerListAdater getAdapter() {
        return adapter;
    }

    /**
     * @param header 列表头部视图
     */
    public void setAdater(View header) {

        // A one-column vertical GridLayoutManager lays the comments out as a plain list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));

        // The adapter is built on the same RecyclerView. Header and footer are added to it before
        // the wrapper adapter is installed.
        adapter = new CommentsBGAImplantRecyclerListAdater(recyclerView, context);

        adapter.addHeaderView(header);

        // Inflated with no parent, so the adapter's footer wrapper places it.
        footView = View.inflate(context, R.layout.comments_footer, null);

        more_comments = (TextView) footView.findViewById(R.id.more_comments);


        // Uses the same rule as setCommentsNum, with the count known at this moment; a later
        // setCommentsNum updates the label.
        if (currentServerDBHadNums > maxShowNums) {
            more_comments.setText("查看更多评论");
            more_comments.setTextColor(0xff48a3f1);
        } else {
            more_comments.setText("没有更多评论了");
            more_comments.setTextColor(0xff999999);
        }
        more_comments.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {

                                                 // The count is checked again at click time, so
                                                 // updates made after setAdater decide whether the
                                                 // full comments page opens.
                                                 if (currentServerDBHadNums > maxShowNums) {

                                                     CommonCommentsActivity.jumpPage(context, event_id, type, null);

                                                 } else {

                                                     showToastShortTime("没有更多评论了");
                                                 }
                                             }
                                         }
        );

        adapter.addFooterView(footView);

        // o is the tapped comment or reply, and parentPosition is the index of its top-level
        // comment in the adapter data. Storing both makes the next send a reply to o. The input
        // bar opens with a hint naming the person being replied to.
        adapter.setOnItemReplyClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object o, int parentPosition, int childPostion) {

                currentParentPosition = parentPosition;
                currentReplyedUser = o;
                String etHint = "";
                // If o is neither type, the hint stays empty and the target is still stored.
                if (o instanceof CommentsReply) {
                    etHint = "回复 " + ((CommentsReply) o).getReply_nickname() + ":";
                }
                if (o instanceof CommentsEntity) {
                    etHint = "回复 " + ((CommentsEntity) o).getNickname() + ":";
                }
                // Without an input bar nothing opens, but the reply target set above remains in
                // place.
                if (comments_il != null) {
                    comments_il.setVisibility(View.VISIBLE);
                    setCancelAndSetShowStatus(View.VISIBLE);
                    input_content_et.setHint(etHint);
                    ScreenUtil.showFianlSoftInputFromWindow(input_content_et);

                    if (comments_like_share_il != null) {
                        comments_like_share_il.setVisibility(View.GONE);
                    }
                }


            }
        });
        // Always opens the author of the top-level comment at parentPosition; o and childPostion
        // are not used.
        adapter.setOnUserImgItemClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object o, int parentPosition, int childPostion) {

                PersonalHomePageActivity.jumpToTheActivity(context, ((CommentsEntity) adapter.getData().get(parentPosition)).getSys_account_id());
            }
        });

        /**
         * 评论点赞回调
         */
        adapter.setOnLikesClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object o, int parentPosition, int childPostion) {

                // Decides between liking and cancelling from o's current state; see
                // goCommentsLikeOrCancel.
                goCommentsLikeOrCancel(o, parentPosition, childPostion);
            }
        });

        adapter.setOnMoreActionItemClickCallBackI(new OnItemClick() {
            @Override
            public void callBack(Object o, int parentPosition, int childPostion) {
                //取消当前评论区域显示
                cancelComments();

                //删除和复制按钮
                BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();
                // Copy and delete are always offered; delete is drawn in its own color. Ownership
                // is checked only later, in deleteComments.
                List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                itemList.add(bMPW.new BottomMenuEntity(copyContent));
                itemList.add(bMPW.new BottomMenuEntity(deleteComments, 0xfff54343));
                bMPW.showPopupWindow(context, activity, itemList, new MyRecyclerViewItemClickL() {
                    @Override
                    public void onItemClick(View view, int pos) {

                        // The action is chosen by title, so the list order does not matter.
                        String title = itemList.get(pos).getTitle();
                        if (title.equals(copyContent)) {

                            // A copy request for any other kind of object does nothing.
                            if (o instanceof CommentsReply) {

                                StrUtil.copyToClipboard(context, null, ((CommentsReply) o).getReply_content());
                            }
                            if (o instanceof CommentsEntity) {

                                StrUtil.copyToClipboard(context, null, ((CommentsEntity) o).getContent());
                            }

                        } else if (title.equals(deleteComments)) {
                            deleteComments(o, parentPosition, childPostion);
                        } else {
                            showToastShortTime("无法操作");
                        }


                    }
                }, null);
            }
        });
        // The RecyclerView gets the wrapper from getHeaderAndFooterAdapter, so the header and
        // footer render around the comment rows.
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());

        // This helper receives the adapter's item and child click events through the interface
        // methods below.
        adapter.setOnRVItemClickListener(this);
        adapter.setOnRVItemLongClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);


        // Must stay last: addLisener assumes the input bar views already exist.
        addLisener();

    }

    //========================================写评论,点赞等监听=============================================================================
    protected void addLisener() {


        // The empty listener makes the bar clickable, so taps on its blank area are taken by the
        // bar instead of reaching views behind it.
        comments_il.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        // Returning false lets the EditText still handle the touch for focus and the cursor, while
        // cancel and send are shown.
        input_content_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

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
                // Reads the field itself, not s. Empty text only greys the send button; non-empty
                // text also shows cancel and send again.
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
                cancelComments();
            }
        });
        //==================================分享评论点赞监听=====================================================================================
        if (comments_like_share_il != null) {
            // Swaps the bottom bar for the input bar. Focus is cleared, re-enabled and requested
            // before showSoftInput, so the keyboard opens on the field.
            write_comments_tv.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {

                                                         comments_il.setVisibility(View.VISIBLE);
                                                         comments_like_share_il.setVisibility(View.GONE);

                                                         input_content_et.setVisibility(View.VISIBLE);
                                                         input_content_et.clearFocus();
                                                         input_content_et.setFocusable(true);
                                                         input_content_et.setFocusableInTouchMode(true);
                                                         input_content_et.requestFocus();
                                                         InputMethodManager inputManager = (InputMethodManager) input_content_et.getContext()
                                                                 .getSystemService(Context.INPUT_METHOD_SERVICE);
                                                         inputManager.showSoftInput(input_content_et, 0);
                                                     }
                                                 }

            );
            // goOrCancelLike reads isLike to choose between liking and cancelling.
            likes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //点赞方法
                    goOrCancelLike();
                }
            });
            // Opens the full comments page whatever the current count, unlike the footer.
            comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CommonCommentsActivity.jumpPage(context, event_id, type, null);
                }
            });
            // Sharing is sent only to the video or audio player activity; any other host activity
            // gets no action.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //分享方法
                    if (activity instanceof MyVideoAliyunPlayerActivity) {
                        ((MyVideoAliyunPlayerActivity) activity).share();
                    }else if (activity instanceof MyAudioAliyunPlayerActivity) {
                        ((MyAudioAliyunPlayerActivity) activity).share();
                    }


                }
            });
        }


    }

    /**
     * Clearing currentReplyedUser makes the next send a top-level comment. This also resets the
     * hint and text, hides the keyboard and brings back the bottom bar when there is one.
     */
    private void cancelComments() {
        //隐藏取消和发送按钮
        setCancelAndSetShowStatus(View.GONE);
        comments_il.setVisibility(View.GONE);
        currentReplyedUser = null;
        input_content_et.setHint("写评论");
        input_content_et.setText("");

        ScreenUtil.hintKbTwo(activity);
        if (comments_like_share_il != null) {
            comments_like_share_il.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Empty messages are dropped, so an empty server message shows no toast.
     */
    public void showToastShortTime(String message) {
        if (!StrUtil.isEmpty(message))
            MyToast.makeText(activity, message, Toast.LENGTH_SHORT);
    }
    public void showToastLongTime(String message) {
        if (!StrUtil.isEmpty(message))
            MyToast.makeText(activity, message, Toast.LENGTH_LONG);
    }

    /**
     * Only the child with id img reacts. position is used directly as an index into
     * adapter.getData().
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if (childView.getId() == R.id.img) {

            PersonalHomePageActivity.jumpToTheActivity(context, ((CommentsEntity) adapter.getData().get(position)).getSys_account_id());
        }
    }

    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {

    }

    /**
     * Returning true consumes the long click, so nothing else handles it.
     */
    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {

        return true;
    }

    /**
     * No reload happens here: both delegate methods stop the indicator at once.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout that loading more was handled.
        mRefreshLayout.endLoadingMore();
        return true;
    }

    /**
     * cancel and send are always shown or hidden as a pair.
     */
    private void setCancelAndSetShowStatus(int status) {
        cancel.setVisibility(status);
        send.setVisibility(status);
    }

    //=========================================服务器交互方法========================================================================

    public void getComments() {


        // Requests the first page, starting at 0 with 10 entries, the same number as maxShowNums,
        // for this user, event and type.
        new MyRequest("http://www.commentapp.example/appComment/selectBookComment", HttpMethod.POST, activity
        ).setNeedProgressDialog(true)

                .setProgressMsg("获取信息中..")
                .setOtherErrorShowMsg("评论信息获取失败")

                .addStringParameter("sys_account_id", DataCache.getUserID(context))
                .addStringParameter("event_id", event_id)
                .addStringParameter("type", type)
                .addStringParameter("limit", "10")
                .addStringParameter("limitStart", "0")

                .execute(new InternetCallBack<String>(

                ) {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject json = JSON.parseObject(arg0);
                        // Only a true result replaces the adapter data with the parsed list.
                        // Otherwise the current list stays.
                        if (json.getBoolean("result")) {
                            List<CommentsEntity> listRsult = JSON.parseArray(
                                    json.getString("data"), CommentsEntity.class);
                            adapter.setData(listRsult);


                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs on success and on failure alike, so a pull-to-refresh or load-more
                        // indicator never stays active after this request.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();

                    }
                });
    }

    // 评论点赞与取消

    public void goCommentsLikeOrCancel(final Object o, final int parentPosition, int childPosition) {


        // When DataCache.userIsNullJump returns true, the method stops before any request.
        if (DataCache.userIsNullJump(context, true)) {

            return;

        }


        String comment_event_id;

        String isLike;
        // The action code comes from the item's own flag. A liked CommentsEntity sends "2" to
        // cancel, and an unliked CommentsReply sends "1".
        if (o instanceof CommentsEntity) {

            comment_event_id = ((CommentsEntity) o).getComment_id();
            if (((CommentsEntity) o).isLike()) {
                //如果当前已点击过点赞,再次执行为取消点赞
                isLike = "2";
            } else {
                isLike = "1";
            }
        } else if (o instanceof CommentsReply) {

            comment_event_id = ((CommentsReply) o).getReply_id();
            if (((CommentsReply) o).isLikeReply()) {
                //如果当前已点击过点赞,再次执行为取消点赞
                isLike = "2";
            } else {
                isLike = "1";
            }
        } else {
            showToastShortTime("数据有误，无法操作");
            return;
        }


        // Tells the server whether comment_event_id is a top-level comment ("1") or a reply ("2").
        String commentType = o instanceof CommentsEntity ? "1" : "2";


        new MyRequest("http://www.commentapp.example/appUserLike/insertOrCancelCommentOrReplyUserLike", HttpMethod.POST, activity)

                .setNeedProgressDialog(true)

                .setProgressMsg("操作中..")
                .setOtherErrorShowMsg("操作中")

                .addStringParameter("sys_account_id", DataCache.getUserID(context))
                .addStringParameter("comment_event_id", comment_event_id)
                .addStringParameter("commentType", commentType)
                .addStringParameter("likeOrCancel", isLike)

                .execute(new InternetCallBack<String>(

                ) {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);

                        // The returned data is parsed as a CommentsEntity and replaces the row at
                        // parentPosition. This happens even when a reply was liked, so the whole
                        // parent comment is swapped in.
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);

                        if (sre.isResult()) {
                            CommentsEntity comment = JSON.parseObject(sre.getData(), CommentsEntity.class);
                            if (comment != null)
                                adapter.setItem(parentPosition, comment);
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                        // On a network error the list is left unchanged, and the toast asks the
                        // user to pull to refresh.
                        showToastShortTime("评论信息获取失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }


    private void goOrCancelLike() {


        // A missing user ends the method before any request is built.
        if (DataCache.userIsNullJump(context, true)) {

            return;

        }

        // Maps type to the server's event code, for example TYPE_PHOTO to "2" and
        // TYPE_HISTORY_MUSEUM to "4". Any type not listed keeps "1". likeOrCancel is "2" when
        // isLike is already true and "1" otherwise.
        String eventType = "1";
        if (CommonCommentsActivity.TYPE_STORY.equals(type)) {
            eventType = "1";
        } else if (CommonCommentsActivity.TYPE_PHOTO.equals(type)) {
            eventType = "2";
        } else if (CommonCommentsActivity.TYPE_VIDEO.equals(type)) {
            eventType = "3";
        } else if (CommonCommentsActivity.TYPE_HISTORY_MUSEUM.equals(type)) {
            eventType = "4";
        }

        //点赞
        new MyRequest("http://www.commentapp.example/appUserLike/insertOrCancelUserLike", HttpMethod.POST, activity)
                .setNeedProgressDialog(true)

                .setOtherErrorShowMsg("操作失败")

                .setProgressMsg("操作中..")

                .addStringParameter("sys_account_id", DataCache.getUserID(context))
                .addStringParameter("type", eventType)
                .addStringParameter("event_id", event_id)
                .addStringParameter("likeOrCancel", isLike ? "2" : "1")

                .execute(new InternetCallBack<String>() {
                    // The server message is always toasted. On success the like flag and count
                    // come from the response, not from a local flip, and the bar is redrawn.
                    @Override
                    public void onSuccess(String arg0) {

                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {

                            // An isLike of "0" means not liked; any other value, including a
                            // missing one, counts as liked.
                            JSONObject data = JSONObject.parseObject(sre.getData());
                            //服务器返回的点赞状态,"0"为未点赞
                            if ("0".equals(data.getString("isLike"))) {
                                isLike = false;
                            } else {
                                isLike = true;
                            }
                            likeNum = data.getString("likeNumber");
                            setLikeCommentsShare();
                        }


                    }
                });
    }

    //删除评论
    public void deleteComments(final Object o, final int parentPosition, int childPosition) {


        // A missing user ends the method before the ownership check and the request.
        if (DataCache.userIsNullJump(context, true)) {

            return;

        }


        // A top-level comment gives its comment id and author; a reply gives its reply id and
        // reply author.
        String comment_id, authorUserId;
        if (o instanceof CommentsEntity) {
            comment_id = ((CommentsEntity) o).getComment_id();
            authorUserId = ((CommentsEntity) o).getSys_account_id();
        } else if (o instanceof CommentsReply) {
            comment_id = ((CommentsReply) o).getReply_id();
            authorUserId = ((CommentsReply) o).getReply_account_id();
        } else {
            showToastShortTime("数据有误，无法删除");
            return;
        }
        // Compares the current user's id with the author's, so users can delete only their own
        // entries.
        if (!DataCache.getUserID(context).equals(authorUserId)) {
            showToastShortTime("只能删除自己的评论");
            return;
        }

        // "1" deletes a top-level comment and "2" deletes a reply; the success callback branches
        // on the same code.
        String deleteTypeCode;
        if (o instanceof CommentsEntity) {
            deleteTypeCode = "1";
        } else
            deleteTypeCode = "2";


        // A final copy is needed because the anonymous callback reads it.
        final String deleteType = deleteTypeCode;
        new MyRequest("http://www.commentapp.example/appComment/deleteCommentOrReply", HttpMethod.POST, activity)
                .setNeedProgressDialog(true)

                .setProgressMsg("操作中..")
                .setOtherErrorShowMsg("操作失败")

                .addStringParameter("type", type)

                .addStringParameter("comment_id", comment_id)

                .addStringParameter("sys_account_id", DataCache.getUserID(context))

                .addStringParameter("deleteType", deleteTypeCode)
                .execute(new InternetCallBack<String>(

                ) {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        if (sre.isResult()) {

                            // Closes the input bar and clears any reply target before the list
                            // changes.
                            cancelComments();

                            CommentsEntity comment = JSON.parseObject(sre.getData(), CommentsEntity.class);
                            // Deleting a top-level comment removes its row and reports callBack(1,
                            // 101). Deleting a reply replaces the parent row with the returned
                            // comment, and only when the response holds one.
                            if ("1".equals(deleteType)) {//判断是评论还是评论下的回复
                                //删除item
                                adapter.removeItem(parentPosition);
                                if (onCallBackTypeLisenter != null) {
                                    onCallBackTypeLisenter.callBack(1, 101);
                                }
                            } else if (comment != null) {//删除某个评论的回复
                                adapter.setItem(parentPosition, comment);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                        showToastShortTime("评论信息获取失败,下拉再次刷新");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });

    }

    // 提交评论

    private void commitComments() {


        // A missing user ends the method before the input is read.
        if (DataCache.userIsNullJump(context, true)) {

            return;

        }


        String content = input_content_et.getText().toString();
        // With empty input the method toasts and returns, and no request is sent.
        if (StrUtil.isEmpty(content)) {

            showToastShortTime("请输入评论内容");
            return;
        }

        // With no reply target, comment_id and to_account_id stay null and a top-level comment is
        // posted. Replying to a CommentsReply uses its parent comment_id and the reply author as
        // to_account_id.
        String comment_id = null, from_account_id, to_account_id = null;
        from_account_id = DataCache.getUserID(context);

        if (currentReplyedUser instanceof CommentsReply) {
            comment_id = ((CommentsReply) currentReplyedUser).getComment_id();
            to_account_id = ((CommentsReply) currentReplyedUser).getReply_account_id();

        }

        if (currentReplyedUser instanceof CommentsEntity) {
            comment_id = ((CommentsEntity) currentReplyedUser).getComment_id();
            to_account_id = ((CommentsEntity) currentReplyedUser).getSys_account_id();
        }

        String commentTypeCode;


        // An empty to_account_id makes this a top-level comment ("1"); otherwise it is a reply
        // ("2").
        if (StrUtil.isEmpty(to_account_id)) {

            commentTypeCode = "1";
        } else {
            commentTypeCode = "2";
        }
        // A final copy is needed because onSuccess branches on it.
        final String commentType = commentTypeCode;
        new MyRequest("http://www.commentapp.example/appComment/insertReply", HttpMethod.POST, activity)
                .setNeedProgressDialog(true)

                .setProgressMsg("提交中..")
                .setOtherErrorShowMsg("提交失败")

                .addStringParameter("comment_id", comment_id)

                .addStringParameter("from_account_id", from_account_id)

                .addStringParameter("to_account_id", to_account_id)

                .addStringParameter("content", content)

                .addStringParameter("event_id", event_id)
                .addStringParameter("type", type)
                .addStringParameter("commentType", commentTypeCode)

                .execute(new InternetCallBack<String>(

                ) {
                    @Override
                    public void onSuccess(String arg0) {

                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        // The server message is toasted whether the call succeeded or not.
                        showToastShortTime(sre.getMessage());
                        if (sre.isResult()) {

                            CommentsEntity comment = JSON.parseObject(sre.getData(), CommentsEntity.class);

                            // After a success the field is cleared and the keyboard hidden, even
                            // when the response carries no comment.
                            input_content_et.setText("");
                            ScreenUtil.hintKbTwo(activity);
                            if (comment != null) {
                                // A new top-level comment goes to the top of the list and is
                                // reported with callBack(1, 100).
                                if ("1".equals(commentType)) {
                                    //添加
                                    adapter.addFirstItem(comment);
                                    if (onCallBackTypeLisenter != null) {
                                        onCallBackTypeLisenter.callBack(1, 100);
                                    }
                                } else {//添加某个评论的回复
                                    // The parent row is replaced only when the stored index still
                                    // holds the same comment id. For example, if the list was
                                    // reloaded so that index 2 now holds another comment, nothing
                                    // is changed.
                                    if (currentParentPosition != -1 &&
                                            ((CommentsEntity) adapter.getData().get(currentParentPosition)).getComment_id().equals(comment.getComment_id()))
                                        adapter.setItem(currentParentPosition, comment);
                                }

                            }
                        }
                    }
                });
    }

//==================================点赞评论分享===============================

    public void setLikeCommentsShare() {


        // Needs setComments_like_share_il first, because likes, comments and share are used
        // without null checks. The icon follows isLike, and each count goes through
        // StrUtil.getZeroStr.
        likes.setImageResource(isLike ? R.drawable.like_red_72 : R.drawable.like_gray_72);
        likes.setTitleStr(StrUtil.getZeroStr(likeNum));
        comments.setTitleStr(StrUtil.getZeroStr(commentsNum));
        share.setTitleStr(StrUtil.getZeroStr(shareNum));
    }


}
