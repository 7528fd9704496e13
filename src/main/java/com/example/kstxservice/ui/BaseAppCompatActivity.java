/*
 * Base activity that takes every page through a fixed onCreate sequence of overridable hooks, then
 * offers shared helpers: login-user lookups, toasts, one loading dialog, page-scoped broadcast
 * receivers, list scrolling, a date picker, PictureSelector launching and Qiniu uploads. Flags set
 * in onPreSuperOnCreate decide how the status bar is styled right after setView. The receivers,
 * the dialog and handlerParent belong to the activity and are released in onDestroy. An upload
 * fetches a token, may re-encode the file through prepareFile, sends it, and reports through
 * overridable hooks; list uploads go one item at a time, each started from the previous item's
 * completion.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.timepicker.ChangeDatePopwindow2;
import com.example.kstxservice.utils.FileUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.QiNiuHelper;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 页面基类。onCreate 依次调用：onPreSuperOnCreate → super.onCreate → setView → 状态栏 → initView → initData
 * → initViewData → addLisener → registerBroadCast → executeMoreMethod。
 * 另有：登录用户、土丝、页面广播（页面销毁时注销）、加载框、选图和七牛上传。
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    /** 为 false 时 setView 之后不设置默认状态栏 */
    protected boolean isNeedSetStatusBarBackground = true;
    /** 内容延伸到透明状态栏下 */
    protected boolean isNeedFullScreentrue;
    /** 状态栏深色文字 */
    protected boolean isNeedDark;
    /**
     * Built together with the activity, so the Runnables posted to it run on the main thread. The
     * threaded list upload uses it to come back from its worker thread, and onDestroy clears it so
     * steps still queued are dropped.
     */
    protected Handler handlerParent = new Handler();

    /** setView 之后设置的状态栏颜色 */
    private int statusBarColor = 0xFFF54343;
    /**
     * At most one loading dialog exists: dialogShow dismisses any earlier one before creating a
     * new one, and cancelDialog nulls the field, so calling it again does nothing.
     */
    private SpotsDialog spotsDialog;
    /**
     * Each receiver registered through the helpers below is kept here so that onDestroy can
     * unregister it; receivers registered any other way are not tracked.
     */
    private List<LabelBroadcastReceiver> receivers = new ArrayList<>();
    /**
     * One shared filter per page: addAutoIntentFilterAction only adds actions to it and nothing
     * removes them.
     */
    private final IntentFilter autoIntentFilter = new IntentFilter();

    // 选图参数
    private boolean needCrop;
    /**
     * Circle crop overrides needCrop and the aspect ratio: goToSelectPhoto then enables cropping
     * and forces 1:1, and the upload preview is drawn round.
     */
    private boolean circleCrop;
    /**
     * Crop aspect ratio, for example 16 and 9 for a wide crop; ignored while circleCrop is set.
     */
    private int aspect_ratio_x = 1;
    private int aspect_ratio_y = 1;
    /**
     * Any value below 100 makes prepareFile re-encode the image as JPEG at that quality; values
     * above 100 are capped at 100 when it compresses.
     */
    private int compressQuality = 100;
    // 上传参数
    private boolean needWarterMark;
    /**
     * Drawn only when needWarterMark is also true and this text is not empty; setting just one of
     * them does nothing.
     */
    private String waterMarkString;
    /** 本页上传过的七牛文件：被新上传替换时删除 */
    private Set<String> uploadedFiles = new HashSet<>();

    /**
     * onPreSuperOnCreate runs before super.onCreate, so window flags and the status-bar fields are
     * already set when styling happens just after setView. Full-screen mode wins over the default
     * colour when both flags are set. The later hooks always run in this order, so views found in
     * initView are ready for initData and initViewData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPreSuperOnCreate();
        super.onCreate(savedInstanceState);
        setView();
        if (isNeedFullScreentrue) {
            ScreenUtil.invasionStatusBar(this);
            ScreenUtil.setStatusBarBackgroundNoRest(Color.TRANSPARENT, isNeedDark, this);
        } else if (isNeedSetStatusBarBackground) {
            setStatusBarBackground(statusBarColor, isNeedDark);
        }
        initView();
        initData();
        initViewData();
        addLisener();
        registerBroadCast();
        executeMoreMethod();
    }

    /**
     * Tracked receivers are unregistered, the dialog is dismissed and queued handler work is
     * dropped before the framework tears the page down. The list is cleared so nothing is
     * unregistered twice.
     */
    @Override
    protected void onDestroy() {
        for (LabelBroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        cancelDialog();
        handlerParent.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // ========== 模板方法 ==========

    /** super.onCreate 之前（窗口标志、状态栏开关） */
    protected void onPreSuperOnCreate() {
    }

    /** setContentView */
    protected abstract void setView();

    protected void initView() {
    }

    protected void initData() {
    }

    /** 用 initData 取得的数据填充控件 */
    protected void initViewData() {
    }

    protected void addLisener() {
    }

    protected void registerBroadCast() {
    }

    protected void executeMoreMethod() {
    }

    // ========== 页面 ==========

    public Context getMyContext() {
        return this;
    }

    public Activity getMyActivity() {
        return this;
    }

    public Intent getMyIntent() {
        return getIntent();
    }

    public Class getMyClass() {
        return getClass();
    }

    /** 也是本页广播的 action（registerMyBroadCast），上一页面通过 "BroadcastReceiver" 传给下一页 */
    public String getMyClassName() {
        return getClass().getSimpleName();
    }

    public void showToastShortTime(String msg) {
        // Null or empty messages are skipped, so callers can pass server messages straight through
        // without checking them.
        if (!StrUtil.isEmpty(msg)) {
            MyToast.makeText(this, msg, Toast.LENGTH_SHORT);
        }
    }

    public void showToastLongTime(String msg) {
        if (!StrUtil.isEmpty(msg)) {
            MyToast.makeText(this, msg, Toast.LENGTH_LONG);
        }
    }

    public void myStartActivity(Intent intent) {
        startActivity(intent);
    }

    public void myStartActivity(Class classes) {
        myStartActivity(new Intent(this, classes));
    }

    public void myStartActivityWithFinish(Class classes) {
        // The next page starts before this one finishes.
        myStartActivity(classes);
        myFinish();
    }

    /** 先收起软键盘再带动画关闭 */
    public void myFinish() {
        ScreenUtil.hintKbTwo(this);
        ScreenUtil.finishActivity(this, true);
    }

    public void setStatusBarBackground(int color, boolean isDark) {
        ScreenUtil.setStatusBarBackground(color, isDark, this);
    }

    /** 防劫持：禁止截屏、录屏，并设置状态栏颜色（在 onPreSuperOnCreate 中调用） */
    public void inputJackingPage(int color) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE
                | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
        // Storing the colour means the default styling that onCreate applies after setView reuses
        // it instead of the built-in default, so the two calls agree.
        statusBarColor = color;
    }

    /** 防劫持的全屏页面：禁止截屏、录屏，内容占满屏幕 */
    public void inputJackingPageInFullScreent() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // This flag is what sends onCreate into the transparent full-screen branch, so the method
        // must run before onCreate reaches that step, for example inside onPreSuperOnCreate.
        isNeedFullScreentrue = true;
    }

    /** 软键盘弹出时压缩页面，输入框不被遮挡 */
    public void resolveKeyBoard(int statusBarColor) {
        // The window shrinks above the soft keyboard instead of being covered by it; the status
        // bar is then set with isDark false.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setStatusBarBackground(statusBarColor, false);
    }

    public void dialogShow(String msg) {
        cancelDialog();
        spotsDialog = new SpotsDialog(this, msg);
        spotsDialog.show();
    }

    public void cancelDialog() {
        if (spotsDialog != null) {
            spotsDialog.dismiss();
            spotsDialog = null;
        }
    }

    public String getQiNiuDomain() {
        return MyApplication.getInstance().getQiNiuDamainStr();
    }

    // ========== 用户 ==========

    /** 未登录返回 true；isStart 时提示并打开登录页 */
    public boolean userIsNull(boolean isStart) {
        // DataCache decides login state; with isStart false this is a silent check, which is how
        // the getters below use it.
        if (DataCache.userIsNull(this)) {
            if (isStart) {
                showToastShortTime("请先登录");
                myStartActivity(LoginActivity.class);
            }
            return true;
        }
        return false;
    }

    public UserEntity getUser_2() {
        return DataCache.getUser(this);
    }

    /** 未登录时以下各项为空串 */
    public String getUserID() {
        // Each getter checks login first, so the cached user is read only while someone is logged
        // in; logged out, getUserID returns "" instead of an id.
        return userIsNull(false) ? "" : getUser_2().getSys_account_id();
    }

    public String getUserPhone() {
        return userIsNull(false) ? "" : getUser_2().getPhone();
    }

    public String getUserEmail() {
        return userIsNull(false) ? "" : getUser_2().getSys_account_email();
    }

    public String getIsPaymentCode() {
        return userIsNull(false) ? "" : getUser_2().getIsPaymentCode();
    }

    /** 昵称，没有时用用户名；isNeedTipMsg 时未登录为 "未登陆"、都没有为 "未设置" */
    public String getUserNickName(boolean isNeedTipMsg) {
        if (userIsNull(false)) {
            return isNeedTipMsg ? "未登陆" : "";
        }
        UserEntity user = getUser_2();
        if (!StrUtil.isEmpty(user.getNickname())) {
            return user.getNickname();
        }
        // For example, an empty nickname with username "abc" gives "abc"; if both are empty the
        // result is "未设置" with isNeedTipMsg, otherwise "".
        return !StrUtil.isEmpty(user.getUsername()) ? user.getUsername() : (isNeedTipMsg ? "未设置" : "");
    }

    /** 已登录且绑定了手机号；没有手机号时提示绑定，未登录且 isNeedJumpLogin 时打开登录页 */
    public boolean userHadPhone(boolean isNeedJumpLogin) {
        // Login is checked first and may open the login page; a missing phone number only shows a
        // toast and never navigates.
        if (userIsNull(isNeedJumpLogin)) {
            return false;
        }
        if (StrUtil.isEmpty(getUserPhone())) {
            showToastShortTime("请先绑定11位手机号码");
            return false;
        }
        return true;
    }

    // ========== 广播（页面销毁时注销） ==========

    /** 接收 action 为本页类名的广播 */
    public void registerMyBroadCast(BroadcastCallBackInterface callBack) {
        registerMyBroadCastByAction(callBack, getMyClassName());
    }

    public void registerMyBroadCastByAction(BroadcastCallBackInterface callBack, String action) {
        // The receiver returned after registration is stored so that onDestroy can unregister it
        // along with the rest.
        receivers.add(new LabelBroadcastReceiver(callBack, this).registerBroadcastByAction(action));
    }

    public void registerMyBroadCastByIntentFilter(BroadcastCallBackInterface callBack, IntentFilter intentFilter) {
        LabelBroadcastReceiver receiver = new LabelBroadcastReceiver(callBack, this);
        // Registered directly on this activity, then tracked; calling this twice with one filter
        // creates two receivers, and both are tracked and unregistered.
        registerReceiver(receiver, intentFilter);
        receivers.add(receiver);
    }

    /** 先用 addAutoIntentFilterAction 加 action，再 registerMyBroadCastByAutoIntentFilter 注册 */
    public void addAutoIntentFilterAction(String action) {
        autoIntentFilter.addAction(action);
    }

    public void registerMyBroadCastByAutoIntentFilter(BroadcastCallBackInterface callBack) {
        registerMyBroadCastByIntentFilter(callBack, autoIntentFilter);
    }

    public void sendMyBroadCast(Intent intent) {
        sendBroadcast(intent);
    }

    /** 把 data 发回 action 指定的页面，need_refresh 为 true */
    public void sendMyBroadCastWithDateByRefresh(Parcelable data, String action) {
        // To reach a page that used registerMyBroadCast, pass its class name as the action, for
        // example the value from getPrePageBroadcastre.
        Intent intent = new Intent(action);
        intent.putExtra("need_refresh", true);
        intent.putExtra("data", data);
        sendMyBroadCast(intent);
    }

    /** 上一页面传来的回调广播 action */
    public String getPrePageBroadcastre() {
        // Null when the previous page put no "BroadcastReceiver" extra in the intent.
        return getMyIntent().getStringExtra("BroadcastReceiver");
    }

    // ========== 列表、日期 ==========

    public void moveToPosition(LinearLayoutManager manager, int position) {
        // Offset 0 places the item's top at the list's top edge, with no animation.
        manager.scrollToPositionWithOffset(position, 0);
    }

    /** 平滑滚动，使第 n 项到顶部 */
    public void smoothMoveToPosition(RecyclerView recyclerView, int n) {
        // Negative positions are ignored. With no children laid out there is nothing to measure,
        // so it falls back to smoothScrollToPosition.
        if (n < 0) {
            return;
        }
        if (recyclerView.getChildCount() == 0) {
            recyclerView.smoothScrollToPosition(n);
            return;
        }
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // A target off screen uses smoothScrollToPosition, which only brings it into view. A
        // visible target is scrolled by its own top offset so it lands at the top: with positions
        // 5 to 9 visible and n = 7, child index 7 - 5 = 2, and the list scrolls by that child's
        // top.
        if (n < firstItem || n > lastItem) {
            recyclerView.smoothScrollToPosition(n);
        } else {
            recyclerView.smoothScrollBy(0, recyclerView.getChildAt(n - firstItem).getTop());
        }
    }

    /** 条目展开、收起或删除后重新测量列表高度 */
    public void changeSizeRecycler(RecyclerView recyclerView) {
        recyclerView.requestLayout();
    }

    /** 横向列表像 ViewPager 一样一次一页、停在中间 */
    public void setRecyclerViewFillInPageCenterLikeViewPager(RecyclerView recyclerView) {
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
    }

    /** 日期选择（初值取 dateTv 中的 yyyy-MM-dd，否则为今天），结果以 yyyy-MM-dd 交给 callBackMsg */
    public void selectDate(final DialogCallBackAbstract callBack, TextView dateTv, View parent) {
        ChangeDatePopwindow2 datePopwindow = new ChangeDatePopwindow2(this);
        datePopwindow.isFirstScroll = 0;
        datePopwindow.setAnimationStyle(R.style.PopupDataAnimation);
        String date = dateTv.getText().toString();
        // Only a 10-character text is parsed, by the fixed slices 0-4, 5-7 and 8-10; an empty text
        // or any other length starts at today. Calendar months count from zero, hence the + 1.
        if (StrUtil.isEmpty(date) || date.length() != 10) {
            Calendar now = Calendar.getInstance();
            datePopwindow.setDate(now.get(Calendar.YEAR) + "", (now.get(Calendar.MONTH) + 1) + "", now.get(Calendar.DAY_OF_MONTH) + "");
        } else {
            datePopwindow.setDate(date.substring(0, 4), date.substring(5, 7), date.substring(8, 10));
        }
        datePopwindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        datePopwindow.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
            // Each value ends in a unit character, which is cut off before month and day are
            // zero-padded; for example month "3月" becomes "3" and then "03".
            @Override
            public void onClick(String year, String month, String day) {
                // 去掉 "年" "月" "日"
                callBack.callBackMsg(year.substring(0, year.length() - 1) + "-"
                        + String.format("%02d", Integer.parseInt(month.substring(0, month.length() - 1))) + "-"
                        + String.format("%02d", Integer.parseInt(day.substring(0, day.length() - 1))));
            }
        });
        ScreenUtil.hintKbTwo(this);
    }

    // ========== 选图 ==========

    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
    }

    /** 圆形裁剪（1:1），选图后也以圆形显示 */
    public void setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
    }

    public void setAspect_ratio_x(int aspect_ratio_x) {
        this.aspect_ratio_x = aspect_ratio_x;
    }

    public void setAspect_ratio_y(int aspect_ratio_y) {
        this.aspect_ratio_y = aspect_ratio_y;
    }

    /** 上传前重新压缩图片的质量（0-100），100 为不重新压缩 */
    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }

    /** 选图片，结果在 onActivityResult(PictureConfig.CHOOSE_REQUEST) 中，用压缩图 getCompressPath */
    public void goToSelectPhoto(int maxSelectNum) {
        // Single-select for one image, multi-select otherwise. Cropping is on when either crop
        // flag is set, and circle crop forces 1:1. The setters above must be called first, because
        // their values are read only here, when the picker opens.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(maxSelectNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(needCrop || circleCrop)
                .circleDimmedLayer(circleCrop)
                .withAspectRatio(circleCrop ? 1 : aspect_ratio_x, circleCrop ? 1 : aspect_ratio_y)
                .compress(true)
                .isGif(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** 选一个视频或音频（mimeType 为 PictureMimeType.ofVideo()/ofAudio()），时长限制单位为秒 */
    public void goToSelectMedia(int mimeType, int maxSecond, int minSecond) {
        // With the camera off only existing files are offered; recordVideoSecond reuses maxSecond
        // as the recording limit.
        PictureSelector.create(this)
                .openGallery(mimeType)
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(false)
                .videoMaxSecond(maxSecond)
                .videoMinSecond(minSecond)
                .recordVideoSecond(maxSecond)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    // ========== 七牛上传 ==========

    public void setNeedWarterMark(boolean needWarterMark) {
        this.needWarterMark = needWarterMark;
    }

    public void setWaterMarkString(String waterMarkString) {
        this.waterMarkString = waterMarkString;
    }

    public String getWaterMarkStrprefix(String str) {
        // With str "@name", for example, the result is the app name followed by "@name", ready to
        // pass to setWaterMarkString.
        return getString(R.string.app_name) + str;
    }

    /** 一个文件上传成功；qiNiuUrl 为七牛文件名（hash），显示时加 getQiNiuDomain() */
    public void onFileUpdateSuccess(String qiNiuUrl, View view) {
    }

    /**
     * fileName receives the Qiniu hash and fileSizeQiniu the size of the file actually sent, which
     * may be the re-encoded copy, while filePath stays the caller's path.
     */
    public void onFileUpdateSuccessWithFilePath(ResponseInfo responseInfo, String fileName, String fileSizeQiniu, String filePath) {
    }

    /** 列表全部上传成功，每项的 qiNiuPath、qiNiuSize 已填好 */
    public void onFileListUpdateSuccess(List<LocalMediaQiNiu> list) {
    }

    /**
     * Called after the dialog is dismissed, for a failed token fetch or upload. When a list's
     * token fetch fails, filePath is the first item's path, or null for an empty list.
     */
    public void onFileUpdateFalse(String filePath) {
    }

    /** 先在 imageView 中显示本地图片再上传；失败时恢复为原图 oldQiNiuUrl 或 defaultRes */
    public void setViewImgAndUpdateImgToQiNiu(final String oldQiNiuUrl, final String filePath, final ImageView imageView,
                                              RequestOptions options, final int defaultRes) {
        if (imageView != null) {
            // The local file is shown at once as a preview. Without options, defaultRes serves as
            // both placeholder and error image, and circleCrop draws the preview round.
            RequestOptions show = options != null ? options : new RequestOptions().placeholder(defaultRes).error(defaultRes);
            Glide.with(this).load(filePath).apply(circleCrop ? show.circleCrop() : show).into(imageView);
        }
        // Always shows the dialog and uploads in non-original mode, so the watermark and
        // compression settings apply. On failure the preview is replaced by the old remote image
        // or, with no old URL, by defaultRes; on success the preview stays.
        getTokenAndUpload(oldQiNiuUrl, filePath, imageView, true, false, new OnCallBackLisenter() {
            @Override
            public void callBack(Object success) {
                if (imageView != null && !(Boolean) success) {
                    if (StrUtil.isEmpty(oldQiNiuUrl)) {
                        imageView.setImageResource(defaultRes);
                    } else if (circleCrop) {
                        GlideUtil.setImgCircle(imageView, getMyContext(), getQiNiuDomain() + oldQiNiuUrl, defaultRes);
                    } else {
                        GlideUtil.setImg(imageView, getMyContext(), getQiNiuDomain() + oldQiNiuUrl, defaultRes);
                    }
                }
            }
        });
    }

    /**
     * 上传一个文件。isMasterMapMode（原图）时原样上传，否则按需加水印、按 compressQuality 重新压缩；
     * filePath 已由调用者按原图/裁剪模式选好，isCutMode 只对列表上传有用
     */
    public void updateImgToQiNiu(String oldQiNiuUrl, String filePath, View view, boolean isNeedDialog,
                                 boolean isMasterMapMode, boolean isCutMode) {
        // Passes no completion callback, so results arrive only through the hook methods.
        getTokenAndUpload(oldQiNiuUrl, filePath, view, isNeedDialog, isMasterMapMode, null);
    }

    /** 从 startIndex 起依次上传列表（跳过没有路径的占位项），全部成功后 onFileListUpdateSuccess */
    public void updateListImgToQiNiu(View view, boolean isNeedDialog, List<LocalMediaQiNiu> list, int startIndex,
                                     boolean isMasterMapMode, boolean isCutMode) {
        // With byThread false, prepareFile runs inline right before each item's upload.
        uploadList(view, isNeedDialog, list, startIndex, isMasterMapMode, isCutMode, false);
    }

    /** 同 updateListImgToQiNiu，加水印、压缩在子线程中进行 */
    public void updateListImgToQiNiuByThread(View view, boolean isNeedDialog, List<LocalMediaQiNiu> list, int startIndex,
                                             boolean isMasterMapMode, boolean isCutMode) {
        uploadList(view, isNeedDialog, list, startIndex, isMasterMapMode, isCutMode, true);
    }

    /** 删除七牛上的文件（多个以逗号分隔），全部删除后 deleteFileSuccess，任一失败即 deleteFileFalse */
    public void goToDeleteQiuNiuFiles(String fileNames, final QiNiuHelper.QiNiuLisener lisener) {
        // Names are split on commas without trimming. A null or empty string reports success at
        // once with an empty message and contacts no server.
        final List<String> names = StrUtil.isEmpty(fileNames) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(fileNames.split(",")));
        if (names.isEmpty()) {
            lisener.deleteFileSuccess("");
            return;
        }
        final QiNiuHelper helper = new QiNiuHelper(this);
        helper.goToDeleteFile(helper.new QiNiuLisener() {
            @Override
            public void deleteFileSuccess(String msg) {
                // Deletes run one after another. Each success drops the head and starts the next
                // delete with this same listener, so the caller hears of success only after the
                // last one; for "a,b", a is deleted, then b, then success. Any failure stops the
                // chain, and later names are not deleted.
                names.remove(0);
                if (names.isEmpty()) {
                    lisener.deleteFileSuccess(msg);
                } else {
                    helper.goToDeleteFile(this, names.get(0));
                }
            }

            @Override
            public void deleteFileFalse(String msg) {
                lisener.deleteFileFalse(msg);
            }
        }, names.get(0));
    }

    /** done 收到是否成功（可为 null） */
    private void getTokenAndUpload(final String oldQiNiuUrl, final String filePath, final View view, boolean isNeedDialog,
                                   final boolean isMasterMapMode, final OnCallBackLisenter done) {
        // A null token or a response without a hash both end in uploadFalse, which dismisses the
        // dialog, calls onFileUpdateFalse and reports false to done.
        if (isNeedDialog) {
            dialogShow("上传中..");
        }
        final QiNiuHelper helper = new QiNiuHelper(this);
        helper.getToken(new OnCallBackLisenter() {
            @Override
            public void callBack(Object token) {
                if (token == null) {
                    uploadFalse(filePath, done);
                    return;
                }
                // Re-encoding happens inside the token callback. The upload sends uploadPath,
                // possibly a cache copy, while the hooks still receive the caller's filePath.
                final String uploadPath = prepareFile(filePath, isMasterMapMode);
                helper.upload((String) token, uploadPath, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        String hash = QiNiuHelper.getHash(info);
                        if (hash == null) {
                            uploadFalse(filePath, done);
                            return;
                        }
                        cancelDialog();
                        // The old remote file is deleted only if this page uploaded it itself and
                        // the new hash differs, so files this page did not upload are never
                        // removed here and an identical re-upload keeps its file. The delete
                        // result is ignored.
                        if (uploadedFiles.contains(oldQiNiuUrl) && !hash.equals(oldQiNiuUrl)) {
                            goToDeleteQiuNiuFiles(oldQiNiuUrl, helper.new QiNiuLisener() {
                                @Override
                                public void deleteFileSuccess(String msg) {
                                }

                                @Override
                                public void deleteFileFalse(String msg) {
                                }
                            });
                        }
                        // Recording the new hash here lets a later replacement on this page delete
                        // it.
                        onOneFileUploaded(info, hash, uploadPath, filePath, view);
                        if (done != null) {
                            done.callBack(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * One token serves every item in the list. If fetching it fails, no item is uploaded and the
     * failure is reported with the first item's path.
     */
    private void uploadList(final View view, boolean isNeedDialog, final List<LocalMediaQiNiu> list, final int startIndex,
                            final boolean isMasterMapMode, final boolean isCutMode, final boolean byThread) {
        if (isNeedDialog) {
            dialogShow("上传中..");
        }
        final QiNiuHelper helper = new QiNiuHelper(this);
        helper.getToken(new OnCallBackLisenter() {
            @Override
            public void callBack(Object token) {
                if (token == null) {
                    uploadFalse(list.isEmpty() ? null : list.get(0).getPath(), null);
                } else {
                    uploadListItem(helper, (String) token, view, list, startIndex, isMasterMapMode, isCutMode, byThread);
                }
            }
        });
    }

    private void uploadListItem(final QiNiuHelper helper, final String token, final View view, final List<LocalMediaQiNiu> list,
                                final int index, final boolean isMasterMapMode, final boolean isCutMode, final boolean byThread) {
        // Past the end, every item has succeeded, so the dialog closes and the list hook fires. An
        // empty list, or one holding only placeholders, reaches this at once.
        if (index >= list.size()) {
            cancelDialog();
            onFileListUpdateSuccess(list);
            return;
        }
        LocalMediaQiNiu media = list.get(index);
        // Items without a path are placeholders; they are skipped but keep their indexes.
        if (StrUtil.isEmpty(media.getPath())) {
            uploadListItem(helper, token, view, list, index + 1, isMasterMapMode, isCutMode, byThread);
            return;
        }
        // Original mode uses the source path, crop mode the cropped path and otherwise the
        // compressed path, and an empty choice falls back to the source path: in crop mode, an
        // item with no cut path uploads getPath().
        String path = isMasterMapMode ? media.getPath() : (isCutMode ? media.getCutPath() : media.getCompressPath());
        final String filePath = StrUtil.isEmpty(path) ? media.getPath() : path;
        // With byThread, decoding and writing the bitmap run on a new thread, and the upload is
        // posted back through handlerParent. After onDestroy the posted step is dropped and the
        // chain ends.
        if (byThread) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String uploadPath = prepareFile(filePath, isMasterMapMode);
                    handlerParent.post(new Runnable() {
                        @Override
                        public void run() {
                            putListItem(helper, token, view, list, index, isMasterMapMode, isCutMode, byThread, filePath, uploadPath);
                        }
                    });
                }
            }).start();
        } else {
            putListItem(helper, token, view, list, index, isMasterMapMode, isCutMode, byThread, filePath, prepareFile(filePath, isMasterMapMode));
        }
    }

    private void putListItem(final QiNiuHelper helper, final String token, final View view, final List<LocalMediaQiNiu> list,
                             final int index, final boolean isMasterMapMode, final boolean isCutMode, final boolean byThread,
                             final String filePath, final String uploadPath) {
        // A failed item stops the chain: earlier items keep their qiNiuPath, later items are not
        // uploaded, and onFileListUpdateSuccess is not called.
        helper.upload(token, uploadPath, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                String hash = QiNiuHelper.getHash(info);
                if (hash == null) {
                    uploadFalse(filePath, null);
                    return;
                }
                list.get(index).setQiNiuPath(hash);
                // The size is measured on the file actually uploaded, which may be the re-encoded
                // copy rather than the source.
                list.get(index).setQiNiuSize(FileUtil.getFileMbSize(new File(uploadPath)));
                onOneFileUploaded(info, hash, uploadPath, filePath, view);
                // The next item starts only after this one succeeds, so uploads are strictly
                // sequential and in list order.
                uploadListItem(helper, token, view, list, index + 1, isMasterMapMode, isCutMode, byThread);
            }
        });
    }

    private void onOneFileUploaded(ResponseInfo info, String hash, String uploadPath, String filePath, View view) {
        // The hash is recorded so that a later single upload can replace and delete it. Both
        // success hooks fire for single uploads and for list items alike.
        uploadedFiles.add(hash);
        onFileUpdateSuccess(hash, view);
        onFileUpdateSuccessWithFilePath(info, hash, FileUtil.getFileMbSize(new File(uploadPath)), filePath);
    }

    private void uploadFalse(String filePath, OnCallBackLisenter done) {
        cancelDialog();
        onFileUpdateFalse(filePath);
        if (done != null) {
            done.callBack(false);
        }
    }

    /** 原图原样上传；否则需要水印或压缩时重新编码到缓存目录，返回要上传的路径 */
    private String prepareFile(String filePath, boolean isMasterMapMode) {
        // The watermark counts only when it is enabled and its text is non-empty. Original mode,
        // or no watermark with a quality of 100 or more, returns the input path untouched.
        boolean waterMark = needWarterMark && !StrUtil.isEmpty(waterMarkString);
        if (isMasterMapMode || (!waterMark && compressQuality >= 100)) {
            return filePath;
        }
        Bitmap source = BitmapFactory.decodeFile(filePath);
        // A file that cannot be decoded as a bitmap, such as a video, is uploaded unchanged from
        // its original path.
        if (source == null) {
            return filePath;
        }
        // Decoded bitmaps may be immutable and a Canvas needs a mutable one, so the drawing is
        // done on a mutable ARGB_8888 copy.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (waterMark) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xCCFFFFFF);
            // Text size grows with the width, with a floor of 12 px. A 1000 px wide image gets 40
            // px text, right-aligned and inset 20 px, half the text size, from the right and
            // bottom edges.
            paint.setTextSize(Math.max(12, bitmap.getWidth() / 25f));
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setShadowLayer(2, 1, 1, 0x80000000);
            new Canvas(bitmap).drawText(waterMarkString, bitmap.getWidth() - paint.getTextSize() / 2,
                    bitmap.getHeight() - paint.getTextSize() / 2, paint);
        }
        // Each result goes to a new file in the app cache directory, named with the current time.
        File file = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, Math.min(compressQuality, 100), out);
        } catch (Exception e) {
            // Any failure while writing falls back to uploading the original file.
            return filePath;
        }
        return file.getAbsolutePath();
    }
}
