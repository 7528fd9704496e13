/*
 * Gives an AppCompatActivity the same scroll tracking and image-pause behaviour as the plain
 * Activity base, without the navigation, toast and user helpers. The pause flags persist through
 * onSaveInstanceState and onRestoreInstanceState. Listeners are attached in onResume, which runs
 * after a restore, so the restored flags apply.
 */
package com.example.kstxservice.abstracts;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;

import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class AbsListViewBaseAppCompatActivity extends AppCompatActivity {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected PullToRefreshSwipeMenuListView mListView;

    /**
     * Only this list pauses image loading; when it is null, no pause listener is attached.
     */
    protected PullToRefreshSwipeMenuListView mListViewAuto;

    /**
     * Keeps loading while dragging and pauses only during flings, unless saved state says
     * otherwise.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;

    protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
    protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The fallback values equal the field defaults, so a missing key changes nothing.
        pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
        pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
    }

    @Override
    public void onResume(){
        super.onResume();
        applyScrollListener();
    }

    @TargetApi(21)
    public void setScrolledPosition() {
        // Restores the spot recorded below; it needs mListView to be non-null and to have been
        // scrolled once, or it returns to position 0.
        mListView.setSelectionFromTop(index, top);
    }

    public int index;
    public int top;

    private void applyScrollListener() {

        if (mListView != null) {
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    index = mListView.getFirstVisiblePosition();
                    View v = mListView.getChildAt(0);
                    // With no visible child, the offset falls back to 0; a partly hidden first row
                    // gives a negative top.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This calls super, so view hierarchy state is also saved.
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
        outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
    }


}
