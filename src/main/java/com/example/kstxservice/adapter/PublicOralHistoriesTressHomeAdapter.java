/*
 * Feeds a grid of e-books, each cell showing a cover, title, author and view count. getView reuses
 * convertView and keeps the looked-up child views in a ViewHolder stored as the view's tag, so
 * findViewById runs only when a cell is first inflated.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PublicOralHistoriesTressHomeAdapter extends BaseAdapter {

    private Context context;
    private List<EbookcasesEntity> list;
    private DisplayImageOptions options;  // 配置图片加载及显示选项（还有一些）
    private ImageLoader imageLoader = ImageLoader.getInstance(); // 获得ImageLoader的实例(使用单例模式)

    /**
     * Leaves context and list null; getCount, getItem and getView all read list, so they need the
     * three-argument constructor.
     */
    public PublicOralHistoriesTressHomeAdapter() {
    }

    public PublicOralHistoriesTressHomeAdapter(Context context, List<EbookcasesEntity> list, DisplayImageOptions options) {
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
        // Item ids are just positions, so they do not follow an item when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.pubclic_oral_home_gv, null);
            vh = new ViewHolder();
            vh.icon = (ImageView) convertView.findViewById(R.id.title_icon);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            vh.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        EbookcasesEntity entity = list.get(position);
        ImageView imageView = vh.icon;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Upload paths are relative and get the application's domain prefix; book_default is the
        // placeholder image.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
        GlideUtil.setImg(imageView, context, path, R.drawable.book_default);
        ViewGroup.LayoutParams para;
        para = imageView.getLayoutParams();
        //按屏幕宽度分三列，图片高度取列宽的 4/3
        para.height = (MyApplication.screenWidth - 30) / 3 / 3 * 4;
        imageView.setLayoutParams(para);
        vh.title.setText(StrUtil.getEmptyStr((entity.getEbook_title())));
        vh.nick_name.setText(StrUtil.getEmptyStr(entity.getAuthor()));
        vh.skim_num.setText("浏览 " + StrUtil.getEmptyStr((entity.getSkim_num())));
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView nick_name;
        TextView skim_num;
    }
}
