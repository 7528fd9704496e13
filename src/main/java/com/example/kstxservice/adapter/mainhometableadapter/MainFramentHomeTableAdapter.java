/*
 * Serves one fragment per channel to a swipe pager that switches topics, and titles each page with
 * the channel's name. The constructor and both setters copy the given lists into the adapter's own
 * lists. The page count comes from the channel list while pages come from the fragment list, so
 * the fragment list needs at least as many entries. No notify call is made here, so callers must
 * refresh the pager after a setter.
 */
package com.example.kstxservice.adapter.mainhometableadapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.example.kstxservice.adapter.OpenPagerAdapter;
import com.example.kstxservice.entity.MyChannelEntity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动主题切换列表
 */
public class MainFramentHomeTableAdapter extends OpenPagerAdapter<MyChannelEntity> {
    private List<MyBaseFragment> fragments = new ArrayList<>();
    private List<MyChannelEntity> listMyChannel = new ArrayList<>();
    private Context context;

    public MainFramentHomeTableAdapter(FragmentManager fm, Context context, List<MyBaseFragment> fragments, List<MyChannelEntity> listMyChannel) {
        super(fm);
        this.context = context;
        this.fragments.clear();
        // Copying into the adapter's own list means later changes to the caller's list are not
        // seen until a setter runs.
        this.fragments.addAll(fragments);
        this.listMyChannel.clear();
        this.listMyChannel.addAll(listMyChannel);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount uses the channel list, so a position can go past the fragment list if it is
        // shorter.
        return fragments.get(position);
    }

    @Override
    protected MyChannelEntity getItemData(int position) {
        // Past the end of the channel list this returns null rather than throwing.
        return position < listMyChannel.size() ?
                listMyChannel.get(position) : null;
    }

    public void setListMyChannel(List<MyChannelEntity> listMyChannel) {
        this.listMyChannel.clear();
        this.listMyChannel.addAll(listMyChannel);
    }

    public void setFragments(List<MyBaseFragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @Override
    protected boolean dataEquals(MyChannelEntity oldData, MyChannelEntity newData) {
        // A null old entry never counts as equal, even when the new one is also null.
        return oldData == null ? false : oldData.equals(newData);
    }

    @Override
    public int getDataPosition(MyChannelEntity data) {
        // The lookup uses equals, and a channel that is no longer present gives -1.
        return listMyChannel.indexOf(data);
    }

    @Override
    public int getCount() {
        return listMyChannel.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The history type name goes through getEmptyStrByNoEnter and is then trimmed, so
        // surrounding spaces never reach the tab title.
        return StrUtil.getEmptyStrByNoEnter(listMyChannel.get(position).getHistory_type_name()).trim();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
