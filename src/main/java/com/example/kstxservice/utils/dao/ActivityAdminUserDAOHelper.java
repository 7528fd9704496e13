/*
 * Stores at most one admin user record in its own LiteOrm database, ActivityAdminUserInfo.db,
 * which the constructor opens with debug logging off. Saving clears the table first, so a read
 * returns that single row or null. Callers release the database through closeDB.
 */
package com.example.kstxservice.utils.dao;

import android.content.Context;

import com.example.kstxservice.entity.ActivityAdminUserEntity;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

public class ActivityAdminUserDAOHelper {
    private LiteOrm liteOrm;
    private final String DBName = "ActivityAdminUserInfo.db";
    private final boolean DEBUGGABLE = false;
    public ActivityAdminUserDAOHelper(Context context) {
        liteOrm = LiteOrm.newSingleInstance(context, DBName);
        liteOrm.setDebugged(DEBUGGABLE);
    }

    /**
     * 保存用户,先删除已有用户
     */
    public Long saveUser(ActivityAdminUserEntity entity) {
        // Clearing the table before the insert keeps at most one user stored, and getUser depends
        // on this when it takes the first row.
        liteOrm.delete(ActivityAdminUserEntity.class);
        return liteOrm.save(entity);
    }

    /**
     * 删除用户
     */
    public int deleteUser(){
        return liteOrm.delete(ActivityAdminUserEntity.class);
    }

    /**
     * 获取用户
     */
    public ActivityAdminUserEntity getUser(){
        List<ActivityAdminUserEntity> result = liteOrm.query(new QueryBuilder(ActivityAdminUserEntity.class));

        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        if (liteOrm != null)
            liteOrm.close();
    }
}
