/*
 * Binds VideoEntity items into rows with a title, a ranking badge, the author's name and avatar, a
 * view count and a comment count. onCreateViewHolder only inflates the row and wires the row
 * listener, which is copied in at creation, so setMyRecyclerViewItemClickL should be called before
 * rows are made. All per-item work happens in onBindViewHolder, including the badge colour, which
 * is chosen from the ranking number.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AudioActivityRecyclerListAdater extends RecyclerView.Adapter<AudioActivityRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<VideoEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;


    public AudioActivityRecyclerListAdater(Context context, List<VideoEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_activity_list_recycler_content, parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoEntity entity = list.get(position);
        holder.title.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
        // The badge appears only when a ranking string is present. Otherwise it is set to
        // INVISIBLE, which keeps its space in the layout.
        if(!StrUtil.isEmpty(entity.getRanking())) {
            holder.ranking.setVisibility(View.VISIBLE);
            // Ranks 1, 2 and 3 each get their own opaque colour. Any other number falls to the
            // default, a black with alpha 0x50. For example, ranking "2" gives 0xFFE4E7E7, and the
            // line below gives the text "第2名".
            switch (StrUtil.getZeroInt(entity.getRanking())){
                case 1:
                    holder.ranking.setLabelBackGroundColor(0xFFFFEC45);
                    break;
                case 2:
                    holder.ranking.setLabelBackGroundColor(0xFFE4E7E7);
                    break;
                case 3:
                    holder.ranking.setLabelBackGroundColor(0xFFFF9265);
                    break;
                default:
                    holder.ranking.setLabelBackGroundColor(0x50000000);
                    break;
            }
            // Both visibility branches are needed because holders are recycled: a holder bound
            // without a ranking would otherwise keep an old badge.
            holder.ranking.setTextContent("第"+ StrUtil.getZeroInt(entity.getRanking())+"名");
        }else{
            holder.ranking.setVisibility(View.INVISIBLE);
        }
        holder.name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        // Each count is wrapped with a label and a trailing space, so skim_num "15" becomes "浏览 15
        // ".
        holder.skim_num.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()) + " ");
        holder.comment_num.setText("评论 " + StrUtil.getEmptyStr(entity.getNum()) + " ");
        // The avatar below is loaded as a circle from the string returned by getQiNiuDamainStr()
        // with user_img appended, and R.drawable.list_story is passed as the last argument.
        holder.userimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        /* 视频配置头像*/
        GlideUtil.setImgCircle(holder.userimg,context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getUser_img(), R.drawable.list_story);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 必须有的ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private TextView time;
        private ImageView userimg;
        private TextView title;
        private LabelView ranking;
        private TextView name;
        private TextView skim_num;
        private TextView comment_num;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            userimg = (ImageView) itemView.findViewById(R.id.userimg);
            title = (TextView) itemView.findViewById(R.id.title);
            ranking = (LabelView) itemView.findViewById(R.id.ranking);
            name = (TextView) itemView.findViewById(R.id.name);
            skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            comment_num = (TextView) itemView.findViewById(R.id.comment_num);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Reports the clicked row view with the holder's getPosition value.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
