/*
 * Keeps the user's channel list in a LiteOrm database and merges it with the channel list from the
 * server. synthesisDataAndSave picks a path based on which of the local list, server list and
 * stored rows are empty. setSortIndexAndSave renumbers sortIndex to list positions and replaces
 * the whole table. synthesisDataAndSaveNoNull renumbers the list, drops local header channels the
 * server no longer has, refreshes the ones that match, appends new server headers and saves again.
 * The paths that write return rows read back by sortIndex, so callers get the stored order rather
 * than their input lists.
 */
package com.example.kstxservice.dbhelper;

import android.content.Context;

import com.example.kstxservice.entity.MyChannelEntity;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class MyChannelDBHelper {

	private final String DB_NAME = "MyChannelEntity.db";
	private final boolean DEBUGGABLE = true;
	private LiteOrm liteOrm;

	public MyChannelDBHelper(Context context) { // 初始化一个DBHelper
		liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
		liteOrm.setDebugged(DEBUGGABLE);
	}


	/**
	 * 获取ID升序列表
	 *
	 * @return
	 */
	public List<MyChannelEntity> findListOrderByIdAsc() {
		List<MyChannelEntity> list = liteOrm.query(new QueryBuilder(MyChannelEntity.class).orderBy("id asc"));
		return list;
	}

	/**
	 * 获取index升序列表
	 *
	 * @return
	 */
	public List<MyChannelEntity> findListOrderBySortIndexAsc() {
		List<MyChannelEntity> list = liteOrm.query(new QueryBuilder(MyChannelEntity.class).orderBy("sortIndex asc"));
		return list;
	}

	/**
	 * 根据类型id和子类型 id 查询
	 *
	 * @return
	 */
	public MyChannelEntity findChildTypeById(MyChannelEntity data) {

		// Only the first row matching both the type id and the child type id is returned, or null
		// when none match.
		List<MyChannelEntity> list = liteOrm.query(new QueryBuilder(MyChannelEntity.class).where("history_type_id= ? and history_type_child_id= ?", data.getHistory_type_id(), data.getHistory_type_child_id()));
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 根据类型id 查询
	 *
	 * @return
	 */
	public List<MyChannelEntity> findHeaderTypeById(MyChannelEntity data) {
		// Returns every row sharing the type id, whatever its child type id.
		return liteOrm.query(new QueryBuilder(MyChannelEntity.class).
				where("history_type_id= ?", data.getHistory_type_id()));
	}

	/**
	 * 获取所有列表
	 *
	 * @return
	 */
	public List<MyChannelEntity> findDataList() {
		return liteOrm.query(new QueryBuilder(MyChannelEntity.class));
	}

	/**
	 * 保存数据列表
	 *
	 * @param data
	 */
	public long save(List<MyChannelEntity> data, boolean isNeedDeleteTabel) {
		// With the flag set, the table is emptied first, so the saved list becomes the whole table
		// rather than being merged over the old rows.
		if (isNeedDeleteTabel) {
			deleteTable();
		}
		long count = liteOrm.save(data);
		return count;
	}

	/**
	 * 保存单条数据
	 *
	 * @param data
	 */
	public long save(MyChannelEntity data) {
		return liteOrm.save(data);
	}

	/**
	 * 保存单条数据
	 *
	 * @param data
	 */
	public List<MyChannelEntity> saveReturnDBList(MyChannelEntity data) {
		// The save count is discarded; the caller gets the full table ordered by sortIndex, not
		// just the saved row.
		long count = liteOrm.save(data);
		return findListOrderBySortIndexAsc();

	}

	/**
	 * 清除表
	 */
	public int deleteTable() {
		int count = liteOrm.delete(MyChannelEntity.class);
		return count;
	}


	/**
	 * 删除单条数据
	 *
	 * @param data
	 */
	public void delete(MyChannelEntity data) {
		// Deletes by the id column rather than by entity, so a detached copy carrying the same id
		// is enough.
		liteOrm.delete(new WhereBuilder(MyChannelEntity.class).where("id= ?", data.getId()));
	}


	/**
	 * 根据 index 升序排列后，合成将两个数据合成一个，并统一处理 SortIndex，最后统一保存
	 *
	 * @param localChannelList 本地频道
	 * @param serverList       服务器频道
	 * @return
	 */
	public List<MyChannelEntity> synthesisDataAndSave(List<MyChannelEntity> localChannelList,
													  List<MyChannelEntity> serverList) {
		//本地数据为空的情况
		if ((localChannelList == null || localChannelList.size() == 0)) {

			//服务器数据不为空的情况,设置 sortIndex ，唯一标识
			if (serverList != null && serverList.size() != 0) {

				// The stored table stands in for the empty local list, so the server list is
				// merged against what was saved before.
				List<MyChannelEntity> dbListMyChanner = findListOrderBySortIndexAsc();
				//数据库不为空的情况才合成
				if (dbListMyChanner != null && dbListMyChanner.size() != 0) {
					return synthesisDataAndSaveNoNull(dbListMyChanner, serverList);
				} else {
					//数据库数据也为空的情况，服务器数据直接保存
					return setSortIndexAndSave(serverList);
				}

				//服务器数据也为空的情况，直接数据库数据
			} else {
				// With nothing to merge, the stored rows are returned unchanged.
				return findListOrderBySortIndexAsc();
			}
		} else {
			//本地不为空，服务器数据为空的情况
			if (serverList == null || serverList.size() == 0) {
				// 做本地的sortIndex检查
				return setSortIndexAndSave(localChannelList);

				//本地和服务器都不为空的情况
			} else {
				// 合成频道，并保存
				return synthesisDataAndSaveNoNull(localChannelList, serverList);
			}
		}
	}

	/**
	 * 按列表位置设置 sortIndex，并批量保存修改的数据
	 *
	 * @param localChannelList 本地频道
	 * @return
	 */
	public List<MyChannelEntity> setSortIndexAndSave(List<MyChannelEntity> localChannelList) {

		// Stays null for a null or empty input, so nothing is saved and the caller gets null
		// rather than the stored rows.
		List<MyChannelEntity> result = null;
		if (localChannelList != null && localChannelList.size() > 0) {
			//纠正数据库 sortIndex 数据
			int i = 0;
			for (; i < localChannelList.size(); i++) {
				// List positions become sortIndex values; for example, three channels get 0, 1 and
				// 2 whatever their old values were.
				localChannelList.get(i).setSortIndex(i);
			}
			// 保存数据库
			save(localChannelList, true);
			//更新本地
			result = findListOrderBySortIndexAsc();

		}
		return result;
	}


	/**
	 * 将新的分类数据和本地数据合并后重新保存
	 *
	 * @param localMyChannerList 本地频道
	 * @return
	 */
	public List<MyChannelEntity> synthesisDataAndSaveNoNull(List<MyChannelEntity> localMyChannerList,
															List<MyChannelEntity> serverMyChannerList) {

		// 先纠正本地当前数据里边的 sortIndex
		localMyChannerList = setSortIndexAndSave(localMyChannerList);

		// 和新类型合并

		//判断是否删除
		List<MyChannelEntity> memoryNeeedRemovePosion = new ArrayList<>();
		// Header channels are those whose head_child_type is "1"; only they are compared against
		// the server, so local non-header rows are kept as they are.
		int i = 0;
		for (; i < localMyChannerList.size(); i++) {
			MyChannelEntity channelEntity = localMyChannerList.get(i);
			//只筛选父控件
			if ("1".equals(channelEntity.getHead_child_type())) {
				//默认不存在，需删除
				boolean needRemove = true;
				int j = 0;
				for (; j < serverMyChannerList.size(); j++) {
					MyChannelEntity joinNewChannelEntity = serverMyChannerList.get(j);
					// A local header matches a server header by history_type_id, and the first
					// match found copies its name, timestamps and ids onto the local entry.
					if ("1".equals(joinNewChannelEntity.getHead_child_type()) &&
							channelEntity.getHistory_type_id().equals(joinNewChannelEntity.getHistory_type_id())) {
						needRemove = false;
						//将名称重新赋值
						channelEntity.setHistory_type_name(joinNewChannelEntity.getHistory_type_name());
						//更新 创建时间、更新时间 对应类型 id ，子控件 id 也需要替换
						channelEntity.setCreated_at(joinNewChannelEntity.getCreated_at());
						channelEntity.setUpdated_at(joinNewChannelEntity.getUpdated_at());
						channelEntity.setHistory_type_id(joinNewChannelEntity.getHistory_type_id());
						channelEntity.setHistory_type_child_id(joinNewChannelEntity.getHistory_type_child_id());
						break;
					}
				}
				// Removal is deferred to a second pass, so the list is not changed while it is
				// being indexed.
				if (needRemove) {
					//记录需要删除的频道
					memoryNeeedRemovePosion.add(localMyChannerList.get(i));
				}
			}
		}
		i = 0;
		if (memoryNeeedRemovePosion.size() > 0) {
			for (; i < memoryNeeedRemovePosion.size(); i++) {
				localMyChannerList.remove(memoryNeeedRemovePosion.get(i));
			}
		}

		// Holds positions in the server list of header channels that are missing locally, in
		// server order; the check runs after the removals above.
		List<Integer> memoryNeeedAddFromOtherPosion = new ArrayList<>();
		//找出本地没有的服务器频道
		for (i = 0; i < serverMyChannerList.size(); i++) {
			MyChannelEntity channelEntity = serverMyChannerList.get(i);
			//只筛选父控件
			if ("1".equals(channelEntity.getHead_child_type())) {
				//默认不存在，需添加
				boolean needAdd = true;
				int j = 0;
				for (; j < localMyChannerList.size(); j++) {
					MyChannelEntity memoryChannelEntity = localMyChannerList.get(j);
					if ("1".equals(memoryChannelEntity.getHead_child_type()) &&
							channelEntity.getHistory_type_id().equals(memoryChannelEntity.getHistory_type_id())) {
						//如果存在，就直接查看下一个
						needAdd = false;
						break;
					}
				}
				//本地不存在，就需要添加到本地
				if (needAdd) {
					memoryNeeedAddFromOtherPosion.add(i);
				}
			}
		}
		i = 0;
		if (memoryNeeedAddFromOtherPosion.size() > 0) {
			for (; i < memoryNeeedAddFromOtherPosion.size(); i++) {
				// Each added channel takes the last local sortIndex plus one; for example, a list
				// ending at 4 gets 5 and then 6 for two new headers, and an empty list starts at
				// 0.
				MyChannelEntity memoryChannelEntity = serverMyChannerList.get(memoryNeeedAddFromOtherPosion.get(i));

				//追加到末尾，sortIndex 接在最后一项之后
				memoryChannelEntity.setSortIndex(localMyChannerList.isEmpty() ? 0
						: localMyChannerList.get(localMyChannerList.size() - 1).getSortIndex() + 1);
				localMyChannerList.add(memoryChannelEntity);
			}
		}

		// The merged list replaces the table and is read back, so the result reflects the stored
		// order.
		save(localMyChannerList, true);
		return findListOrderBySortIndexAsc();
	}


	public void closeDB() {
		if (liteOrm != null) {
			liteOrm.close();
		}
	}
}
