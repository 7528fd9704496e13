/*
 * Shows every comment on one item, picked by the event_id and type passed in the Intent, in a
 * pull-to-refresh list, and lets the user reply, like, copy or delete comments. getComments either
 * replaces the list or appends a 20-item page. The adapter's reply callback stores the reply
 * target in currentReplyedUser and currentParentPosition, which commitComments later reads to
 * build its request. Each successful write replaces or removes the affected top-level row in the
 * shared list, notifies the adapter at that index, and broadcasts the change. cancelComments
 * resets the input bar and the reply target.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.CommonCommentsListAdapter;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class CommonCommentsActivity extends BaseAppCompatActivity {

	private TopBar topBar;
	private PullLoadMoreRecyclerView recyclerView;
	private List<CommentsEntity> list;
	private CommonCommentsListAdapter adapter;

	private TextView cancel, send;
	private EditText input_content_et;

	/**
	 * These two titles both label the popup menu items and pick the action when an item is tapped,
	 * by comparing strings, so changing one text changes both sides.
	 */
	private static String copyContent = "复制内容";
	private static String deleteComments = "删除评论";

	/**
	 * Type codes sent as the "type" parameter on fetch, submit and delete requests; callers pass
	 * one through jumpPage.
	 */
	public static String TYPE_PHOTO = "1";// 图片
	public static String TYPE_EBOOK = "2";// 电子书
	public static String TYPE_VIDEO = "3";// 视频
	public static String TYPE_STORY = "4";// 故事
	public static String TYPE_FAMLIMY_CHART = "5";// 家谱
	public static String TYPE_HISTORY_MUSEUM = "6";// 历史博库

	private String type, event_id;
	/**
	 * Set once the list has scrolled to the comment named by the comments_id extra, so later
	 * refreshes and pages scroll to the top or stay put instead of jumping back.
	 */
	boolean hadScrollPrePagePotion = false;
	/**
	 * Index in list of the top-level comment that the pending reply belongs to; -1 until a reply
	 * is first chosen. cancelComments does not reset it.
	 */
	int currentParentPosition = -1;

	@Override
	protected void onPreSuperOnCreate() {
		isNeedSetStatusBarBackground = false;
		inputJackingPage(-703677);
	}

	@Override
	protected void setView() {
		setContentView(R.layout.activity_common_comments);
	}

	/**
	 * comments_id may be empty; when it is set, the first loaded page that contains that comment
	 * is scrolled to it.
	 */
	public static void jumpPage(Context myContext, String event_id, String type, String comments_id) {
		Intent i = new Intent(myContext, CommonCommentsActivity.class);
		i.putExtra("event_id", event_id);
		i.putExtra("type", type);
		i.putExtra("comments_id", comments_id);
		myContext.startActivity(i);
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
		topBar.setTitleText("全部评论");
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

		// The adapter is built with this same list instance, so every later add, set or remove
		// must be followed by the matching notify call to keep rows in step.
		list = new ArrayList<CommentsEntity>();
		setRecyclerViewAdapter();
	}

	private void setRecyclerViewAdapter() {
		recyclerView.setLinearLayout();
		recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				getComments(true);
			}

			@Override
			public void onLoadMore() {
				getComments(false);
			}
		});

		recyclerView.setPullRefreshEnable(true);
		recyclerView.setPushRefreshEnable(true);
		adapter = new CommonCommentsListAdapter(this, list);
		adapter.setOnItemReplyClickCallBackI(new OnItemClick() {

			@Override
			public void callBack(Object o, int parentPosition, int position) {
				// Stored for every reply tap, whether the target is a top-level comment or a
				// nested reply, because commitComments uses it to find the row to update.
				currentParentPosition = parentPosition;
				// Replying to a nested reply: the hint names that reply's author and the reply
				// object becomes the target.
				if (o instanceof CommentsReply) {// 对二次评论进行回复
					setCancelAndSetShowStatus(View.VISIBLE);
					input_content_et.setHint("回复 " + ((CommentsReply) o).getReply_nickname() + ":");
					ScreenUtil.showFianlSoftInputFromWindow(input_content_et);
					currentReplyedUser = o;
				}
				if (o instanceof CommentsEntity) {// 对一级评论进行回复
					setCancelAndSetShowStatus(View.VISIBLE);
					input_content_et.setHint("回复 " + ((CommentsEntity) o).getNickname() + ":");
					ScreenUtil.showFianlSoftInputFromWindow(input_content_et);
					currentReplyedUser = o;
				}
			}
		});
		adapter.setOnUserImgItemClickCallBackI(new OnItemClick() {

			@Override
			public void callBack(Object o, int parentPosition, int position) {
				// The account comes from the top-level entry at parentPosition; the tapped object
				// o is not read.
				PersonalHomePageActivity.jumpToTheActivity(getMyContext(),
						list.get(parentPosition).getSys_account_id());
			}
		});
		adapter.setOnLikesClickCallBackI(new OnItemClick() {

			@Override
			public void callBack(Object o, int parentPosition, int position) {
				goLikeOrCancel(o, parentPosition, position);
			}
		});
		adapter.setOnMoreActionItemClickCallBackI(new OnItemClick() {

			@Override
			public void callBack(final Object o, final int parentPosition, final int position) {
				// Closes the input bar first, which clears any half-written text and the reply
				// target before the menu opens.
				cancelComments();
				final BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();
				final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<BottomMenuListPopupWindow.BottomMenuEntity>();
				itemList.add(bMPW.new BottomMenuEntity(copyContent));
				itemList.add(bMPW.new BottomMenuEntity(deleteComments, -703677));
				bMPW.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {

					@Override
					public void onItemClick(View view, int pos) {
						// The chosen action is found by matching the tapped item's title against
						// the two menu constants.
						String title = itemList.get(pos).getTitle();
						if (title.equals(copyContent)) {
							if (o instanceof CommentsReply) {
								StrUtil.copyToClipboard(getMyContext(), null, ((CommentsReply) o).getReply_content());
							}
							if (o instanceof CommentsEntity) {
								StrUtil.copyToClipboard(getMyContext(), null, ((CommentsEntity) o).getContent());
							}
						} else if (title.equals(deleteComments)) {
							deleteComments(o, parentPosition, position);
						} else {
							showToastShortTime("无法操作");
						}
					}
				}, null);
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void addLisener() {
		// Returning false lets the EditText still handle the touch normally, giving it focus and a
		// cursor, while the cancel and send buttons are shown.
		input_content_et.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setCancelAndSetShowStatus(View.VISIBLE);
				return false;
			}
		});
		input_content_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send text turns grey when the input is empty and dark otherwise. The button
				// stays clickable either way, and empty input is rejected in commitComments.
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
	}

	// 取消评论,去除软件盘
	private void cancelComments() {
		// Clearing currentReplyedUser makes the next send a new top-level comment rather than a
		// reply.
		setCancelAndSetShowStatus(View.GONE);
		currentReplyedUser = null;
		input_content_et.setHint("写评论");
		input_content_et.setText("");
		ScreenUtil.hintKbTwo(getMyActivity());
	}

	private void setCancelAndSetShowStatus(int visibleOrGone) {
		cancel.setVisibility(visibleOrGone);
		send.setVisibility(visibleOrGone);
	}

	@Override
	protected void executeMoreMethod() {
		getComments(true);
	}

	/**
	 * Pages hold 20 items. On refresh limitStart is 0; on load-more it is the current list size,
	 * so after two pages (40 items) the next request starts at 40.
	 */
	public void getComments(final boolean isRefresh) {
		new MyRequest("http://www.comments-host.example/appComment/selectBookComment", HttpMethod.POST, this).setNeedProgressDialog(true)
				.setProgressMsg("获取信息中..").setOtherErrorShowMsg("评论信息获取失败").addStringParameter("sys_account_id", getUserID())
				.addStringParameter("event_id", event_id).addStringParameter("type", type)
				.addStringParameter("limit", String.valueOf(20))
				.addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(list.size()))
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
						if (sre.isResult()) {
							List<CommentsEntity> listRsult = JSON.parseArray(sre.getData(), CommentsEntity.class);
							// An empty or missing page leaves the list unchanged and only shows a
							// toast.
							if (listRsult != null && listRsult.size() > 0) {

								if (isRefresh) {
									list.clear();
									list.addAll(listRsult);
									adapter.notifyDataSetChanged();
								} else {
									// The size is taken before addAll so the insert range starts
									// at the first new row: with 20 loaded and 20 returned, rows
									// 20 to 39 are reported.
									int startLoadMorePosition = list.size();
									list.addAll(listRsult);
									adapter.notifyItemRangeInserted(startLoadMorePosition, listRsult.size());
								}
								String prePageId = getMyIntent().getStringExtra("comments_id");
								// The search covers only the loaded entries; if the target is not
								// yet present, the flag stays false and later pages search again.
								// Once found, or when no target was given, a refresh scrolls to
								// the top.
								if (!hadScrollPrePagePotion && !StrUtil.isEmpty(prePageId)) {
									for (int i = 0; i < list.size(); i++) {
										if (list.get(i).getComment_id().equals(prePageId)) {
											postMovePotion(i);
											hadScrollPrePagePotion = true;
											break;
										}
									}
								} else {
									if (isRefresh)
										postMovePotion(0);
								}
							} else {
								showToastShortTime("暂无数据");
							}
						} else {
							showToastShortTime("评论信息获取失败,下拉再次刷新");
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
						// onFinished runs after both success and error, so the pull and load-more
						// indicators always stop.
						recyclerView.setPullLoadMoreCompleted();
					}
				});
	}

	/**
	 * The reply target: a CommentsReply, a CommentsEntity, or null for a new top-level comment.
	 */
	private Object currentReplyedUser;

	private void commitComments() {
		if (userIsNull(true))
			return;
		final String content = input_content_et.getText().toString();
		if (StrUtil.isEmpty(content)) {
			showToastShortTime("请输入评论内容");
			return;
		}

		// comment_id and to_account_id stay null when there is no target, which marks the request
		// as a top-level comment.
		String comment_id = null;
		String from_account_id = getUserID();
		String to_account_id = null;
		if (currentReplyedUser instanceof CommentsReply) {
			comment_id = ((CommentsReply) currentReplyedUser).getComment_id();
			to_account_id = ((CommentsReply) currentReplyedUser).getReply_account_id();
		}
		if (currentReplyedUser instanceof CommentsEntity) {
			comment_id = ((CommentsEntity) currentReplyedUser).getComment_id();
			to_account_id = ((CommentsEntity) currentReplyedUser).getSys_account_id();
		}
		// "1" means a new top-level comment (no target account) and "2" means a reply.
		final String commentType = StrUtil.isEmpty(to_account_id) ? "1" : "2";
		new MyRequest("http://www.comments-host.example/appComment/insertReply", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("提交中..")
				.setOtherErrorShowMsg("提交失败").addStringParameter("comment_id", comment_id)
				.addStringParameter("from_account_id", from_account_id).addStringParameter("to_account_id", to_account_id)
				.addStringParameter("content", content).addStringParameter("event_id", event_id)
				.addStringParameter("type", type).addStringParameter("commentType", commentType).execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String arg0) {
						ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
						// The server message is shown whether or not the request succeeded.
						showToastShortTime(sre.getMessage());
						if (sre.isResult()) {
							CommentsEntity comment = JSON.parseObject(sre.getData(), CommentsEntity.class);
							input_content_et.setText("");
							ScreenUtil.hintKbTwo(getMyActivity());
							if (comment != null) {
								// A new top-level comment is placed at index 0 and the list
								// scrolls to it.
								if ("1".equals(commentType)) {
									list.add(0, comment);
									adapter.notifyItemInserted(0);
									postMovePotion(0);
								} else {
									// For a reply the server returns the parent comment. It
									// replaces the row at currentParentPosition only when that row
									// has the same comment_id; otherwise the whole list is
									// redrawn.
									if(currentParentPosition!=-1&&list.get(currentParentPosition).getComment_id().equals(comment.getComment_id())){
										list.set(currentParentPosition, comment);
										adapter.notifyItemChanged(currentParentPosition);
									}else{
										adapter.notifyDataSetChanged();
									}
								}
							}

							// Other screens listening for this action get the added comment, which
							// may be null, along with its type.
							Intent intent = new Intent();
							intent.setAction("comments_broadcast_intentfilter");
							intent.putExtra("need_refresh", true);
							intent.putExtra("isAdd", true);
							intent.putExtra("data", comment);
							intent.putExtra("type", commentType);
							sendMyBroadCast(intent);

						}
					}
				});
	}

	/**
	 * parentPosition is the index of the top-level row that holds o; position is not read.
	 */
	public void deleteComments(Object o, final int parentPosition, int position) {
		if (userIsNull(true))
			return;
		// Top-level comments are addressed by comment id and nested replies by reply id, and each
		// side reads its own author field.
		String comment_id = "";
		String authorUserId = "";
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
		// Only the signed-in author may delete an item; anyone else gets a toast and no request is
		// sent.
		if (!getUserID().equals(authorUserId)) {
			showToastShortTime("只能删除自己的评论");
			return;
		}
		// "1" deletes a whole top-level comment; "2" deletes a nested reply.
		final String deleteType = (o instanceof CommentsEntity) ? "1" : "2";
		new MyRequest("http://www.comments-host.example/appComment/deleteCommentOrReply", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("操作中..")
				.setOtherErrorShowMsg("操作失败").addStringParameter("type", type).addStringParameter("comment_id", comment_id)
				.addStringParameter("sys_account_id", getUserID()).addStringParameter("deleteType", deleteType)
				.execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
						if (sre.isResult()) {
							cancelComments();
							CommentsEntity comment = JSON.parseObject(sre.getData(), CommentsEntity.class);
							// Deleting a top-level comment removes its row. Deleting a reply
							// replaces the parent row with the updated parent returned by the
							// server, and does nothing if none comes back.
							if ("1".equals(deleteType)) {
								list.remove(parentPosition);
								adapter.notifyItemRemoved(parentPosition);
							} else {
								if (comment != null) {
									list.set(parentPosition, comment);
									adapter.notifyItemChanged(parentPosition);
								}
							}
							// The broadcast carries the isDelete flag and the delete type so
							// listeners can tell it apart from an add.
							Intent intent = new Intent();
							intent.setAction("comments_broadcast_intentfilter");
							intent.putExtra("need_refresh", true);
							intent.putExtra("isDelete", true);
							intent.putExtra("data", comment);
							intent.putExtra("type", deleteType);
							sendMyBroadCast(intent);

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
						recyclerView.setPullLoadMoreCompleted();
					}
				});
	}

	/**
	 * Toggles a like: likeOrCancel is "2" when the item is already liked and "1" when it is not.
	 * The request type is "1" for top-level comments and "2" for replies.
	 */
	public void goLikeOrCancel(Object o, final int parentPosition, int position) {
		if (userIsNull(true))
			return;
		String comment_event_id = "";
		String isLike;
		if (o instanceof CommentsEntity) {
			comment_event_id = ((CommentsEntity) o).getComment_id();
			isLike = ((CommentsEntity) o).isLike() ? "2" : "1";
		} else if (o instanceof CommentsReply) {
			comment_event_id = ((CommentsReply) o).getReply_id();
			isLike = ((CommentsReply) o).isLikeReply() ? "2" : "1";
		} else {
			showToastShortTime("数据有误，无法操作");
			return;
		}
		final String likeType = (o instanceof CommentsEntity) ? "1" : "2";
		new MyRequest("http://www.comments-host.example/appUserLike/insertOrCancelCommentOrReplyUserLike", HttpMethod.POST, this).setNeedProgressDialog(true)
				.setProgressMsg("操作中..").setOtherErrorShowMsg("操作中").addStringParameter("sys_account_id", getUserID())
				.addStringParameter("comment_event_id", comment_event_id).addStringParameter("commentType", likeType)
				.addStringParameter("likeOrCancel", isLike).execute(new InternetCallBack<String>() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
						if (sre.isResult()) {
							CommentsEntity comment = JSON.parseObject(sre.getData(), CommentsEntity.class);
							if (comment != null) {
								// The server returns the top-level comment with its like state
								// updated, and it replaces the row at parentPosition whether the
								// liked item was that comment or one of its replies.
								list.set(parentPosition, comment);
								adapter.notifyItemChanged(parentPosition);


								// This uses a separate action from the add and delete broadcasts,
								// and carries only the updated comment.
								Intent intent = new Intent();
								intent.setAction("comments_like_broadcast_intentfilter");
								intent.putExtra("data", comment);
								sendMyBroadCast(intent);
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
						recyclerView.setPullLoadMoreCompleted();
					}
				});
	}


	/**
	 * Created during construction, so it posts to the main thread's looper.
	 */
	Handler handler = new Handler();
	private void postMovePotion(final int position) {
		// The 100 ms delay gives the RecyclerView time to lay out newly inserted rows before
		// scrolling. Negative positions are clamped to 0.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				moveToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), position>=0?position:0);
			}
		}, 100);
	}
}
