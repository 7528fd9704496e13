/*
 * Shows labels as grouped RecyclerView sections on top of a GroupedRecyclerViewAdapter. Every
 * group gets a header with its title, and no group has a footer. Each child is drawn as a label
 * chip or as an "add" button. A label's selected state picks the chip's colours. Group and child
 * counts are read live from the GroupBean list held by the base class.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.LabelEntity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.List;

/**
 * Label 分组列表 Adapter
 */
public class LabelListAdapter extends GroupedRecyclerViewAdapter<GroupBean> {
    /**
     * Assigned only by the two-argument constructor; the one-argument constructor leaves it null.
     */
    private  Context context ;

    public LabelListAdapter(Context context) {
        super(context);
    }

    public LabelListAdapter(Context mContext, List<GroupBean> mGroups) {
        super(mContext, mGroups);
        context = mContext ;
    }

    @Override
    public int getGroupCount() {
        return getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the group's children list directly, so a group must have a non-null children
        // list.
        return getGroup(groupPosition).getChildren().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // Because this is false for every group, the footer layout and footer binding below are
        // not used for any group of this adapter.
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.label_adapter_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.my_bookcases_adapter_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_label_recycler_list;
    }

    @Override
    public void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean group) {
        holder.setText(R.id.label_header, group.getHeader());
    }

    @Override
    public void onBindFooterViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean group) {
        holder.setText(R.id.tv_header, group.getFooter());
    }

    @Override
    public void onBindChildViewHolder(HelperRecyclerViewHolder holder, int groupPosition, int childPosition, GroupBean group) {
        // Children are untyped; only LabelEntity items are bound below, so any other type leaves
        // the row showing whatever a recycled view last held.
        Object child = group.getChildren().get(childPosition);

        TextView content = holder.getView(R.id.content);
        ImageView imageView = holder.getView(R.id.add);
        if (child instanceof LabelEntity) {
            LabelEntity or = (LabelEntity) child;
            // Red with white text means a selected label; an add-target row keeps the white style
            // even when flagged selected.
            if (or.isSelect()&&!or.isAddTarget()) {
                content.setBackgroundResource(R.drawable.shape10_red_lucency_bt_n);
                content.setTextColor(Color.WHITE);
            } else {
                content.setBackgroundResource(R.drawable.shape10_white_lucency_bt_n);
                content.setTextColor(Color.BLACK);
            }
            // The add-target row shows only the plus icon, and its text is cleared so recycled
            // label text does not show through.
            if(or.isAddTarget()){
                imageView.setVisibility(View.VISIBLE);
                content.setText("");
            }else{
                content.setText(StrUtil.getEmptyStrByNoEnter(or.getContent()));
                imageView.setVisibility(View.GONE);
            }
        }
    }

}
