/*
 * Supplies a RecyclerView with one card per history museum entry. Each card shows the cover,
 * title, public or private state, view count and ID code. A 代建 corner label appears when the
 * signed-in user's phone is the entry's agent phone but the entry belongs to another account. Card
 * taps pass through the holder to MyRecyclerViewItemClickL with the position. The listener is
 * copied into each holder when it is created, so it must be set before holders are made.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyHistoryMuseumListAdapter extends RecyclerView.Adapter<MyHistoryMuseumListAdapter.ViewHolder> {

    private Context context;
    private List<HistoryMuseumEntity> list;
    /**
     * Read only in onCreateViewHolder, so setting it later reaches only holders created
     * afterwards.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyHistoryMuseumListAdapter(Context context, List<HistoryMuseumEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_history_museum_list_item, parent, false);
        // The listener is handed to the holder now; holders built earlier keep the listener they
        // got, which may be null.
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The scale type is set on img, while the cover URL, domain prefix plus cover_photo, is
        // loaded into the labelled view img_mark.
        HistoryMuseumEntity entity = list.get(position);
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.setUrlWithGlideRound(holder.img_mark,context,MyApplication.getInstance().getQiNiuDamainStr() + entity.getCover_photo(),R.drawable.story_312_234,true,true,false,false,4);
        holder.title.setText(StrUtil.getEmptyStr(entity.getOfficial_history_name()));
        // A shared flag of "0" reads 公开; any other value, including null, reads 私密.
        holder.share.setText("0".equals(entity.getShared_flg())?"公开":"私密");
        // The view count is read through StrUtil.getZeroStr and prefixed with "浏览 ".
        holder.skim_num.setText("浏览 "+StrUtil.getZeroStr(entity.getSkim_num()));
        // 代建标记：由当前用户代为创建、但属于其他账号的历史馆
        if (!StrUtil.isEmpty(entity.getConstruction_agent_phone())
                && entity.getConstruction_agent_phone().equals(DataCache.getUser(context).getPhone())
                && !entity.getSys_account_id().equals(DataCache.getUser(context).getSys_account_id())){
            // The label state is set in both branches because a recycled holder would otherwise
            // keep the previous entry's 代建 mark.
            holder.img_mark.setLabelVisable(true);
            holder.img_mark.setTextContent("代建");
        }else{
            holder.img_mark.setLabelVisable(false);
        }
        // The museum code is shown after an "ID:" prefix.
        holder.history_museum_code.setText("ID:"+StrUtil.getEmptyStrHadNo(entity.getHistoryCode()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Binds the card's views once and acts as the click listener for the whole card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView title;
        private TextView share;
        private TextView skim_num;
        private TextView history_museum_code;
        private LabelImageView img_mark;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            share = (TextView) itemView.findViewById(R.id.share);
            skim_num = (TextView) itemView.findViewById(R.id.skim_num);
            history_museum_code = (TextView) itemView.findViewById(R.id.history_museum_code);
            img_mark = (LabelImageView) itemView.findViewById(R.id.img_mark);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener was supplied at creation.
            if (myRecyclerViewItemClickL != null) {
                // The position is read at tap time, so it follows the holder after it is rebound
                // to another entry.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
