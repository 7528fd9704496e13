/*
 * Supplies a two-page pager in the same way as the three-page member adapter: each fragment is
 * created on first request and cached, so a position always gets back the same instance. The title
 * is chosen by whether the position is 0.
 */
package com.example.kstxservice.adapter.memberrelationinfo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.kstxservice.ui.CustomFragment;
import com.example.kstxservice.ui.addfamilymember.AddFramilyFragment;
import com.example.kstxservice.ui.addfamilymember.CreateFramilyFragment;

public class AddFamilyTreePagerFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    public AddFamilyTreePagerFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * These stay null until their page is first asked for: position 0 uses the first field and
     * position 1 the second.
     */
    private CreateFramilyFragment createFramilyFragment;
    private  AddFramilyFragment addFramilyFragment;
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null.
        CustomFragment customFragment = null;
        switch (position) {
            case 0:
                if (null == createFramilyFragment) createFramilyFragment = new CreateFramilyFragment();
                customFragment = createFramilyFragment;
                break;
            case 1:
                if (null == addFramilyFragment) addFramilyFragment = new AddFramilyFragment();
                customFragment = addFramilyFragment;
                break;

        }
        return customFragment;
    }

    @Override
    public int getCount() {
        // Matches the two cases handled in getItem.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every position except 0 receives the second title.
        return position==0?"创建家谱":"添加家谱";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
