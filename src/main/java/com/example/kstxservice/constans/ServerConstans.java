/*
 * Server address parts, endpoint paths and login preference keys. HTTP_PATH joins HTTP_HEAD, IP, a
 * colon and SORT, which holds the port, and PHOTO_PATH adds PHOTO_NAME_SPACE after the same parts,
 * so changing IP or SORT changes both.
 */
package com.example.kstxservice.constans;

public interface ServerConstans {

    String SAVE_PASSWORD ="/savePassword";
    String CHANGE_PASSWORD ="/changePassword";
    String EVALUATION_LIST ="/evaluationList";
    String COACH_LIST ="/coachList";
    String GET_VERIFICATION_CODE ="/sendMessage";
    String IP="192.168.2.45";
    String SORT= "8080";
    String NAME_SPACE ="/appOrder";
   String PHOTO_NAME_SPACE ="/static/../../upload/";
    String HTTP_HEAD ="https://";
    String HTTP_PATH =HTTP_HEAD+IP+":"+SORT;
    String PHOTO_PATH =HTTP_HEAD+IP+":"+SORT+PHOTO_NAME_SPACE;
    String LOGIN_PATH ="/studentLogin";
    boolean isDebug =false;

    boolean isOnLine =false;
    String LOGIN_THIS_USER_PREFERENCES_TYPE = "login_this_user_type";

    String LOGIN_THIS_USER_TYPE = "login_this_user_type";
    String LOGIN_USER_TYPE = "login_user_type";
    String LOGIN_USER_IDCARD = "login_user_idcard";
    String LOGIN_USER_INSCODE = "login_user_inscode";
    String LOGIN_USER_ID ="login_user_id";
    /**
     * User types are stored as strings, so comparisons need equals rather than ==.
     */
    String TYPE_STUDENT = "1";
    String TYPE_COACH ="2";
    String LOGIN_USER_PHOTO ="login_user_photo";
    String LOGIN_USER_NAME = "login_user_name";
    String LOGIN_USER_PHONE = "login_user_phone";
    String LOGIN_USER_INSNAME = "login_user_insName";
    String LOGIN_STUDENT = "login_student";
    String LOGIN_COCAH = "login_cocah";
}
