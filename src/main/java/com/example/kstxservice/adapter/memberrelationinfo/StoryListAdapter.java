/*
 * Shows a list of story entries, one row each with an optional image, title, share label, creation
 * time, view count and comment count. Child views are looked up once per inflated row and cached
 * in a ViewHolder kept as the view's tag, so recycled rows skip the lookups. The title's height
 * switches between two sizes depending on whether the story has an uploaded file path.
 */
package com.example.kstxservice.adapter.memberrelationinfo;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.StoryTreeItemInterface;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class StoryListAdapter extends BaseAdapter {
    /**
     * Held by reference: getCount, getItem and getView read it directly, so a caller's later
     * changes show once the adapter is notified.
     */
    private List<StoryEntity> list;
    private Context context;
    private StoryTreeItemInterface storyTreeItemInterface;
    private UserEntity user;
    private String isInFamily = "false";
    private String  info_account_id;
    public StoryListAdapter(Context context,List<StoryEntity> list,UserEntity user,String isInFamily,String info_account_id){
        this.context = context;
        this.list = list;
        this.user = user;
        this.isInFamily = isInFamily;
        this.info_account_id = info_account_id;
    }
    public void setStoryTreeItemInterface(StoryTreeItemInterface storyTreeItemInterface){
        this.storyTreeItemInterface = storyTreeItemInterface;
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
     /**
      * Reassigned on every getView call to the holder of the row being bound.
      */
     ViewHolder vh = null;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // A new row inflates the layout and stores its holder as the tag; a recycled row gets its
       // holder back from that tag.
       if (convertView == null){
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.story_list_item,null);
            vh.img = (ImageView) convertView.findViewById(R.id.img);
            vh.title = (TextView) convertView.findViewById(R.id.title);
           vh.is_share = (TextView) convertView.findViewById(R.id.is_share);
            vh.time = (TextView) convertView.findViewById(R.id.time);
           vh.skim_num = (TextView) convertView.findViewById(R.id.skim_num);
           vh.comments_num = (TextView) convertView.findViewById(R.id.comments_num);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder)convertView.getTag();
        }
        StoryEntity entity = list.get(position);
        entity.getUpload_file_path();
        vh.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With no file path the image is hidden and the title is 49dp tall; otherwise the title is
        // 78dp and the image is shown and loaded. Both branches set the height because a recycled
        // row may hold the other case's value.
        if (StrUtil.isEmpty(entity.getUpload_file_path())){
            vh.img.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vh.title.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(49,context);
            vh.title.setLayoutParams(layoutParams);
        }else{
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vh.title.getLayoutParams();
            layoutParams.height = ScreenUtil.dp2px(78,context);
            vh.title.setLayoutParams(layoutParams);
            vh.img.setVisibility(View.VISIBLE);
            // The image is loaded through GlideUtil with a story placeholder drawable as the
            // fallback.
            GlideUtil.setUrlWithGlideRound( vh.img,context,entity.getUpload_file_path(),R.drawable.story_312_234,true,true,true,true,4);
        }
        vh.title.setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));
        // Only a shared flag of exactly "1" gives the first label; any other value, including
        // null, gives the second.
        vh.is_share.setText("1".equals(entity.getShared_flg())?"公开":"私密");
        vh.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        // Each count is passed through StrUtil.getEmptyStr, prefixed with its label and followed
        // by a space.
        vh.skim_num.setText("浏览 "+StrUtil.getEmptyStr(entity.getSkim_num())+" ");
        vh.comments_num.setText("评论 "+StrUtil.getEmptyStr(entity.getNum())+" ");

        return convertView;

    }

   /**
    * Caches the six child views of one inflated row so that getView can fill them without
    * searching again.
    */
   class ViewHolder{
        private ImageView img;
        private TextView title;
       private TextView is_share;
        private  TextView time;
       private TextView skim_num;
       private TextView comments_num;
    }
}
