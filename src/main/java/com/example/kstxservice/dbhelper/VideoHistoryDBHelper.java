/*
 * Stores VideoEntity rows in a LiteOrm database and serves them by video id, by panels_id, or all
 * at once ordered by occurrence time. HistoryMuseumPanelsDBHelper opens this helper around each
 * panel operation to load, save and delete the videos tied to a panel, then closes it.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class VideoHistoryDBHelper {
	private final String DB_NAME = "VideoHistoryEntity.db";
	
	private final boolean DEBUGGABLE = true;
	
	private LiteOrm liteOrm;
	public VideoHistoryDBHelper(Context context) { // 初始化一个DBHelper
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		liteOrm.setDebugged(DEBUGGABLE);
	}


	/**
	 * 查询对应视频
	 *
	 * @param videoId
	 * @return
	 */
	public VideoEntity findVideoById(String videoId) {
		// An empty id skips the query and returns null; otherwise only the first matching row is
		// used.
		if (!StrUtil.isEmpty(videoId)) {
			List<VideoEntity> list = liteOrm.query(new QueryBuilder(VideoEntity.class).
					where("video_id= ?", videoId));

			if (list.size() > 0) {
				return list.get(0);
			}
		}
		return null;
	}


	/**
	 * 根据展板id 查询
	 *
	 * @return
	 */
	public List<VideoEntity> findVideoListByPanelsId(String panels_id) {

		// Videos of one panel come in occurrence_time order, with ties broken by video_id; an
		// empty panels_id returns null instead of an empty list.
		if (!StrUtil.isEmpty(panels_id)) {
			return liteOrm.query(new QueryBuilder(VideoEntity.class).
					orderBy("occurrence_time asc,video_id asc").//根据时间先后排序
							where("panels_id= ?", panels_id));
		}
		return null;
	}

	/**
	 * 根据发生时间查询所有相关联视频   asc 正序
	 */
	public List<VideoEntity> findVideotByEventTimeAsc() {
		List<VideoEntity> list = liteOrm.query(new QueryBuilder(VideoEntity.class)
				.orderBy("occurrence_time asc,video_id asc"));//根据时间先后排序

		return list;
	}


	/**
	 * 更新数据集合
	 *
	 * @param list
	 */
	public long save(List<VideoEntity> list) {
		long count = liteOrm.save(list);
		return count;
	}

	public void deleteByPanlesID(String panels_id) {

		// Removes every video of the panel in one statement; panels_id is not checked for
		// emptiness first.
		liteOrm.delete(new WhereBuilder(VideoEntity.class).where("panels_id= ?", panels_id));
	}

	/**
	 * 删除视频集合
	 *
	 * @param list
	 */
	public void delete(List<VideoEntity> list) {
		liteOrm.delete(list);

	}

	/**
	 * 清除表
	 */
	public int deleteTable() {
		// Empties the whole video table, including the videos of all panels.
		int count = liteOrm.delete(VideoEntity.class);
		return count;
	}



	public void closeDB() {
		if (liteOrm != null) {
			liteOrm.close();
		}
	}
}
