/*
 * Binds a list of museum evaluations to a RecyclerView, one row per HistoryMuseumEvaluateEntity
 * with avatar, nickname, time, text and a star rating. A tap on the row goes to the listener given
 * to the ViewHolder when it was created, while a tap on the avatar goes to userViewItemClickL,
 * which is read at click time. Because the row listener is copied into each holder in
 * onCreateViewHolder, setMyRecyclerViewItemClickL has to be called before rows are created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEvaluateEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.ViewUtil;

import java.util.List;

public class HistoryMuseumEvaluateListAdapter extends RecyclerView.Adapter<HistoryMuseumEvaluateListAdapter.ViewHolder> {
    private Context context;
    private List<HistoryMuseumEvaluateEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private MyRecyclerViewItemClickL userViewItemClickL;

    public HistoryMuseumEvaluateListAdapter(Context context, List<HistoryMuseumEvaluateEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * Receives avatar taps with the avatar view and the row position; it may be set or replaced at
     * any time because it is looked up when the tap happens.
     */
    public void setUserViewItemClickL(MyRecyclerViewItemClickL userViewItemClickL) {
        this.userViewItemClickL = userViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_museum_evaluate_recylist_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v, myRecyclerViewItemClickL);
        return viewHolder;
    }

    public HistoryMuseumEvaluateEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HistoryMuseumEvaluateEntity entity = list.get(position);
        // The avatar listener is replaced on every bind, so a recycled row reports the position it
        // is now bound to rather than its earlier one.
        holder.user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userViewItemClickL != null) {
                    userViewItemClickL.onItemClick(holder.user_img, position);
                }
            }
        });
        // The avatar path is passed to GlideUtil as stored, with no domain prefix, and drawn as a
        // circle with user_img as the placeholder.
        GlideUtil.setImgCircle(holder.user_img, context, entity.getUser_img(), R.drawable.user_img);
        holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        holder.content.setText(StrUtil.getEmptyStr(entity.getEvaluate_content()));
        // The star level is converted with StrUtil.getZeroInt and drawn into star_ll by
        // ViewUtil.drawStar; the other numeric and boolean arguments are passed to it unchanged.
        ViewUtil.drawStar(holder.star_ll, StrUtil.getZeroInt(entity.getStar_level()), 14,14,2
        ,context, true);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView user_img;
        private TextView user_name;
        private TextView time;
        private LinearLayout star_ll;
        private TextView content;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);

            user_img = (ImageView) itemView.findViewById(R.id.user_img);

            user_name = (TextView) itemView.findViewById(R.id.user_name);

            time = (TextView) itemView.findViewById(R.id.time);

            star_ll = (LinearLayout) itemView.findViewById(R.id.star_ll);

            content = (TextView) itemView.findViewById(R.id.content);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            // The whole row view is the click target for the row listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
