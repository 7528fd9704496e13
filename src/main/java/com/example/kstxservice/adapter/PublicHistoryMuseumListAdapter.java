/*
 * Binds history museum entries to list rows showing a cover, the official history name, the owner
 * nickname, the view count and the comment count. getView inflates public_history_museum_list_item
 * only when no recycled row is given, keeps its views in a ViewHolder tag, and fills them from the
 * entry at the position on every call. The cover URL is MyApplication's domain string followed by
 * the entry's cover_photo key and is drawn round through GlideUtil.setImgCircle. Each count is
 * shown inside full-width parentheses after a fixed label.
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
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicHistoryMuseumListAdapter extends BaseAdapter {
    private Context context;

    private List<HistoryMuseumEntity> list;

    public PublicHistoryMuseumListAdapter(Context context, List<HistoryMuseumEntity> list) {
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

        // A new row gets a fresh holder stored as its tag; a recycled row reuses it, so each row
        // runs findViewById only once.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.public_history_museum_list_item,
                    null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.img);
            // The title id comes from com.google.zxing.R, so the row layout must contain a view
            // with that id.
            viewHolder.tvTitle = (TextView) convertView.findViewById(com.google.zxing.R.id.title);
            viewHolder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            viewHolder.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            viewHolder.comments_num = (TextView) convertView.findViewById(R.id.comments_num);
            viewHolder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HistoryMuseumEntity entity = list.get(position);
        viewHolder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = MyApplication.getInstance().getQiNiuDamainStr() + entity.getCover_photo();
        // The cover is drawn through the circular loader, with history_museum_list_cover as the
        // drawable argument.
        GlideUtil.setImgCircle(viewHolder.iv, context, url, R.drawable.history_museum_list_cover);

        viewHolder.tvTitle.setText(StrUtil.getEmptyStr(entity.getOfficial_history_name()));
        viewHolder.nick_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        // The counts go through StrUtil.getZeroStr, while the name fields above use getEmptyStr.
        viewHolder.skim_num.setText("浏览（" + StrUtil.getZeroStr(entity.getSkim_num()) + "）");
        viewHolder.comments_num.setText("评论（" + StrUtil.getZeroStr(entity.getNum()) + "）");
        return convertView;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class ViewHolder {
        private ImageView iv;
        private TextView tvTitle;

        private TextView nick_name;
        private TextView skim_num;
        private TextView comments_num;
        private ImageView user_img;
    }

}
