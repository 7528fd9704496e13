/*
 * Shows the photos of an album in a RecyclerView through the BGA base adapter. The adapter
 * inflates the item layout passed to its constructor and calls fillData for each entry. Each
 * item's image is loaded from the domain string plus the entry's item content, with a default
 * cover drawable. The image view is registered for both child click and child long-click events.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

/**
 * 图片集内容
 */
public class MyPhotoRecyClerContentListAdater extends BGARecyclerViewAdapter<AlbumEntity> {
    private Context context;

    public MyPhotoRecyClerContentListAdater(RecyclerView recyclerView, Context context) {
        super(recyclerView, R.layout.item_myphoto_content_recycler_list);
        this.context = context;
    }

    @Override
    public void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        // Registering the same image view for both click and long click lets the owner tell a tap
        // from a long press on a photo.
        viewHolderHelper.setItemChildClickListener(R.id.title_icon);
        viewHolderHelper.setItemChildLongClickListener(R.id.title_icon);
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, AlbumEntity model) {
        String path = MyApplication.getInstance().getQiNiuDamainStr() + model.getGalary_item_content();
        GlideUtil.setImg((ImageView) viewHolderHelper.getView(R.id.title_icon), context, path, R.drawable.photo_cover_content);
    }
}
