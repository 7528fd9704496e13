/*
 * Searches public history museums by name through a paged POST request and lists matches in a
 * pull-to-refresh recycler; tapping a match opens its catalogue screen. The search label,
 * pull-down and pull-up all read the trimmed field text and call getData, the first two starting
 * from offset 0 and load-more continuing from the current list size. getData edits list in place
 * and then notifies the adapter built on that list, so the shown rows follow list only through
 * these notify calls. Back navigation hides the keyboard, and the field takes focus with the
 * keyboard asked for after a short delay.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.main20190515Adapters.PublicHistoryMuseumRecyListAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.http.HttpMethod;

public class SearchHistoryMuseumActivity extends BaseAppCompatActivity {

    private ImageView back;
    private EditText search_title;
    private TextView search_tv;
    private PullLoadMoreRecyclerView recycler;
    /**
     * Rows shown by adapter; its size is also the offset of the next page, so it must hold only
     * rows received from the server, in order.
     */
    private List<HistoryMuseumEntity> list;
    private PublicHistoryMuseumRecyListAdapter adapter;
    private ImageButton delete;
    @Override
    protected void setView() {
        setContentView(R.layout.activity_search_history_museum);
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        search_title = findViewById(R.id.search_title);
        search_tv = findViewById(R.id.search_tv);
        recycler=findViewById(R.id.recycler);
        delete=findViewById(R.id.delete);
        delete.setVisibility(View.GONE);
        setStatusBarBackground(Color.WHITE, true);
    }

    @Override
    protected void initData() {
        // Created before setRecyclerViewAdapter because the adapter is built on this list.
        list=new ArrayList<>();
        setRecyclerViewAdapter();

    }
    @Override
    protected void addLisener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myFinish();
            }
        });
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchStr=search_title.getText().toString().trim();
                if(StrUtil.isEmpty(searchStr)){
                    showToastShortTime("请输入搜索内容");
                    return;
                }
                ScreenUtil.hintKB(getMyActivity(),search_title);
                ScreenUtil.hintKbTwo(getMyActivity());
                // A tapped search is a fresh search: offset 0, and the old rows are replaced.
                getData(false,searchStr);
            }
        });
        search_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Tests the untrimmed text, so a field holding only spaces still shows the clear
                // button.
                if(!StrUtil.isEmpty(editable.toString())){
                    delete.setVisibility(View.VISIBLE);
                }else{
                    delete.setVisibility(View.GONE);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires afterTextChanged, which hides this button again; the listed
                // results stay.
                search_title.setText("");
            }
        });

    }
    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        // Both pull-to-refresh and load-more read whatever the field holds now, not the text of
        // the previous search.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                String searchStr=search_title.getText().toString().trim();
                // An empty field stops here with a toast, and no request is sent.
                if(StrUtil.isEmpty(searchStr)){
                    showToastShortTime("请输入搜索内容");
                    return;
                }
                getData(false,searchStr);
            }
            @Override
            public void onLoadMore() {
                String searchStr=search_title.getText().toString().trim();
                if(StrUtil.isEmpty(searchStr)){
                    showToastShortTime("请输入搜索内容");
                    return;
                }
                // Load-more keeps existing rows and asks for the page that starts after them.
                getData(true,searchStr);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        adapter = new PublicHistoryMuseumRecyListAdapter(getMyContext(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // getItem may give null, in which case the tap does nothing.
                HistoryMuseumEntity historyMuseumEntity=adapter.getItem(postion);
                if(historyMuseumEntity!=null){
                    // The catalogue screen gets the museum name as title, its id, the whole entity
                    // as data, and ispublic set to true.
                    Intent intent=new Intent(getMyActivity(), PublicPanelsCatalogueActivity.class);
                    intent.putExtra("title",historyMuseumEntity.getOfficial_history_name());
                    intent.putExtra("id",historyMuseumEntity.getOfficial_history_id());
                    intent.putExtra("data",historyMuseumEntity);
                    intent.putExtra("ispublic",true);
                    myStartActivity(intent);
                }

            }
        });
        recycler.setAdapter(adapter);
    }
    private void getData(boolean isLoadMore,String searchTitle){
        // Page size is 20 and the offset is the row count already held: after two full pages list
        // has 40 rows, so load-more sends limitStart 40, while any fresh search sends 0.
        new MyRequest("http://api.museum.example/appUserOfficialHistory/selectPublicOfficialHistoryList", HttpMethod.POST,getMyActivity())
        .setNeedProgressDialog(true)
        .setProgressMsg("获取数据中..")
        .setOtherErrorShowMsg("馆获取失败")
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", isLoadMore ?  String.valueOf(list.size())  : "0")
                .addStringParameter("official_history_name",searchTitle)
                .addStringParameter("shared_flg","")
                .addStringParameter("sys_account_id",getUserID())
        .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                // Parses the response body; a missing "result" field reads as false through
                // fastjson's getBooleanValue and so takes the no-data branch.
                JSONObject obj = JSONObject.parseObject(arg0);
                // A false "result" and an empty "data" field both show the same no-data message.
                // On a fresh search with no matches, the old results are cleared.
                if (obj.getBooleanValue("result")) {
                    List<HistoryMuseumEntity> listResult  =JSON.parseArray(obj.getString("data"), HistoryMuseumEntity.class);
                    if (listResult  != null && listResult.size() > 0) {
                        if (isLoadMore) {
                                // Rows are appended after the old end: with 20 rows held and 15
                                // received, positions 20 to 34 are reported as inserted, so
                                // existing rows are not rebound.
                                int positionStart = list.size();
                                list.addAll( listResult);
                                adapter.notifyItemRangeInserted(positionStart, listResult.size());
                        } else {
                            // A fresh search replaces every row, so a full refresh is sent.
                            list.clear();
                            list.addAll(listResult);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty load-more page leaves the rows as they are and only shows the
                        // toast.
                        if (!isLoadMore) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        showToastShortTime( "暂无数据");
                    }
                } else {
                    if (!isLoadMore) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    showToastShortTime( "暂无数据");
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                super.onError(arg0, arg1);
                // On error the list is left unchanged, so a pull can retry the same query.
                showToastShortTime("获取失败，可下拉刷新再次获取");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the recycler's refresh or load-more state once the request finishes.
                recycler.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key exits through myFinish so the keyboard is hidden here too.
        myFinish();
    }

    @Override
    public void myFinish() {
        ScreenUtil.hintKB(getMyActivity(),search_title);
        ScreenUtil.hintKbTwo(getMyActivity());
        super.myFinish();
    }

    /**
     * 扩展方法
     */
    @Override
    protected void executeMoreMethod() {
        setEditTextState();
    }
    /**
     * 获取焦点
     */
    private void setEditTextState() {
        search_title.setFocusable(true);
        search_title.setFocusableInTouchMode(true);
        // Focus comes first; the keyboard request below targets this field.
        search_title.requestFocus();
        //强制显示键盘
        new Timer().schedule(new TimerTask() {
            // Runs once, 300 ms after scheduling, on the Timer's own background thread.
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) search_title.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(search_title,0);
            }
        }, 300);
    }
}
