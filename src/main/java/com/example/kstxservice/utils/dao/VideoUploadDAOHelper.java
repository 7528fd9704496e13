/*
 * Caches video upload records in a LiteOrm database, VideoUploadCacheInfo.db, and finds or removes
 * rows by file path or by temporary UUID. The save methods treat an existing record in different
 * ways: saveObject replaces rows with the same path and can carry over progress and UUID,
 * saveObjectByUUID copies only progress, and saveObjectByFirst saves the record as given.
 * Single-row lookups return the first match or null, and the list queries return null instead of
 * an empty list. closeDB releases the database when the caller is done.
 */
package com.example.kstxservice.utils.dao;

import android.content.Context;

import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class VideoUploadDAOHelper {
    private LiteOrm liteOrm;
    private final String DBName = "VideoUploadCacheInfo.db";
    private final boolean DEBUGGABLE = false;
    public VideoUploadDAOHelper(Context context) {
        liteOrm = LiteOrm.newSingleInstance(context, DBName);
        liteOrm.setDebugged(DEBUGGABLE);
    }

    /**
     * 保存,已有相同文件路径的数据时先删除
     *
     * @param isReplace 为true时沿用已有数据的进度和UUID
     */
    public Object saveObject(VideoUploadCacheInfo mVideoUploadCacheInfo, boolean isReplace) {
        // Example: a stored row for /sdcard/a.mp4 has progress 40 and UUID u1. Saving a new record
        // with the same path and isReplace true deletes that row and stores the new one with
        // progress 40 and UUID u1.
        VideoUploadCacheInfo videoUploadCacheInfo = queryByFilePath(mVideoUploadCacheInfo);
        if (videoUploadCacheInfo != null) {
            // The delete matches every row with this path, not only the row read above, so only
            // the new record remains for that path after the save.
            deleteByFilePath(mVideoUploadCacheInfo);
            if (isReplace) {
                mVideoUploadCacheInfo.setProgress(videoUploadCacheInfo.getProgress());
                mVideoUploadCacheInfo.setTemporary_UUID(videoUploadCacheInfo.getTemporary_UUID());
            }
        }
        return liteOrm.save(mVideoUploadCacheInfo);
    }

    /**
     * 保存
     *
     * @param isReplace 为true时沿用相同UUID数据的进度
     */
    public Object saveObjectByUUID(VideoUploadCacheInfo mVideoUploadCacheInfo, boolean isReplace) {
        VideoUploadCacheInfo videoUploadCacheInfo = queryByUUID(mVideoUploadCacheInfo);
        // No row is deleted here, so whether the save replaces a row or adds one is left to
        // LiteOrm and the entity's key.
        if (videoUploadCacheInfo != null && isReplace) {
            mVideoUploadCacheInfo.setProgress(videoUploadCacheInfo.getProgress());
        }
        return liteOrm.save(mVideoUploadCacheInfo);
    }

    /**
     * 直接保存
     *
     * @param isReplace 未使用
     */
    public Object saveObjectByFirst(VideoUploadCacheInfo mVideoUploadCacheInfo, boolean isReplace) {
        return liteOrm.save(mVideoUploadCacheInfo);
    }


    /**
     * 删除指定类的全部数据
     */
    public int deleteTable(Class classes) {

        return liteOrm.delete(classes);
    }

    /**
     * 按照uuid删除具体数据
     */
    public void deleteByUUID(VideoUploadCacheInfo mVideoUploadCacheInfo){
        // A null record or an empty UUID makes this call do nothing.
        if (mVideoUploadCacheInfo != null && !StrUtil.isEmpty(mVideoUploadCacheInfo.getTemporary_UUID())) {
            liteOrm.delete(new WhereBuilder(VideoUploadCacheInfo.class).where("temporary_UUID = ?", mVideoUploadCacheInfo.getTemporary_UUID()));
        }
    }

    /**
     * 按照filepath删除具体数据
     */
    public void deleteByFilePath(VideoUploadCacheInfo mVideoUploadCacheInfo){
        if (mVideoUploadCacheInfo != null && !StrUtil.isEmpty(mVideoUploadCacheInfo.getFilePath())) {
            liteOrm.delete(new WhereBuilder(VideoUploadCacheInfo.class).where("filePath = ?", mVideoUploadCacheInfo.getFilePath()));
        }
    }

    /**
     * 按照uuid查询
     */
    public VideoUploadCacheInfo queryByUUID(VideoUploadCacheInfo mVideoUploadCacheInfo){
        VideoUploadCacheInfo data = null;
        // Unlike the delete methods, this one needs a non-null argument; an empty UUID returns
        // null without running a query.
        if (!StrUtil.isEmpty(mVideoUploadCacheInfo.getTemporary_UUID())) {
            List<VideoUploadCacheInfo> result = liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class).where("temporary_UUID = ?", mVideoUploadCacheInfo.getTemporary_UUID()));
            if (result != null && result.size() > 0) {
                data = result.get(0);
            }
        }
        return data;
    }

    /**
     * 按照filepath 查询
     */
    public VideoUploadCacheInfo queryByFilePath(VideoUploadCacheInfo mVideoUploadCacheInfo){
        VideoUploadCacheInfo data = null;
        // The rules match queryByUUID: the argument must be non-null, and an empty path returns
        // null without a query.
        if (!StrUtil.isEmpty(mVideoUploadCacheInfo.getFilePath())) {
            List<VideoUploadCacheInfo> result = liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class).where("filePath = ?", mVideoUploadCacheInfo.getFilePath()));
            if (result != null && result.size() > 0) {
                data = result.get(0);
            }
        }
        return data;
    }

    /**
     * 查询指定fileType的数据,指定clum倒序排序;clum为空时查询全部
     *
     * @param orderDescByClum 排序字段
     */
    public synchronized List<VideoUploadCacheInfo> getDataByDesc(String orderDescByClum, int fileType) {
        // This is the only synchronized method in the class, so concurrent calls to it wait on the
        // helper instance while the other methods do not.
        List<VideoUploadCacheInfo> result = null;
        // With a column name, only rows whose fileType equals the argument come back, sorted by
        // that column in descending order; with an empty name, fileType is ignored and every row
        // is returned with no ordering.
        if (!StrUtil.isEmpty(orderDescByClum)) {
            result = liteOrm.query(new QueryBuilder(
                    VideoUploadCacheInfo.class).where("fileType = ?", fileType).appendOrderDescBy(orderDescByClum));
        } else {
            result = liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class));
        }
        // An empty result is turned into null, so callers must check for null rather than for an
        // empty list.
        if (result.size() <= 0)
            result = null;
        return result;
    }

    /**
     * 查询,指定字段排序
     *
     * @param clum 排序字段
     */
    public List<VideoUploadCacheInfo> getDataASC(String clum) {
        List<VideoUploadCacheInfo> result = null;
        // Sorting is ascending by the given column, and neither branch filters by fileType.
        if (!StrUtil.isEmpty(clum)) {
            result = liteOrm.query(new QueryBuilder(
                    VideoUploadCacheInfo.class).appendOrderAscBy(clum));
        } else {
            result = liteOrm.query(new QueryBuilder(VideoUploadCacheInfo.class));
        }
        if (result.size() <= 0)
            result = null;

        return result;
    }


    /**
     * 关闭数据库
     */
    public void closeDB() {
        if (liteOrm != null)
            liteOrm.close();
    }
}
