/*
 * Models one entry in a member list together with the viewing user's own role code, and moves it
 * between Android components as a Parcelable. All twelve fields are strings. The yes/no flags
 * count as false only when they hold exactly "0", and the role fields hold numeric codes that the
 * nested RoleType enum maps to and from its four constants. The permission methods first refuse
 * any entry flagged as creator. They then compare the integer form of account_role_type, the
 * current user's rank, against role_type, this member's rank, or against a target rank passed in.
 * writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

public class HistoryMuseumMemberEntity implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the protected Parcel constructor; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<HistoryMuseumMemberEntity> CREATOR = new Creator<HistoryMuseumMemberEntity>() {
        @Override
        public HistoryMuseumMemberEntity createFromParcel(Parcel in) {
            return new HistoryMuseumMemberEntity(in);
        }

        @Override
        public HistoryMuseumMemberEntity[] newArray(int size) {
            return new HistoryMuseumMemberEntity[size];
        }
    };

    /**
     * 角色名
     */
    private String role_name;
    /**
     * 是否可以被取消管理员
     */
    private String cancelAdmin;
    /**
     * 该角色描述
     */
    private String sys_desc;
    /**
     * 角色权重
     */
    private String role_type;
    /**
     * 角色id
     */
    private String role_id;
    /**
     * 用户id
     */
    private String sys_account_id;
    /**
     * 是否可以被踢出
     */
    private String isDelete;
    /**
     * 名称
     */
    private String nickname;
    /**
     * 是否可以被设置为管理员
     */
    private String setAdmin;
    /**
     * 头像
     */
    private String user_img;

    /**
     * 当前用户角色权限
     */
    private String account_role_type;

    /**
     * 是否为史馆创建人
     */
    private String isCreator;

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the twelve fields in a fixed order that the Parcel constructor reads back one for
        // one; adding, removing or reordering a field on one side only shifts every later value
        // into the wrong field without any error.
        dest.writeString(this.role_name);
        dest.writeString(this.cancelAdmin);
        dest.writeString(this.sys_desc);
        dest.writeString(this.role_type);
        dest.writeString(this.role_id);
        dest.writeString(this.sys_account_id);
        dest.writeString(this.isDelete);
        dest.writeString(this.nickname);
        dest.writeString(this.setAdmin);
        dest.writeString(this.user_img);
        dest.writeString(this.account_role_type);
        dest.writeString(this.isCreator);
    }

    /**
     * Leaves every field null, which the flag readers treat as true and which the role methods
     * hand to StrUtil.getZeroInt as is.
     */
    public HistoryMuseumMemberEntity() {
    }

    /**
     * Called from CREATOR; reads the strings in the same sequence writeToParcel writes them,
     * role_name first and isCreator last.
     */
    protected HistoryMuseumMemberEntity(Parcel in) {
        this.role_name = in.readString();
        this.cancelAdmin = in.readString();
        this.sys_desc = in.readString();
        this.role_type = in.readString();
        this.role_id = in.readString();
        this.sys_account_id = in.readString();
        this.isDelete = in.readString();
        this.nickname = in.readString();
        this.setAdmin = in.readString();
        this.user_img = in.readString();
        this.account_role_type = in.readString();
        this.isCreator = in.readString();
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getCancelAdmin() {
        return cancelAdmin;
    }

    public void setCancelAdmin(String cancelAdmin) {
        this.cancelAdmin = cancelAdmin;
    }

    public String getSys_desc() {
        return sys_desc;
    }

    public void setSys_desc(String sys_desc) {
        this.sys_desc = sys_desc;
    }

    public String getRole_type() {
        return role_type;
    }

    public void setRole_type(String role_type) {
        this.role_type = role_type;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getSys_account_id() {
        return sys_account_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSetAdmin() {
        return setAdmin;
    }

    public void setSetAdmin(String setAdmin) {
        this.setAdmin = setAdmin;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getAccount_role_type() {
        return account_role_type;
    }

    public void setAccount_role_type(String account_role_type) {
        this.account_role_type = account_role_type;
    }

    public String getIsCreator() {
        return isCreator;
    }

    public void setIsCreator(String isCreator) {
        this.isCreator = isCreator;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    /**
     * 获取是否可以被踢出
     *
     * @return 是否可以被踢出
     */
    public boolean isDeleteBoolean() {
        // Only the exact text "0" gives false; null, an empty string, "1" or any other text gives
        // true, so a missing flag allows the action.
        return !"0".equals(this.isDelete);
    }

    /**
     * 是否可以被设置为管理员
     *
     * @return 是否可以被设置为管理员
     */
    public boolean isSetAdminBoolean() {
        // Follows the same rule as isDeleteBoolean: false only for "0", true for null or anything
        // else.
        return !"0".equals(this.setAdmin);
    }

    /**
     * 获取是否可以被取消管理员
     *
     * @return 获取是否可以被取消管理员
     */
    public boolean isCancelAdminBoolean() {
        return !"0".equals(this.cancelAdmin);
    }

    /**
     * 是否为史馆创建人
     *
     * @return 是否为史馆创建人
     */
    public boolean isCreatorBoolean() {
        // A member for whom this returns true is refused by currentUserCanSet and roleCanSet
        // before any rank comparison is made.
        return !"0".equals(this.isCreator);
    }

    /**
     * 角色枚举
     */
    public enum RoleType {
        /**
         * 未知
         */
        DEFAULT,
        /**
         * 成员
         */
        MEMBER,
        /**
         * 管理员
         */
        ADMIN,
        /**
         * 超级管理员
         */
        SUPER_ADMIN;

        /**
         * 根据字符串类型，获取成员角色类型枚举
         *
         * @param roleType 字符串形式的角色类型
         * @return 成员角色类型枚举
         */
        public static RoleType getRoleTypeEnum(String roleType) {
            // Codes read as 1, 2 and 3 give MEMBER, ADMIN and SUPER_ADMIN; 0 and every other
            // value, for example 4 or a negative number, fall to DEFAULT, so callers never see an
            // out-of-range code as a distinct role.
            switch (StrUtil.getZeroInt(roleType)) {
                case 0: {
                    return DEFAULT;
                }
                case 1: {
                    return MEMBER;
                }
                case 2: {
                    return ADMIN;
                }
                case 3: {
                    return SUPER_ADMIN;
                }
                default: {
                    return DEFAULT;
                }
            }
        }

        /**
         * 返回当前角色类型在成员列表里的字符串形式
         *
         * @param roleType 角色类型枚举
         * @return 字符串形式的角色类型
         */
        public static String getRoleTypeStr(RoleType roleType) {
            // Reverses getRoleTypeEnum for codes 0 to 3, but a code such as "5" becomes DEFAULT
            // and then "0", so a round trip does not keep unknown codes; passing null makes the
            // enum switch throw NullPointerException.
            switch (roleType) {
                case DEFAULT: {
                    return "0";
                }
                case MEMBER: {
                    return "1";
                }
                case ADMIN: {
                    return "2";
                }
                case SUPER_ADMIN: {
                    return "3";
                }
                default: {
                    return "0";
                }
            }
        }
    }

    /**
     * 获取对应的角色枚举
     *
     * @return 枚举类型
     */
    public RoleType getRoleTypeEnum() {
        // Reads this member's role_type, whereas getCurrentUserRoleTypeEnum reads
        // account_role_type for the viewing user.
        return RoleType.getRoleTypeEnum(this.role_type);
    }

    /**
     * 获取当前角色枚举
     *
     * @return 枚举类型
     */
    public RoleType getCurrentUserRoleTypeEnum() {
        return RoleType.getRoleTypeEnum(this.account_role_type);
    }

    /**
     * 现在登录的用户身份是否可以设置某个角色级别
     *
     * @return 现在登录的用户身份是否可以设置某个角色级别
     */
    public boolean currentUserLagerThanNowRole() {
        // The comparison is strictly greater: a current user at 3 over a member at 2 gives true,
        // but two users both at 2 give false, so equal ranks cannot act on each other.
        return StrUtil.getZeroInt(this.account_role_type) > StrUtil.getZeroInt(this.role_type);
    }

    /**
     * 当前用户是否对于此用户（列表元素）有操作功能权限
     *
     * @return 是否有权操作
     */
    public boolean currentUserCanSet() {
        // The creator check comes first, so a creator entry is refused even when the current
        // user's code is higher than the entry's.
        if (isCreatorBoolean()) {
            return false;
        }
        return currentUserLagerThanNowRole();
    }

    /**
     * 当前用于是否有对于目标角色的设置某人为此目标角色的权限
     *
     * @param roleType 目标角色
     * @return 是否有权操作
     */
    public boolean roleCanSet(String roleType) {
        // Refuses creator entries before the target code is looked at, the same gate as
        // currentUserCanSet.
        if (isCreatorBoolean()) {
            return false;
        }
        // The target role code must be above this member's role_type and must not exceed the
        // current user's rank. Target "2" against a member at "1" gives true for an admin or
        // above; target "1" against a member at "1" gives false.
        return StrUtil.getZeroInt(roleType) > StrUtil.getZeroInt(this.role_type)
                && StrUtil.getZeroInt(roleType) <= StrUtil.getZeroInt(this.account_role_type);
    }

    @Override
    public String toString() {
        return "HistoryMuseumMemberEntity{" +
                "role_name='" + role_name + '\'' +
                ", cancelAdmin='" + cancelAdmin + '\'' +
                ", sys_desc='" + sys_desc + '\'' +
                ", role_type='" + role_type + '\'' +
                ", role_id='" + role_id + '\'' +
                ", sys_account_id='" + sys_account_id + '\'' +
                ", isDelete='" + isDelete + '\'' +
                ", nickname='" + nickname + '\'' +
                ", setAdmin='" + setAdmin + '\'' +
                ", user_img='" + user_img + '\'' +
                '}';
    }
}
