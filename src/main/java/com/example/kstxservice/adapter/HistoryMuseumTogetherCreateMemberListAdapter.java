/*
 * Shows a list of museum members, one row each, with avatar, nickname, signature, a role badge and
 * a set button. Each bind rebuilds every part of the row, so recycled holders never keep the
 * previous member's state. Whole-row taps go through the ViewHolder to the item listener, which
 * the holder receives when it is created. Taps on the set button go to a separate listener, which
 * is read from the adapter field at click time. The item listener must therefore be set before
 * rows are created, but the button listener can be set at any time.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumMemberEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class HistoryMuseumTogetherCreateMemberListAdapter extends RecyclerView.Adapter<HistoryMuseumTogetherCreateMemberListAdapter.ViewHolder> {
    private List<HistoryMuseumMemberEntity> list;
    private Context context;
    /**
     * Row-tap callback. It is copied into each ViewHolder in onCreateViewHolder, so holders
     * created before it is set keep a null listener and ignore taps.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Set-button callback. It is looked up on every click, so replacing it also affects rows
     * already on screen.
     */
    private MyRecyclerViewItemClickL attentionBtnClickL;

    public HistoryMuseumTogetherCreateMemberListAdapter(Context context, List<HistoryMuseumMemberEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setAttentionBtnClickL(MyRecyclerViewItemClickL attentionBtnClickL) {
        this.attentionBtnClickL = attentionBtnClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_museum_create_together, parent, false);
        ViewHolder vh = new ViewHolder(v, myRecyclerViewItemClickL);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HistoryMuseumMemberEntity entity = list.get(position);
        // The avatar URL is the application's storage domain prefix followed by the stored
        // user_img path, with R.drawable.user_img passed as the default image.
        GlideUtil.setImgCircle(holder.user_img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getUser_img(), R.drawable.user_img);
        holder.user_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        // An empty signature is replaced by a fixed placeholder text rather than left blank.
        holder.desc.setText(StrUtil.isEmpty(entity.getSys_desc()) ? "Ta好像忘记签名了" : entity.getSys_desc());


        // A new listener is attached on each bind because holders are recycled. It reports the
        // position captured at bind time.
        holder.set_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attentionBtnClickL != null) {
                    attentionBtnClickL.onItemClick(v, position);
                }
            }
        });
        // Every branch sets role_tv's visibility so a recycled holder cannot keep another member's
        // badge. DEFAULT and MEMBER hide the badge; ADMIN and SUPER_ADMIN show the role name on
        // different backgrounds.
        switch (entity.getRoleTypeEnum()) {
            case DEFAULT:
                holder.role_tv.setVisibility(View.GONE);
                break;
            case MEMBER:
                holder.role_tv.setVisibility(View.GONE);
                break;
            case ADMIN:
                holder.role_tv.setText(StrUtil.getEmptyStr(entity.getRole_name()));
                holder.role_tv.setBackgroundResource(R.drawable.shape4_f54343_bt_n);
                holder.role_tv.setVisibility(View.VISIBLE);
                break;
            case SUPER_ADMIN:
                holder.role_tv.setText(StrUtil.getEmptyStr(entity.getRole_name()));
                holder.role_tv.setBackgroundResource(R.drawable.shape4_ffca28);
                holder.role_tv.setVisibility(View.VISIBLE);
                break;
        }
        // The entity decides whether the current user may manage this member, and the button is
        // shown only in that case.
        if (entity.currentUserCanSet()) {
            holder.set_bt.setVisibility(View.VISIBLE);
        } else {
            holder.set_bt.setVisibility(View.GONE);
        }
        // This runs after the switch, so a creator always ends with the fixed creator label and
        // background. For example, a creator with role MEMBER is first hidden by the switch and
        // then shown again here.
        if (entity.isCreatorBoolean()) {
            holder.role_tv.setText("创建者");
            holder.role_tv.setBackgroundResource(R.drawable.shape4_ffca28);
            holder.role_tv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView user_img;
        private TextView user_name;
        private TextView desc;
        private Button set_bt;
        private LinearLayout star_ll;
        private TextView role_tv;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            this.user_img = itemView.findViewById(R.id.user_img);
            this.set_bt = itemView.findViewById(R.id.set_bt);
            this.star_ll = itemView.findViewById(R.id.star_ll);
            this.user_name = itemView.findViewById(R.id.user_name);
            this.desc = itemView.findViewById(R.id.desc);
            this.role_tv = itemView.findViewById(R.id.role_tv);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getAdapterPosition gives the row's current index, so it follows later inserts
                // and removals. It can be RecyclerView.NO_POSITION (-1) while a layout change is
                // pending.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }

        }
    }
}
