/*
 * Callbacks for the share, delete and edit buttons of a story list item, each given its position.
 */
package com.example.kstxservice.internets;

import com.example.kstxservice.entity.StoryEntity;

public interface StoryTreeItemInterface {
    void setOnShareBtn(StoryEntity storyEntity, int positiont);

    void setOnDeleteFamilyTreeBtn(StoryEntity storyEntity, int positiont);

    void setOnEditFamilyTreeBtn(StoryEntity storyEntity, int positiont);
}
