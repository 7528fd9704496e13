/*
 * Callback contract with a keyboard-visibility flag hook and a permission-success hook.
 */
package com.example.kstxservice.familyatlasutils;

public interface ActivityListener{
    void onkeyboardChange(boolean isShow);
    void onPermissionSuccess();
}
