/*
 * Keeps museum panel rows in one LiteOrm database and their videos in a separate one reached
 * through VideoHistoryDBHelper. The finders attach each panel's video list after loading it. Saves
 * and deletes write the videos first and then the panel rows, so one call updates both databases.
 * Every video access opens a fresh VideoHistoryDBHelper and closes it right after, which is why
 * most methods take a Context besides the one given to the constructor.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

/**
 * 全集成导览数据库
 */
public class HistoryMuseumPanelsDBHelper {
	private final String DB_NAME = "HistoryMuseumPanels.db";
	
	private final boolean DEBUGGABLE = true;
	
	private LiteOrm liteOrm;
	public HistoryMuseumPanelsDBHelper(Context context) { // 初始化一个DBHelper
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		liteOrm.setDebugged(DEBUGGABLE);
	}

	/**
	 * 查询对应展板及其视频
	 *
	 * @param panels_id
	 * @return
	 */
	public HistoryMuseumPanelsEntity findPanelsById(String panels_id, Context context) {
		// An empty panels_id yields null without touching either database.
		if (!StrUtil.isEmpty(panels_id)) {
			List<HistoryMuseumPanelsEntity> list_fourth = liteOrm.query(new QueryBuilder(HistoryMuseumPanelsEntity.class).
					where("panels_id= ?", panels_id));
			if (list_fourth.size() > 0) {
				HistoryMuseumPanelsEntity panels = list_fourth.get(0);
				// Videos are attached only when the stored panel has a non-empty panels_id;
				// otherwise the panel is returned without them.
				if(panels!=null&&!StrUtil.isEmpty(panels.getPanels_id())){
					VideoHistoryDBHelper db_video = new VideoHistoryDBHelper(context);
					panels.setVideo(db_video.findVideoListByPanelsId(panels_id));
					db_video.closeDB();
				}
				return panels;
			}
		}
		return null;
	}

	/**
	 * 根据发生时间查询所有展板及其视频
	 */
	public List<HistoryMuseumPanelsEntity> findPanelsListByEventTimeAsc(Context context, String ascORdesc) {
		// ascORdesc is pasted into the order clause, so it must be a valid direction; for example,
		// "desc" yields "event_time desc,panels_id desc".
		List<HistoryMuseumPanelsEntity> list_fourth = liteOrm.query(new QueryBuilder(HistoryMuseumPanelsEntity.class)
				.orderBy("event_time " + ascORdesc + ",panels_id " + ascORdesc));//根据时间先后排序
		for (HistoryMuseumPanelsEntity fourthData : list_fourth) {
			// A new video helper is opened and closed for each panel, so n panels cost n open and
			// close cycles.
			VideoHistoryDBHelper db_video = new VideoHistoryDBHelper(context);
			fourthData.setVideo(db_video.findVideoListByPanelsId(fourthData.getPanels_id()));
			db_video.closeDB();
		}
		return list_fourth;
	}



	/**
	 * 更新数据集合
	 *
	 * @param list
	 */
	public long save(List<HistoryMuseumPanelsEntity> list, Context context) {
		// Each panel's videos are saved before the panel rows themselves.
		for (HistoryMuseumPanelsEntity panels : list) {
			VideoHistoryDBHelper db_video = new VideoHistoryDBHelper(context);
			db_video.save(panels.getVideo());
			db_video.closeDB();
		}

		long count = liteOrm.save(list);
		return count;
	}

	/**
	 * 更新单条数据
	 *
	 * @param fourth
	 */
	public long save(HistoryMuseumPanelsEntity fourth, Context context) {
		VideoHistoryDBHelper db_video = new VideoHistoryDBHelper(context);
		db_video.save(fourth.getVideo());
		db_video.closeDB();

		long count = liteOrm.save(fourth);
		return count;
	}


	/**
	 * Only the video rows for the panel are removed; the panel row itself stays.
	 */
	public void deleteVideoByPanelsId(String fourth_id, Context context){
		VideoHistoryDBHelper db_video = new VideoHistoryDBHelper(context);
		db_video.deleteByPanlesID(fourth_id);
		db_video.closeDB();
	}


	/**
	 * 清除表
	 */
	public int deleteTable(Context context) {
		// This clears the whole video table, not just videos tied to panels, before clearing the
		// panels; the returned count covers panels only.
		VideoHistoryDBHelper db_video = new VideoHistoryDBHelper(context);
		db_video.deleteTable();
		db_video.closeDB();

		int count = liteOrm.delete(HistoryMuseumPanelsEntity.class);
		return count;
	}


	/**
	 * 删除单条数据
	 *
	 * @param fourth
	 */
	public void delete(HistoryMuseumPanelsEntity fourth, Context context) {
		// Videos are deleted using the list held on the in-memory panel, so stored videos missing
		// from that list are left in place.
		VideoHistoryDBHelper db_video = new VideoHistoryDBHelper(context);
		db_video.delete(fourth.getVideo());
		db_video.closeDB();

		liteOrm.delete(fourth);

	}

	public void closeDB() {
		if (liteOrm != null) {
			liteOrm.close();
		}
	}
}
