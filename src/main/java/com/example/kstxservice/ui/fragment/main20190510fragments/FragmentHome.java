/*
 * Builds the home screen's tab bar and pager of museum-type channels. A fixed recommend channel
 * with its RecommendFragment sits at index 0, followed by one HistoryMuseumTypeFragment per
 * channel. listMyChannel and fragments are parallel lists, entry i of one belonging to entry i of
 * the other, and the adapter is handed both. On each resume the channel list is requested until
 * one request succeeds; that result, or local data alone on failure, is merged through
 * MyChannelDBHelper and the tabs are rebuilt, reusing existing fragments and restoring the
 * selected tab. A broadcast receiver lets other screens switch tabs and pass a search on to
 * HistoryMuseumFragment.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.example.kstxservice.adapter.mainhometableadapter.MainFramentHomeTableAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.dbhelper.MyChannelDBHelper;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.NavigationActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SearchHistoryMuseumActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.HistoryMuseumTypeFragment;
import com.example.kstxservice.ui.viewpagerhelp.MyCustomViewPager;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

public class FragmentHome extends MyBaseFragment  {
    public static Map aliveFragment = new HashMap();
    private XTabLayout tabLayout;
    private MyCustomViewPager viewPager;
    private MainFramentHomeTableAdapter adapter;
    private List<MyChannelEntity> listMyChannel = new ArrayList<>();
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private ImageView search_iv,channel;
    LabelBroadcastReceiver myBroadcastReceiver;
    /**
     * Static gate for synthesizeDataAndPage: tabs are rebuilt only while it is true, and each
     * rebuild clears it. In this class it is set by every successful fetch with data and by every
     * fetch error.
     */
    public static  boolean needRereshTabelLayout = false;
    MyChannelDBHelper myChannelDBHelper;
    /**
     * Once true, onResume no longer calls the server and only runs synthesizeDataAndPage with no
     * server data.
     */
    boolean isFirstLoadDataSuccess = false;
    /**
     * Fixed first channel, sortIndex -1, paired with recommendFragment. Both are taken out before
     * a rebuild and put back at index 0 afterwards.
     */
    private MyChannelEntity recommendChannel;
    private MyBaseFragment recommendFragment;
    /**
     * Updated only by onPageSelected; used to find the same tab again after a rebuild.
     */
    private MyChannelEntity currentItemChannel;  //当前选中的频道



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home, null);
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewPager);
        search_iv = view.findViewById(R.id.search_iv);
        channel = view.findViewById(R.id.channel);
        // The recommend pair is created once per fragment instance. When the view is recreated the
        // lists keep their contents, and this check stops a second recommend tab being added.
        if (recommendFragment == null) {
            recommendChannel=new MyChannelEntity();
            recommendChannel.setSortIndex(-1);
            recommendChannel.setHistory_type_name("推荐");
            listMyChannel.add(recommendChannel);
            recommendFragment = RecommendFragment.newInstance(0, true, false);
            fragments.add(recommendFragment);
        }
        // Opened with each view and closed in onDestroy.
        myChannelDBHelper = new MyChannelDBHelper(getMyContext());
        addLisenter();//设置搜索和频道按钮的点击监听
        setAdapter();
        return view;
    }

    //每次恢复时更新博物馆类型目录
    @Override
    public void onResume() {
        super.onResume();
       getHistoryMuseumHeaderType();
    }



     //创建/重新生成 table
     private void setAdapter() {
         // Builds the pager and tab bar, then registers the receiver; registerMyBroadCast drops
         // any receiver left from a previous view first.
         setTableLayout();//执着设置每个table的title
         registerMyBroadCast();
     }

    public void setTableLayout(){
        // The adapter is given the same list objects that later rebuilds change in place.
        adapter = new MainFramentHomeTableAdapter(getChildFragmentManager(), getContext(), fragments, listMyChannel);
        viewPager.setAdapter(adapter);
        // Keeps up to 21 pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments or reload their data.
        viewPager.setOffscreenPageLimit(21);//设置缓存的页面数，避免viewpager页面重复加载
        tabLayout.setupWithViewPager(viewPager);//显示tablayout的标题
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Indexes listMyChannel by pager position, which relies on the channel list
                // staying aligned with the adapter's pages.
                currentItemChannel = listMyChannel.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);

    }

    private void addLisenter() {
        //搜索按钮被点击
        search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(SearchHistoryMuseumActivity.class);
            }
        });
        //频道被点击
        channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(NavigationActivity.class);
            }
        });

    }
    //这是博物馆item 不是博物馆类型channel
    @Override
    public void addItemObject(Object o) {
        // Accepts only a HistoryMuseumEntity with a non-empty official type; anything else is
        // ignored.
        if(!(o instanceof HistoryMuseumEntity)||StrUtil.isEmpty(((HistoryMuseumEntity) o).getOfficial_history_type()))return;
        HistoryMuseumEntity result = (HistoryMuseumEntity) o;
        //将博物馆item 添加到相应的栏目/fragment中
        for (int i=0; i<listMyChannel.size(); i++) {
            MyChannelEntity listItemEtity = listMyChannel.get(i);
            if (result!=null&& "0".equals(result.getShared_flg())&&result.getOfficial_history_type().equals(listItemEtity.getHistory_type_id())) {
                if(StrUtil.isEmpty(listItemEtity.getHistory_type_child_id()))
                    fragments.get(i).addItemObject(result);
                else if(!StrUtil.isEmpty(listItemEtity.getHistory_type_child_id())&&!StrUtil.isEmpty(result.getOfficial_type_subclass_id())&&listItemEtity.getHistory_type_child_id().equals(result.getOfficial_type_subclass_id())){
                    fragments.get(i).addItemObject(result);
                }
            }
        }
    }

    @Override
    public void onItemRefresh(Object o) {

    }

    public void getHistoryMuseumHeaderType(){
        // After the first successful fetch no further requests are made. The call just forwards
        // null to synthesizeDataAndPage, which does nothing unless needRereshTabelLayout was set.
        if(!isFirstLoadDataSuccess) {
            MyRequest mRequest = new MyRequest("http://www.app-host.example/appUserOfficialHistory/selectHistoryTypeList", HttpMethod.GET, getMyActivity());
            // No progress dialog and an empty error message, so the fetch runs silently on every
            // resume until it succeeds.
            mRequest.setNeedProgressDialog(false).setOtherErrorShowMsg("").execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String response) {
                    JSONObject obj = JSONObject.parseObject(response);
                    if (obj.getBooleanValue("result")) {
                        List<MyChannelEntity> listResult = JSON.parseArray(obj.getString("data"), MyChannelEntity.class);
                        // A false result or an empty list changes nothing and leaves
                        // isFirstLoadDataSuccess false, so the next onResume tries again.
                        if (listResult != null && listResult.size() > 0) {
                            isFirstLoadDataSuccess = true;
                            needRereshTabelLayout = true;
                            synthesizeDataAndPage(listResult);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean fromCallback) {
                    super.onError(throwable, fromCallback);
                    needRereshTabelLayout = true;//没有访问到网络，只更新本地的博物馆目录
                    synthesizeDataAndPage(null);
                }
            });
        }else
            synthesizeDataAndPage(null);
    }

    //合成数据，同时分配/配置相应的博户馆类型界面
    private void synthesizeDataAndPage(List<MyChannelEntity> listResult){
        // The flag is cleared before the merge, so each time it is set yields one rebuild. The
        // merge takes the locally stored channels ordered by ascending sortIndex and the server
        // list, which is null when only local data is used.
        if(needRereshTabelLayout) {
            needRereshTabelLayout = false;
            listMyChannel.remove(recommendChannel);
            List<MyChannelEntity> listChannelResult = myChannelDBHelper.synthesisDataAndSave(myChannelDBHelper.findListOrderBySortIndexAsc(), listResult);
            // When the merge yields channels, listMyChannel's contents are replaced and that same
            // list object is passed on. Inside setMyChannelAndFragments, list and listMyChannel
            // are therefore one list.
            if (listChannelResult != null && listChannelResult.size() > 0) {
                listMyChannel.clear();
                listMyChannel.addAll(listChannelResult);
                setMyChannelAndFragments(listMyChannel);
            }
        }
    }
    /**
     * 根据返回的listChannelResult数据，创建相应的Fragment直接给viewpager和table布局
     * @param list
     */
    private void setMyChannelAndFragments(List<MyChannelEntity> list) {
        // The selection is saved before the lists change so it can be found again at the end.
        MyChannelEntity currentItemChannelTemp = currentItemChannel;//记录当前选中的频道
        List<MyBaseFragment> listFragmentsTemp = new ArrayList<MyBaseFragment>();//创建个临时fragment容器
        // The recommend pair comes out so that index i of the channel list lines up with index i
        // of the fragment list during matching.
        listMyChannel.remove(recommendChannel);
        fragments.remove(recommendFragment);
        if (listMyChannel.size() == 0) {//第一次创建的时候，将所有的博物馆title新建fragment
            fragments.clear();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Position i+1 because index 0 belongs to the recommend tab.
                    fragments.add(HistoryMuseumTypeFragment.newInstance(i+1, list.get(i),false));
                }
            }
        } else if (list != null && list.size() > 0) {
            // An existing HistoryMuseumTypeFragment is reused when its stored channel has the same
            // type id and either both lack a child id or both child ids are equal. The reused
            // fragment's channel takes the new name and replaces the new entry in list, so the
            // list holds the objects the fragments hold and indexOf can still match the saved
            // selection. Unmatched channels get a new fragment.
            for (int i=0; i<list.size(); i++) {
                MyChannelEntity newData = list.get(i);
                boolean oldFragmentDataIsInNewData = false;
                for (int j=0; j<fragments.size(); j++) {
                    MyBaseFragment oldFragment = fragments.get(j);
                    if (oldFragment instanceof HistoryMuseumTypeFragment) {
                        MyChannelEntity oldFragmentData = oldFragment.getArguments().getParcelable("myChannelEntity");
                        if(!StrUtil.isEmpty(oldFragmentData.getHistory_type_id()) && newData.getHistory_type_id().equals(oldFragmentData.getHistory_type_id())) {//老的数据已经属于了现在的数据中了
                            if (StrUtil.isEmpty(newData.getHistory_type_child_id()) && StrUtil.isEmpty(oldFragmentData.getHistory_type_child_id())) {
                                oldFragmentData.setHistory_type_name(newData.getHistory_type_name());
                                list.set(i, oldFragmentData);
                                listFragmentsTemp.add(oldFragment);
                                oldFragmentDataIsInNewData = true;
                                break;
                            }else if(!StrUtil.isEmpty(newData.getHistory_type_child_id()) && !StrUtil.isEmpty(oldFragmentData.getHistory_type_child_id()) &&newData.getHistory_type_child_id().equals(oldFragmentData.getHistory_type_child_id())){
                                oldFragmentData.setHistory_type_name(newData.getHistory_type_name());
                                list.set(i, oldFragmentData);
                                listFragmentsTemp.add(oldFragment);
                                oldFragmentDataIsInNewData = true;
                                break;
                            }
                        }

                    }
                }
                if (!oldFragmentDataIsInNewData) {
                    listFragmentsTemp.add(HistoryMuseumTypeFragment.newInstance(i+1, newData,false));
                }
            }
            // Each pass of the outer loop adds exactly one fragment, so the temporary list has one
            // per channel in the new order. It replaces the old fragments whole, and old fragments
            // with no matching channel are dropped.
            if (listFragmentsTemp.size() > 0) {
                fragments.clear();
                fragments.addAll(listFragmentsTemp);
            }
        }
        // Puts the recommend pair back at index 0 in both lists.
        listMyChannel.add(0,recommendChannel);
        fragments.add(0,recommendFragment);
        adapter.setListMyChannel(listMyChannel);//listChannelResult中的history_type_name可能和当前listMyChannel来自不同的fragment中的
        adapter. setFragments(fragments);//可能来自不同的fragment
        adapter.notifyDataSetChanged();
        // If the saved channel is gone, or none was ever selected, indexOf gives -1 and the first
        // tab is chosen.
        int position = listMyChannel.indexOf(currentItemChannelTemp);
        if (position < 0)
            position = 0;
        viewPager.setCurrentItem(position);
        int finalPosition = position;
        // The tab is selected 100 ms later rather than at once, after the tab bar has reacted to
        // the adapter change; getTabAt must find a tab at finalPosition by then.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(finalPosition).select();//选中之前所在的目录
            }
        }, 100);
    }



        /**
         * 注册广播，用于更新变动的目录
         */
        public void registerMyBroadCast() {
            // A receiver from an earlier view is unregistered before the new one is made, so only
            // one stays registered with the activity.
            if (myBroadcastReceiver != null) {
                getActivity().unregisterReceiver(myBroadcastReceiver);
            }
            myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
                @Override
                public void labelOnReceive(Context context, Intent intent) {
                    // Acts only when both need_refresh and isNeedSelect are true. The position
                    // defaults to 0 and is applied only when it is below the channel count.
                    if (intent.getBooleanExtra("need_refresh", false)&&intent.getBooleanExtra("isNeedSelect",false)) {
                        int postion = intent.getIntExtra("position", 0);
                        if(postion<listMyChannel.size())
                            viewPager.setCurrentItem(postion);
                        // With is_need_search set, the title is forwarded in a new broadcast whose
                        // action is HistoryMuseumFragment's simple class name.
                        if(intent.getBooleanExtra("is_need_search", false)) {
                            Intent intentHistoryMuseumFragment = new Intent();
                            intentHistoryMuseumFragment.setAction(HistoryMuseumFragment.class.getSimpleName());
                            intentHistoryMuseumFragment.putExtra("title", intent.getStringExtra("title"));
                            intentHistoryMuseumFragment.putExtra("need_refresh", true);
                            intentHistoryMuseumFragment.putExtra("is_need_search", intent.getBooleanExtra("is_need_search", false));
                            getActivity().sendBroadcast(intentHistoryMuseumFragment);
                        }
                    }
                }
            }, getContext());
            IntentFilter intentFilter = new IntentFilter();
            // Receives only broadcasts whose action is this class's simple name.
            intentFilter.addAction(FragmentHome.class.getSimpleName());
            getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
        }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what this fragment opened: the receiver registered on the activity and the
        // channel database helper.
        if (myBroadcastReceiver != null) {
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
        if (myChannelDBHelper != null) {
            myChannelDBHelper.closeDB();
        }
    }
}
