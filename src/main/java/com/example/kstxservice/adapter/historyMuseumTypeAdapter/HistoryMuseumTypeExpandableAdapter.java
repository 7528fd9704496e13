/*
 * Drives a grouped, expandable RecyclerView of museum types. Each group always shows a header with
 * its title and a check icon when selected, and never a footer. A group's subclass children count
 * as present only while its expand flag is set, so expanding or collapsing is done by flipping
 * that flag on the entity and then notifying the base adapter. Children are laid out as a grid
 * with per-column margins computed at bind time, so the RecyclerView must use a GridLayoutManager.
 */
package com.example.kstxservice.adapter.historyMuseumTypeAdapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.BaseViewHolder;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.GroupedRecyclerViewAdapter;
import com.example.kstxservice.entity.HistoryHuseumContentTypeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryMuseumTypeExpandableAdapter extends GroupedRecyclerViewAdapter {
    private ArrayList<HistoryHuseumTypeEntity> mGroups;
    /**
     * Columns per grid row, used both to find each child's column and to count the group's rows
     * when setting margins.
     */
    private int spanCount;


    public HistoryMuseumTypeExpandableAdapter(Context context, ArrayList<HistoryHuseumTypeEntity> groups, int spanCount) {
        super(context);
        this.mGroups = groups;
        this.spanCount = spanCount;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports no children, so its subclass list is only read, and its
        // children only bound, while the expand flag is set.
        if (isExpand(groupPosition)) {
            List<HistoryHuseumContentTypeEntity> children = mGroups.get(groupPosition).getSubclassList();
            return children == null ? 0 : children.size();
        }
        return 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_history_museum_type_expandable_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_expand_history_huseum_type_list;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        HistoryHuseumTypeEntity entity = mGroups.get(groupPosition);
        holder.setText(R.id.tv_expandable_header, entity.getTitle());
        ImageView ivState = (ImageView) holder.get(R.id.iv_state);
        // Only a selected group shows the check icon; otherwise the icon is removed from layout.
        if (entity.isSelect()) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setBackgroundResource(R.drawable.check_red_60_60);
        } else {
            ivState.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        HistoryHuseumContentTypeEntity entity = mGroups.get(groupPosition).getSubclassList().get(childPosition);
        TextView title = (TextView) holder.get(R.id.title);

        title.setText(entity.getSubclass_name());
        if (entity.isSelect()) {
            holder.itemView.setBackgroundResource(R.drawable.shape4_f54343_bt_n);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.shape4_white_lucency_bt_n);
        }
        // Applied after the selected check, so an add-more child always ends with this background
        // whatever its selected flag.
        if (entity.isAddMore()) {
            holder.itemView.setBackgroundResource(R.drawable.white_gray_shape_4_selector);
        }

        int itemWidth = MyApplication.screenWidth / spanCount;

        // The cast needs the RecyclerView to use a GridLayoutManager; any other layout manager
        // throws ClassCastException here.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

        int count = spanCount;// 每行count个
        int column = childPosition % count;// 计算这个child 处于第几列
        int totalMargin = ScreenUtil.dp2px(14,mContext);
        // Spreads one margin of totalMargin over each gap so outer edges and inner gaps match;
        // with count 4 and totalMargin 28px, columns 0 to 3 get left 28, 21, 14, 7 and right 7,
        // 14, 21, 28, so every adjacent pair sums to 28.
        layoutParams.leftMargin = totalMargin - column * totalMargin / count;
        layoutParams.rightMargin = (column + 1) * totalMargin / count;

        // Rounds the row count up, e.g. 10 children in 4 columns gives 10 / 4 = 2, remainder 2, so
        // 3 rows.
        int row = mGroups.get(groupPosition).getSubclassList().size() / count;
        if (mGroups.get(groupPosition).getSubclassList().size() % count > 0) {
            row++;
        }
        // Only the last row gets the 20dp bottom margin; in the 10-child example that is children
        // 8 and 9, since 8 / 4 = 2 >= 3 - 1.
        if (childPosition / count >= row - 1) {
            layoutParams.bottomMargin = ScreenUtil.dp2px(20,mContext);
        } else {
            layoutParams.bottomMargin = 0;
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * 判断组位置的Group是否是展开状态
     *
     * @param groupPosition 组位置
     * @return 是否展开
     */
    public boolean isExpand(int groupPosition) {
        // Throws for an out-of-range position or a null group list, although getGroupCount treats
        // a null list as empty.
        HistoryHuseumTypeEntity entity = mGroups.get(groupPosition);
        return entity.isExpand();
    }

    /**
     * 展开一个组
     *
     * @param groupPosition 组位置
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * 展开一个组
     *
     * @param groupPosition 组位置
     * @param animate       是否需要展开动画
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // The flag is set before notifying because getChildrenCount reads it to report how many
        // children the group now has.
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * 收缩一个组
     *
     * @param groupPosition 组位置
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * 收缩一个组
     *
     * @param groupPosition 组位置
     * @param animate       是否需要收缩动画
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        // Clearing the flag first makes getChildrenCount return 0, which the removal or full
        // refresh that follows relies on.
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }


}
