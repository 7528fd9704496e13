/*
 * Per-item actions on a PhotosHistorieseEntity (delete, edit and share), each given the item's int
 * position.
 */
package com.example.kstxservice.interfaces;

import com.example.kstxservice.entity.PhotosHistorieseEntity;

public interface PhotoCallBackI {
    void onDelete(PhotosHistorieseEntity entity, int position);

    void onEdit(PhotosHistorieseEntity entity, int position);

    void onShare(PhotosHistorieseEntity entity, int position);
}
