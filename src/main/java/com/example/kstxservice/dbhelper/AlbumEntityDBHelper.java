/*
 * Wraps a LiteOrm single-instance database for AlbumEntity rows, offering lookup by gallery item
 * id, a list ordered by photo time, saves, deletes and a close call. Each instance opens its own
 * LiteOrm handle in the constructor, and closeDB releases it. Lookups by id return null for an
 * empty id or when no row matches.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.utils.StrUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

/**
 * 专辑数据库
 */
public class AlbumEntityDBHelper {
	private final String DB_NAME = "AlbumEntity.db";

	private final boolean DEBUGGABLE = true;

	private Context context;
	private LiteOrm liteOrm;
	public AlbumEntityDBHelper(Context context) { // 初始化一个DBHelper
		// The handle is created here, so every other method can use liteOrm directly, and only
		// closeDB checks it for null.
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		liteOrm.setDebugged(DEBUGGABLE);
		this.context = context;
	}


	/**
	 * 通过 ID 查询专辑
	 *
	 * @param id
	 * @return
	 */
	public AlbumEntity findAlbumById(String id) {
		// An empty id skips the query and falls through to null.
		if (!StrUtil.isEmpty(id)) {

			List<AlbumEntity> listAlbum = liteOrm.query(new QueryBuilder(AlbumEntity.class)
					.where("galary_item_id= ?", id));

			// When several rows share the same galary_item_id, only the first row the ORM returns
			// is used.
			if (listAlbum.size() > 0) {
				return listAlbum.get(0);
			}

		}
		return null;
	}

	/**
	 * 查询全部专辑
	 */
	public List<AlbumEntity> findAlbumListByPhotoTimeAsc() {
		// Rows with the same photo_time are ordered by ascending galary_item_id, so their order
		// stays stable between calls.
		List<AlbumEntity> listAlbum = liteOrm.query(new QueryBuilder(AlbumEntity.class)
		.orderBy("photo_time asc,galary_item_id asc"));//根据拍照时间先后排序
		return listAlbum;
	}




	/**
	 * 更新数据集合
	 * @param listCollection
	 */
	public long save(List<AlbumEntity> listCollection) {
		long count = liteOrm.save(listCollection);
		return count;
	}

	/**
	 * 更新单条数据
	 * @param album
	 */
	public long save(AlbumEntity album) {
		long count = liteOrm.save(album);
		return count;
	}

	/**
	 * 清除表
	 */
	public int deleteData() {
		// Removes every AlbumEntity row and returns the count the ORM reports.
		int count = liteOrm.delete(AlbumEntity.class);
		return count;
	}



	/**
	 * 删除单条数据
	 * @param collection
	 */
	public void delete(AlbumEntity collection) {
		liteOrm.delete(collection);

	}
	/**
	 * 删除集合内容
	 * @param listCollection
	 */
	public void delete(List<AlbumEntity> listCollection) {
		liteOrm.delete(listCollection);

	}
	/**
	 * 删除对应 id 数据
	 * @param id
	 */
	public void deleteByID(String id) {
		// Unlike findAlbumById, this does not check the id for emptiness before the delete runs.
		liteOrm.delete(new WhereBuilder(AlbumEntity.class).where("galary_item_id= ?", id));
	}


	public void closeDB() {
		if (liteOrm != null) {
			liteOrm.close();
		}
	}
}
