/*
 * Feeds story rows to SimpleMarqueeView, where each getView call inflates a fresh row showing the
 * story title and creation time. Each row gets a click handler that opens BannerUrlActivity. The
 * intent carries the story's title, page URL, attachment URLs, event id and a shortened
 * description. No views are recycled here, so every call builds a new row.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.ui.BannerUrlActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.SimpleMarqueeView;

import java.util.List;

public class SimpleMarqueeAdapter implements SimpleMarqueeView.MarqueeViewAdapter {

    private Context mContext;
    private List<StoryEntity> itemData;

    public SimpleMarqueeAdapter(Context mContext, List<StoryEntity> itemData) {
        this.mContext = mContext;
        this.itemData = itemData;
    }

    @Override
    public int getCount() {
        return itemData.size();
    }

    @Override
    public View getView(int position) {
        // With a null root, the inflater does not apply the layout params declared on the layout's
        // root element.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.public_story_item, null, false);
        TextView title = itemView.findViewById(R.id.title);
        TextView create_tv = itemView.findViewById(R.id.create_tv);
        // Declared final so the anonymous click listener can capture the story for this row.
        final StoryEntity storyEntity = itemData.get(position);
        title.setText(StrUtil.getEmptyStr(storyEntity.getTimeline_event_title()));
        create_tv.setText(StrUtil.getEmptyStr(storyEntity.getCreated_at()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BannerUrlActivity.class);
                intent.putExtra("title", StrUtil.getEmptyStr(storyEntity.getTimeline_event_title()));
                // The page address is a fixed path with the story's event id appended.
                intent.putExtra("url", "http://www.storyhub.example/appStory/selectMemberStory/" + storyEntity.getTimeline_event_id());
                intent.putExtra("isStory", true);
                intent.putExtra("storyImgUrls",storyEntity.getTimeline_attach_url());
                intent.putExtra("event_id",storyEntity.getTimeline_event_id());
                String s;
                // An empty description falls back to the site host string, so the receiving screen
                // always gets some text.
                if(StrUtil.isEmpty(storyEntity.getTimeline_event_desc())){
                    s = "www.storyhub.example";
                }else {
                    s =  storyEntity.getTimeline_event_desc();
                }
                // Descriptions longer than 100 characters are cut to their first 99, because
                // substring's end index is exclusive; a description of exactly 100 characters
                // passes whole. For example, 150 characters become 99.
                intent.putExtra("desc",s.length()>100 ? s.substring(0,99):s);
                mContext.startActivity(intent);
            }
        });
        return itemView;
    }

}
