/*
 * Shows the panels of a history museum as a dated RecyclerView timeline. Each item has a title, a
 * cover image and a month-day, plus a year header only where the year changes from the item above.
 * An author line appears when the museum is created together, and a lock icon marks panels past
 * the free ones of a paid museum. The museum entity, given in the constructor or through
 * setHistoryMuseumEntity, decides the author and lock display for every row and is dereferenced on
 * each bind, so it must not be null. Taps on the title-and-image area go with the row position to
 * the listener each holder receives at creation.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 版面目录
 */
public class MyPanelsCatalogueRecyclerListAdater extends RecyclerView.Adapter<MyPanelsCatalogueRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<HistoryMuseumPanelsEntity> list;
    /**
     * This entity is read on every bind. After replacing it with setHistoryMuseumEntity, the owner
     * has to refresh the adapter before rows already on screen change.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public MyPanelsCatalogueRecyclerListAdater(Context context, List<HistoryMuseumPanelsEntity> list,
                                               HistoryMuseumEntity historyMuseumEntity) {
        this.context = context;
        this.list = list;
        this.historyMuseumEntity = historyMuseumEntity;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setHistoryMuseumEntity(HistoryMuseumEntity historyMuseumEntity) {
        this.historyMuseumEntity = historyMuseumEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_panels_catalogue_content, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryMuseumPanelsEntity entity = list.get(position);
        holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getEvent_name()));
        // Only museums whose creation type is CREATE_BY_TOGETHER show the panel's author. Every
        // other row sets the author view to GONE, which also clears a VISIBLE state left over from
        // a recycled row.
        if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
            holder.author.setText(entity.getPanels_username());
            holder.author.setVisibility(View.VISIBLE);
        } else {
            holder.author.setVisibility(View.GONE);
        }
        GlideUtil.setImg(holder.img, context,
                MyApplication.getInstance().getQiNiuDamainStr() + entity.getPanels_cover_photo(), R.drawable.story_312_234);
        // The ranges 0 to 4 and 5 to 10 take the year and the month-day parts of a time laid out
        // as yyyy-MM-dd, for example "2019" and "03-05" from "2019-03-05".
        String year = StrUtil.subStr(entity.getEvent_time(), 0, 4);
        holder.month_day.setText(String.valueOf(StrUtil.subStr(entity.getEvent_time(), 5, 10)));
        // The first row always gets a year header. Any later row gets one only when its year
        // differs from the previous row's, so headers group only rows of the same year that sit
        // next to each other. For example, years 2018, 2018, 2019 put headers on rows 0 and 2.
        if (position == 0) {
            holder.year_rl.setVisibility(View.VISIBLE);
            holder.year.setText(String.valueOf(year));
        } else {
            String preYear = StrUtil.subStr(list.get(position - 1).getEvent_time(), 0, 4);
            if (year.equals(preYear)) {
                holder.year_rl.setVisibility(View.GONE);
                holder.year.setText("");
            } else {
                holder.year_rl.setVisibility(View.VISIBLE);
                holder.year.setText(String.valueOf(year));
            }
        }
        // Only charge type "2" can show locks. For any other value the lock is hidden on every
        // row.
        if ("2".equals(historyMuseumEntity.getCharge_type())) {//付费
            // position + 1 is the panel's 1-based number, and only panels numbered below
            // start_number stay unlocked. With start_number 3, rows 0 and 1 are open and row 2
            // onward shows the lock. If getZeroInt yields 0 or 1, every row is locked.
            if ((position + 1) < StrUtil.getZeroInt(historyMuseumEntity.getStart_number())) {
                holder.lock.setVisibility(View.GONE);
            } else {
                holder.lock.setVisibility(View.VISIBLE);
            }
        } else {
            holder.lock.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView title, month_day, year, author;
        private RelativeLayout year_rl, title_img_rl;
        private ImageView lock;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            month_day = (TextView) itemView.findViewById(R.id.month_day);
            year = (TextView) itemView.findViewById(R.id.year);
            author = (TextView) itemView.findViewById(R.id.author);
            year_rl = (RelativeLayout) itemView.findViewById(R.id.year_rl);
            title_img_rl = (RelativeLayout) itemView.findViewById(R.id.title_img_rl);
            lock = (ImageView) itemView.findViewById(R.id.lock);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // Only the title-and-image layout takes clicks, not the whole item, so only taps that
            // land on that layout reach the listener.
            title_img_rl.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
