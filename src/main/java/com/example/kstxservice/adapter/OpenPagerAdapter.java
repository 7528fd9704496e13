/*
 * Pager adapter that tracks each page by its data item instead of by its index, so that
 * reordering, inserting or removing data moves or rebuilds the right fragments after
 * notifyDataSetChanged. Each page object is an ItemInfo holding the fragment, the data and the
 * index it was created at. getItemPosition looks that data up again with getDataPosition to decide
 * whether the page stays, moves or is dropped. Add, attach and remove steps are collected in one
 * shared transaction that finishUpdate commits. setPrimaryItem keeps menu visibility and the
 * user-visible hint on the current page only.
 */
package com.example.kstxservice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按页面数据（而不是位置）管理Fragment的适配器：数据增删、换位后notifyDataSetChanged，对应的页面会移动或重建
 */
public abstract class OpenPagerAdapter<T> extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Begun lazily by instantiateItem or destroyItem, shared by every call within one pager
     * update, and cleared by finishUpdate.
     */
    private FragmentTransaction transaction;
    private Fragment primaryItem;

    /**
     * Page key handed to ViewPager. position is the index the page last held, which lets
     * getItemPosition tell a move from no change.
     */
    private static class ItemInfo<T> {
        Fragment fragment;
        T data;
        int position;
    }

    public OpenPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    protected abstract T getItemData(int position);

    protected abstract boolean dataEquals(T oldData, T newData);

    public abstract int getDataPosition(T data);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Data and index are captured now so that a later data change can be compared against what
        // this page was built from.
        ItemInfo<T> info = new ItemInfo<>();
        info.fragment = getItem(position);
        info.data = getItemData(position);
        info.position = position;
        // A fragment not yet added is added into the pager container. One that is added but
        // detached is attached again. One that is already showing is left as it is.
        if (!info.fragment.isAdded()) {
            transaction.add(container.getId(), info.fragment);
        } else if (info.fragment.isDetached()) {
            transaction.attach(info.fragment);
        }
        // New pages start hidden from the menu and from the user unless they are already the
        // current page; setPrimaryItem reveals the current one.
        if (info.fragment != primaryItem) {
            info.fragment.setMenuVisibility(false);
            info.fragment.setUserVisibleHint(false);
        }
        return info;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The fragment is removed rather than detached, so a page that scrolls out of range is
        // rebuilt from getItem when it returns.
        transaction.remove(((ItemInfo) object).fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getItemPosition(Object object) {
        ItemInfo<T> info = (ItemInfo<T>) object;
        int position = getDataPosition(info.data);
        // The page is dropped and rebuilt when its data is no longer found, when the data at its
        // new index no longer matches, or when getItem now returns a different fragment for that
        // index.
        if (position < 0 || !dataEquals(info.data, getItemData(position)) || getItem(position) != info.fragment) {
            return POSITION_NONE;
        }
        if (position == info.position) {
            return POSITION_UNCHANGED;
        }
        // Example: a page built at index 2 whose data now sits at index 0 records 0 and returns 0,
        // so ViewPager moves it without recreating it.
        info.position = position;
        return position;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = object == null ? null : ((ItemInfo) object).fragment;
        // Only a change of current page flips the flags, so repeated calls for the same page do
        // nothing.
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Committing now, allowing state loss, runs the queued steps before ViewPager goes on.
            // It also avoids an exception when the update lands after state has been saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is the fragment's own root view, so this only matches once the fragment
        // has created its view.
        return ((ItemInfo) object).fragment.getView() == view;
    }
}
