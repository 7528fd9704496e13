/*
 * Shows content-type groups as a grid, with a title header over each group and one cell per
 * subclass entry. Groups have no footers. Each cell's background and add-to-channel marker depend
 * on its selection state, its add-more flag and the current mode. onBindChildViewHolder also sets
 * every cell's margins so that columns are spaced evenly and the last row of each group gets extra
 * space below it.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.BaseViewHolder;
import com.example.kstxservice.adapter.GroupedRecyclerViewAdapter.GroupedRecyclerViewAdapter;
import com.example.kstxservice.entity.HistoryHuseumContentTypeEntity;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.NavigationActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryMuseumTypeGroupedGridListAdapter extends GroupedRecyclerViewAdapter {

    public HistoryMuseumTypeGroupedGridListAdapter(Context context, ArrayList<HistoryHuseumTypeEntity> groups, int spanCount, int mode) {
        super(context);
        mGroups = groups;
        this.spanCount = spanCount;
        this.mode = mode;
    }


    private ArrayList<HistoryHuseumTypeEntity> mGroups;
    /**
     * This is the column count. The margin math divides by it, so it must be positive and equal to
     * the grid's span count.
     */
    private int spanCount;
    /**
     * This is compared with NavigationActivity.NORMAL_MODE. setMode only affects later binds, so
     * cells already visible keep their markers until they are redrawn.
     */
    private int mode;


    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose subclass list is null counts as having no children.
        List<HistoryHuseumContentTypeEntity> children = mGroups.get(groupPosition).getSubclassList();
        return children == null ? 0 : children.size();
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
        return R.layout.adapter_history_museum_type_grid_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_grid_history_huseum_type_list;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.header, mGroups.get(groupPosition).getTitle());
    }


    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.header, mGroups.get(groupPosition).getTitle());
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        HistoryHuseumContentTypeEntity entity = mGroups.get(groupPosition).getSubclassList().get(childPosition);
        TextView title = (TextView) holder.get(R.id.title);
        title.setText(entity.getSubclass_name());


        // A selected cell gets a fixed grey background, except the add-more entry, which always
        // keeps the selector.
        if (entity.isSelect() && !entity.isAddMore()) {
            holder.itemView.setBackgroundResource(R.drawable.shape6_cccccc);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.white_gray_shape_6_selector);
        }
        // In NORMAL_MODE no cell shows the add marker. In any other mode every cell except the
        // add-more entry shows it.
        if (mode == NavigationActivity.NORMAL_MODE) {
            holder.setVisible(R.id.add_to_mychannel, View.GONE);
        } else {
            if (!entity.isAddMore()) {
                holder.setVisible(R.id.add_to_mychannel, View.VISIBLE);
            } else {
                holder.setVisible(R.id.add_to_mychannel, View.GONE);
            }
        }
        //调整item的margin
        int width1 = MyApplication.screenWidth / spanCount;
        int spaceDp = 14;
        int space2 = ScreenUtil.dp2px(spaceDp, mContext);
        GridLayoutManager.LayoutParams rl = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        // This is the 1-based column, counted from the child's index within its group. With
        // spanCount 4, child 5 is in column 2.
        int currentTagPosition = childPosition % spanCount + 1;
        // The margins add up to space2 + space2/spanCount for every column, so cells stay equal in
        // width. With 4 columns, column 1 gets left space2 and right space2/4, and column 2 gets
        // left 3·space2/4. The gap between neighbouring cells is therefore always space2, and the
        // outer edges are space2 too.
        rl.leftMargin = space2 - (currentTagPosition - 1) * space2 / spanCount;
        rl.rightMargin = currentTagPosition * space2 / spanCount;
        // This is the number of rows, rounded up. For example, 7 children in 4 columns give 1 + 1
        // = 2 rows.
        int rowNumCol = mGroups.get(groupPosition).getSubclassList().size() / spanCount;
        if (mGroups.get(groupPosition).getSubclassList().size() % spanCount > 0) {
            rowNumCol += 1;
        }
        int rowCol = childPosition / spanCount;
        // Only cells in the group's last row get a 10dp bottom margin. With 7 children in 4
        // columns, child 5 (row 1) gets it and child 3 (row 0) gets 0. The value is always reset
        // because cells are recycled.
        if (rowCol >= rowNumCol - 1) {
            rl.bottomMargin = ScreenUtil.dp2px(10, mContext);
        } else {
            rl.bottomMargin = 0;
        }
        holder.itemView.setLayoutParams(rl);

    }
}
