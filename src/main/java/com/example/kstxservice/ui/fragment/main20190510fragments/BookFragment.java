/*
 * Shows a paged list of public e-books from the server in a pull-to-refresh recycler, as a plain
 * listing or as search results for a title, with the same paging flow as AudioFragment. getData
 * sends the cached user's account id with each page request. It then replaces or appends bookList
 * and, after a non-empty page, moves sourcelimitStart or searchLimitStart by 20. onLoad, onSearch
 * and onVisibleLoad choose the offset and limit. Tapping a book opens BookDescActivity with the
 * entity.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicEbookRecyListAdapter;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.BookDescActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class BookFragment extends MyBaseFragment {
    private PublicEbookRecyListAdapter adapter;
    private PullLoadMoreRecyclerView recycler;
    int index;
    private EditText searchET;

    private boolean isNeedLoadData = true;
    private boolean isSearchMode = false;
    /**
     * Offset of the next listing page. It moves by 20 per non-empty page fetched with
     * needAddSourceLimit, and it is also the row count a listing refresh asks for.
     */
    int sourcelimitStart = 0;
    /**
     * Search counterpart of sourcelimitStart; it returns to 0 for each new term.
     */
    private int searchLimitStart = 0;

    /**
     * Current search term. onLoad uses its emptiness to choose between listing and search paging.
     */
    private String searchTitle;
    private List<EbookcasesEntity> bookList;
    /**
     * Set by the first non-empty page so that onVisibleLoad stops loading the listing again.
     */
    private boolean hadLoadData = false;

    private boolean isFirstGetData = false;//首次请求后置为true，之后的请求显示进度对话框


    public static  BookFragment newInstance(int index,boolean isNeedLoadData,boolean isSearchMode){
        BookFragment newFragment=new BookFragment();

        Bundle bundle=new Bundle();
        bundle.putInt("index",index);
        bundle.putBoolean("isNeedLoadData",isNeedLoadData);
        bundle.putBoolean("isSearchMode",isSearchMode);
        newFragment.setArguments(bundle);

        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_main20190510_home_ebook,null);
        recycler=view.findViewById(R.id.recycler);
        Bundle bundle=getArguments();
        index=bundle.getInt("index");
        isNeedLoadData=bundle.getBoolean("isNeedLoadData");
        isSearchMode=bundle.getBoolean("isSearchMode");
        // Taken from the host activity; it is null if the activity has no such view, and
        // onVisibleLoad then uses an empty term.
        searchET=getMyActivity().findViewById(R.id.search_title);
        bookList=new ArrayList<>();
        setRecyclerViewAdapter();
        // Stores this fragment's index under the class's simple name in the map held by
        // FoundFragment.
        FoundFragment.aliveFragment.put(BookFragment.class.getSimpleName(),index);

        if(isNeedLoadData){
            getData(true,sourcelimitStart,20,true,false);
        }

        isFirstGetData=true;

        return  view;
    }
    @Override
    protected void onVisibleLoad() {
        String currentTitle="";
        if(searchET==null){
            currentTitle="";
        }else {
            currentTitle=searchET.getText().toString().trim();
        }

        if(getActivity()!=null){
            if(isSearchMode){//搜索模式下，搜索词变化时重新获取数据
                // Refetches only for a non-empty term that differs from the last one, restarting
                // paging from 0.
                if(!StrUtil.isEmpty(currentTitle)&&!currentTitle.equals(searchTitle)){
                    searchTitle=currentTitle;
                    searchLimitStart=0;
                    getData(true,0,20,false,true);
                }
            }else{
                if(!hadLoadData){//不是搜索模式且没有加载过数据就加载
                    getData(true,sourcelimitStart,20,true,false);
                }
            }
        }
    }



    private void setRecyclerViewAdapter(){
        recycler.setGridLayout(1);

        // Pull-down calls onLoad(false) and push-up calls onLoad(true).
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                onLoad(false);
            }

            @Override
            public void onLoadMore() {
                onLoad(true);
            }
        });

        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);

        adapter=new PublicEbookRecyListAdapter(getActivity(),bookList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // Every tapped book opens the description screen with bookcases_type "2" and the
                // entity as "data"; no status check is made.
                String BOOKCASES_TYPE="bookcases_type";
                EbookcasesEntity entity=adapter.getItem(postion);
                Intent intent=new Intent(getActivity(),BookDescActivity.class);
                intent.putExtra(BOOKCASES_TYPE,"2");
                intent.putExtra("data",entity);
                getActivity().startActivity(intent);
            }
        });

        recycler.setAdapter(adapter);
    }

    /**
     * Same contract as in AudioFragment: refreshLimit rows from limitStart, with an optional clear
     * and an optional 20-row offset step after a non-empty page. In search mode with no term it
     * only ends the pull animation and prompts for a term.
     */
    public void getData(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit){
        if(isSearchMode&&StrUtil.isEmpty(searchTitle)){
            recycler.setPullLoadMoreCompleted();
            showToastShortTime("请输入搜索内容再搜索");
        }else{
            // A missing cached user sends an empty sys_account_id rather than skipping the
            // parameter.
            UserEntity user=DataCache.getUser(getActivity());
            new MyRequest("http://www.appserver.example/appbook/publicbook", HttpMethod.GET,getActivity())
                    .setNeedProgressDialog(isFirstGetData)
                    .setOtherErrorShowMsg("书籍获取失败")
                    .setProgressMsg( "获取数据中．．")
                    .addStringParameter("limit",String.valueOf(refreshLimit))
                    .addStringParameter("limitStart", String.valueOf(limitStart))
                    .addStringParameter("ebook_title",searchTitle)
                    .addStringParameter("sys_account_id",user==null?"":user.getSys_account_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String arg0) {
                            JSONObject obj= JSONObject.parseObject(arg0);
                            if(obj.getBooleanValue("result")){
                                List<EbookcasesEntity> listResult=JSON.parseArray(obj.getString("data"),EbookcasesEntity.class);
                                // An empty page changes neither the offsets nor, except for a reload
                                // or new search, the list, so the next load-more repeats the same offset.
                                if(listResult!=null&&listResult.size()>0){
                                    if(isNeedClearData){
                                        // Cleared only once a successful, non-empty page has
                                        // arrived, so failures keep the current rows.
                                        bookList.clear();
                                    }

                                    if(needAddSourceLimit){
                                        addSourceLoadMore();
                                    }

                                    if(needAddSearchLimit){
                                        addSearchLoadMore();
                                    }

                                    bookList.addAll(listResult);
                                    adapter.notifyDataSetChanged();

                                    if(bookList.size()>150){//数量超过150后关闭下拉刷新
                                        // Once this is switched off, nothing in this class
                                        // switches it back on.
                                        recycler.setPullRefreshEnable(false);
                                    }

                                    hadLoadData=true;
                                }else{
                                    // An empty reload clears the list so that stale rows do not
                                    // stay on screen.
                                    if(isNeedClearData){
                                        bookList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    MyToast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT);
                                }

                            }else{
                                MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {
                            super.onError(arg0, arg1);
                            MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Ends the pull or push animation once the request has finished.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });

        }

    }

    @Override
    public void onSearch(String str) {
        searchTitle=str;
        if(StrUtil.isEmpty(searchTitle)){
            getData(true,0,sourcelimitStart,false,false);
        }else{
            searchLimitStart=0;
            getData(true,0,20,false,true);
        }
    }

    @Override
    public void addItemObject(Object o) {
        if(o instanceof EbookcasesEntity){
            EbookcasesEntity result=(EbookcasesEntity)o;
            if(result!=null&&"0".equals(result.getShared_flg())){//0公开
                bookList.add(result);
            }

        }
        Collections.sort(bookList);
        adapter.notifyDataSetChanged();
    }


    private void addSourceLoadMore(){
        sourcelimitStart+=20;
    }

    private void addSearchLoadMore(){
        searchLimitStart+=20;
    }

    /**
     * The branch follows whether searchTitle is empty, not isSearchMode. Refresh re-requests
     * everything loaded so far from 0 (the first 20, advancing the offset, while nothing is loaded
     * yet), and load-more appends 20 from the current offset.
     */
    private void onLoad(boolean isLoadMore) {

        if(StrUtil.isEmpty(searchTitle)){
            if(isLoadMore){//上拉加载
                getData(false,sourcelimitStart, 20,true,false);
            }else{//下拉刷新
                // Example: with sourcelimitStart at 40, a refresh fetches 40 rows from 0 and keeps
                // the offset at 40; at 0 it fetches 20 rows and moves the offset to 20.
                getData(true,0,sourcelimitStart==0?20:sourcelimitStart,sourcelimitStart==0,false);
            }
        }else{
            if(isLoadMore){//上拉加载
                getData(false,searchLimitStart, 20,false,true);
            }else{//下拉刷新
                // Example: with searchLimitStart at 20, a refresh fetches rows 0 to 19 again and
                // leaves the offset unchanged.
                getData(true,0,searchLimitStart==0?20:searchLimitStart,false,searchLimitStart==0);
            }
        }

    }


}
