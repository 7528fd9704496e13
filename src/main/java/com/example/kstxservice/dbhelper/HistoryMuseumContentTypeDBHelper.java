/*
 * Stores content-type rows for the history museum in their own LiteOrm database and queries them
 * by history type id, by official type subclass id, or all at once. Both filtered finders return
 * null rather than an empty list when the id is empty, so callers must check for null as well as
 * for an empty result. Saving and deleting pass straight through to the ORM, and closeDB releases
 * the handle opened by the constructor.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.HistoryHuseumContentTypeEntity;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

public class HistoryMuseumContentTypeDBHelper {
	private final String DB_NAME = "HistoryMuseumContentType.db";

	private final boolean DEBUGGABLE = true;

	private LiteOrm liteOrm;
	public HistoryMuseumContentTypeDBHelper(Context context) { // 初始化一个DBHelper
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		liteOrm.setDebugged(DEBUGGABLE);
	}


	/**
	 * 查询该用类型下文博内容
	 *
	 * @param history_type_id
	 * @return
	 */
	public List<HistoryHuseumContentTypeEntity> findByHistoryTypeId(String history_type_id) {
		// An empty id returns null; a non-empty id with no matches returns whatever the ORM query
		// gives instead.
		if (!StrUtil.isEmpty(history_type_id)) {
			return liteOrm.query(new QueryBuilder(HistoryHuseumContentTypeEntity.class).
					where("history_type_id= ?", history_type_id));
		}
		return null;
	}

	/**
	 * 查询该子控件下文博内容
	 *
	 * @return
	 */
	public List<HistoryHuseumContentTypeEntity> findByOfficialTypeSubclassId(String official_type_subclass_id) {
		// This uses the same empty-id rule as findByHistoryTypeId, but filters on the
		// official_type_subclass_id column.
		if (!StrUtil.isEmpty(official_type_subclass_id)) {
			return liteOrm.query(new QueryBuilder(HistoryHuseumContentTypeEntity.class).
					where("official_type_subclass_id= ?", official_type_subclass_id));
		}
		return null;
	}


	/**
	 * 查询全部
	 */
	public List<HistoryHuseumContentTypeEntity> findDataList() {
		// There is no where or order clause, so rows come back in whatever order the database
		// yields.
		List<HistoryHuseumContentTypeEntity> list = liteOrm.query(new QueryBuilder(HistoryHuseumContentTypeEntity.class));
		return list;
	}


	/**
	 * 更新数据集合
	 * @param data
	 */
	public long save(List<HistoryHuseumContentTypeEntity> data) {
		long count = liteOrm.save(data);
		return count;
	}

	/**
	 * 更新单条数据
	 * @param data
	 */
	public long save(HistoryHuseumContentTypeEntity data) {
		long count = liteOrm.save(data);
		return count;
	}

	/**
	 * 清除表
	 */
	public int deleteTable() {
		// This clears only this helper's own table and returns the number of rows removed.
		int count = liteOrm.delete(HistoryHuseumContentTypeEntity.class);
		return count;
	}


	/**
	 * 删除单条数据
	 * @param data
	 */
	public void delete(HistoryHuseumContentTypeEntity data) {
		liteOrm.delete(data);

	}

	public void closeDB() {
		if (liteOrm != null) {
			liteOrm.close();
		}
	}
}
