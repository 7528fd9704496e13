/*
 * Builds the fragment's view once and delays loading data until the page is first shown.
 * onCreateView runs initView, setListener and processLogic only while mContentView is null, and
 * later calls return that same view. Visibility is reported from two places. onActivityCreated
 * reports it when the hint is already true. setUserVisibleHint reports it once the view exists and
 * the fragment is added. Both lead to onVisibilityChangedToUser, which runs onLazyLoadOnce the
 * first time and onVisibleToUser every time.
 */
package com.example.kstxservice.ui.fragment.found;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.kstxservice.utils.MyToast;

/**
 * 懒加载的 fragment：视图只建一次（initView → setListener → processLogic），
 * 第一次对用户可见时调用 onLazyLoadOnce，以后每次可见调用 onVisibleToUser
 */
public abstract class BaseFragment extends Fragment {
    protected View mContentView;
    /**
     * This is set before onLazyLoadOnce runs and is never reset, so the first load happens once
     * per fragment instance even when the view is reused.
     */
    private boolean mIsLoadedData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view still belongs to its old container, and a view that has a parent cannot be
        // added to another one, so it is detached before being returned.
        if (mContentView == null) {
            initView(savedInstanceState);
            setListener();
            processLogic(savedInstanceState);
        } else if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are dropped here; onActivityCreated checks the
        // hint again later, so a page that is visible from the start still loads.
        if (isVisibleToUser && mContentView != null && isAdded()) {
            onVisibilityChangedToUser();
        }
    }

    private void onVisibilityChangedToUser() {
        if (!mIsLoadedData) {
            mIsLoadedData = true;
            onLazyLoadOnce();
        }
        onVisibleToUser();
    }

    protected void setContentView(int layoutResID) {
        // Inflating with a null root drops the layout_ attributes of the XML root, and this must
        // be called inside initView or onCreateView returns null.
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
    }

    @SuppressWarnings("unchecked")
    protected <VT extends View> VT getViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (VT) mContentView.findViewById(id);
    }

    /**
     * 初始化 View 控件（须调用 setContentView）
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    /**
     * 处理业务逻辑，状态恢复等操作
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * 第一次对用户可见时加载数据，只调用一次
     */
    protected abstract void onLazyLoadOnce();

    /**
     * 每次对用户可见时调用
     */
    protected void onVisibleToUser() {
    }

    /**
     * 外部页面传来修改后的条目，刷新列表
     */
    public void onItemRefresh(Object item) {
    }

    protected void showToast(String text) {
        MyToast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
    }

    protected Context getMyContext() {
        return getContext();
    }

    protected Activity getMyActivity() {
        return getActivity();
    }
}
