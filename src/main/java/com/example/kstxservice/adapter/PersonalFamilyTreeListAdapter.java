/*
 * Feeds a list view with family-tree entries, one row each, using the oral-history row layout.
 * getView inflates a row only when no recycled view is passed in. It caches the row's four child
 * views in a ViewHolder stored as the view's tag, then fills title, creation time and description
 * and loads a circular thumbnail. The list given to the constructor is read directly, not copied
 * here.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人家谱列表适配器
 *
 */
public class PersonalFamilyTreeListAdapter extends BaseAdapter {
    private Context context;
    private List<FamilyTreeEntity> list;
    private ImageLoader imgloader=ImageLoader.getInstance();

    public PersonalFamilyTreeListAdapter(Context context, List<FamilyTreeEntity> list) {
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
        // The id is just the position, so it does not follow an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Views are inflated and looked up once per row; later calls reuse the holder kept in the
        // tag.
        if (convertView == null) {
            vh=new ViewHolder();
            convertView = View.inflate(context, R.layout.my_oralhistories_list_item, null);
            vh.iv=(ImageView)convertView.findViewById(R.id.myoralhistories_list_item_img);
            vh.tvTitle=(TextView)convertView.findViewById(R.id.myoralhistories_list_title_item_txt);
            vh.tvCreateTime=(TextView)convertView.findViewById(R.id.createTime);
            vh.desc=(TextView)convertView.findViewById(R.id.desc_txt);
            convertView.setTag(vh);
        }else{
            vh=(ViewHolder) convertView.getTag();
        }
        FamilyTreeEntity entity=list.get(position);
        vh.tvTitle.setText(StrUtil.getEmptyStr(entity.getTitle()));
        vh.tvCreateTime.setText(StrUtil.getEmptyStr(entity.getCreatetime()));
        vh.desc.setText(StrUtil.getEmptyStr(entity.getDescription()));
        vh.iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // Prefers the smaller thumbthumb path and uses thumb only when thumbthumb is empty; either
        // is appended to the application's domain string to form the URL loaded below.
        String path=MyApplication.getInstance().getQiNiuDamainStr()+(StrUtil.isEmpty(entity.getThumbthumb())?entity.getThumb():entity.getThumbthumb());
        GlideUtil.setImgCircle(vh.iv, context, path, R.drawable.user_img);
        return convertView;
    }
    /**
     * Caches child views of one row so findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        private ImageView iv;
        private TextView tvTitle;
        private TextView desc;
        private TextView tvCreateTime;
    }
}
