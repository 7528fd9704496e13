package com.example.kstxservice.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView:下拉列表头超过提示区高度后松开刷新,
 * 在列表底部上拉或点击底部"查看更多"加载更多
 */
public class PullToRefreshSwipeMenuListView extends ListView {

    private static final float OFFSET_RADIO = 1.8f;//下拉阻尼

    private LinearLayout mHeaderContainer;//高度随下拉变化
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mHeaderContentHeight;
    private TextView mFooterHint;

    private IXListViewListener mListViewListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private float mLastY = -1;
    private float mDownY;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeaderContentHeight = (int) (60 * density);
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(12);
        mHeaderContainer.addView(mHeaderHint);
        mHeaderContainer.addView(mHeaderTime);
        LinearLayout headerView = new LinearLayout(context);
        headerView.addView(mHeaderContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        LinearLayout footerView = new LinearLayout(context);
        mFooterHint = new TextView(context);
        mFooterHint.setText("查看更多");
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterHint.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.addView(mFooterHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);
    }

    private int getHeaderHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        lp.height = Math.max(height, 0);
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
            mDownY = mLastY;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(getHeaderHeight() > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
                    setSelection(0);
                    return true;
                }
                break;
            default:
                boolean pullUp = ev.getRawY() < mDownY;
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() > mHeaderContentHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        setHeaderHeight(mHeaderContentHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (pullUp && getLastVisiblePosition() >= getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新: " + time);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setMFooterViewShow() {
        mFooterHint.setVisibility(VISIBLE);
    }

    public void setMFooterViewHide() {
        mFooterHint.setVisibility(GONE);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
