/*
 * Feeds a grid of family tree cards, each with a cover, title, owner nickname and view count.
 * getView inflates pubclic_family_tree_home_gv only when no recycled cell is given, caches the
 * four views in a ViewHolder tag, and on every bind resizes the cover from the screen width before
 * loading it. The cover URL is MyApplication's domain string followed by the entry's thumb key,
 * loaded through GlideUtil with family_tree_default as the drawable argument. The adapter only
 * reads the caller's list, so changes to it show after the grid is refreshed.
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

/**
 * Describe: 家族树适配器
 */
public class PublicFamilyTressHomeAdapter extends BaseAdapter {
    private Context context;
    private DisplayImageOptions options;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private List<FamilyTreeEntity> list;


    public PublicFamilyTressHomeAdapter() {
    }

    public PublicFamilyTressHomeAdapter(Context context, List<FamilyTreeEntity> list, DisplayImageOptions options) {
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

        ViewHolder vh = null;
        if (convertView == null) {
            int resouceId = R.layout.pubclic_family_tree_home_gv;
            convertView = View.inflate(context, resouceId, null);
            vh = new ViewHolder();

            // ****************** findViewById *************************
            vh.icon = (ImageView) convertView.findViewById(R.id.title_icon);
            // The title id comes from com.google.zxing.R, so the inflated layout must contain a
            // view with that id for the setText below to work.
            vh.title = (TextView) convertView.findViewById(com.google.zxing.R.id.title);
            vh.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            vh.skim_num = (TextView) convertView.findViewById(R.id.skim_num);

            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The entry is read fresh on every bind, so a recycled cell always shows the item at its
        // current position.
        FamilyTreeEntity entity = list.get(position);


        ImageView imageView = vh.icon;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // three columns, 3:4 aspect ratio
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        // Integer math from the screen width minus 30 px, which truncates at each division: at
        // 1080 px, 1050 / 3 = 350, 350 / 3 = 116, and 116 × 4 = 464 px tall. Because the height is
        // recomputed on every bind, recycled cells always have it.
        para.height = (MyApplication.screenWidth - 30) / 3 / 3 * 4;
        imageView.setLayoutParams(para);

        // The thumb key is appended to the domain string without any empty check.
        String url = MyApplication.getInstance().getQiNiuDamainStr() + entity.getThumb();
        GlideUtil.setImg(imageView, context, url, R.drawable.family_tree_default);
        vh.title.setText(StrUtil.getEmptyStr(entity.getTitle()));
        vh.nick_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        // The view count follows a fixed label and a space.
        vh.skim_num.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()));

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView nick_name;
        TextView skim_num;
    }
}
