/*
 * Searches the panels of one history museum by title and shows them as a foldable list with
 * paging, opening on-screen editing, deleting, purchase and detail screens from the rows. The
 * museum entity and edit flag come from the launching intent. Every search, refresh and load-more
 * goes through getData, which either replaces or extends the shared list that the adapter
 * displays. Encrypted panel ids in that list are decrypted on tap with the private key that
 * getPriKey stores after a purchase broadcast. Edit and delete results come back by broadcast or
 * server reply and patch the same list in place.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.HistoryMuseumPanelsCatalogueRecyclerListAdater;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.helper.PanelsHelper;
import com.example.kstxservice.helper.PayAwayHelper;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.customview.BottomMenuListPopupWindow;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.HttpMethod;

/**
 * 历史馆展板搜索
 */
public class HistoryMuseumPanelsTimelineSearchActivity extends BaseAppCompatActivity {
    private ImageView back;
    private EditText search_title;
    private TextView search_tv;
    private PullLoadMoreRecyclerView recycler;

    //数据相关
    private List<HistoryMuseumPanelsEntity> list;
    /**
     * Built once in initAdapter over the same list instance, so every later list change must be
     * followed by one of its notify calls.
     */
    private HistoryMuseumPanelsCatalogueRecyclerListAdater adapter;

    /**
     * Read from the "data" extra; it is mutated here (paid flag, panel count) and passed on to
     * every screen this one opens.
     */
    private HistoryMuseumEntity historyMuseumEntity;

    private ImageButton delete;
    /**
     * Private key returned by getPriKey after a purchase; while empty, tapping an encrypted panel
     * leads to the ticket screen instead of decrypting it.
     */
    private String priKey;

    /**
     * From the "isEdit" extra; it enables the adapter's edit controls, and edit broadcasts are
     * ignored when it is false.
     */
    private boolean isEditMode;
    /**
     * Never changed in the shown code; it is passed to child screens and to the comparator used by
     * sortList.
     */
    private String sortMode = "asc";
    /**
     * Row index whose edit was last requested; -1 means none. The edit broadcast checks it first
     * before falling back to a search by panels_id.
     */
    private int nowEditPostionPanels = -1;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_panels_timeline_search);
    }

    @Override
    protected void initView() {
        back = (ImageView) findViewById(R.id.back);
        search_title = (EditText) findViewById(R.id.search_title);
        search_tv = (TextView) findViewById(R.id.search_tv);
        recycler = (PullLoadMoreRecyclerView) findViewById(R.id.recycler);
        delete = (ImageButton) findViewById(R.id.delete);
        delete.setVisibility(View.GONE);
        // White status bar; the true flag is passed through to the base class unchanged.
        setStatusBarBackground(0xffffffff, true);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        // Must run before initAdapter, because the adapter reads the edit flag and the museum
        // entity when it is built.
        isEditMode = getMyIntent().getBooleanExtra("isEdit", false);
        historyMuseumEntity = getMyIntent().getParcelableExtra("data");
        initAdapter();
    }

    @Override
    protected void addLisener() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
        search_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Input is trimmed, so a query of only spaces counts as empty and sends no
                // request.
                String searchStr = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(searchStr)) {
                    showToastShortTime("请输入搜索内容");
                } else {
                    // Both keyboard-hiding helpers are called, here and in myFinish, so the soft
                    // keyboard is gone before the request's progress dialog appears.
                    ScreenUtil.hintKB(getMyActivity(), search_title);
                    ScreenUtil.hintKbTwo(getMyActivity());
                    // A button search always starts again from offset 0 and replaces the current
                    // results.
                    getData(false, searchStr);
                }
            }
        });
        search_title.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the box has text, so clearing it through
                // delete also hides the button again.
                if (!StrUtil.isEmpty(s.toString())) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search_title.setText("");
            }
        });
    }

    private void initAdapter() {
        adapter = new HistoryMuseumPanelsCatalogueRecyclerListAdater(getMyActivity(), list, historyMuseumEntity);
        adapter.setEditMode(isEditMode);
        recycler.setLinearLayout();
        // Pull-down refresh and push-up load-more both re-read the search box, so results follow
        // the current text rather than the text of the last search.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            @Override
            public void onRefresh() {
                String searchStr = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(searchStr)) {
                    showToastShortTime("请输入搜索内容");
                } else {
                    getData(false, searchStr);
                }
            }

            @Override
            public void onLoadMore() {
                String searchStr = search_title.getText().toString().trim();
                if (StrUtil.isEmpty(searchStr)) {
                    showToastShortTime("请输入搜索内容");
                } else {
                    // isAllowLoadMore works as a one-shot skip: when an edited panel has just been
                    // sorted to the end, one load-more gesture is consumed without a request, the
                    // flag is reset, and the spinner is stopped by hand because getData's
                    // onFinished will not run.
                    if (isAllowLoadMore)
                        getData(true, searchStr);
                    else {
                        isAllowLoadMore = true;
                        recycler.setPullLoadMoreCompleted();
                    }
                }
            }
        });
        recycler.setPullRefreshEnable(true);
        recycler.setPushRefreshEnable(true);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {

            @Override
            public void onItemClick(View view, final int postionItem) {
                boolean shouldOpen = true;
                // A non-numeric panels_id marks an encrypted panel. Numeric ids open at once, and
                // only encrypted ones go through the payment and key checks below.
                if (!StrUtil.isNumber(list.get(postionItem).getPanels_id())) {
                    // The block is entered when the museum is not paid, or when a key is already
                    // held. When the museum is marked paid but no key has arrived yet, it is
                    // skipped and the row simply toggles.
                    if (!historyMuseumEntity.isHadPay() || !StrUtil.isEmpty(priKey)) {//没有，或已取得密钥需解密
                        shouldOpen = false;
                        if (StrUtil.isEmpty(priKey)) {//为空，就去购票
                            // The ticket screen is given the broadcast action that
                            // registerBroadCast listens for, so a successful payment comes back
                            // here and triggers getPriKey.
                            Intent intent = new Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
                            intent.putExtra("event_id", historyMuseumEntity.getOfficial_history_id());
                            intent.putExtra("title", "购买展板");
                            intent.putExtra("type", PayAwayHelper.pay_project_hitorymuseum_ticket);
                            intent.putExtra("BroadcastReceiver", HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
                            myStartActivity(intent);
                            return;
                        } else {//不为空，说明已经购票
                            // Decrypts the stored id with the held key. A numeric result replaces
                            // the encrypted id in the list entity, so the next tap on this row
                            // takes the plain numeric path.
                            String panelsId = RSAUtils.getContentByPriKey(list.get(postionItem).getPanels_id(), priKey);
                            if (StrUtil.isNumber(panelsId)) {
                                list.get(postionItem).setPanels_id(panelsId);
                                shouldOpen = true;
                                historyMuseumEntity.setHadPay(true);
                            } else {
                                // A decrypted value that is not numeric means the key does not fit
                                // this panel. The row stays folded and the id is left encrypted.
                                showToastShortTime("数据有误，请退出馆后再进入查看");
                                return;
                            }
                        }
                    }
                }
                if (shouldOpen) {
                    // Toggles the fold state of the entity itself, so the adapter draws the row
                    // from that flag. changeSizeRecycler then adjusts the list to the new row
                    // height.
                    list.get(postionItem).setUnFold(!list.get(postionItem).isUnFold());
                    adapter.notifyItemChanged(postionItem);
                    changeSizeRecycler(recycler.getRecyclerView());
                }
            }
        });
        adapter.setChildClickListener(new RecyclerViewItemClickL() {

            @Override
            public void onItemClick(View view, int postion, Object obj) {
                // A tap on a child item opens the detail screen. It receives the child list built
                // by PanelsHelper from the tapped panel, the child index passed in obj, and the
                // panel's own row position as start_position.
                Intent intent = new Intent(getMyActivity(), PanelsDetailsActivity.class);
                intent.putParcelableArrayListExtra("history_museum_panels_content_entity",
                        PanelsHelper.getPanelsChildList(list, postion));
                intent.putExtra("position", (int) obj);
                intent.putExtra("data", historyMuseumEntity);
                intent.putExtra("start_position", postion);
                intent.putExtra("HistoryMuseumPanelsEntity", (Parcelable) list.get(postion));
                intent.putExtra("sort_mode", sortMode);
                intent.putExtra("is_history_museum_panels_create_together_mode", true);
                myStartActivity(intent);
            }
        });
        adapter.setItemEditClickListener(new RecyclerViewItemClickL() {

            @Override
            public void onItemClick(View view, final int postion, Object obj) {
                // Captured as final but unused below. The menu callbacks act on the row index
                // postion instead, so they read whatever entity sits at that index when the menu
                // choice is made.
                final HistoryMuseumPanelsEntity entity = list.get(postion);
                BottomMenuListPopupWindow bMPW = new BottomMenuListPopupWindow();
                final List<BottomMenuListPopupWindow.BottomMenuEntity> itemList = new ArrayList<>();
                itemList.add(bMPW.new BottomMenuEntity("编辑"));
                // The second argument is an ARGB colour, opaque red, used for the destructive
                // option.
                itemList.add(bMPW.new BottomMenuEntity("删除", 0xfff54343));
                bMPW.showPopupWindow(getMyContext(), getMyActivity(), itemList, new MyRecyclerViewItemClickL() {

                    @Override
                    public void onItemClick(View view, int pos) {
                        // The choice is matched by its display title, so these strings must stay
                        // identical to the ones added to itemList above.
                        String title = itemList.get(pos).getTitle();
                        if (title.equals("编辑")) {
                            // The row index is stored before the permission request, so the edit
                            // broadcast that arrives later can find which row to replace.
                            nowEditPostionPanels = postion;
                            selectUserPanelAuth("1", postion);
                        } else if (title.equals("删除")) {
                            ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否确认删除？", "删除", new DialogCallBackAbstract() {

                                @Override
                                public void onClick(AlertDialog dialog) {
                                    // The delete request runs first and the dialog is then closed
                                    // through the base callback's cancel handler.
                                    goDeletePanels(postion);
                                    super.setCancelCallBack(dialog);
                                }
                            }, "取消", null);
                        } else {
                            showToastShortTime("无法操作");
                        }
                    }
                }, null);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * Loads one page of up to 20 matches. A refresh asks from offset 0 and replaces the list; a
     * load-more uses the current list size as the offset and appends. For example, with 40 rows
     * shown, load-more sends limitStart 40.
     */
    private void getData(final boolean isLoadMore, final String searchTitle) {
        // With no museum or museum id there is nothing to search within, so the method stops
        // before any request. The pull spinner is then not completed by onFinished.
        if (historyMuseumEntity == null || StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
            showToastShortTime("数据有误，无法搜素");
            return;
        }
        MyRequest request = new MyRequest("http://www.app-server.example/appUserPanels/selectPanelsSearchList", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("馆获取失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("sys_account_id", getUserID())
                .addStringParameter("title", searchTitle)
                .addStringParameter("sortord", "asc")
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", isLoadMore ? String.valueOf(list.size()) : "0")
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        if (obj.getBooleanValue("result")) {
                            List<HistoryMuseumPanelsEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                            if (listResult != null && listResult.size() > 0) {

                                // Only the first row of each returned page is unfolded, so every
                                // load-more page also opens its own first row.
                                listResult.get(0).setUnFold(true);// 让第一个显示
                                if (isLoadMore) {
                                    int positionStart = list.size();
                                    list.addAll(listResult);
                                    // Range insert starting at the old size keeps the rows already
                                    // shown in place. For example, 20 rows plus a page of 5
                                    // notifies positions 20 to 24.
                                    adapter.notifyItemRangeInserted(positionStart, listResult.size());
                                    changeSizeRecycler(recycler.getRecyclerView());
                                } else {
                                    list.clear();
                                    list.addAll(listResult);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page leaves the current list untouched, so a refresh
                                // with no matches still shows the previous results.
                                showToastShortTime("暂无数据");
                            }
                        } else {
                            showToastShortTime("暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                        showToastShortTime("获取失败，可下拉刷新再次获取");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after success and after error, so the pull or push indicator always
                        // stops once a request has been sent.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 获取编辑展板的权限
     */
    private void selectUserPanelAuth(final String type, final int editPositon) {
        // With no logged-in user it returns without sending a request, after the base helper has
        // reacted; the true flag is passed through to that helper.
        if (userIsNull(true))
            return;
        MyRequest request = new MyRequest("http://www.app-server.example/appUserPanels/selectUserPanelAuth", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id", type.equals("2") ? "" : list.get(editPositon).getPanels_id())
                .addStringParameter("type", type)
                .addStringParameter("sys_account_id", getUserID())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        // A false result shows the server's message and opens nothing, so
                        // permission is enforced by the server's answer.
                        if (sre.isResult()) {
                            //1编辑，2新建展板
                            if (type.equals("1")) {
                                Intent intentPanels = new Intent(getMyActivity(), MyHistoryMuseumPanelsActivity.class);
                                intentPanels.putExtra("history_museum_entity", historyMuseumEntity);
                                intentPanels.putExtra("HistoryMuseumPanelsEntity", (Parcelable) list.get(editPositon));
                                intentPanels.putExtra("sort_mode", sortMode);
                                myStartActivity(intentPanels);
                            }
                            if (type.equals("2")) {
                                Intent intent = new Intent(getMyActivity(), CreateNewPanelsActivity.class);
                                intent.putExtra("title", "新建展板");
                                intent.putExtra("history_museum_entity", historyMuseumEntity);
                                intent.putExtra("type", "isAdd");
                                intent.putExtra("position_id", list.get(editPositon).getPanels_id());
                                intent.putExtra("is_need_jump_page", true);
                                intent.putExtra("sort_mode", sortMode);
                                myStartActivity(intent);
                            }
                        } else {
                            showToastShortTime(sre.getMessage());
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Deletes the panel at position on the server and, once the server confirms, announces the
     * deletion, removes the row and lowers the museum's panel count.
     */
    public void goDeletePanels(final int position) {
        // A missing login sends the user to the login screen, and no request is made.
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
            return;
        }
        MyRequest request = new MyRequest("http://www.app-server.example/appUserPanels/deletePanels", HttpMethod.POST, this);
        request.setNeedProgressDialog(true)
                .setOtherErrorShowMsg("删除失败")
                .setProgressMsg("删除中..")
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id", list.get(position).getPanels_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        JSONObject obj = JSONObject.parseObject(arg0);
                        // The server message is shown for both success and failure.
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBoolean("result")) {
                            // The broadcast is sent before the row is removed, because it carries
                            // the entity read from list.get(position). Other screens registered
                            // for this action receive the deleted panel with type "isDelete".
                            Intent intent = new Intent();
                            intent.setAction("HistoryMuseumPanelsEntity");
                            intent.putExtra("type", "isDelete");
                            intent.putExtra("HistoryMuseumPanelsEntity", (Parcelable) list.get(position));
                            getMyActivity().sendBroadcast(intent);
                            // Removing by index assumes the list has not shifted between the
                            // confirm dialog and this reply, since position was captured when the
                            // menu was opened.
                            list.remove(position);
                            adapter.notifyItemRemoved(position);
                            // The count is stored as a string and clamped at zero, so "3" becomes
                            // "2" and "0" stays "0".
                            int panlesNum = StrUtil.getZeroInt(historyMuseumEntity.getPanels_number());
                            historyMuseumEntity.setPanels_number(String.valueOf(panlesNum > 0 ? panlesNum - 1 : 0));
                        }
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    @Override
    protected void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast);
        intentFilter.addAction("HistoryMuseumPanelsEntity");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {

            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getAction().equals(HistoryMuseumEntity.historyMuseumPanelsPayOkBroadCast)) {
                    // The paid flag is set at once, but priKey only arrives later from getPriKey.
                    // Until then, a tapped encrypted row skips the key block and only toggles.
                    historyMuseumEntity.setHadPay(true);
                    String orderId = intent.getStringExtra("id");
                    getPriKey(orderId);
                } else {
                    if (!isEditMode) return;
                    String type = intent.getStringExtra("type");
                    if ("isEdit".equals(type)) {
                        // Only the first entity of the list carried by the edited-panel broadcast
                        // is used. It needs a non-empty panels_id to be matched against the rows.
                        List<HistoryMuseumPanelsEntity> listResult = intent.getParcelableArrayListExtra("HistoryMuseumPanelsEntity");
                        if (listResult != null && listResult.size() != 0 && !StrUtil.isEmpty(listResult.get(0).getPanels_id())) { //编辑后的展板信息
                            HistoryMuseumPanelsEntity result = listResult.get(0);
                            // The fast path needs the remembered index to be in range and to still
                            // hold the same panels_id. Otherwise the loop below finds the row by
                            // id, which covers rows that moved through a refresh or deletion.
                            if (nowEditPostionPanels != -1 && nowEditPostionPanels < list.size() &&
                                    result.getPanels_id().equals(list.get(nowEditPostionPanels).getPanels_id())) {//按照当前索引位置替换
                                result.setUnFold(true);
                                list.set(nowEditPostionPanels, result);
                                // After the edit the list is sorted by sortMode, because the edit
                                // can change the panel's order. The scroll target is then looked
                                // up again with indexOf rather than using the old index.
                                sortList();
                                adapter.notifyDataSetChanged();
                                // When the edited panel sorts to the very end, the next load-more
                                // is skipped once. See the onLoadMore handler for how the flag
                                // resets.
                                if (list.indexOf(result) == list.size() - 1) {//最后一个
                                    isAllowLoadMore = false;
                                }
                                smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(result));//滑动到指定位置
                            } else {//索引位置不匹配，按panels_id查找替换
                                for (int i = 0; i < list.size(); i++) {
                                    HistoryMuseumPanelsEntity entity = list.get(i);
                                    if (result.getPanels_id().equals(entity.getPanels_id())) {
                                        result.setUnFold(true);
                                        list.set(i, result);
                                        sortList();
                                        adapter.notifyDataSetChanged();
                                        if (list.indexOf(result) == list.size() - 1) {//最后一个
                                            isAllowLoadMore = false;
                                        }
                                        smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(result));//滑动到指定位置
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, intentFilter);
    }

    private void sortList() {
        // The comparator is an inner class, so a throwaway entity is created only to build it. It
        // orders the list by the given sortMode.
        Collections.sort(list, new HistoryMuseumPanelsEntity().new ComparatorHistoryPanels(sortMode));
    }

    /**
     * Asks the server for the decryption key of a paid order. The account id and order id are both
     * encrypted with RSAUtils before sending, and a non-empty data field is kept as priKey for the
     * item-click handler.
     */
    public void getPriKey(String orderId) {
        MyRequest request = new MyRequest("http://www.app-server.example/appUserPanels/selectKey", HttpMethod.POST, this);
        request.setNeedProgressDialog(true).setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取失败")
                .addStringParameter("sys_account_id", RSAUtils.createRSAContent(getUserID()))
                .addStringParameter("number", RSAUtils.createRSAContent(orderId))
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        // Payment is already recorded at this point, so an empty key only produces
                        // a long toast asking the user to reopen the museum, and priKey stays as
                        // it was.
                        if (StrUtil.isEmpty(sre.getData())) {
                            showToastLongTime("支付成功，但获取数据失败，请退出馆后，重新进入");
                        } else {
                            priKey = sre.getData();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        myFinish();
    }

    @Override
    public void myFinish() {
        ScreenUtil.hintKB(getMyActivity(), search_title);
        ScreenUtil.hintKbTwo(getMyActivity());
        super.myFinish();
    }

    /**
     * Starts true; set false only by the edit broadcast, and read and reset by onLoadMore.
     */
    boolean isAllowLoadMore = true;

    @Override
    protected void executeMoreMethod() { //搜索框显示后，自动弹出软键盘。
        setEditTextState();
    }

    private void setEditTextState() {
        // 设置可获得焦点
        search_title.setFocusable(true);
        search_title.setFocusableInTouchMode(true);
        // 请求获得焦点
        search_title.requestFocus();
        // The keyboard is requested 300 ms later on the Timer's own thread, which gives the
        // just-focused field time to be laid out before showSoftInput is called.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) search_title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_title, 0);
            }
        }, 300);//毫秒
    }

    /**
     * Fetches one gallery item by id and opens the public photo detail screen. The server message
     * is shown first, and a null parsed entity opens nothing.
     */
    private void getGalaryEntityAndJumpToDetail(String galary_id) {
        MyRequest request = new MyRequest("http://www.app-server.example/appgalary/galaryItem", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true).setOtherErrorShowMsg("查看失败..");
        request.setProgressMsg("获取数据中..").addStringParameter("galary_id", galary_id);
        request.execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String arg0) {
                JSONObject obj = JSONObject.parseObject(arg0);
                showToastShortTime(obj.getString("message"));
                if (obj.getBooleanValue("result")) {
                    PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                    if (result == null) return;
                    Intent intent = new Intent(getMyContext(), PublicPanelsPhotoDetailActivity.class);
                    intent.putExtra("title", result.getGalary_title());
                    intent.putExtra("PhotosHistorieseEntity", result);
                    intent.putExtra("ispublic", true);
                    myStartActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches one media item by id and picks a screen for it. Type "2" items play from their refer
     * url in the plain player. Other items are checked for an id and then routed by status.
     */
    private void getVideoEntityAndJumpToDetail(String id, final int type) {
        MyRequest request = new MyRequest("http://www.app-server.example/appvideo/findByObjectByVideoId", HttpMethod.POST, getMyActivity());
        request.setNeedProgressDialog(true).setOtherErrorShowMsg("查看失败..");
        request.setProgressMsg("获取数据中..").addStringParameter("video_id", id);
        request.execute(new InternetCallBack<String>() {

            @Override
            public void onSuccess(String arg0) {
                JSONObject obj = JSONObject.parseObject(arg0);
                showToastShortTime(obj.getString("message"));
                if (obj.getBooleanValue("result")) {
                    VideoEntity videoEntity = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                    if (videoEntity == null) return;
                    if ("2".equals(videoEntity.getType())) {
                        if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                            Intent intent = new Intent(getMyActivity(), PlayVideoActivity.class);
                            intent.putExtra("title", videoEntity.getVideo_desc());
                            intent.putExtra("url", videoEntity.getVideo_refer_url());
                            intent.putExtra("id", videoEntity.getVideo_id());
                            myStartActivity(intent);
                        } else {
                            // The final 0 argument is passed straight to MyToast as its duration
                            // value.
                            MyToast.makeText(getMyActivity(), "视频地址错误，无法播放视频", 0);
                        }
                    } else {
                        if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                            // Statuses 0 and 2 through 7 each show a reason and open nothing. Any
                            // other value, 1 for example, falls through to default and opens a
                            // detail screen.
                            int video_status = StrUtil.getZeroInt(videoEntity.getVideo_status());
                            switch (video_status) {
                                case 0:
                                    showToastShortTime("多媒体有误，无法播放");
                                    break;
                                case 2:
                                    showToastShortTime("上传未完成,请先上传完");
                                    break;
                                case 3:
                                    showToastShortTime("转码中..请稍后播放");
                                    break;
                                case 4:
                                    showToastShortTime("转码失败..请稍后播放");
                                    break;
                                case 5:
                                    showToastShortTime("审核中..请稍后播放");
                                    break;
                                case 6:
                                    showToastShortTime("该多媒体已被屏蔽，无法播放");
                                    break;
                                case 7:
                                    showToastShortTime("上传已完成，正在转码中，无法播放.请稍后播放");
                                    break;

                                default:
                                    Intent intent;
                                    // The caller's type, not the entity, decides the screen: the
                                    // PictureMimeType video constant opens the video detail, and
                                    // every other value opens the audio detail.
                                    if (type == PictureMimeType.ofVideo()) {
                                        intent = new Intent(getMyContext(), PublicPanelsVideoDetailActivity.class);
                                    } else {
                                        intent = new Intent(getMyContext(), PublicPanelsAudioDetailActivity.class);
                                    }
                                    intent.putExtra("data", videoEntity);
                                    intent.putExtra("title", videoEntity.getVideo_desc());
                                    intent.putExtra("ispublic", true);
                                    myStartActivity(intent);
                                    break;
                            }
                        } else {
                            showToastShortTime("多媒体错误，无法播放该多媒体");
                        }
                    }
                }
            }
        });
    }

}
