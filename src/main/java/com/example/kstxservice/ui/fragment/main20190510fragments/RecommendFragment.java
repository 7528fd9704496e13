/*
 * Builds the recommendation home page: a timed banner carousel, a scrolling notice line, five
 * shortcut buttons and five grids of recommended museums, stories, albums, videos and
 * historiographers. onCreateView finds the views, makes the backing lists and binds each grid to
 * one of those lists. When the fragment becomes visible or resumes, getData fires three
 * independent requests whose callbacks fill those same lists and refresh the adapters. The
 * hadLoadData and isLoadData flags make that load happen once per view, while still allowing a
 * retry after a failed request. Taps either open detail activities, sometimes after a detail
 * request, or send broadcasts that switch pages in the host screen.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.RecommendHistoriographerHomeAdapter;
import com.example.kstxservice.adapter.RecommendHistoryMusemHomeAdapter;
import com.example.kstxservice.adapter.RecommendPhotoHomeAdapter;
import com.example.kstxservice.adapter.RecommendStoryHomeAdapter;
import com.example.kstxservice.adapter.RecommendVideoHomeAdapter;
import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.example.kstxservice.entity.BannerEntity;
import com.example.kstxservice.entity.HistoriographerEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HomeRecommendEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.ActivityRecycleListActivity;
import com.example.kstxservice.ui.ActivitySJDBannerDescActivity;
import com.example.kstxservice.ui.BannerUrlActivity;
import com.example.kstxservice.ui.HottestActivityActivity;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyGridView;
import com.example.kstxservice.ui.MyHistoryMuseumListActivity;
import com.example.kstxservice.ui.MyVideoAliyunPlayerActivity;
import com.example.kstxservice.ui.PersonalHomePageActivity;
import com.example.kstxservice.ui.PhotoAlbumDetailActivity;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.ui.PublicPanelsCatalogueActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.SearchHistoryMuseumActivity;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.ui.customview.HomepageBtn;
import com.example.kstxservice.ui.customview.MarqueeView;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.ActivityAdminUserDAOHelper;
import com.example.kstxservice.viewutils.SetBanner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class RecommendFragment extends MyBaseFragment {

    /**
     * Time of the last banner tap, used to ignore taps within three seconds of the previous one;
     * being static, the value is shared by every instance of this fragment.
     */
    public static long bannerClickTime = 0;
    //判断是否已经加载完数据 用于onResume()判断是否调用getData 如果已经加载完数据 onResume()的时候就不需要调用getData
    private boolean hadLoadData = false;
    //是否正在加载数据 防止重复请求
    private boolean isLoadData = false;
    /**
     * Pager that shows the banner images; SetBanner drives it together with the dot indicator in
     * bannerPoint.
     */
    private ViewPager banner;
    private LinearLayout bannerPoint;
    HomepageBtn find_history_museum, find_historiographer, create_history_museum, hand_book, service;
    /**
     * Current carousel controller; getBannerIamge replaces it with a new one each time fresh
     * banner data arrives, so only this field's instance is stopped in onDestroy.
     */
    private SetBanner setBanner;
    /**
     * Banner data shared by reference with SetBanner and the banner click handler; it starts empty
     * and is only refilled by getBannerIamge.
     */
    private List<BannerEntity> listBanner;
    MarqueeView notice; //滚动通知栏
    /**
     * Lines shown by the marquee; entry 0 is the registered-user line that getRegisterNum rewrites
     * with the count.
     */
    List<String> listNotice;

    RelativeLayout history_museum_more_rl, story_more_rl, photo_more_rl, video__more_rl, historiographer_more_rl;
    private TextView go_to_found_fragment;//去发现页面

    //历史博物馆
    MyGridView history_museum_gv;
    RecommendHistoryMusemHomeAdapter adapterHistoryMuseum;
    /**
     * The adapters hold these list objects, so later updates must clear and refill them in place;
     * assigning a new list would leave the grid showing stale data.
     */
    List<HistoryMuseumEntity> listHistoryMuseum;

    //纪念故事
    MyGridView story_gv;
    RecommendStoryHomeAdapter adapterStory;
    List<StoryEntity> listStroy;

    //历史相册
    MyGridView photo_gv;
    RecommendPhotoHomeAdapter adapterPhoto;
    List<PhotosHistorieseEntity> listPhoto;

    //视频
    MyGridView video_gv;
    RecommendVideoHomeAdapter adapterVideo;
    List<VideoEntity> listVideo;

    //史官
    MyGridView historiographer_gv;
    RecommendHistoriographerHomeAdapter adapterHistoriographer;
    List<HistoriographerEntity> listHistoriographer;



    /**
     * Stores the index and two flags in the arguments bundle so they survive fragment recreation;
     * onCreateView in this class reads only index.
     */
    public static RecommendFragment newInstance(int index, boolean isNeedLoadData, boolean isSearchMode) {
        RecommendFragment newFragment = new RecommendFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("isNeedLoadData", isNeedLoadData);
        bundle.putBoolean("isSearchMode", isSearchMode);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Page index taken from the arguments in onCreateView.
     */
    int index;

    /**
     * Inflates the layout and wires every view in a fixed order: lists first, then banner,
     * buttons, grids and listeners, because each later step uses objects made by the earlier ones.
     * Network loading is not started here; it waits for onVisibleLoad or onResume.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        index = getArguments().getInt("index");
        View view = inflater.inflate(R.layout.fragment_main20190510_home_recommend, null);

        // Must run before setBanner and initeAdapter, which hand these list instances to the
        // banner and the adapters.
        initList();
        // A freshly created view has empty grids, so the load flag is cleared to let the next
        // visible or resume event fetch data again.
        hadLoadData = false;
        banner = (ViewPager) view.findViewById(R.id.banner);
        bannerPoint = (LinearLayout) view.findViewById(R.id.banner_point_layout);
        // Needs banner and bannerPoint found above; it starts the carousel with the still-empty
        // banner list.
        setBanner();
        notice = (MarqueeView) view.findViewById(R.id.notice);

        find_history_museum = (HomepageBtn) view.findViewById(R.id.find_history_museum);
        find_historiographer = (HomepageBtn) view.findViewById(R.id.find_historiographer);
        create_history_museum = (HomepageBtn) view.findViewById(R.id.create_history_museum);
        hand_book = (HomepageBtn) view.findViewById(R.id.hand_book);
        service = (HomepageBtn) view.findViewById(R.id.service);
        initFiveBtn();
        history_museum_gv = (MyGridView) view.findViewById(R.id.history_museum_gv);
        story_gv = (MyGridView) view.findViewById(R.id.story_gv);
        photo_gv = (MyGridView) view.findViewById(R.id.photo_gv);
        video_gv = (MyGridView) view.findViewById(R.id.video_gv);
        historiographer_gv = (MyGridView) view.findViewById(R.id.historiographer_gv);

        history_museum_more_rl = (RelativeLayout) view.findViewById(R.id.history_museum_more_rl);
        story_more_rl = (RelativeLayout) view.findViewById(R.id.story_more_rl);
        photo_more_rl = (RelativeLayout) view.findViewById(R.id.photo_more_rl);
        video__more_rl = (RelativeLayout) view.findViewById(R.id.video__more_rl);
        historiographer_more_rl = (RelativeLayout) view.findViewById(R.id.historiographer_more_rl);

        go_to_found_fragment = (TextView) view.findViewById(R.id.go_to_found_fragment);

        // Runs after the five grids are found, because each init method sets an adapter and click
        // listener on its grid.
        initeAdapter();
        addListener();
        return view;
    }

    /**
     * Starts the one-time load when the fragment becomes visible. isLoadData is set before the
     * call so that onResume, which checks the same flags, cannot start a second load while the
     * first is in flight.
     */
    @Override
    protected void onVisibleLoad() {
        if (getActivity() != null) {
            if (!hadLoadData && !isLoadData) {//没有加载完的时候
                isLoadData = true;
                getData();
            }
        }

    }

    /**
     * Same guarded load as onVisibleLoad, covering a return to the screen when data never finished
     * loading; once getRecommendData has succeeded, hadLoadData stops further requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (!hadLoadData && !isLoadData) {//没有加载完的时候
                isLoadData = true;
                getData();
            }
        }
    }

    /**
     * Creates empty backing lists and seeds the two notice lines; the first line carries no count
     * until getRegisterNum replaces it.
     */
    public void initList() {
        listBanner = new ArrayList<BannerEntity>();
        listNotice = new ArrayList<String>();
        listNotice.add("全球注册用户人数 ");
        listNotice.add("委托史官，帮建代建馆");

        listHistoryMuseum = new ArrayList<HistoryMuseumEntity>();

        listStroy = new ArrayList<StoryEntity>();

        listPhoto = new ArrayList<PhotosHistorieseEntity>();

        listVideo = new ArrayList<VideoEntity>();

        listHistoriographer = new ArrayList<HistoriographerEntity>();

    }

    /**
     * Gives the five shortcut buttons their icons and labels; the click actions are set separately
     * in addListener.
     */
    private void initFiveBtn() {
        find_history_museum.setImageResource(R.drawable.home_find_history_105);
        find_history_museum.setText("搜馆");
        find_historiographer.setImageResource(R.drawable.home_find_people_105);
        find_historiographer.setText("找史官");
        create_history_museum.setImageResource(R.drawable.home_create_history_105);
        create_history_museum.setText("建馆");
        hand_book.setImageResource(R.drawable.home_manual_105);
        hand_book.setText("帮助");
        service.setImageResource(R.drawable.home_customer_sevice_105);
        service.setText("客服");
    }

    /**
     * Binds all five grids in turn; each grid's click handler reads from the same list its adapter
     * displays, so positions line up.
     */
    private void initeAdapter() {
        initHistoryMuseumAdapter();
        initStroyAdapter();
        initPhotoAdapter();
        initVideoAdapter();
        initHistoriographerAdapter();
    }

    /**
     * Museum taps open the public catalogue activity with the museum's name, id, the whole entity
     * and a public flag; a null entry at that position is ignored.
     */
    public void initHistoryMuseumAdapter() {
        adapterHistoryMuseum = new RecommendHistoryMusemHomeAdapter(getActivity(), listHistoryMuseum);
        history_museum_gv.setAdapter(adapterHistoryMuseum);
        history_museum_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                HistoryMuseumEntity historyMuseumEntity = listHistoryMuseum.get(position);
                if (historyMuseumEntity != null) {
                    Intent intent = new Intent(getMyActivity(), PublicPanelsCatalogueActivity.class);
                    intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
                    intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("ispublic", true);
                    myStartActivity(intent);
                }
            }
        });

    }

    /**
     * Story taps open the story detail activity with the event id and title; the entry is used
     * without a null check.
     */
    public void initStroyAdapter() {
        adapterStory = new RecommendStoryHomeAdapter(getActivity(), listStroy);
        story_gv.setAdapter(adapterStory);
        story_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //进入纪念故事详情
                StoryEntity entity = listStroy.get(position);
                Intent intent = new Intent(getMyContext(), StoryDetailActivity.class);
                intent.putExtra("story_id", entity.getTimeline_event_id());
                intent.putExtra("title", entity.getTimeline_event_title());
                myStartActivity(intent);
            }
        });
    }

    /**
     * Album taps do not open the album directly; they first fetch the full album record by its id
     * through getPhotosHistorieseData.
     */
    public void initPhotoAdapter() {
        adapterPhoto = new RecommendPhotoHomeAdapter(getActivity(), listPhoto);
        photo_gv.setAdapter(adapterPhoto);
        photo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PhotosHistorieseEntity entity = listPhoto.get(position);
                // The grid item only supplies the id; the detail activity is started from the
                // fetched record in the request callback.
                getPhotosHistorieseData(entity.getGalary_id());
            }
        });

    }

    /**
     * Video taps take one of two paths depending on the entity's type field: a video with type "2"
     * plays from its reference URL, and any other video is checked by status and then loaded by
     * id.
     */
    public void initVideoAdapter() {
        adapterVideo = new RecommendVideoHomeAdapter(getActivity(), listVideo);
        video_gv.setAdapter(adapterVideo);
        video_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                VideoEntity videoEntity = listVideo.get(position);
                // For this type only the reference URL matters; an empty URL shows an error toast
                // instead of opening the player.
                if ("2".equals(videoEntity.getType())) {//外部地址的视频
                    if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                        Intent intent = new Intent(getMyContext(), PlayVideoActivity.class);
                        intent.putExtra("title", videoEntity.getVideo_desc());
                        intent.putExtra("url", videoEntity.getVideo_refer_url());
                        intent.putExtra("id", videoEntity.getVideo_id());
                        myStartActivity(intent);
                    } else {
                        showToastShortTime("视频地址错误，无法播放视频");
                    }
                } else {
                    if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        // Each status listed below only shows its toast and blocks playback; for
                        // example a status of 3 shows the transcoding message and no request is
                        // sent.
                        int video_status = StrUtil.getZeroInt(videoEntity.getVideo_status());
                        switch (video_status) {
                            case 0:
                                showToastShortTime("视频有误，无法播放");
                                break;
                            case 2:
                                showToastShortTime("上传未完成,请先上传完");
                                break;
                            case 3:
                                showToastShortTime("转码中..请稍后刷新列表播放");
                                break;
                            case 4:
                                showToastShortTime("转码失败..请稍后刷新列表播放");
                                break;
                            case 5:
                                showToastShortTime("审核中..请稍后刷新列表播放");
                                break;
                            case 6:
                                showToastShortTime("该视频已被屏蔽，无法播放");
                                break;
                            case 7:
                                showToastShortTime("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
                                break;
                            // Any status without its own case, such as 1, proceeds to fetch the
                            // video detail and open the player.
                            default:
                                getVideoData(videoEntity.getVideo_id());
                                break;
                        }
                    } else {
                        showToastShortTime("视频错误，无法播放视频");
                    }
                }


            }
        });
    }

    /**
     * Historiographer taps open that user's personal home page, passing the account id as userID.
     */
    public void initHistoriographerAdapter() {
        adapterHistoriographer = new RecommendHistoriographerHomeAdapter(getActivity(), listHistoriographer);
        historiographer_gv.setAdapter(adapterHistoriographer);
        historiographer_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                HistoriographerEntity entity = listHistoriographer.get(position);
                Intent intent = new Intent(getContext(), PersonalHomePageActivity.class);
                intent.putExtra("userID", entity.getSys_account_id());
                myStartActivity(intent);

            }
        });

    }

    /**
     * Posts the album id together with the current user's account id, or an empty string when
     * nobody is logged in, while a progress dialog is shown.
     */
    public void getPhotosHistorieseData(String id) {
        new MyRequest("http://www.app-server.example/appgalary/selectGalaryBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("相册获取失败")
                .addStringParameter("galary_id", id)
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        // The activity opens only when the response reports success and the parsed
                        // album has a non-empty id; any other reply ends silently.
                        if (obj.getBooleanValue("result")) {
                            PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                            if (result != null && !StrUtil.isEmpty(result.getGalary_id())) {
                                Intent intent = new Intent(getMyContext(), PhotoAlbumDetailActivity.class);
                                intent.putExtra("title", result.getGalary_title());
                                intent.putExtra("PhotosHistorieseEntity", result);
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            }


                        }
                    }
                });
    }

    /**
     * Posts the video id, the user's account id (empty when logged out) and a fixed type value,
     * then opens the player with the parsed video.
     */
    public void getVideoData(String id) {
        new MyRequest("http://www.app-server.example/appvideo/selectVideoBeanDetail", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("video_id", id)
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()) == null ? "" : DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("type", "3")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        JSONObject obj = JSONObject.parseObject(arg0);
                        // Either a failed result or a record without an id shows the same data
                        // error toast, so the player is never opened with an empty record.
                        if (obj.getBooleanValue("result")) {
                            VideoEntity result = JSON.parseObject(obj.getString("data"), VideoEntity.class);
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

                    // onError and onFinished only defer to the base callback; no fragment state
                    // changes on failure.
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

    /**
     * Builds a new carousel on the current banner list with a five-second interval, attaches the
     * tap handler and starts it. getBannerIamge calls this again after stopping the old
     * controller.
     */
    private void setBanner() {
        // The activity is passed twice, as the two leading constructor arguments.
        setBanner = new SetBanner(getActivity(), getActivity(), banner, bannerPoint, listBanner, 5 * 1000);
        setBanner.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {

            @Override
            public void onItemClick(View view, int postion) {
                // Taps less than three seconds after the previous tap are ignored, for example
                // taps at 10,000 ms and 11,500 ms differ by 1,500, so the second does nothing.
                long nowTime = System.currentTimeMillis();
                if (nowTime - bannerClickTime > 3 * 1000) {
                    //跳转到热点页面
                    if ("1".equals(listBanner.get(postion % listBanner.size()).getType())) {
                        // The pager position can exceed the list size, so every lookup takes
                        // position modulo size: with 3 banners, position 7 maps to index 1. A
                        // banner of type "1" opens the hottest activity page only when it has an
                        // ad URL.
                        if (!StrUtil.isEmpty(listBanner.get(postion % listBanner.size()).getAd_url())) {
                            myStartActivity(HottestActivityActivity.class);
                        }
                    } else if ("2".equals(listBanner.get(postion % listBanner.size()).getType())) {
                        // A banner of type "2" chooses its target from the locally stored activity
                        // admin user: without one, or without an account id, it opens the banner
                        // description page, otherwise the activity list page.
                        ActivityAdminUserDAOHelper activityAdminUserDAOHelper = new ActivityAdminUserDAOHelper(getMyContext());
                        final ActivityAdminUserEntity activityAdminUserEntity = activityAdminUserDAOHelper.getUser();
                        if (activityAdminUserEntity == null || StrUtil.isEmpty(activityAdminUserEntity.getActivity_account_id())) {
                            // The helper's database is closed on both branches before navigating.
                            activityAdminUserDAOHelper.closeDB();
                            myStartActivity(ActivitySJDBannerDescActivity.class);
                        } else {
                            activityAdminUserDAOHelper.closeDB();
                            myStartActivity(ActivityRecycleListActivity.class);
                        }
                    } else {
                        // Any other banner type opens its ad URL in the in-app page, titled with
                        // the ad name; banners without a URL do nothing.
                        if (!StrUtil.isEmpty(listBanner.get(postion % listBanner.size()).getAd_url())) {
                            Intent intent = new Intent(getMyContext(), BannerUrlActivity.class);
                            intent.putExtra("title", listBanner.get(postion % listBanner.size()).getAd_name());
                            intent.putExtra("url", listBanner.get(postion % listBanner.size()).getAd_url());
                            myStartActivity(intent);
                        }
                    }
                }
                // Runs even when the tap was ignored, so each tap restarts the three-second window
                // and repeated quick taps keep being ignored.
                bannerClickTime = nowTime;
            }
        });
        // Starts the timed page changes; onDestroy and getBannerIamge stop it.
        setBanner.startWork();
    }

    /**
     * Fetches banner entries without a dialog or error message, and on a non-empty list replaces
     * the banner data, saves it through AppUtil and restarts the carousel.
     */
    public void getBannerIamge() {
        new MyRequest("http://www.app-server.example/appbannerphoto/banner", HttpMethod.GET, getActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        // An unsuccessful result or an empty list leaves the current banners and
                        // carousel untouched.
                        if (sre.isResult()) {
                            List<BannerEntity> listResult = JSON.parseArray(sre.getData(), BannerEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                listBanner.clear();
                                listBanner.addAll(listResult);
                                //保存banner数据 客户端  BannerEntity
                                AppUtil.saveBannerEntity(getActivity(), listBanner);
                                // The old controller is stopped before setBanner creates a new
                                // one, so two carousels never drive the same pager.
                                setBanner.stopWork();
                                setBanner();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches two counts from one response: num updates the registered-user notice and num2 is
     * kept in MyApplication.NUM.
     */
    public void getRegisterNum() {
        new MyRequest("http://www.app-server.example/appother/registerNum", HttpMethod.GET, getActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        if (sre.isResult()) {
                            // Only a positive count is shown; for example num 1200 turns the first
                            // line into the label followed by 1200, while 0 keeps the original
                            // text.
                            int num = StrUtil.getZeroInt(JSONObject.parseObject(sre.getData()).getString("num"));
                            if (num > 0) {
                                // set replaces index 0 in place and setData hands the updated list
                                // to the marquee again; the second line is never changed.
                                listNotice.set(0, "全球注册用户人数 " + num);
                                notice.setData(listNotice);
                            }
                            // num2 is kept as the raw string; only its numeric reading decides
                            // whether it is stored.
                            String numAuth = JSONObject.parseObject(sre.getData()).getString("num2");
                            //没有取到就不设置，防止认证总数丢失
                            if (StrUtil.getZeroInt(numAuth) != 0) {
                                // A value that reads as zero is skipped so the previously stored
                                // count is not overwritten.
                                MyApplication.NUM = numAuth;
                            }

                        }
                    }
                });
    }

    /**
     * Wires the marquee, shortcut buttons and "more" links; most of them do not open activities
     * but broadcast a page position to the host screen.
     */
    private void addListener() {
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marquee, the find-historiographer button and the historiographer "more" link
                // all send position 1.
                selectFoundPageBroadCast(1);
            }
        });

        find_history_museum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myStartActivity(SearchHistoryMuseumActivity.class);
            }
        });

        find_historiographer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFoundPageBroadCast(1);
            }
        });

        create_history_museum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a museum requires a logged-in user; otherwise the login screen opens
                // and a prompt toast is shown.
                if (DataCache.userIsNull(getMyContext())) {
                    myStartActivity(LoginActivity.class);
                    showToastShortTime("请先登录");
                } else {
                    Intent intent = new Intent(getMyActivity(), MyHistoryMuseumListActivity.class);
                    intent.putExtra("need_to_createpage", true);
                    intent.putExtra("main_need_refresh", true);
                    intent.putExtra("", 3);
                    intent.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
                    myStartActivity(intent);
                }
            }
        });

        hand_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help sends position 10, the go-to-found link and story "more" send 2, album
                // "more" sends 3 and video "more" sends 4.
                selectFoundPageBroadCast(10);
            }
        });
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceDialog();
            }
        });
        go_to_found_fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFoundPageBroadCast(2);
            }
        });

        historiographer_more_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFoundPageBroadCast(1);
            }
        });


        video__more_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFoundPageBroadCast(4);
            }
        });

        photo_more_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFoundPageBroadCast(3);
            }
        });
        story_more_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFoundPageBroadCast(2);

            }
        });
        history_museum_more_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other "more" links, this broadcast uses FragmentHome's simple name as
                // its action and asks for selection of position 1 with a refresh.
                Intent intentMain = new Intent();
                intentMain.putExtra("need_refresh", true);
                intentMain.putExtra("isNeedSelect", true);
                intentMain.putExtra("position", 1);
                intentMain.setAction(FragmentHome.class.getSimpleName());
                getMyActivity().sendBroadcast(intentMain);
            }
        });
    }

    /**
     * Sends a broadcast whose action is the host activity's simple class name, carrying the page
     * position plus refresh and handbook flags; only receivers registered for that action get it.
     */
    private void selectFoundPageBroadCast(int position) {
        Intent intentMain = new Intent();
        intentMain.putExtra("need_refresh", true);
        intentMain.putExtra("is_found_selected_handbook", true);
        intentMain.putExtra("position", position);
        intentMain.setAction(Main20190510Activity.class.getSimpleName());
        getMyActivity().sendBroadcast(intentMain);
    }

    //先调用banner方法和获取注册用户方法 最后在调用获取新的推荐信息方法
    private void getData() {
        // The three requests run independently and their callbacks may arrive in any order; only
        // the recommendation request clears isLoadData and sets hadLoadData.
        getBannerIamge();
        getRegisterNum();
        getRecommendData();
    }

    /**
     * Requests the recommended items with per-section limits (3 museums, 4 videos, 3 albums, 3
     * stories, 3 historiographers) for the current user id, without a progress dialog.
     */
    public void getRecommendData() {
        new MyRequest("http://www.app-server.example/appUserOfficialHistory/selectPublicRecommendMessage", HttpMethod.POST, getActivity())
                .setNeedProgressDialog(false).setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("获取失败")
                .addStringParameter("historyLimit", "3")
                .addStringParameter("videoLimit", "4")
                .addStringParameter("galaryLimit", "3")
                .addStringParameter("storyLimit", "3")
                .addStringParameter("historiographerLimit", "3")
                .addStringParameter("sys_account_id", DataCache.getUserID(getContext()))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String arg0) {
                        ServerResultEntity sre = JSON.parseObject(arg0, ServerResultEntity.class);
                        // A failed result shows a toast and leaves hadLoadData false, so the next
                        // visible or resume event tries again.
                        if (sre.isResult()) {
                            HomeRecommendEntity entity = JSON.parseObject(sre.getData(), HomeRecommendEntity.class);
                            if (entity != null) {
                                // Set as soon as a parsed entity exists, even if every section
                                // inside it turns out empty.
                                hadLoadData = true;
                                List<HistoryMuseumEntity> listHistoryMuseumResult = entity.getHistoryMessage();
                                // Each section is replaced only when the response holds at least
                                // one item; an empty or missing section keeps whatever the grid
                                // already showed.
                                if (listHistoryMuseumResult != null && listHistoryMuseumResult.size() > 0) {
                                    listHistoryMuseum.clear();
                                    listHistoryMuseum.addAll(listHistoryMuseumResult);
                                    adapterHistoryMuseum.notifyDataSetChanged();
                                }

                                List<StoryEntity> listStoryResult = entity.getStoryMessage();
                                if (listStoryResult != null && listStoryResult.size() > 0) {
                                    listStroy.clear();
                                    listStroy.addAll(listStoryResult);
                                    adapterStory.notifyDataSetChanged();
                                }

                                List<PhotosHistorieseEntity> listPhotoResult = entity.getGalaryMessage();
                                if (listPhotoResult != null && listPhotoResult.size() > 0) {
                                    listPhoto.clear();
                                    listPhoto.addAll(listPhotoResult);
                                    adapterPhoto.notifyDataSetChanged();
                                }

                                List<VideoEntity> listVideoResult = entity.getVideoMessage();
                                if (listVideoResult != null && listVideoResult.size() > 0) {
                                    listVideo.clear();
                                    listVideo.addAll(listVideoResult);
                                    adapterVideo.notifyDataSetChanged();
                                }

                                List<HistoriographerEntity> listHistoriographerResult = entity.getHistoriographerMessage();
                                if (listHistoriographerResult != null && listHistoriographerResult.size() > 0) {
                                    listHistoriographer.clear();
                                    listHistoriographer.addAll(listHistoriographerResult);
                                    adapterHistoriographer.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Sections and flags stay unchanged here; only onFinished below resets
                            // isLoadData.
                            showToastShortTime("获取数据失败");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Cleared after success or failure, which reopens the guard in
                        // onVisibleLoad and onResume for a retry.
                        isLoadData = false;
                    }
                });

    }

    /**
     * Shows the shared dialog from MyDialog with a custom layout offering a phone call, an id copy
     * and a close button; each button dismisses the dialog after its action.
     */
    public void showServiceDialog() {

        final AlertDialog dialog = MyDialog.getMyDialog(getMyContext());
        // Showing first matters: an AlertDialog installs its own content when first shown, so the
        // custom view set later on the window replaces that content instead of being overwritten
        // by it.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        View contentView = View.inflate(getMyContext(), R.layout.dialog_service_view, null);
        ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
        Button commit_left = (Button) contentView.findViewById(R.id.commit_left);
        Button commit_right = (Button) contentView.findViewById(R.id.commit_right);
        commit_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialer with a fixed number in a new task; the dialer only fills in the
                // number and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });

        commit_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies a fixed id string to the clipboard with a null label, then confirms with
                // a toast.
                StrUtil.copyToClipboard(getMyContext(), null, "service_wechat_id");
                showToastShortTime("微信号已复制");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    MyDialog.cancelDilog();
                }
            }
        });
        // Replaces the window content with the inflated layout, after show has run.
        window.setContentView(contentView);
        // These values change the window's own attributes object, which the addFlags call below
        // then applies.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.97f; // 0.0-1.0
        lp.dimAmount = 0.7f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(R.style.DialogAnimation); // 添加动画
    }

    /**
     * Stops the current carousel's timed paging when the fragment is destroyed; the check covers a
     * destroy before setBanner ever ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (setBanner != null) {
            setBanner.stopWork();
        }
    }
}
