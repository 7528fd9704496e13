/*
 * Feeds a ViewPager a list of MyBaseFragment pages and their tab titles through OpenPagerAdapter.
 * The lists passed to the constructor are kept and later refilled in place by the setters, so the
 * caller's own lists see those changes. getItemData, dataEquals and getDataPosition give the base
 * class the page at a position, a way to compare two pages, and a page's current index.
 */
package com.example.kstxservice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class PanelsDetailTableAdapter extends OpenPagerAdapter<MyBaseFragment> {
    private List<MyBaseFragment> fragments;
    private List<String> titltes;

    public PanelsDetailTableAdapter(FragmentManager fm, List<MyBaseFragment> fragments, List<String> titltes) {
        super(fm);
        this.fragments = fragments;
        this.titltes = titltes;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    protected MyBaseFragment getItemData(int position) {
        // Returns null past the end, e.g. position 3 when there are 3 fragments.
        return position < fragments.size() ? fragments.get(position) : null;
    }

    public void setTitltes(List<String> titltes) {
        this.titltes.clear();
        this.titltes.addAll(titltes);
    }

    public void setFragments(List<MyBaseFragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    protected boolean dataEquals(MyBaseFragment oldData, MyBaseFragment newData) {
        // A null old page never matches; otherwise equality is decided by MyBaseFragment.equals.
        return oldData == null ? false : oldData.equals(newData);
    }

    @Override
    public int getDataPosition(MyBaseFragment data) {
        // indexOf yields -1 when the page is no longer in the list.
        return fragments.indexOf(data);
    }

    @Override
    public int getCount() {
        return this.fragments == null ? 0 : this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titltes needs at least as many entries as fragments, because getCount is based on
        // fragments alone.
        return StrUtil.getEmptyStrByNoEnter(titltes.get(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
