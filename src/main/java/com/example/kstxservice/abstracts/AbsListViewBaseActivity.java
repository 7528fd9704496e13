/*
 * Base Activity for list screens. On each resume it attaches up to two scroll listeners: one
 * records the list's scroll position for a later restore, the other pauses image loading while the
 * user scrolls or flings. The pause flags are written in onSaveInstanceState and read back in
 * onRestoreInstanceState. Because onRestoreInstanceState runs before onResume, the listener built
 * in onResume uses the restored flags. It also gives subclasses shared helpers for finishing with
 * the keyboard hidden, starting activities, showing non-empty toasts and checking the cached user.
 */
package com.example.kstxservice.abstracts;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class AbsListViewBaseActivity extends Activity {

    /**
     * Singleton loader handed to PauseOnScrollListener, so scrolling pauses and resumes this same
     * loader.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * List whose position is recorded; a subclass must assign it before onResume, or no position
     * listener is attached.
     */
    protected PullToRefreshSwipeMenuListView mListView;

    /**
     * List whose scrolling pauses image loading; if it is left null, no pause listener is set.
     */
    protected PullToRefreshSwipeMenuListView mListViewAuto;

    /**
     * Defaults keep loading while the finger drags and pause during flings; they become
     * PauseOnScrollListener's second and third arguments.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;

    protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
    protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The fallbacks match the field initializers, so a bundle missing these keys leaves the
        // behaviour unchanged.
        pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
        pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reapplied on every resume, so a list assigned since the last resume, and the current
        // flag values, take effect.
        applyScrollListener();
    }

    /**
     * Scrolls mListView so item index sits top pixels below the list's top edge; for example,
     * index 12 with top -40 shows item 12 with 40 px hidden above. mListView must be non-null.
     */
    @TargetApi(21)
    public void setScrolledPosition() {
        mListView.setSelectionFromTop(index, top);
    }

    /**
     * Last recorded first visible position and its pixel offset; both stay 0 until the first
     * scroll state change.
     */
    public int index;
    public int top;

    private void applyScrollListener() {

        if (mListView != null) {
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Recorded on every scroll state change, so the values reflect the most recent
                    // start, fling or stop of scrolling.
                    index = mListView.getFirstVisiblePosition();
                    View v = mListView.getChildAt(0);
                    // An empty list has no child 0, so top falls back to 0; otherwise it is
                    // negative when the first row is partly scrolled off.
                    top = (v == null) ? 0 : v.getTop();
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }

        if (mListViewAuto != null) {
            mListViewAuto.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
        }

    }

    /**
     * finish
     */
    public void myFinish() {
        // Hides the soft keyboard before finishing through ScreenUtil with its flag set to true.
        ScreenUtil.hintKbTwo(getMyActivity());
        ScreenUtil.finishActivity(getMyActivity(), true);
    }

    /**
     * get class
     *
     * @return Activity.class
     */
    public Class getMyClass() {
        return (getClass());
    }

    /**
     * get class name
     *
     * @return Activity.class.getSampleName()
     */
    public String getMyClassName() {
        return (getClass().getSimpleName());
    }

    /**
     * get context
     *
     * @return AbsListViewBaseActivity.context
     */
    public Context getMyContext() {
        return (this);
    }

    /**
     * 短时土丝
     *
     * @param msg
     */
    public void showToastShortTime(String msg) {
        // Messages that StrUtil.isEmpty rejects are dropped silently instead of showing a blank
        // toast.
        if (!StrUtil.isEmpty(msg)) {
            MyToast.makeText(getMyActivity(), msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 长时土丝
     *
     * @param msg
     */
    public void showToastLongTime(String msg) {
        if (!StrUtil.isEmpty(msg)) {
            MyToast.makeText(getMyActivity(), msg, Toast.LENGTH_LONG);
        }
    }

    /**
     * 得到当前Activity
     *
     * @return
     */
    public Activity getMyActivity() {
        return (this);
    }

    /**
     * myStartActivity
     *
     * @param intent
     */
    public void myStartActivity(Intent intent) {
        getMyActivity().startActivity(intent);
    }

    /**
     * myStartActivity and finish
     *
     * @param intent
     */
    public void myStartActivityWithFinish(Intent intent) {
        // The new activity is started while this one is still alive, and only then does myFinish
        // run.
        getMyActivity().startActivity(intent);
        myFinish();
    }

    /**
     * myStartActivity
     *
     * @param classes
     */
    public void myStartActivity(Class classes) {
        Intent intent = new Intent(getMyActivity(), classes);
        myStartActivity(intent);
    }

    /**
     * myStartActivity and finish
     *
     * @param classes
     */
    public void myStartActivityWithFinish(Class classes) {
        Intent intent = new Intent(getMyActivity(), classes);
        // Routes through myStartActivity(Intent), so a subclass override of that method also
        // applies here.
        myStartActivity(intent);
        myFinish();
    }

    /**
     * 判断用户是否为空
     *
     * @return
     */
    protected boolean userIsNull(boolean isStart) {
        // Returns true when DataCache holds no user. With isStart true it also shows a login
        // prompt and opens LoginActivity, but this activity stays open.
        if (DataCache.userIsNull(getMyContext())) {
            if (isStart) {
                showToastShortTime("请先登录");
                myStartActivity(LoginActivity.class);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取用户
     *
     * @return
     */
    protected UserEntity getUser_2() {
        return DataCache.getUser(getMyContext());
    }

    /**
     * 获取用户id
     *
     * @return
     */
    protected String getUserID() {
        // Passes false so no login screen opens, and returns "" rather than null when no one is
        // logged in. DataCache is read twice, once to check and once to fetch.
        if (userIsNull(false)) {
            return "";
        } else {
            return getUser_2().getSys_account_id();
        }
    }

    /**
     * super.onSaveInstanceState is called first, so the Activity's own view state is also put in
     * outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same keys are read back in onRestoreInstanceState.
        outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
        outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
    }
}
