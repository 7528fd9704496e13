/*
 * Feeds a grid of history museum cards with a cover, the owner's round avatar, a name, the
 * nickname and the view count. getView inflates pubclic_history_museum_home_gv for each new cell,
 * caches six views in a ViewHolder tag, and rebinds all of them on every call. The cover shows the
 * history_musuem_home_default drawable, sized from the screen width. Only the avatar is fetched
 * remotely, from MyApplication's domain string plus the entry's history_photo key, through
 * GlideUtil.setImgCircle. The entry's official_history_name fills both the title and the museum
 * name view.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * Describe: 历史博览馆
 */
public class PublicHistoryMusemHomeAdapter extends BaseAdapter {
    private Context context;

    private List<HistoryMuseumEntity> list;

    public PublicHistoryMusemHomeAdapter() {
    }


    public PublicHistoryMusemHomeAdapter(Context context, List<HistoryMuseumEntity> list) {
        super();
        this.context = context;
        this.list = list;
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
            int resouceId = R.layout.pubclic_history_museum_home_gv;
            convertView = View.inflate(context, resouceId, null);

            vh = new ViewHolder();
            // ****************** findViewById *************************
            vh.icon = (ImageView) convertView.findViewById(R.id.title_icon);
            // This id comes from com.google.zxing.R, so the layout must define a view with that
            // id.
            vh.title = (TextView) convertView.findViewById(com.google.zxing.R.id.title);
            vh.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            vh.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            vh.user_img = (ImageView) convertView.findViewById(R.id.user_img);
            vh.history_museum_name = (TextView) convertView.findViewById(R.id.history_museum_name);

            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        HistoryMuseumEntity entity = list.get(position);
        ImageView imageView = vh.icon;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The domain string is read once per bind and used as the prefix of the avatar key.
        String qiniu = MyApplication.getInstance().getQiNiuDamainStr();
        // The drawable is set directly on every bind, so a recycled cell never keeps an earlier
        // cover.
        imageView.setImageResource(R.drawable.history_musuem_home_default);
        // Loads the avatar round, with R.drawable.user_img as the drawable argument.
        GlideUtil.setImgCircle(vh.user_img, context, qiniu + entity.getHistory_photo(), R.drawable.user_img);
        // three columns, 3:4 aspect ratio
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        // Subtracts four 10 dp gaps converted to pixels before the integer math: if dp2px returns
        // 30 on a 1080 px screen, then 1080 − 120 = 960, 960 / 3 = 320, 320 / 3 = 106 after
        // truncation, and 106 × 4 = 424 px.
        para.height = (MyApplication.screenWidth - ScreenUtil.dp2px(10, context) * 4) / 3 / 3 * 4;
        imageView.setLayoutParams(para);

        vh.title.setText(StrUtil.getEmptyStr(entity.getOfficial_history_name()));
        vh.nick_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        vh.skim_num.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()));
        // Shows the same official_history_name as the title above.
        vh.history_museum_name.setText(StrUtil.getEmptyStr(entity.getOfficial_history_name()));
        return convertView;
    }

    /**
     * Views found once at inflation and read back from the tag when a cell is reused.
     */
    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView nick_name;
        TextView skim_num;
        ImageView user_img;
        TextView history_museum_name;
    }
}
