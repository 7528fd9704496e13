/*
 * Caches the logged-in user in a lazily created singleton and falls back to the User.db store
 * through FamilyLiteOrm when the cache is empty, opening and closing the store on each access.
 * Writes update the cache and the store together. userIsNull and userIsNullJump report whether a
 * user with a non-empty account id exists, and userIsNullJump can also send the person to the
 * login screen.
 */
package com.example.kstxservice.other;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.ui.LoginActivity;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

/**
 * 数据的缓存
 */

public class DataCache {
    private UserEntity user;
    static DataCache dataCache;

    public static synchronized DataCache instance() {
        if (dataCache == null) {
            dataCache = new DataCache();
        }
        return dataCache;
    }

    /**
     * Reloads from User.db only when nothing is cached, so a cached user is returned without a
     * database read; the result can still be null if the store holds no user.
     */
    public static UserEntity getUser(Context context) {
        if (instance().getThisUser() == null || StrUtil.isEmpty(instance().getThisUser())) {
            FamilyLiteOrm mDataBase = new FamilyLiteOrm(context, "User.db");
            instance().user = mDataBase.getUser(UserEntity.class);
            mDataBase.closeDB();
        }
        return instance().getThisUser();
    }

    public static String getUserID(Context context) {
        return userIsNull(context) ? null : getUser(context).getSys_account_id();
    }

    public static String getUserPhone(Context context) {
        return userIsNull(context) ? null : getUser(context).getPhone();
    }

    private UserEntity getThisUser() {
        return user;
    }

    public static void setAndSaveUser(UserEntity user, Context context) {
        instance().setThisUser(user, context);
    }

    private void setThisUser(UserEntity user, Context context) {
        this.user = user;
        FamilyLiteOrm mDataBase = new FamilyLiteOrm(context, "User.db");
        mDataBase.saveObject(user, UserEntity.class);
        mDataBase.closeDB();
    }

    /**
     * Returns true when no user, or only a user with an empty sys_account_id, is found even after
     * reloading from User.db; getUserID and getUserPhone return null in that case.
     */
    public static boolean userIsNull(Context context) {
        return instance().hadUsers(context);
    }

    /**
     * Returns the same value as userIsNull; when that value is true and isNeedJump is set, it also
     * starts LoginActivity and shows a login prompt toast.
     */
    public static boolean userIsNullJump(Context context, boolean isNeedJump) {
        boolean result = false;
        if (userIsNull(context)) {
            result = true;
            if (isNeedJump) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                MyToast.makeText(context, "请先登录", Toast.LENGTH_SHORT);
            }
        }
        return result;
    }

    private boolean hadUsers(Context context) {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            FamilyLiteOrm mDataBase = new FamilyLiteOrm(context, "User.db");
            user = mDataBase.getUser(UserEntity.class);
            mDataBase.closeDB();
        }
        return (user == null || StrUtil.isEmpty(user.getSys_account_id())) ? true : false;
    }

    /**
     * 获取发送的用户活动广播
     */
    public static String getUserActionBroadCast() {
        return instance().getUserActionBroadCasts();
    }

    /**
     * 获取发送的用户活动广播
     */
    private String getUserActionBroadCasts() {
        // Yields the simple class name, which is "DataCache" for the instance that instance()
        // creates.
        return getClass().getSimpleName();
    }

    /**
     * Clears the cached user and writes null for UserEntity to User.db, so later lookups find no
     * user.
     */
    public static void clearUserAndDao(Context contextthis) {
        instance().setThisUser(null, contextthis);
        FamilyLiteOrm mDataBase = new FamilyLiteOrm(contextthis, "User.db");
        mDataBase.saveObject(null, UserEntity.class);
        mDataBase.closeDB();
    }
}
