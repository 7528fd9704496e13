/*
 * Runs the app's main screen: a four-tab bottom bar whose extra custom view is a plus button that
 * opens a circular menu overlay for creating photos, audio, video, family trees, books, stories or
 * a personal museum. initView fills the fragment list and finds the bar, and initData relies on
 * both when it loads the stored user, builds the bar and overlay, and selects the requested tab. A
 * broadcast receiver takes results sent back to this class's name, passes new items to the
 * fragments and switches tabs. A system close-dialogs broadcast or a second back press starts a
 * background countdown that kills the process after 30 minutes unless onResume or user input
 * clears isNeedFinishApp.
 */
package com.example.kstxservice.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VersionEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.CallBackI;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.internets.MyDialog;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.FamilyTreeFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.ui.fragment.PersonalCenterFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.FragmentHome;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.BaseDialog;
import com.example.kstxservice.viewutils.CircleMenuLayout;
import com.example.kstxservice.viewutils.GuideView;
import com.example.kstxservice.viewutils.GuideViewUtils;
import com.example.kstxservice.viewutils.KickBackAnimator;
import com.next.easynavigition.view.EasyNavigitionBar;

import java.util.ArrayList;
import java.util.List;

public class Main20190510Activity extends BaseAppCompatActivity {

    private EasyNavigitionBar navigitionBar;
    /**
     * Set from the launching intent's "position" extra in initData; being static, it keeps its
     * value until the next launch of this activity overwrites it.
     */
    public static int selectFragmentHomeTab = 0;//首页fragment需要的显示哪一个tab
    /**
     * Read from the "ohther_position" extra and applied with navigitionBar.selectTab at the end of
     * initData, after the bar has been built.
     */
    public static int selectTab = 0;//底部导航需要显示哪一个tab
    //自定义的文字
    private String[] tabText = {"首页", "家谱", "发现", "我的"};

    //自定义未选中的图标
    private int[] normalIcon = {R.drawable.home_n, R.drawable.family_tree_rbn, R.drawable.found_n, R.drawable.personal_n};
    //自定义选中的图标
    private int[] selectIcon = {R.drawable.home_h, R.drawable.family_tree_rbh, R.drawable.found_h, R.drawable.personal_h};
    /**
     * fragment集合
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Plus-button rotation toggle: true means the next click rotates the button to 180 degrees,
     * false means back to 0; it flips on every click of position 2.
     */
    private boolean flag = true;
    /**
     * True while the circle menu overlay is visible; onResume checks it so that returning to the
     * screen keeps the transparent status bar instead of restoring the red one.
     */
    private boolean flagShowCircle = false;
    /**
     * Created during field initialisation, so it posts to the thread that builds the activity; it
     * defers the rotation animations and staggers the menu item entrances.
     */
    private Handler mHandler = new Handler();
    private DownloadBuilder builder;
    /**
     * what-code of the message the countdown thread sends to handler to close the app.
     */
    private static final int FINISHAPP = 1;
    /**
     * Bundle key shared by sendRequest, which stores the VersionEntity, and createCustomDialogOne,
     * which reads it back.
     */
    private static String VERSIONENTITY = "VersionEntity";
    /**
     * Close icon of the overlay, assigned in createCircleView; showMunu and closeAnimation rotate
     * it, so they depend on createCircleView having run.
     */
    private View cancelImageView;
    private CircleMenuLayout mCircleMenuLayout;
    /**
     * Paired by index with mItemImgs; the pos passed to itemClick follows the same order: 0 photo,
     * 1 audio, 2 video, 3 family tree, 4 book, 5 story.
     */
    private String[] mItemTexts = new String[]{"相册", "音频", "视频", "家谱", "书籍", "记事"};
    private int[] mItemImgs = new int[]{R.drawable.main_circle_menu_photo, R.drawable.main_cicle_menu_audio,
            R.drawable.main_circle_menu_video, R.drawable.main_circle_menu_family_tree, R.drawable.main_circle_menu_book,
            R.drawable.main_circle_menu_story};
    /**
     * Filled from the "is_need_search" and "search_title" extras in initView; public static so
     * other classes can read the search request.
     */
    public static boolean isNeedSearch = false;
    public static String searchTitle;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_main20190510);
        // The same colour is set again in onResume and when the overlay is closed, while the plus
        // click switches it to transparent.
        setStatusBarBackground(0xfff54343, false);
    }

    @Override
    protected void initView() {
        isNeedSearch = getMyIntent().getBooleanExtra("is_need_search", false);
        searchTitle = getMyIntent().getStringExtra("search_title");
        // The fragments are added in a fixed order that sets the tab indices used elsewhere: 0
        // home, 1 family tree, 2 found, 3 personal; the broadcast receiver casts fragments.get(0),
        // get(1) and get(2) by these positions, so reordering them breaks those casts.
        navigitionBar = findViewById(R.id.navigitionBar);
        //首页
        fragments.add(new FragmentHome());
        //家谱
        fragments.add(new FamilyTreeFragment());
        //发现
        fragments.add(new FoundFragment());
        //个人信息
        fragments.add(new PersonalCenterFragment());
    }

    @Override
    protected void initData() {
        selectFragmentHomeTab = getIntent().getIntExtra("position", 0);
        selectTab = getIntent().getIntExtra("ohther_position", 0);
        // Copies whatever user DataCache already holds; the database copy is loaded into the cache
        // only on the following lines.
        initFamilyTreeData();
        // Opens the local "User.db" store, hands the stored UserEntity to DataCache to keep and
        // save, then closes the database straight away.
        FamilyLiteOrm mDateBase = new FamilyLiteOrm(this, "User.db");
        DataCache.setAndSaveUser(mDateBase.getUser(UserEntity.class), this);
        if (mDateBase != null) {
            mDateBase.closeDB();
        }
        // This inflated view becomes the plus button; the bar returns it from getCustomAddView,
        // which the click handler and the overlay close button rotate.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_add_view, null);
        // Titles, normal icons, selected icons and fragments are four-element lists matched by
        // index; selecting a tab shows the fragment at the same index.
        navigitionBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .canScroll(false)
                .addAsFragment(false)
                .mode(2)
                .addCustomView(view)
                .fragmentManager(getSupportFragmentManager())
                .onTabClickListener(new EasyNavigitionBar.OnTabClickListener() {
                    //点击事件拦截  position位置的index
                    @Override
                    public boolean onTabClickEvent(View view, int position) {
                        //点击加号时旋转加号并弹出菜单
                        switch (position) {
                            // Only position 2 is intercepted, and its work is posted to mHandler
                            // so it runs after the current click dispatch finishes.
                            case 2:
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Example: the first click sees flag true and turns the
                                        // button to 180 degrees, then flag becomes false; the
                                        // second click turns it back to 0 and sets flag true
                                        // again.
                                        if (flag) {
                                            navigitionBar.getCustomAddView().animate().rotation(180).setDuration(400);
                                        } else {
                                            navigitionBar.getCustomAddView().animate().rotation(0).setDuration(400);
                                        }
                                        flag = !flag;
                                        // The status bar goes transparent while the overlay is up;
                                        // the overlay close button and onResume put back the red
                                        // colour.
                                        setStatusBarBackground(0x00ffffff, true);
                                        showMunu();
                                    }
                                });
                                break;
                        }
                        return false;
                    }
                })
                .build();
        // The overlay built by createCircleView becomes the bar's add-view layout;
        // getAddViewLayout later returns it so startAnimation and closeAnimation can show and hide
        // it.
        navigitionBar.setAddViewLayout(createCircleView(new CallBackI() {
            @Override
            public void onClick(int position) {
                Log.e("点击了:", "" + position);
            }
        }));
        // Runs after build() so that the tab index taken from the intent is applied to a bar that
        // already exists.
        navigitionBar.selectTab(selectTab);
    }

    /**
     * When a user is cached, copies the user's family tree id (an empty string when it is empty)
     * and star into MyApplication statics and raises both refresh flags so the family tree screen
     * reloads; with no user it changes nothing.
     */
    void initFamilyTreeData() {
        if (!DataCache.userIsNull(getMyActivity())) {
            MyApplication.familyTreeId = StrUtil.isEmpty(DataCache.getUser(getMyActivity()).getFamily_tree_id()) ? "" : DataCache.getUser(getMyActivity()).getFamily_tree_id();
            MyApplication.star = DataCache.getUser(getMyActivity()).getStar();
            MyApplication.FamilyTreeNeedRefresh = true;
            MyApplication.FamilyTreeRefresh = true;
        }
    }

    @Override
    protected void registerBroadCast() {
        // Listens for three actions: the system close-dialogs broadcast, this activity's own class
        // name (used by screens opened from the menu) and the story broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(getMyClassName());
        intentFilter.addAction("story_broadcast_intentfilter");
        registerMyBroadCastByIntentFilter(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Messages addressed to this class act only when "need_refresh" is true.
                if (getMyClassName().equals(intent.getAction())) {
                    if (intent.getBooleanExtra("need_refresh", false)) {
                        // getParcelableExtra yields null when "data" is absent; only a UserEntity
                        // updates the cached user, but every payload, null included, goes to the
                        // home fragment's addItemObject.
                        Parcelable o = intent.getParcelableExtra("data");
                        if (o instanceof UserEntity) {
                            DataCache.setAndSaveUser(((UserEntity) o), getMyContext());
                        }
                        ((MyBaseFragment) fragments.get(0)).addItemObject(o);
                        // The three tab flags are checked in the order 1, 2, 3, so if several are
                        // set the last selectTab call runs last.
                        if (intent.getBooleanExtra("is_familytreesetdata_and_checked", false)) {
                            navigitionBar.selectTab(1);
                            ((FamilyTreeFragment) fragments.get(1)).onMyResume();
                        }
                        if (intent.getBooleanExtra("is_found_selected_handbook", false)) {
                            navigitionBar.selectTab(2);
                            // Passes the requested position on to FoundFragment through a
                            // broadcast whose action is that fragment's simple class name, with
                            // isNeedSelect set.
                            Intent intentSelect = new Intent();
                            intentSelect.setAction(FoundFragment.class.getSimpleName());
                            intentSelect.putExtra("position", intent.getIntExtra("position", 0));
                            intentSelect.putExtra("isNeedSelect", true);
                            sendMyBroadCast(intentSelect);
                        }
                        if (intent.getBooleanExtra("is_personnaldata_and_checked", false)) {
                            navigitionBar.selectTab(3);
                        }
                    }
                }
                // The system sends this action when, for example, the user presses Home or opens
                // recent apps, so leaving the screen this way starts the 30-minute countdown.
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    startFinishApp();
                }
                // A story broadcast with isAdd true passes its parcel to fragment 2's
                // onItemRefresh.
                if ("story_broadcast_intentfilter".equals(intent.getAction())) {
                    if (intent.getBooleanExtra("isAdd", false)) {
                        Parcelable o = intent.getParcelableExtra("data");
                        ((MyBaseFragment) fragments.get(2)).onItemRefresh(o);
                    }
                }
            }
        }, intentFilter);
    }

    @Override
    protected void executeMoreMethod() {
        // Starts the version check first, then shows a guide bubble above the plus image keyed by
        // this class name plus "add"; the guide's callback does nothing.
        checkVersion();
        //点击加号选择创建记事、相册、馆等
        GuideViewUtils.showText("点击加号选择创建记事、相册、馆等", navigitionBar.getContentView().findViewById(R.id.add_img), GuideView.Direction.TOP,
                GuideView.MyShape.CIRCULAR, getMyClassName() + "add", getMyContext(), new CallBackObjectI() {
                    @Override
                    public void onCallBack(Object o) {

                    }
                });
    }

    /**
     * Shows the notice dialog only while the stored preference still holds its default "1", and
     * writes "0" once it has been shown, so later calls skip it.
     */
    public void showChangeDilaogDialog() {
        //顯示活動版本提示
        if ("1".equals(AppUtil.getSPStringByKey(getMyContext(), "change_content_dialog", getMyClassName() + "change_content", "1"))) {
            final android.app.AlertDialog dialog = MyDialog.getMyDialog(getMyContext());
            // The dialog is shown before its window content is set, because an AlertDialog sets up
            // its own layout on first show and setting the window content afterwards replaces it.
            if (!dialog.isShowing()) {
                dialog.show();
            }
            Window window = dialog.getWindow();
            View contentView = View.inflate(getMyContext(), R.layout.dialog_changed_found_view, null);
            ImageView cancel = (ImageView) contentView.findViewById(R.id.cancel);
            Button commit = (Button) contentView.findViewById(R.id.commit);
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons close the dialog the same way, and also call
                    // MyDialog.cancelDilog for the dialog that MyDialog hands out.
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
            window.setContentView(contentView);
            WindowManager.LayoutParams lp = window.getAttributes();
            // 0.97 keeps the dialog window almost opaque, and 0.7 darkens the screen behind it
            // once FLAG_DIM_BEHIND is added.
            lp.alpha = 0.97f;
            lp.dimAmount = 0.7f;

            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // 添加动画
            window.setWindowAnimations(R.style.DialogAnimation); // 添加动画
            AppUtil.saveSPMsgString(getMyContext(), "change_content_dialog", getMyClassName() + "change_content", "0");
        }
    }

    /**
     * Any exception thrown while building or starting the request is printed and dropped, so
     * startup goes on without an update check.
     */
    public void checkVersion() {
        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the installed version name as version_id along with flag "1"; the listener turns the
     * JSON reply into UIData to offer an update, or returns null to offer none.
     */
    private void sendRequest() {
        HttpParams params = new HttpParams();
        params.put("version_id", AppUtil.getVersionName(getApplicationContext()));
        params.put("flag", "1");
        builder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl("https://www.archive-service.example/appnotice/version")
                .setRequestMethod(HttpRequestMethod.POST)
                .setRequestParams(params)
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("result")) {
                            VersionEntity versionEntity = JSON.parseObject(obj.getString("data"), VersionEntity.class);
                            // Both version strings are parsed as doubles: an installed "1.5"
                            // against a server "1.6" gives 1.5 < 1.6, so an update is offered,
                            // while an equal or lower server value returns null.
                            if (Double.valueOf(AppUtil.getVersionName(getApplicationContext())) < Double.valueOf(Double.valueOf(versionEntity.getVersion_id()))) {
                                UIData uiData = UIData.create();
                                // The entity is kept in the UIData bundle under VERSIONENTITY so
                                // that the custom dialog can read it back.
                                uiData.getVersionBundle().putParcelable(VERSIONENTITY, versionEntity);
                                // The download URL is the server host joined to the relative
                                // upload_url path from the reply.
                                return uiData.setDownloadUrl("https://www.archive-service.example" + versionEntity.getUpload_url());
                            } else {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {

                    }
                });
        // Forced redownload and the custom dialog are set on the builder before excuteMission
        // starts the check with this activity as context.
        builder.setForceRedownload(true);
        builder.setCustomVersionDialogListener(createCustomDialogOne());
        builder.excuteMission(this);
    }

    private CustomVersionDialogListener createCustomDialogOne() {
        return new CustomVersionDialogListener() {
            @Override
            public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                // Reads back the VersionEntity that onRequestVersionSuccess stored, and fills the
                // version, release notes and time through StrUtil.getEmptyStr.
                VersionEntity ve = versionBundle.getVersionBundle().getParcelable(VERSIONENTITY);
                BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.version_dialog_view);
                TextView new_version = baseDialog.findViewById(R.id.new_version);
                TextView content = baseDialog.findViewById(R.id.content);
                TextView create_time = baseDialog.findViewById(R.id.create_time);
                new_version.setText("最新版本：" + StrUtil.getEmptyStr(ve.getVersion_id()));
                content.setText(StrUtil.getEmptyStr(ve.getVersion_content()));
                create_time.setText("发布时间：" + StrUtil.getEmptyStr(ve.getUpdated_at()));
                return baseDialog;
            }
        };
    }

    /**
     * Inflates the overlay and stores its menu layout and close icon in fields that showMunu and
     * closeAnimation use, then wires the close, item and centre clicks; the returned root is what
     * the bar shows and hides.
     */
    private View createCircleView(CallBackI callBackI) {
        ViewGroup view = (ViewGroup) View.inflate(getMyContext(), R.layout.layout_main_home_add_view, null);
        //添加按钮
        mCircleMenuLayout = view.findViewById(R.id.id_menulayout);
        View cancelView2 = view.findViewById(R.id.cancel_iv);
        cancelImageView = cancelView2;
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides the overlay, puts back the red status bar and turns the plus
                // button back to 0 degrees.
                closeAnimation();
                setStatusBarBackground(0xfff54343, false);
                navigitionBar.getCustomAddView().animate().rotation(0).setDuration(400);
            }
        });
        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(View view, int pos) {
                // Login gate: with no cached user it shows a toast and opens LoginActivity, and
                // the overlay stays open.
                if (DataCache.userIsNull(getMyContext())) {
                    showToastShortTime("请先登录");
                    myStartActivity(LoginActivity.class);
                } else {
                    switch (pos) {
                        // Each opened list screen gets "BroadcastReceiver" set to this class name,
                        // so it can broadcast results back to the receiver set up in
                        // registerBroadCast; the story case (5) leaves out "main_need_refresh".
                        case 0:
                            Intent intentPhoto = new Intent(getMyActivity(), MyPhotoRecyListActivity.class);
                            intentPhoto.putExtra("BroadcastReceiver", getMyClassName());
                            intentPhoto.putExtra("need_to_createpage", true);
                            intentPhoto.putExtra("main_need_refresh", true);
                            myStartActivity(intentPhoto);
                            break;
                        case 1:
                            Intent intentAudio = new Intent(getMyActivity(), MyAudioRecyListActivity.class);
                            intentAudio.putExtra("BroadcastReceiver", getMyClassName());
                            intentAudio.putExtra("need_to_createpage", true);
                            intentAudio.putExtra("main_need_refresh", true);
                            myStartActivity(intentAudio);
                            break;
                        case 2:
                            Intent intentVideo = new Intent(getMyActivity(), MyVideoRecyListActivity.class);
                            intentVideo.putExtra("BroadcastReceiver", getMyClassName());
                            intentVideo.putExtra("need_to_createpage", true);
                            intentVideo.putExtra("main_need_refresh", true);
                            myStartActivity(intentVideo);
                            break;
                        case 3:
                            Intent intentFamilyList = new Intent(getMyActivity(), MyFamilyListActivity.class);
                            intentFamilyList.putExtra("BroadcastReceiver", getMyClassName());
                            intentFamilyList.putExtra("need_to_createpage", true);
                            intentFamilyList.putExtra("main_need_refresh", true);
                            myStartActivity(intentFamilyList);
                            break;
                        // The book case copies a site address to the clipboard and shows a toast,
                        // then returns before closeAnimation, so the overlay stays open.
                        case 4:
                            StrUtil.copyToClipboard(getMyContext(), null, "www.archive-service.example");
                            showToastLongTime("请至PC端添加书籍，网址已复制，您可任意粘贴使用");
                            return;
                        case 5:
                            Intent intent = new Intent(getMyActivity(), MyStoryListActivity.class);
                            intent.putExtra("BroadcastReceiver", getMyClassName());
                            intent.putExtra("need_to_createpage", true);
                            myStartActivity(intent);
                            break;
                    }
                    // Reached after cases 0 to 3, case 5 and any other pos, and hides the overlay
                    // once the screen has been started.
                    closeAnimation();
                }
            }

            @Override
            public void itemCenterClick(View view) {
                if (DataCache.userIsNull(getMyContext())) {
                    myStartActivity(LoginActivity.class);
                    showToastShortTime("请先登录");
                } else {
                    //创建个人馆
                    Intent intent = new Intent(getMyActivity(), MyHistoryMuseumListActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("need_to_createpage", true);
                    intent.putExtra("main_need_refresh", true);
                    intent.putExtra("", 3);
                    intent.putExtra("type", HistoryMuseumEntity.CREATE_BY_MYSELF);
                    myStartActivity(intent);
                    closeAnimation();
                }
            }
        });
        return view;
    }

    /**
     * Builds a horizontal LinearLayout that fills its parent with weight 1, so equal siblings in a
     * LinearLayout parent share the space evenly.
     */
    private LinearLayout createLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getMyContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        paramsL.weight = 1;
        linearLayout.setLayoutParams(paramsL);
        return linearLayout;
    }

    /**
     * Marks the overlay as shown and makes it visible, turns the close icon 90 degrees, then
     * brings in each ring child one after another.
     */
    private void showMunu() {
        flagShowCircle = true;
        startAnimation();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelImageView.animate().rotation(90).setDuration(400);
            }
        });
        for (int i = 0; i < mCircleMenuLayout.getChildCount(); i++) {
            final View child = mCircleMenuLayout.getChildAt(i);
            // Each child is hidden first so that it does not show at its final place before its
            // delayed slide-in begins.
            child.setVisibility(View.INVISIBLE);
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    // Slides the child from 600 px below up to its place over 500 ms, with
                    // KickBackAnimator as the evaluator shaping the motion.
                    ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child,
                            "translationY", 600, 0);
                    fadeAnim.setDuration(500);

                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(500);
                    fadeAnim.setEvaluator(kickAnimator);
                    fadeAnim.start();
                }
            }, i * 50 + 100);

        }
    }

    /**
     * Clears the shown flag, turns the close icon back to 0 and hides the overlay at once with
     * GONE, without animating the items out.
     */
    private void closeAnimation() {
        flagShowCircle = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelImageView.animate().rotation(0).setDuration(400);
            }
        });
        navigitionBar.getAddViewLayout().setVisibility(View.GONE);
    }

    /**
     * Only makes the overlay visible; the item entrance is animated in showMunu.
     */
    private void startAnimation() {
        navigitionBar.getAddViewLayout().setVisibility(View.VISIBLE);
    }

    /**
     * Created during field initialisation, so handleMessage runs on that thread; isNeedFinishApp
     * is checked again because the user may have come back between the send and the delivery.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FINISHAPP) {
                if (isNeedFinishApp) {
                    myFinish();
                    //退出程序
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    };
    /**
     * Shared between the main thread and the countdown threads: true while a countdown should keep
     * running.
     */
    boolean isNeedFinishApp = true;
    /**
     * Time the latest countdown started; each wake of the polling thread measures elapsed time
     * from it.
     */
    long preBackground = 0;
    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private long exitTime = 0L;

    @Override
    public void onBackPressed() {
        // Double press within 3 s: a press at t=0 shows the toast, a press at t=2000 ms (2000 ≤
        // 3000) sends the user home, and a press at t=5000 ms shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 3000) {
            showToastShortTime("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            // Sends the user to the home screen instead of finishing, and then starts the
            // countdown that ends the process later.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            startFinishApp();
        }
    }

    /**
     * Every call starts a new polling thread. It wakes every 3s and, once 30 minutes (1,800,000ms)
     * have passed since preBackground, sends FINISHAPP on each wake. It exits only after onResume
     * or a user interaction sets isNeedFinishApp to false, on its next wake.
     */
    public void startFinishApp() {
        // Resetting the start time on each call restarts the 30-minute window, and the flag is set
        // true before the thread starts so its loop runs.
        preBackground = System.currentTimeMillis();
        isNeedFinishApp = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isNeedFinishApp) {
                    // An interrupt ends only the current sleep; the loop keeps running while
                    // isNeedFinishApp stays true.
                    try {
                        Thread.sleep(3 * 1000);
                        if (System.currentTimeMillis() - preBackground > 1000 * 60 * 30) {
                            handler.sendEmptyMessage(FINISHAPP);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the bar that initView finds and initData builds; it is null before initView has run.
     */
    public EasyNavigitionBar getNavigitionBar() {
        return navigitionBar;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the foreground cancels the countdown; each polling thread exits on its
        // next wake.
        isNeedFinishApp = false;
        // While the overlay is open, the transparent status bar set by the plus click is kept.
        if (!flagShowCircle) {
            setStatusBarBackground(0xfff54343, false);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key while in the foreground stops the countdown loop.
        isNeedFinishApp = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
