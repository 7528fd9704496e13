/*
 * Carries the five lists behind the discover page's recommendation view: gallery photos,
 * historiographers, stories, videos and history museums. It holds data only and has no logic of
 * its own. Each list is set through the full constructor or a setter, and the matching getter
 * returns that same reference.
 */
package com.example.kstxservice.entity;

import java.util.List;

/**
 * 展示 发现 页面 - 推荐详情实体类
 */

public class HomeRecommendEntity {

    /**
     * 画廊
     */
    private List<PhotosHistorieseEntity> galaryMessage;

    /**
     * 史官
     */
    private List<HistoriographerEntity> historiographerMessage;

    /**
     * 故事
     */
    private List<StoryEntity> storyMessage;

    /**
     * 视频
     */
    private List<VideoEntity> videoMessage;

    /**
     * 史馆
     */
    private List<HistoryMuseumEntity> historyMessage;

    /**
     * Leaves all five lists null until a setter fills them.
     */
    public HomeRecommendEntity() {
    }

    /**
     * Stores the passed list references directly, so later changes to those lists show through the
     * getters.
     */
    public HomeRecommendEntity(List<PhotosHistorieseEntity> galaryMessage, List<HistoriographerEntity> historiographerMessage, List<StoryEntity> storyMessage, List<VideoEntity> videoMessage, List<HistoryMuseumEntity> historyMessage) {
        this.galaryMessage = galaryMessage;
        this.historiographerMessage = historiographerMessage;
        this.storyMessage = storyMessage;
        this.videoMessage = videoMessage;
        this.historyMessage = historyMessage;
    }

    /**
     * Returns the stored list itself, not a copy, and null if it was never set; the other four
     * getters behave the same way.
     */
    public List<PhotosHistorieseEntity> getGalaryMessage() {
        return galaryMessage;
    }

    public void setGalaryMessage(List<PhotosHistorieseEntity> galaryMessage) {
        this.galaryMessage = galaryMessage;
    }

    public List<HistoriographerEntity> getHistoriographerMessage() {
        return historiographerMessage;
    }

    public void setHistoriographerMessage(List<HistoriographerEntity> historiographerMessage) {
        this.historiographerMessage = historiographerMessage;
    }

    public List<StoryEntity> getStoryMessage() {
        return storyMessage;
    }

    public void setStoryMessage(List<StoryEntity> storyMessage) {
        this.storyMessage = storyMessage;
    }

    public List<VideoEntity> getVideoMessage() {
        return videoMessage;
    }

    public void setVideoMessage(List<VideoEntity> videoMessage) {
        this.videoMessage = videoMessage;
    }

    public List<HistoryMuseumEntity> getHistoryMessage() {
        return historyMessage;
    }

    public void setHistoryMessage(List<HistoryMuseumEntity> historyMessage) {
        this.historyMessage = historyMessage;
    }

    /**
     * List contents print through each element type's own toString, and a list that was never set
     * prints as null.
     */
    @Override
    public String toString() {
        return "HomeRecommendEntity{" +
                "galaryMessage=" + galaryMessage +
                ", historiographerMessage=" + historiographerMessage +
                ", storyMessage=" + storyMessage +
                ", videoMessage=" + videoMessage +
                ", historyMessage=" + historyMessage +
                '}';
    }
}
