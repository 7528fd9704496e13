/*
 * Static helpers for SharedPreferences, the app's own version, opening an app-store page, and
 * debug logging. The banner list is stored as one fastjson string in the preferences file named
 * BannerEntity, under a key of the same name, and is read back by parsing that string.
 */
package com.example.kstxservice.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.entity.BannerEntity;

import java.util.List;

/**
 * 应用级工具：SharedPreferences 读写、版本信息、日志。
 */
public class AppUtil {
    private static final String BANNER_SP = "BannerEntity";

    public static void saveSPMsgString(Context context, String spName, String key, String value) {
        // apply() returns at once; the value can be read from the same preferences right away but
        // reaches disk later.
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSPStringByKey(Context context, String spName, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void saveBannerEntity(Context context, List<BannerEntity> list) {
        saveSPMsgString(context, BANNER_SP, BANNER_SP, JSON.toJSONString(list));
    }

    public static List<BannerEntity> getBannerEntity(Context context) {
        String json = getSPStringByKey(context, BANNER_SP, BANNER_SP, "");
        // A saved empty list is stored as [] and parses back to an empty list, so only a missing
        // entry takes the null branch.
        return StrUtil.isEmpty(json) ? null : JSON.parseArray(json, BannerEntity.class);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so the checked exception
            // is rethrown as an unchecked one rather than returning null.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 打开应用市场的应用详情页
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!StrUtil.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        // NEW_TASK is required because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A device with no store app only logs this line, so the caller gets no sign that
            // nothing opened.
            log(AppUtil.class.getSimpleName(), "no app market: " + e.getMessage());
        }
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
