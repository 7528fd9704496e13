/*
 * Shows bookcase entries grouped by GroupBean, using the library's GroupedRecyclerViewAdapter.
 * Each group has a header with its title and one child row per child object. Footers are switched
 * off. EbookcasesEntity children show a cover image, built from the application's storage-domain
 * string plus the file path, and a title.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.List;

public class MyBookcasesGroupedListAdapter extends GroupedRecyclerViewAdapter<GroupBean> {

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays null
     * and is passed as null to GlideUtil.setImg.
     */
    private Context context;

    public MyBookcasesGroupedListAdapter(Context context) {
        super(context);
    }

    public MyBookcasesGroupedListAdapter(Context context, List<GroupBean> groups) {
        super(context, groups);
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // If a group's getChildren() is null, this throws, because the list is read without a
        // check.
        return getGroup(groupPosition).getChildren().size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        // Every group returns false, so the footer layout and footer binding below only matter if
        // this is changed to return true.
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.my_bookcases_adapter_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Reuses the header layout, which is why onBindFooterViewHolder writes into
        // R.id.tv_header.
        return R.layout.my_bookcases_adapter_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_mybookcases_recycler_list;
    }

    @Override
    public void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean group) {
        holder.setText(R.id.tv_header, group.getHeader());
    }

    @Override
    public void onBindFooterViewHolder(HelperRecyclerViewHolder holder, int groupPosition, GroupBean group) {
        holder.setText(R.id.tv_header, group.getFooter());
    }

    @Override
    public void onBindChildViewHolder(HelperRecyclerViewHolder holder, int groupPosition, int childPosition, GroupBean group) {
        Object obj = group.getChildren().get(childPosition);
        // Children that are not EbookcasesEntity are left unbound and keep the recycled view's old
        // content.
        if (obj instanceof EbookcasesEntity) {
            EbookcasesEntity entity = (EbookcasesEntity) obj;
            ImageView iv = (ImageView)holder.getView(R.id.title_icon);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The URL is the domain string with the stored path appended. A null path would be
            // appended as the text "null".
            String img_url_str = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
            GlideUtil.setImg(iv, context, img_url_str, R.drawable.book_default);
            holder.setText(R.id.title, StrUtil.getEmptyStr(entity.getEbook_title()));
        }
    }

}
