/*
 * Fills the public-album grid on the home page. Each cell loads the album cover through Universal
 * Image Loader, using the display options supplied by the caller, and shows the gallery title.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 旧版首页的公开相册：封面（缩略图优先）和标题
 */
public class PublicPhotosHistoryTressHomeAdapter extends BaseAdapter {
    private Context context;
    private List<PhotosHistorieseEntity> list;
    private DisplayImageOptions options;

    /**
     * The options are kept and passed to every displayImage call, so every cover here loads with
     * the same caching and placeholder settings.
     */
    public PublicPhotosHistoryTressHomeAdapter(Context context, List<PhotosHistorieseEntity> list, DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.options = options;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is inflated only when there is no recycled cell; the image and the title
            // are set again every time.
            convertView = View.inflate(context, R.layout.pubclic_photos_history_home_recyview, null);
        }
        PhotosHistorieseEntity entity = list.get(position);
        // The thumbnail path is preferred. When StrUtil.isEmpty reports it empty, the full upload
        // path is used instead.
        String path = StrUtil.isEmpty(entity.getUpload_thumb_path()) ? entity.getUpload_file_path() : entity.getUpload_thumb_path();
        // The chosen path is relative, so the application's storage domain string is put in front
        // to build the address that is loaded.
        ImageLoader.getInstance().displayImage(MyApplication.getInstance().getQiNiuDamainStr() + path,
                (ImageView) convertView.findViewById(R.id.title_icon), options);
        ((TextView) convertView.findViewById(R.id.title)).setText(StrUtil.getEmptyStr(entity.getGalary_title()));
        return convertView;
    }
}
