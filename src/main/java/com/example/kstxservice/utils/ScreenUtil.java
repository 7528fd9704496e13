/*
 * Static helpers for an activity's window and views: screen metrics, status bar colour and layout
 * flags, the soft keyboard, fades and activity transitions. The status-bar methods all work
 * through the decor view's system UI flags, so the order of calls matters. setStatusBarBackground
 * clears every flag before colouring, while the NoRest variant and invasionStatusBar add to
 * whatever flags are already set.
 */
package com.example.kstxservice.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.example.kstxservice.ui.R;

import java.util.List;

/**
 * 屏幕、状态栏、软键盘和页面跳转的工具。
 */
public class ScreenUtil {

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension, and returns 0 when the platform
        // does not define it.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 内容延伸到状态栏下面
     */
    public static void invasionStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // OR-ing keeps any flags set earlier. LAYOUT_FULLSCREEN lets content lay out under the
        // status bar, and LAYOUT_STABLE keeps insets fixed when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, a fully transparent colour lets the content show through the
            // bar.
            activity.getWindow().setStatusBarColor(0);
        }
    }

    /**
     * @param color    状态栏颜色
     * @param darkText 状态栏文字是否用深色
     */
    public static void setStatusBarBackground(int color, boolean darkText, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Resetting to VISIBLE drops the layout flags, so after this call content no longer
        // extends under the bar.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setStatusBarBackgroundNoRest(color, darkText, activity);
    }

    /**
     * 与 setStatusBarBackground 相同，但不重置已有的界面标志（如 invasionStatusBar）
     */
    public static void setStatusBarBackgroundNoRest(int color, boolean darkText, Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            // setStatusBarColor only takes effect while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // LIGHT_STATUS_BAR, available from API 23, draws dark icons and text for a light bar.
            // Clearing it brings back light icons.
            flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void setStatusBar(Activity activity, boolean show, int color, boolean darkText) {
        // When show is false the bar is not hidden; it is made transparent with the content laid
        // out beneath it. setStatusBarShowOrHide is the method that hides it.
        if (show) {
            setStatusBarBackground(color, darkText, activity);
        } else {
            invasionStatusBar(activity);
        }
    }

    /**
     * @param fullScreen true 隐藏状态栏（全屏），false 显示
     */
    public static void setStatusBarShowOrHide(boolean fullScreen, Activity activity) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hintKB(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hintKbTwo(Activity activity) {
        View focus = activity.getCurrentFocus();
        // The decor view stands in when nothing has focus because it shares the window token that
        // hideSoftInputFromWindow needs.
        hintKB(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void showFianlSoftInputFromWindow(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // The view has to be focusable and focused before showSoftInput, or the keyboard may not
        // open.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public static boolean isTopActivity(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && activity.getClass().getName().equals(tasks.get(0).topActivity.getClassName());
    }

    public static void fadeIn(View view, int duration) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        // Starting from alpha 0 makes the fade visible even when the view was already shown.
        // setListener(null) clears any listener that a previous animation on this animator left
        // behind.
        view.animate().alpha(1f).setDuration(duration).setListener(null);
    }

    public static void fadeOut(final View view, int duration) {
        view.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Visibility changes only after the fade ends, and alpha stays at 0; fadeIn resets
                // alpha before it animates.
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @param isAnim   是否使用切换动画
     * @param isFinish 跳转后是否关闭当前页面
     */
    public static void startActivity(Activity activity, Class<?> cls, boolean isAnim, boolean isFinish) {
        startActivity(activity, new Intent(activity, cls), isAnim, isFinish);
    }

    public static void startActivity(Activity activity, Intent intent, boolean isAnim, boolean isFinish) {
        activity.startActivity(intent);
        if (isAnim) {
            // overridePendingTransition applies to the transition just started, so it comes right
            // after startActivity and before finish.
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        if (isFinish) {
            activity.finish();
        }
    }

    public static void finishActivity(Activity activity, boolean isAnim) {
        activity.finish();
        if (isAnim) {
            // Called after finish, the push_right pair plays as the reverse of the push_left pair
            // used when opening.
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
