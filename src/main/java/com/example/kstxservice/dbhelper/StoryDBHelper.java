/*
 * Stores StoryEntity rows in a LiteOrm database keyed by uuid_db and lists them newest first,
 * either for all users or for one account_id. Writes and deletes of a single story are skipped
 * when the story or its uuid_db is missing, and save reports -1 in that case. List saves and list
 * deletes pass straight to the ORM, and closeDB releases the handle opened by the constructor.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class StoryDBHelper {
	private final String DB_NAME = "StoryEntity.db";
	
	private final boolean DEBUGGABLE = true;
	
	private LiteOrm liteOrm;
	public StoryDBHelper(Context context) { // 初始化一个DBHelper
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		liteOrm.setDebugged(DEBUGGABLE);
	}


	/**
	 * 查询对应故事
	 *
	 * @param uuidDB
	 * @return
	 */
	public StoryEntity findVideoByUUID(String uuidDB) {
		// An empty uuid gives null; otherwise only the first row with that uuid_db is returned.
		if (!StrUtil.isEmpty(uuidDB)) {
			List<StoryEntity> list = liteOrm.query(new QueryBuilder(StoryEntity.class).where("uuid_db= ?", uuidDB));
			if (list.size() > 0) {
				return list.get(0);
			}
		}
		return null;
	}


	/**
	 * 根据创建时间降序查询所有故事
	 */
	public List<StoryEntity> findStoryListByDesc() {
		List<StoryEntity> storyEntityList = liteOrm.query(new QueryBuilder(StoryEntity.class)
				.orderBy("create_time_db desc"));//根据时间先后排序

		return storyEntityList;
	}


	/**
	 * 根据创建时间降序查询某个用户的所有故事
	 */
	public List<StoryEntity> findStoryListByDescWithUser(String accountID) {
		// Only null returns early; an empty account id still runs the query.
		if (accountID == null) {
			return null;
		}
		// Filters on account_id and orders by create_time_db descending, so the newest story of
		// that account comes first.
		List<StoryEntity> storyEntityList = liteOrm.query(new QueryBuilder(StoryEntity.class)
				.orderBy("create_time_db desc")
				.where("account_id= ?", accountID));//根据时间先后排序

		return storyEntityList;
	}


	/**
	 * 更新数据集合
	 *
	 * @param list
	 */
	public long save(List<StoryEntity> list) {
		long count = liteOrm.save(list);
		return count;
	}

	/**
	 * 更新单条数据
	 *
	 * @param storyEntity
	 */
	public long save(StoryEntity storyEntity) {
		if(storyEntity==null || StrUtil.isEmpty(storyEntity.getUUID_DB())){
			// -1 marks a story skipped for lacking a uuid_db, kept apart from the count the ORM
			// returns.
			return -1;
		}
		long count = liteOrm.save(storyEntity);
		return count;
	}


	/**
	 * 根据 UUID_DB 删除单个故事
	 *
	 * @param storyEntity
	 */
	public void deleteByUUID_DB(StoryEntity storyEntity) {
		if (storyEntity == null || StrUtil.isEmpty(storyEntity.getUUID_DB())) {
			return;
		}
		// Matches on the uuid_db column, so every row with that uuid is removed even if the
		// entity's other fields differ.
		liteOrm.delete(new WhereBuilder(StoryEntity.class).where("uuid_db= ?", storyEntity.getUUID_DB()));
	}

	/**
	 * 删除某个用户的单个故事
	 *
	 * @param storyEntity
	 */
	public void delete(StoryEntity storyEntity) {
		if (storyEntity == null || StrUtil.isEmpty(storyEntity.getUUID_DB())) {
			return;
		}
		// Deletes through the entity itself, unlike deleteByUUID_DB, which matches on the column.
		liteOrm.delete(storyEntity);
	}

	/**
	 * 删除某个用户的多个故事
	 *
	 * @param list
	 */
	public void delete(List<StoryEntity> list) {
		liteOrm.delete(list);
	}

	/**
	 * 清除表
	 */
	public int deleteTable() {
		// Removes every StoryEntity row for all accounts and returns the count the ORM reports.
		int count = liteOrm.delete(StoryEntity.class);
		return count;
	}



	public void closeDB() {
		if (liteOrm != null) {
			liteOrm.close();
		}
	}
}
