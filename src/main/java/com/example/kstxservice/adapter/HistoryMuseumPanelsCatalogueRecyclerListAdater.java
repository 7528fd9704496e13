/*
 * Shows a museum's panels as a timeline, each HistoryMuseumPanelsEntity row getting a cover,
 * title, optional author, a date whose year label appears only when the year changes, a lock
 * overlay driven by the museum's charge settings, and, when unfolded, a strip of child views for
 * its story, gallery, videos and audio. The HistoryMuseumEntity supplies creation type, cover
 * fallback and charge state, so it must be non-null before any row is bound. getChildList turns a
 * panel into sorted content entries and getChildView builds one view per entry; child taps report
 * the row position and the entry's index in that sorted list.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryMuseumPanelsCatalogueRecyclerListAdater
        extends RecyclerView.Adapter<HistoryMuseumPanelsCatalogueRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<HistoryMuseumPanelsEntity> list;
    private HistoryMuseumEntity historyMuseumEntity;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Receives taps on child content views with the row position and the child's index in the
     * sorted list from getChildList.
     */
    private RecyclerViewItemClickL childClickListener;
    private RecyclerViewItemClickL itemEditClickListener;
    /**
     * Edit mode shows the item_edit button on each row; setEditMode only changes the flag, so rows
     * already on screen change only after the adapter is refreshed.
     */
    private boolean isEditMode = false;

    public HistoryMuseumPanelsCatalogueRecyclerListAdater(Context context, List<HistoryMuseumPanelsEntity> list,
                                                          HistoryMuseumEntity historyMuseumEntity) {
        this.context = context;
        this.list = list;
        this.historyMuseumEntity = historyMuseumEntity;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setChildClickListener(RecyclerViewItemClickL childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setItemEditClickListener(RecyclerViewItemClickL itemEditClickListener) {
        this.itemEditClickListener = itemEditClickListener;
    }

    public void setHistoryMuseumEntity(HistoryMuseumEntity historyMuseumEntity) {
        this.historyMuseumEntity = historyMuseumEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_public_panels_catalogue_content, parent, false);
        // The row listener is copied into the holder here, so setMyRecyclerViewItemClickL must be
        // called before rows are created for it to reach them.
        ViewHolder viewHolder = new ViewHolder(v, myRecyclerViewItemClickL);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final HistoryMuseumPanelsEntity entity = list.get(position);
        if (isEditMode) {
            holder.item_edit.setVisibility(View.VISIBLE);
            holder.item_edit.setImageResource(R.drawable.operate_button_120_72);
            // The edit listener is attached only when one has been set; it reports the holder's
            // position at tap time and the panel entity captured at bind time.
            if (itemEditClickListener != null) {
                holder.item_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemEditClickListener.onItemClick(holder.item_edit, holder.getAdapterPosition(), entity);
                    }
                });
            }
        } else {
            holder.item_edit.setVisibility(View.GONE);
        }

        holder.title.setText(StrUtil.getEmptyStrByNoEnter(entity.getEvent_name()));

        // The author name is shown only when getCreateTypeInt equals CREATE_BY_TOGETHER; otherwise
        // the label is hidden.
        if (historyMuseumEntity.getCreateTypeInt() == HistoryMuseumEntity.CREATE_BY_TOGETHER) {
            holder.author.setText(StrUtil.getEmptyStrByNoChar(entity.getPanels_username()));
            holder.author.setVisibility(View.VISIBLE);
        } else {
            holder.author.setVisibility(View.GONE);
        }

        // Cover choice: the panel's own cover first, then the museum's cover, both prefixed with
        // MyApplication's getQiNiuDamainStr() value, and the bundled exhibition_cover_195 image
        // when neither is present.
        if (StrUtil.isEmpty(entity.getPanels_cover_photo())) {
            if (StrUtil.isEmpty(historyMuseumEntity.getCover_photo())) {
                GlideUtil.setResourceWithGlide(holder.img, context,
                        R.drawable.exhibition_cover_195);
            } else {
                GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr()
                        + historyMuseumEntity.getCover_photo(), R.drawable.exhibition_cover_195);
            }
        } else {
            GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr()
                    + entity.getPanels_cover_photo(), R.drawable.exhibition_cover_195);
        }

        // The year is taken from characters 0 to 4 of the event time and the month-day from
        // characters 5 to 10.
        String year = StrUtil.subStr(entity.getEvent_time(), 0, 4);
        holder.month_day.setText(String.valueOf(
                StrUtil.subStr(entity.getEvent_time(), 5, 10)));

        // The year label is shown on the first row and on any row whose year differs from the row
        // above, so a run of same-year rows gets one heading; with years 2018, 2018, 2019 the
        // label appears at positions 0 and 2. Both branches set visibility and text because a
        // recycled row keeps its old state.
        if (position == 0) {
            holder.year.setVisibility(View.VISIBLE);
            holder.year.setText(String.valueOf(year));
        } else {
            String preYear = StrUtil.subStr(list.get(position - 1).getEvent_time(), 0, 4);
            if (year.equals(preYear)) {
                holder.year.setVisibility(View.GONE);
                holder.year.setText("");
            } else {
                holder.year.setVisibility(View.VISIBLE);
                holder.year.setText(String.valueOf(year));
            }
        }

        // Under charge type "2", rows whose position + 1 is below start_number stay open; a
        // start_number of 3 leaves positions 0 and 1 open and sends position 2 onward through the
        // payment check. Any other charge type shows every row without a lock.
        if ("2".equals(historyMuseumEntity.getCharge_type())) {
            if (position + 1 < StrUtil.getZeroInt(historyMuseumEntity.getStart_number())) {
                holder.lock.setVisibility(View.GONE);
                holder.panels_circle_tag.setVisibility(View.VISIBLE);
                holder.mask.setVisibility(View.GONE);
            } else { //付费模式
                if (historyMuseumEntity.isHadPay()) { //已付费
                    holder.mask.setVisibility(View.GONE);
                    holder.lock.setVisibility(View.GONE);
                    holder.panels_circle_tag.setVisibility(View.VISIBLE);
                } else {
                    // When the museum is unpaid, a panel whose id is not a number is locked: mask
                    // and lock are shown, the circle tag is hidden, and the unfold flag is forced
                    // to false before the check below, so a locked panel is never expanded.
                    if (!StrUtil.isNumber(entity.getPanels_id())) {
                        holder.mask.setVisibility(View.VISIBLE);
                        holder.lock.setVisibility(View.VISIBLE);
                        entity.setUnFold(false);
                        holder.panels_circle_tag.setVisibility(View.GONE);
                    } else { //未付费 正常显示
                        holder.mask.setVisibility(View.GONE);
                        holder.lock.setVisibility(View.GONE);
                        holder.panels_circle_tag.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            holder.mask.setVisibility(View.GONE);
            holder.lock.setVisibility(View.GONE);
            holder.panels_circle_tag.setVisibility(View.VISIBLE);
        }

        // Unfolded rows rebuild their children from the entity on each bind.
        if (entity.isUnFold()) {
            List<HistoryMuseumPanelsContentEntity> listChild = getChildList(position);
            // A recycled holder may still hold child views from its earlier item, so they are
            // cleared before new ones are added; without this, children would pile up across
            // bindings.
            holder.gridview_ll.removeAllViews();

            if (listChild.size() > 0) {
                holder.gridview_ll.setVisibility(View.VISIBLE);
                for (int i = 0; i < listChild.size(); i++) {
                    HistoryMuseumPanelsContentEntity childEntity = listChild.get(i);
                    final View childView = getChildView(childEntity);
                    final int currentChildPosition = i;
                    // Each child's listener reports the holder's current position and the child's
                    // index i, which matches getChildList(position).get(i) as long as the panel's
                    // data is unchanged.
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (childClickListener != null) {
                                childClickListener.onItemClick(childView, holder.getAdapterPosition(), currentChildPosition);
                            }
                        }
                    });
                    holder.gridview_ll.addView(childView);
                }
            } else {
                // An unfolded panel with no content hides the strip but still shows the fold-up
                // arrow.
                holder.gridview_ll.setVisibility(View.GONE);
            }
            holder.fold_or_unfold_img.setImageResource(R.drawable.up_60);
        } else {
            holder.fold_or_unfold_img.setImageResource(R.drawable.down_60);
            holder.gridview_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds the content entries of one panel: one story if story_id is present, one gallery if
     * galary_id is present, one per entry in the video list, and one audio if audio_id is present,
     * which gets no cover. A panel with a story, two videos and nothing else yields three entries.
     */
    public List<HistoryMuseumPanelsContentEntity> getChildList(int position) {
        List<HistoryMuseumPanelsContentEntity> listChild = new ArrayList<HistoryMuseumPanelsContentEntity>();
        HistoryMuseumPanelsEntity entity = list.get(position);
        if (!StrUtil.isEmpty(entity.getStory_id())) {
            HistoryMuseumPanelsContentEntity childEntityStroy = new HistoryMuseumPanelsContentEntity();
            childEntityStroy.setId(entity.getStory_id());
            childEntityStroy.setTitle(entity.getStory_title());
            childEntityStroy.setCover_photo(entity.getStory_cover());
            childEntityStroy.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.STORY);
            listChild.add(childEntityStroy);
        }

        if (!StrUtil.isEmpty(entity.getGalary_id())) {
            HistoryMuseumPanelsContentEntity childEntityPhoto = new HistoryMuseumPanelsContentEntity();
            childEntityPhoto.setId(entity.getGalary_id());
            childEntityPhoto.setTitle(entity.getGalary_title());
            childEntityPhoto.setCover_photo(entity.getGalary_cover());
            childEntityPhoto.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.PHOTO);
            listChild.add(childEntityPhoto);
        }

        if (entity.getVideo() != null && entity.getVideo().size() > 0) {
            for (VideoEntity videoEntity : entity.getVideo()) {
                HistoryMuseumPanelsContentEntity childEntityVideo = new HistoryMuseumPanelsContentEntity();
                childEntityVideo.setId(videoEntity.getVideo_id());
                childEntityVideo.setTitle(videoEntity.getVideo_desc());
                childEntityVideo.setCover_photo(videoEntity.getVideo_cover_path());
                childEntityVideo.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.VIDEO);
                listChild.add(childEntityVideo);
            }
        }

        if (!StrUtil.isEmpty(entity.getAudio_id())) {
            HistoryMuseumPanelsContentEntity childEntityAudio = new HistoryMuseumPanelsContentEntity();
            childEntityAudio.setId(entity.getAudio_id());
            childEntityAudio.setTitle(entity.getAudio_title());
            childEntityAudio.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.AUDIO);
            listChild.add(childEntityAudio);
        }
        // The entries are ordered by the natural ordering of HistoryMuseumPanelsContentEntity, so
        // the final order, and the index passed to child click listeners, follows that comparison
        // rather than the order in which they were added.
        if (listChild.size() > 0) {
            Collections.sort(listChild);
        }
        return listChild;
    }

    /**
     * Inflates a new view for every child on every bind, with no reuse; the content type selects
     * the icon and the title background.
     */
    private View getChildView(HistoryMuseumPanelsContentEntity historyMuseumPanelsContentEntity) {
        View view = View.inflate(context, R.layout.item_panels_timeline_child_gv, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView title = (TextView) view.findViewById(R.id.title);

        switch (historyMuseumPanelsContentEntity.getTypeEnum()) {
            case STORY:
                img.setImageResource(R.drawable.note_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.story_triangle_rectangle_23ad84);
                break;
            case PHOTO:
                img.setImageResource(R.drawable.photo_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.photo_triangle_rectangle_23ad84);
                break;
            case VIDEO:
                img.setImageResource(R.drawable.video_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.video_triangle_rectangle_23ad84);
                break;
            case AUDIO:
                img.setImageResource(R.drawable.audio_42);
                img.setVisibility(View.VISIBLE);
                title.setBackgroundResource(R.drawable.audio_triangle_rectangle_23ad84);
                break;
        }
        title.setText(historyMuseumPanelsContentEntity.getTitle());
        return view;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private ConstraintLayout main;
        private View lock;
        private View mask;
        private ImageView fold_or_unfold_img;
        private TextView title;
        private TextView author;
        private ConstraintLayout panels_content_cl;
        private View panels_circle_tag;
        private TextView month_day;
        private TextView year;
        private LinearLayout gridview_ll;
        private ImageView item_edit;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            item_edit = (ImageView) itemView.findViewById(R.id.item_edit);
            fold_or_unfold_img = (ImageView) itemView.findViewById(R.id.fold_or_unfold_img);
            lock = itemView.findViewById(R.id.lock);
            title = (TextView) itemView.findViewById(R.id.title);
            author = (TextView) itemView.findViewById(R.id.author);
            month_day = (TextView) itemView.findViewById(R.id.month_day);
            year = (TextView) itemView.findViewById(R.id.year);
            panels_circle_tag = itemView.findViewById(R.id.panels_circle_tag);
            panels_content_cl = (ConstraintLayout) itemView.findViewById(R.id.panels_content_cl);
            main = (ConstraintLayout) itemView.findViewById(R.id.main);
            mask = itemView.findViewById(R.id.mask);
            gridview_ll = (LinearLayout) itemView.findViewById(R.id.gridview_ll);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // Only the panels_content_cl area forwards taps to the row listener, reporting the
            // holder's position at tap time.
            panels_content_cl.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
