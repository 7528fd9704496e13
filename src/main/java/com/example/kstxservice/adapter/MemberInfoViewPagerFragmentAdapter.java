/*
 * Supplies the two tabs of the member info pager: a family page and a member-notes page. Each
 * fragment is created on first request and then cached in a field. destroyItem is overridden to do
 * nothing, so the pager is handed the same fragment instance each time it asks.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.memberinfo.MemberStoryFragmentActivity;
import com.example.kstxservice.ui.memberinfo.MemberinfoFragmentActivity;

public class MemberInfoViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    private MemberinfoFragmentActivity memberRelationActivity;
    private MemberStoryFragmentActivity memberStoryFragmentActivity;

    public MemberInfoViewPagerFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than 0 or 1; getCount limits the pager to those two.
        CustomFragment fragment = null;
        switch (position) {
            case 0:
                // Created lazily and kept, so a repeated request for page 0 returns the same
                // instance.
                if (memberRelationActivity == null) {
                    memberRelationActivity = new MemberinfoFragmentActivity();
                }
                fragment = memberRelationActivity;
                break;
            case 1:
                if (memberStoryFragmentActivity == null) {
                    memberStoryFragmentActivity = new MemberStoryFragmentActivity();
                }
                fragment = memberStoryFragmentActivity;
                break;
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are kept; nothing is destroyed
    }
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 gets the family title; every other position gets the member-notes title.
        return position == 0 ? "家庭" : "成员记事";
    }
}
