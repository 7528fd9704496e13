/*
 * Binds family tree entries to list rows that show a thumbnail, title, creation time and
 * description. getView inflates public_family_list_item only when no recycled row is given, caches
 * its views in a ViewHolder kept as the row's tag, and fills them from the entry at the position.
 * The image URL is MyApplication's domain string followed by the entry's image key, and it is
 * loaded through GlideUtil with R.drawable.logo as the drawable argument. The list is held by
 * reference, so the count and rows follow whatever the caller puts in it.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PublicFamilyListAdapter extends BaseAdapter {
    private Context context;

    private DisplayImageOptions options;
    private ImageLoader imgloader = ImageLoader.getInstance();
    private List<FamilyTreeEntity> list;

    public PublicFamilyListAdapter(Context context, List<FamilyTreeEntity> list, DisplayImageOptions options) {
        super();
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

        // A new row is inflated and its views are cached; a recycled row gets its holder back from
        // the tag, so lookups happen only once per row.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.public_family_list_item,
                    null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.myfamily_list_item_img);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.myfamily_list_title_item_txt);
            viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.createTime);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.desc_txt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FamilyTreeEntity entity = list.get(position);

        // Uses thumbthumb when it is non-empty and thumb otherwise; e.g. an entry with an empty
        // thumbthumb yields the domain followed by its thumb key.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + (StrUtil.isEmpty(entity.getThumbthumb()) ? entity.getThumb() : entity.getThumbthumb());
        // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
        viewHolder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideUtil.setImg(viewHolder.iv, context, path, R.drawable.logo);

        // Every text view is set on each bind, so a recycled row keeps no text from its previous
        // entry.
        viewHolder.tvTitle.setText(StrUtil.getEmptyStr(entity.getTitle()));
        viewHolder.tvCreateTime.setText(StrUtil.getEmptyStr(entity.getCreatetime()));
        viewHolder.desc.setText(StrUtil.getEmptyStr(entity.getDescription()));

        return convertView;
    }

    /**
     * Views found once at inflation, read back from the tag on reuse.
     */
    class ViewHolder {
        private ImageView iv;
        private TextView tvTitle;
        private TextView tvCreateTime;
        private TextView desc;
    }

}
