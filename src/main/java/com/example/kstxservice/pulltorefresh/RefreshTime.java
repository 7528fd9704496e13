/*
 * Stores and reads last-refresh labels as strings in the private "refresh_time" SharedPreferences
 * file. Keys are either a screen name the caller supplies or one of four fixed type codes that map
 * to fixed keys. Both key styles share one file, so a class name equal to a fixed key would
 * overwrite it. Readers return "" when nothing was saved. They fall back to the current time as
 * "MM-dd HH:mm" only when the name is empty or the type code is unknown.
 */
package com.example.kstxservice.pulltorefresh;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.kstxservice.utils.StrUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RefreshTime {
	/**
	 * 刷新时间
	 * */
	static final String SET_FRESHTIME="set_refresh_time";
	static final String SET_MY_VIDEO="myvideo_set_refresh_time";//我的视频
	static final String SET_MY_ORALHISTORIES="myoral_set_refresh_time";//口述档案
	static final String SET_MY_PHOTOHISTORY="photohistory_set_refresh_time";//图片族谱
	/**
	 * Type codes accepted by getRefreshTime and setRefreshTime, each selecting one SET_ preference
	 * key; for example "2" reads and writes SET_MY_VIDEO.
	 */
	public static final String MYFAMILY_LIST="1";
	public static final String MYVIDEO="2";
	public static final String MYORALHISTORIES="3";
	public static final String MYPHOTOHISTORY="4";

	static final String SET_MY_FAMILY_LIST_AUTO="my_family_list_refresh_time";
	static final String PRE_NAME = "refresh_time";

	//通过界面名称取刷新时间
		public static String getRefreshTimeByClassName(Context context, String className) {
			if (!StrUtil.isEmpty(className)) {
				SharedPreferences sharedPre = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
				return sharedPre.getString(className, "");
			}else{
				// default
				return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
			}
		}
	//通过界面类型,刷新时间
	public static String getRefreshTime(Context context, String rescueType) {
		SharedPreferences sharedPre = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
		// The comparison calls equals on the constant, so a null type falls through to the default
		// branch instead of throwing.
		if(MYFAMILY_LIST.equals(rescueType)){
			return sharedPre.getString(SET_MY_FAMILY_LIST_AUTO, "");
		}else if(MYVIDEO.equals(rescueType)){
			return sharedPre.getString(SET_MY_VIDEO, "");
		}else if(MYORALHISTORIES.equals(rescueType)){
			return sharedPre.getString(SET_MY_ORALHISTORIES, "");
		}else if(MYPHOTOHISTORY.equals(rescueType)){
			return sharedPre.getString(SET_MY_PHOTOHISTORY, "");
		}else{
			// default
			return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
		}
		
	}
	//通过界面名称保存刷新时间
	public static void setRefreshTimeByClassName(Context context, String newPasswd, String className) {
		if (!StrUtil.isEmpty(className)) {
			SharedPreferences sharedPre = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPre.edit();
			editor.putString(className, newPasswd);
			// commit writes synchronously on the calling thread, and nothing is stored when
			// className is empty.
			editor.commit();
		}
	}
	/**
	 * Each if is independent, so an unknown or null type puts nothing but still commits, leaving
	 * the file unchanged.
	 */
	public static void setRefreshTime(Context context,String newPasswd,String rescueType){
		SharedPreferences sharedPre = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		if(RefreshTime.MYFAMILY_LIST.equals(rescueType)){
			editor.putString(RefreshTime.SET_MY_FAMILY_LIST_AUTO, newPasswd);
		}
		if(RefreshTime.MYVIDEO.equals(rescueType)){
			editor.putString(RefreshTime.SET_MY_VIDEO, newPasswd);
		}
		if(RefreshTime.MYORALHISTORIES.equals(rescueType)){
			editor.putString(RefreshTime.SET_MY_ORALHISTORIES, newPasswd);
		}
		if(RefreshTime.MYPHOTOHISTORY.equals(rescueType)){
			editor.putString(RefreshTime.SET_MY_PHOTOHISTORY, newPasswd);
		}
		editor.commit();
	}
}
