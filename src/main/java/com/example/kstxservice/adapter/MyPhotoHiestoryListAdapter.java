/*
 * Lists photo albums in a ListView with cover image, title, time, description, author, and comment
 * and view counts. Edit, share and delete buttons report through PhotoCallBackI with the entity
 * and position bound to that row. getView reuses a passed-in row by reading its ViewHolder from
 * the tag and inflates a new row only when none is given. When the isPublic flag fixed at
 * construction is true, the edit/share layer is hidden on every row. Empty fields fall back to
 * defaults: the full upload path instead of the thumbnail, the title instead of the description,
 * and "0" for missing counts.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.PhotoCallBackI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyPhotoHiestoryListAdapter extends BaseAdapter {
    private Context context;
    private List<PhotosHistorieseEntity> list;
    /**
     * This callback is optional. Each button click checks it for null at click time, so it can be
     * set or swapped after rows are already shown.
     */
    private PhotoCallBackI photoCallBackI;
    private ImageLoader imgloader = ImageLoader.getInstance();
    private boolean isPublic = false;

    /**
     * @param isPublic 是否是公共列表
     */
    public MyPhotoHiestoryListAdapter(Context context, List<PhotosHistorieseEntity> list,
                                      boolean isPublic) {
        this.context = context;
        this.list = list;
        this.isPublic = isPublic;
    }

    public void setPhotoCallBackI(PhotoCallBackI photoCallBackI) {
        this.photoCallBackI = photoCallBackI;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no row can be reused, so the layout is inflated and every child
        // lookup is stored in the tag. Otherwise the stored lookups are reused.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_photo_history_list_item, null);
            vh.iv = (ImageView) convertView.findViewById(R.id.myphotohistory_list_item_img);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.myphotohistory_list_title_item_txt);
            vh.tvCreateTime = (TextView) convertView.findViewById(R.id.createTime);
            vh.desc = (TextView) convertView.findViewById(R.id.desc_txt);
            vh.comments_num = (TextView) convertView.findViewById(R.id.comments_num);
            vh.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
            vh.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            vh.edit_bt = (Button) convertView.findViewById(R.id.edit_bt);
            vh.share_bt = (Button) convertView.findViewById(R.id.share_bt);
            vh.delete_bt = (Button) convertView.findViewById(R.id.delete_bt);
            vh.edit_share_rl = (RelativeLayout) convertView.findViewById(R.id.edit_share_rl);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final PhotosHistorieseEntity entity = list.get(position);

        vh.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail path is preferred, and the full upload path is used only when the
        // thumbnail path is empty. Either one is prefixed with the domain string from
        // MyApplication.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + (StrUtil.isEmpty(entity.getUpload_thumb_path()) ?
                entity.getUpload_file_path() : entity.getUpload_thumb_path());
        GlideUtil.setImg(vh.iv, context, path, R.drawable.public_more_photo);
        vh.tvTitle.setText(StrUtil.getEmptyStr(entity.getGalary_title()));
        vh.tvCreateTime.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        // When the description is empty, the title is shown in its place, passed through
        // getNullStr.
        vh.desc.setText(StrUtil.isEmpty(entity.getGalary_desc()) ? StrUtil.getNullStr(entity.getGalary_title()) : entity.getGalary_desc());
        // An empty count is replaced by "0", so the labels read like "评论 0 " rather than showing a
        // blank count.
        String comments_num = "";
        if (StrUtil.isEmpty(entity.getNum())) {
            comments_num = "0";
        } else {
            comments_num = entity.getNum();
        }
        String skim_num = "";
        if (StrUtil.isEmpty(entity.getSkim_num())) {
            skim_num = "0";
        } else {
            skim_num = entity.getSkim_num();
        }
        vh.nick_name.setText("作者:" + StrUtil.getEmptyStr(entity.getNickname()));
        vh.comments_num.setText("评论 " + comments_num + " ");
        vh.skim_num.setText("浏览 " + skim_num + " ");
        // Visibility is set in both branches because a reused row keeps whatever visibility it was
        // last given.
        if (isPublic) {
            //如果是公共列表无法进行管理，编辑分享操作
            vh.edit_share_rl.setVisibility(View.GONE);
        } else {
            vh.edit_share_rl.setVisibility(View.VISIBLE);
        }
        // New listeners are attached on every bind because each one captures this call's entity
        // and position. A reused row would otherwise report the entry it showed before.
        vh.edit_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (photoCallBackI != null) {
                    photoCallBackI.onEdit(entity, position);
                }
            }
        });

        vh.share_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (photoCallBackI != null) {
                    photoCallBackI.onShare(entity, position);
                }
            }
        });

        // Delete only reports through the callback. The adapter does not remove the entry from its
        // list, so the owner must update the list and refresh the adapter.
        vh.delete_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (photoCallBackI != null) {
                    photoCallBackI.onDelete(entity, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView iv;// 照片
        private TextView tvTitle;// 标题
        private TextView tvCreateTime;// 创建时间
        private TextView desc;// 照片描述
        private TextView comments_num;// 评论数量;
        private TextView skim_num;// 浏览数量;
        private TextView nick_name;// 作者昵称;
        private RelativeLayout edit_share_rl;// 编辑分享按钮层
        private Button edit_bt, share_bt, delete_bt;
    }
}
