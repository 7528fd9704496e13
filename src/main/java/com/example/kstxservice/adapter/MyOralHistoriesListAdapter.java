/*
 * Fills a ListView with oral-history book entries: cover image, title, creation time, description,
 * author, and the view and comment counts. getView reuses a row that is passed in, getting its
 * child views from a ViewHolder stored as the row's tag, and only inflates and looks up views for
 * a new row. The image address is the application's domain string followed by the entry's upload
 * path, handed to GlideUtil together with a default book drawable.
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

public class MyOralHistoriesListAdapter extends BaseAdapter {
    private Context context;
    private List<EbookcasesEntity> list;
    private DisplayImageOptions options;
    private ImageLoader imgloader = ImageLoader.getInstance();


    public MyOralHistoriesListAdapter(Context context, List<EbookcasesEntity> list,
                                      DisplayImageOptions options) {
        this.context = context;
        this.list = list;
        this.options = options;
    }

    /**
     * The count and the items come straight from the list given to the constructor, so changes to
     * that list show up only after the owner notifies the adapter.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The row position doubles as the item id, so an id follows the row slot, not the entry, when
     * entries move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no row to reuse, so the layout is inflated, each child
        // is looked up once and the lookups are kept in the tag. Otherwise the tag already holds
        // them.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_oralhistories_list_item, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.book_img);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.book_title);
            vh.tvCreateTime = (TextView) convertView.findViewById(R.id.createTime);
            vh.desc = (TextView) convertView.findViewById(R.id.desc_txt);
            vh.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            vh.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            vh.comments_num = (TextView) convertView.findViewById(R.id.comments_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final EbookcasesEntity entity = list.get(position);

        // Every view is set on every call, since a reused row still shows the previous entry's
        // image and text until overwritten.
        vh.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
        GlideUtil.setImg(vh.iv, context, path, R.drawable.book_default);

        vh.tvTitle.setText(StrUtil.getEmptyStr(entity.getEbook_title()));
        vh.tvCreateTime.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        vh.desc.setText(StrUtil.getEmptyStr(entity.getEbook_desc()));
        vh.nick_name.setText(StrUtil.getEmptyStr(entity.getAuthor()));
        // The counts are shown as 浏览（n） and 评论（n）, with getZeroStr supplying the text used for n.
        vh.skim_num.setText("浏览（" + StrUtil.getZeroStr(entity.getSkim_num()) + "）");
        vh.comments_num.setText("评论（" + StrUtil.getZeroStr(entity.getNum()) + "）");
        return convertView;
    }

    class ViewHolder {
        private ImageView iv;
        private TextView tvTitle;
        private TextView tvCreateTime;
        private TextView desc;
        private TextView skim_num;
        private TextView comments_num;
        private TextView nick_name;
    }
}
