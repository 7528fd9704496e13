/*
 * Binds FamilyTreeEntity items into RecyclerView rows that show a rounded thumbnail, a title, a
 * nickname, and view and comment counts. The constructor stores the list, and the setter stores an
 * item-click listener. onCreateViewHolder inflates a row and passes the listener to a new
 * ViewHolder, and onBindViewHolder reads the entity at the position to fill that holder. A tap on
 * a row sends the holder's current position back to the listener, so a listener set after rows
 * exist does not reach those rows.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicFamilyTreeRecyListAdapter extends RecyclerView.Adapter<PublicFamilyTreeRecyListAdapter.ViewHolder> {

    /**
     * Read directly on every bind and count. If the caller edits it, RecyclerView must be notified
     * so positions still match.
     */
    private List<FamilyTreeEntity> list;
    private Context context;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public PublicFamilyTreeRecyListAdapter(Context context, List<FamilyTreeEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * Each holder keeps the listener present at this moment. Rows built before
     * setMyRecyclerViewItemClickL is called stay without a listener.
     */
    @Override
    public PublicFamilyTreeRecyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_family_tree_2019_05_15_recylist_item, parent, false);
        return new PublicFamilyTreeRecyListAdapter.ViewHolder(v, myRecyclerViewItemClickL);
    }

    public FamilyTreeEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(PublicFamilyTreeRecyListAdapter.ViewHolder holder, final int position) {
        FamilyTreeEntity data = list.get(position);

        // Reset on each bind because holders are reused across positions.
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The smaller thumbthumb path is used unless StrUtil.isEmpty reports it empty, in which
        // case thumb is used. For example, thumbthumb "" and thumb "t.jpg" load the domain string
        // followed by "t.jpg".
        GlideUtil.setUrlWithGlideRound(holder.iv, context, MyApplication.getInstance().getQiNiuDamainStr() +
                        (StrUtil.isEmpty(data.getThumbthumb())?data.getThumb():data.getThumbthumb()),
                R.drawable.family_tree_279_279, true, true, true, true,4.0f);

        holder.tvTitle.setText(StrUtil.getEmptyStr(data.getTitle()));
        holder.nick_name.setText(StrUtil.getEmptyStr(data.getNickname()));
        // The prefix and a space come before the count text, so a skim_num of "7" is shown as "浏览
        // 7".
        holder.skim_num.setText("浏览 "+StrUtil.getZeroStr(data.getSkim_num()));
        holder.comments_num.setText("评论 "+StrUtil.getZeroStr(data.getNum()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        private ImageView iv;
        private TextView tvTitle,nick_name,skim_num,comments_num;


        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            this.iv = (ImageView) itemView.findViewById(R.id.img);
            this.tvTitle = (TextView) itemView.findViewById(R.id.title);
            this.nick_name = (TextView) itemView.findViewById(R.id.nick_name);
            this.skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            this.comments_num = (TextView) itemView.findViewById(R.id.comments_num);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        /**
         * Sends the position the holder has when tapped, so the index matches the row even after
         * its holder has been rebound.
         */
        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }

        }
    }


}
