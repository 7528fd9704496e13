/*
 * Builds test users on two sides. register inserts a row into the Backend store's "user" table.
 * login also turns that row into a UserEntity and caches and saves it on the phone through
 * DataCache. reset and restart clear that state between tests: reset also rewinds the store, while
 * restart only drops the in-memory user.
 */
package com.example.kstxservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.Backend;
import backend.routes.AccountRoutes;

/**
 * Test users: a user row in the backend stand-in (table "user", keyed by sys_account_id, the UserEntity
 * fields plus "password"), and the same user kept on the phone as the login keeps it (DataCache, User.db).
 */
public final class Users {
    private Users() {
    }

    /** A registered user, not logged in on the phone (as /appregister/register makes one: no pay password yet). */
    public static JSONObject register(String phone, String nickname, String password) {
        JSONObject row = new JSONObject();
        row.put("phone", phone);
        row.put("nickname", nickname);
        row.put("password", password);
        row.put("hadPwd", "1");
        row.put("isPaymentCode", "2");
        // insert assigns the sys_account_id key. AccountTest puts extra fields on the returned
        // object, such as wx_open_id or sys_account_email, and then expects the app's requests to
        // see them.
        return AccountRoutes.withLine(Backend.start().store().insert("user", "sys_account_id", row));
    }

    /** A registered user, logged in on the phone. */
    public static UserEntity login(String phone, String nickname) {
        JSONObject row = register(phone, nickname, "123456");
        // Going through JSON text gives the entity the row's fields, including the sys_account_id
        // that insert just assigned.
        UserEntity user = JSON.parseObject(row.toJSONString(), UserEntity.class);
        DataCache.setAndSaveUser(user, RuntimeEnvironment.getApplication());
        return user;
    }

    /** A fresh start: the stand-in's store back to its seed, and no user cached on the phone. */
    public static void reset() {
        Backend.start().reset();
        restart();
    }

    /** The phone as after a new start: the cached user forgotten, User.db kept. */
    public static void restart() {
        try {
            // DataCache holds the current user in the static field dataCache, so it is set to null
            // on the class itself (null receiver). If the field is not found, the error is
            // rethrown as IllegalStateException, so the test cannot go on with the old user still
            // cached.
            Field f = DataCache.class.getDeclaredField("dataCache");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
