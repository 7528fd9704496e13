/*
 * Supplies a three-page pager, creating each page's fragment on its first request and caching it
 * in a field so later getItem calls for that position return the same instance. Page titles depend
 * only on position. The context passed to the constructor is stored but not read here.
 */
package com.example.kstxservice.adapter.memberrelationinfo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.addfamilymember.AddChildFragment;
import com.example.kstxservice.ui.addfamilymember.AddParentsFragment;
import com.example.kstxservice.ui.addfamilymember.AddSouseFragment;

public class AddFamilyMemberViewpagerAdapter extends FragmentPagerAdapter {
    private Context context;
    public AddFamilyMemberViewpagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Positions 0, 1 and 2 map to these three cached fragments in that order, and each stays null
     * until its page is first requested.
     */
    private AddParentsFragment addParentsFragment;
    private AddSouseFragment addSouseFragment;
    private AddChildFragment addChildFragment;
    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 2 matches no case, so null is returned.
        CustomFragment customFragment = null;
        switch (position) {
            case 0:
                if (null == addParentsFragment) addParentsFragment = new AddParentsFragment();
                customFragment = addParentsFragment;
                break;
            case 1:
                if (null == addSouseFragment) addSouseFragment = new AddSouseFragment();
                customFragment = addSouseFragment;
                break;
            case 2:
                if (null == addChildFragment) addChildFragment = new AddChildFragment();
                customFragment = addChildFragment;
                break;
        }
        return customFragment;
    }

    @Override
    public int getCount() {
        // Kept equal to the number of cases in getItem, because any extra page would get a null
        // fragment.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 and position 1 have their own titles, and any other position, including
        // out-of-range ones, falls through to the third title.
        return position==0?"添加父母":position==1?"添加配偶":"添加子女";
    }

    /**
     * With an empty body, the superclass handling for a page that leaves the pager is never run.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
