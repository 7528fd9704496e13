/*
 * Shows the panels of one history museum as pages that each fill the screen's height, with four
 * media slots per page: story, photo, video and audio. On each bind, a slot shows either a "create
 * new" placeholder, when that slot's id is empty, or its content block with title and cover. All
 * four change/delete menus are reset to hidden on every bind. The ViewHolder wires its click
 * handlers once, when it is created. An add icon toggles its slot's menu, while placeholders,
 * content blocks and the change and delete buttons pass the view, the adapter position and a
 * slot-type constant to one of four adapter-level listeners. Those listeners are read at click
 * time, so they can be set before or after holders exist.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyHistoryMuseumRecyViewAdapter extends RecyclerView.Adapter<MyHistoryMuseumRecyViewAdapter.ViewHolder>
{
    private Context context;
    private List<HistoryMuseumPanelsEntity> list;

    /**
     * Slot-type codes passed as the third argument of every listener call, so one listener can
     * tell which of the four slots raised the click.
     */
    public static int STORY = 1;
    public static int PHOTO = 2;
    public static int VIDEO = 3;
    public static int AUDIO = 4;

    public RecyclerViewItemClickL getNowItemClickL()
    {
        return nowItemClickL;
    }

    public void setNowItemClickL(RecyclerViewItemClickL nowItemClickL)
    {
        this.nowItemClickL = nowItemClickL;
    }

    public RecyclerViewItemClickL getCreateNewClickL()
    {
        return createNewClickL;
    }

    public void setCreateNewClickL(RecyclerViewItemClickL createNewClickL)
    {
        this.createNewClickL = createNewClickL;
    }

    public RecyclerViewItemClickL getChangeClickL()
    {
        return changeClickL;
    }

    public void setChangeClickL(RecyclerViewItemClickL changeClickL)
    {
        this.changeClickL = changeClickL;
    }

    public RecyclerViewItemClickL getDeleteClickL()
    {
        return deleteClickL;
    }

    public void setDeleteClickL(RecyclerViewItemClickL deleteClickL)
    {
        this.deleteClickL = deleteClickL;
    }

    /**
     * Each listener may be null. Every click handler checks for null first, so an unset listener
     * makes that kind of click do nothing apart from any menu toggle.
     */
    private RecyclerViewItemClickL nowItemClickL;
    private RecyclerViewItemClickL createNewClickL;
    private RecyclerViewItemClickL changeClickL;
    private RecyclerViewItemClickL deleteClickL;

    /**
     * Supplies the total panel count shown after the slash in each page title. The same entity is
     * used for every row.
     */
    private HistoryMuseumEntity historyMuseumEntity;

    /**
     * The list is kept by reference and read directly in onBindViewHolder and getItemCount.
     * Changes the caller makes to it appear only after the usual RecyclerView notify calls.
     */
    public MyHistoryMuseumRecyViewAdapter(Context context, List<HistoryMuseumPanelsEntity> list, HistoryMuseumEntity historyMuseumEntity)
    {
        this.context = context;
        this.list = list;
        this.historyMuseumEntity=historyMuseumEntity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The view is inflated against the parent without attaching it. This gives the root
        // RecyclerView.LayoutParams, which the cast in onBindViewHolder relies on.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_museum_panels_recycler_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        HistoryMuseumPanelsEntity entity = list.get(position);

        // Builds a title like "005/012 Name" for position 4 with a panel count of 12: both numbers
        // are zero-padded to at least three digits. Counts above 999 simply print more digits. The
        // count comes from StrUtil.getZeroInt on the museum's panels_number.
        holder.title.setText(String.format("%03d",position + 1) + "/" +  String.format("%03d",StrUtil.getZeroInt(historyMuseumEntity.getPanels_number()))+ " " + entity.getEvent_name());
        holder.event_time.setText(entity.getEvent_time());
        // A shared flag of exactly "0" shows 公开; any other value, including null, shows 私密.
        // Calling equals on the literal keeps a null flag from throwing.
        holder.is_share.setText("0".equals(entity.getShared_flg()) ? "公开" : "私密");

        holder.story_title.setText(StrUtil.getEmptyStrByNoEnter(entity.getStory_title()));
        holder.photo_title.setText(StrUtil.getEmptyStrByNoEnter(entity.getGalary_title()));
        holder.video_title.setText(StrUtil.getEmptyStrByNoEnter(entity.getVideo_title()));
        holder.audio_title.setText(StrUtil.getEmptyStrByNoEnter(entity.getAudio_title()));

        // Only the gallery cover below is prefixed with this application-wide domain string. The
        // story and video cover values are passed to GlideUtil unchanged.
        String baseUrl = MyApplication.getInstance().getQiNiuDamainStr();
        //语音没有封面
        GlideUtil.setImg(holder.story_img, this.context, entity.getStory_cover(), R.drawable.list_story);
        GlideUtil.setImg(holder.photo_img, this.context, baseUrl + entity.getGalary_cover(), R.drawable.photo_square_default);
        GlideUtil.setImg(holder.video_img, this.context, entity.getVideo_cover(), R.drawable.vedio_default);


        // Holders are recycled between pages. A menu left open on one page would otherwise still
        // show after the holder is bound to another page, so every bind starts with all four menus
        // hidden.
        holder.select_or_delete_story.setVisibility(View.GONE);
        holder.select_or_delete_photo.setVisibility(View.GONE);
        holder.select_or_delete_video.setVisibility(View.GONE);
        holder.select_or_delete_audio.setVisibility(View.GONE);

        // An empty story id marks the slot as unfilled: the placeholder shows and the content
        // block is removed. Both branches set both views, so a recycled holder never keeps the
        // previous page's state.
        if (StrUtil.isEmpty(entity.getStory_id()))
        {
            holder.create_new_story.setVisibility(View.VISIBLE);
            holder.story_cl.setVisibility(View.GONE);
        } else
        {
            holder.create_new_story.setVisibility(View.GONE);
            holder.story_cl.setVisibility(View.VISIBLE);
        }

        // Same rule for the photo slot, keyed on the gallery id.
        if (StrUtil.isEmpty(entity.getGalary_id()))
        {
            holder.create_new_photo.setVisibility(View.VISIBLE);
            holder.photo_cl.setVisibility(View.GONE);
        } else
        {
            holder.create_new_photo.setVisibility(View.GONE);
            holder.photo_cl.setVisibility(View.VISIBLE);
        }

        // Same rule for the video slot, keyed on the video id.
        if (StrUtil.isEmpty(entity.getVideo_id()))
        {
            holder.create_new_video.setVisibility(View.VISIBLE);
            holder.video_cl.setVisibility(View.GONE);
        } else
        {
            holder.create_new_video.setVisibility(View.GONE);
            holder.video_cl.setVisibility(View.VISIBLE);
        }

        // Same rule for the audio slot, keyed on the audio id. Audio has a title but no cover
        // image to load.
        if (StrUtil.isEmpty(entity.getAudio_id()))
        {
            holder.create_new_audio.setVisibility(View.VISIBLE);
            holder.audio_cl.setVisibility(View.GONE);
        } else
        {
            holder.create_new_audio.setVisibility(View.GONE);
            holder.audio_cl.setVisibility(View.VISIBLE);
        }

        // Each page's height is the screen height minus 45dp and the status bar height. For
        // example, with a 1920px screen, 45dp at density 3 (135px) and a 72px status bar, the page
        // is 1713px tall. The cast only works because onCreateViewHolder inflated with the
        // RecyclerView as parent.
        RecyclerView.LayoutParams main_rl_layoutParams = (RecyclerView.LayoutParams) holder.main_rl.getLayoutParams();
        main_rl_layoutParams.height = MyApplication.screenHeight - ScreenUtil.dp2px(45, context) - ScreenUtil.getStatusBarHeight(context);
        holder.main_rl.setLayoutParams(main_rl_layoutParams);

    }

    @Override
    public int getItemCount()
    {
        // Reads the list directly, so the list passed to the constructor must not be null.
        return list.size();
    }

    /**
     * A non-static inner class, so its click handlers can read the adapter's four listener fields
     * and slot-type constants at the moment of each click.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private RecyclerViewItemClickL myRecyclerViewItemClickL;
        private TextView title;
        private TextView event_time;
        private TextView is_share;

        private ConstraintLayout create_new_story;

        private ConstraintLayout create_new_photo;
        private ConstraintLayout create_new_video;
        private ConstraintLayout create_new_audio;

        private ConstraintLayout story_cl;

        private ConstraintLayout photo_cl;
        private ConstraintLayout video_cl;
        private ConstraintLayout audio_cl;

        private LinearLayout content_rl;
        private RelativeLayout main;
        private RelativeLayout main_rl;

        private TextView story_title;
        private TextView photo_title;
        private TextView video_title;
        private TextView audio_title;

        private ImageView story_img;
        private ImageView photo_img;
        private ImageView video_img;

        private ImageView add_story;
        private ImageView add_photo;
        private ImageView add_video;
        private ImageView add_audio;

        private View select_or_delete_story;
        private View select_or_delete_photo;
        private View select_or_delete_video;
        private View select_or_delete_audio;

        private RelativeLayout change_rl_story;
        private RelativeLayout change_rl_photo;
        private RelativeLayout change_rl_video;
        private RelativeLayout change_rl_audio;

        private RelativeLayout delete_rl_story;
        private RelativeLayout delete_rll_photo;
        private RelativeLayout delete_rl_video;
        private RelativeLayout delete_rl_audio;

        public ViewHolder(View itemView)
        {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            event_time = itemView.findViewById(R.id.event_time);
            is_share = itemView.findViewById(R.id.is_share);

            create_new_story = itemView.findViewById(R.id.create_new_story);

            create_new_photo = itemView.findViewById(R.id.create_new_photo);
            create_new_video = itemView.findViewById(R.id.create_new_video);
            create_new_audio = itemView.findViewById(R.id.create_new_audio);

            story_cl = itemView.findViewById(R.id.story_cl);

            photo_cl = itemView.findViewById(R.id.photo_cl);
            video_cl = itemView.findViewById(R.id.video_cl);
            audio_cl = itemView.findViewById(R.id.audio_cl);

            content_rl = itemView.findViewById(R.id.content_rl);
            main = itemView.findViewById(R.id.main);
            main_rl = itemView.findViewById(R.id.main_rl);

            story_title = itemView.findViewById(R.id.story_title);
            photo_title = itemView.findViewById(R.id.photo_title);
            video_title = itemView.findViewById(R.id.video_title);
            audio_title = itemView.findViewById(R.id.audio_title);

            story_img = itemView.findViewById(R.id.story_img);
            photo_img = itemView.findViewById(R.id.photo_img);
            video_img = itemView.findViewById(R.id.video_img);

            add_story = itemView.findViewById(R.id.add_story);
            add_photo = itemView.findViewById(R.id.add_photo);
            add_video = itemView.findViewById(R.id.add_video);
            add_audio = itemView.findViewById(R.id.add_audio);

            select_or_delete_story = itemView.findViewById(R.id.select_or_delete_story);
            select_or_delete_photo = itemView.findViewById(R.id.select_or_delete_photo);
            select_or_delete_video = itemView.findViewById(R.id.select_or_delete_video);
            select_or_delete_audio = itemView.findViewById(R.id.select_or_delete_audio);

            // Each slot's menu contains views with the same change_rl and delete_rl ids, so they
            // are looked up inside each menu view. Searching itemView would return the same first
            // match for all four slots.
            change_rl_story = (RelativeLayout) select_or_delete_story.findViewById(R.id.change_rl);
            change_rl_photo = (RelativeLayout) select_or_delete_photo.findViewById(R.id.change_rl);
            change_rl_video = (RelativeLayout) select_or_delete_video.findViewById(R.id.change_rl);
            change_rl_audio = (RelativeLayout) select_or_delete_audio.findViewById(R.id.change_rl);

            // Same per-menu lookup for the delete buttons.
            delete_rl_story = (RelativeLayout) select_or_delete_story.findViewById(R.id.delete_rl);
            delete_rll_photo = (RelativeLayout) select_or_delete_photo.findViewById(R.id.delete_rl);
            delete_rl_video = (RelativeLayout) select_or_delete_video.findViewById(R.id.delete_rl);
            delete_rl_audio = (RelativeLayout) select_or_delete_audio.findViewById(R.id.delete_rl);


            // The add icon toggles its menu: VISIBLE becomes GONE, and any other state, including
            // INVISIBLE, becomes VISIBLE. The photo, video and audio add icons below follow the
            // same pattern.
            add_story.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    select_or_delete_story.setVisibility(select_or_delete_story.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });

            add_photo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    select_or_delete_photo.setVisibility(select_or_delete_photo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });

            add_video.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    select_or_delete_video.setVisibility(select_or_delete_video.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });

            add_audio.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    select_or_delete_audio.setVisibility(select_or_delete_audio.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }


            });
            // Placeholder clicks go to createNewClickL with the slot type. getAdapterPosition can
            // return RecyclerView.NO_POSITION (-1) while the item is being removed or the data is
            // awaiting layout, so the listener should check for it.
            create_new_story.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (createNewClickL != null) {
                        createNewClickL.onItemClick(create_new_story, getAdapterPosition(), STORY);
                    }
                }
            });
            create_new_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (createNewClickL != null) {
                        createNewClickL.onItemClick(create_new_photo, getAdapterPosition(), PHOTO);
                    }
                }
            });
            create_new_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (createNewClickL != null) {
                        createNewClickL.onItemClick(create_new_video, getAdapterPosition(), VIDEO);
                    }
                }
            });
            create_new_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (createNewClickL != null) {
                        createNewClickL.onItemClick(create_new_audio, getAdapterPosition(), AUDIO);
                    }
                }
            });

            // Clicks on a filled slot's content block go to nowItemClickL, tagged with the slot
            // type.
            story_cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nowItemClickL != null) {
                        nowItemClickL.onItemClick(story_cl, getAdapterPosition(),STORY);
                    }
                }
            });
            photo_cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nowItemClickL != null) {
                        nowItemClickL.onItemClick(photo_cl, getAdapterPosition(), PHOTO);
                    }
                }
            });
            video_cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nowItemClickL != null) {
                        nowItemClickL.onItemClick(video_cl, getAdapterPosition(), VIDEO);
                    }
                }
            });
            audio_cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nowItemClickL != null) {
                        nowItemClickL.onItemClick(audio_cl, getAdapterPosition(), AUDIO);
                    }
                }
            });

            // The menu is toggled before the listener call. Since the button can only be tapped
            // while its menu is visible, this hides the menu, and it stays hidden even if the
            // listener throws.
            change_rl_story.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    select_or_delete_story.setVisibility(select_or_delete_story.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                    if (changeClickL != null)
                    {
                        changeClickL.onItemClick(change_rl_story, getAdapterPosition(),STORY);
                    }
                }
            });

            // The photo, video and audio change buttons repeat the story pattern with their own
            // menu and slot type.
            change_rl_photo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    select_or_delete_photo.setVisibility(select_or_delete_photo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if (changeClickL != null)
                    {
                        changeClickL.onItemClick(change_rl_photo, getAdapterPosition(), PHOTO);
                    }
                }
            });

            change_rl_video.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    select_or_delete_video.setVisibility(select_or_delete_video.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if (changeClickL != null)
                    {
                        changeClickL.onItemClick(change_rl_video, getAdapterPosition(), VIDEO);
                    }
                }
            });

            change_rl_audio.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    select_or_delete_audio.setVisibility(select_or_delete_audio.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if (changeClickL != null)
                    {
                        changeClickL.onItemClick(change_rl_audio, getAdapterPosition(), AUDIO);
                    }
                }
            });

            // Delete works like change: it hides the menu first, then reports to deleteClickL with
            // the slot type.
            delete_rl_story.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    select_or_delete_story.setVisibility(select_or_delete_story.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                    if (deleteClickL != null)
                    {
                        deleteClickL.onItemClick(delete_rl_story, getAdapterPosition(),STORY);
                    }
                }
            });

            // The photo, video and audio delete buttons repeat the story pattern with their own
            // menu and slot type.
            delete_rll_photo.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    select_or_delete_photo.setVisibility(select_or_delete_photo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if (deleteClickL != null)
                    {
                        deleteClickL.onItemClick(delete_rll_photo, getAdapterPosition(), PHOTO);
                    }
                }
            });

            delete_rl_video.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    select_or_delete_video.setVisibility(select_or_delete_video.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if (deleteClickL != null)
                    {
                        deleteClickL.onItemClick(delete_rl_video, getAdapterPosition(), VIDEO);
                    }
                }
            });

            delete_rl_audio.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    select_or_delete_audio.setVisibility(select_or_delete_audio.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    if (deleteClickL != null)
                    {
                        deleteClickL.onItemClick(delete_rl_audio, getAdapterPosition(), AUDIO);
                    }
                }
            });


        }

        @Override
        public void onClick(View v) {
        }
    }


}
