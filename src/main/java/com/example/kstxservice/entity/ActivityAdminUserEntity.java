/*
 * Holds one administrator account as ten String fields. It is mapped to a LiteOrm table and can be
 * passed between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two lists must always change together. Getters and setters do no checks, and toString
 * prints every field for logging.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

// 管理员实体类
@Table("ActivityAdminUserEntity")
public class ActivityAdminUserEntity implements Parcelable {
    /**
     * AssignType.BY_MYSELF tells LiteOrm not to generate this key, so the id must be filled in
     * before the object is saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    String activity_account_id;  //管理员id
    String activity_account_name; //管理员名字
    String activity_account_email;  //管理员邮箱
    String user_img; //用户图片
    String sex;     //性别
    String activity_account_desc; //管理员描述
    String nickname;              //昵称
    String created_at;            //创建时间
    String updated_at;
    String activity_account_status;

    /**
     * Takes the ten values in field declaration order. Every parameter is a String, so two
     * arguments passed in the wrong position still compile and are stored in the wrong fields.
     */
    public ActivityAdminUserEntity(String activity_account_id, String activity_account_name, String activity_account_email,
                                   String user_img, String sex, String activity_account_desc, String nickname,
                                   String created_at, String updated_at, String activity_account_status) {
        this.activity_account_id = activity_account_id;
        this.activity_account_name = activity_account_name;
        this.activity_account_email = activity_account_email;
        this.user_img = user_img;
        this.sex = sex;
        this.activity_account_desc = activity_account_desc;
        this.nickname = nickname;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.activity_account_status = activity_account_status;
    }

    /**
     * Leaves every field null, for code that fills the object through setters afterwards.
     */
    public ActivityAdminUserEntity() {
    }


    /**
     * Android calls createFromParcel to rebuild an instance, and it delegates to the Parcel
     * constructor. newArray only allocates a null-filled array of the requested size.
     */
    public static Creator<ActivityAdminUserEntity> CREATOR = new Creator<ActivityAdminUserEntity>() {
        @Override
        public ActivityAdminUserEntity createFromParcel(Parcel source) {
            return new ActivityAdminUserEntity(source);
        }

        @Override
        public ActivityAdminUserEntity[] newArray(int size) {
            return new ActivityAdminUserEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcelled content is plain strings with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: id, name, email, image, sex, description, nickname,
        // created, updated, status. writeString accepts null, so unset fields come back as null.
        dest.writeString(this.activity_account_id);
        dest.writeString(this.activity_account_name);
        dest.writeString(this.activity_account_email);
        dest.writeString(this.user_img);
        dest.writeString(this.sex);
        dest.writeString(this.activity_account_desc);
        dest.writeString(this.nickname);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.activity_account_status);
    }

    /**
     * Reads the ten strings in exactly the order writeToParcel wrote them. If one side adds, drops
     * or reorders a field, every later field gets its neighbour's value; for example, removing the
     * email read would put the email into user_img and shift each later field by one.
     */
    public ActivityAdminUserEntity(Parcel in) {
        this.activity_account_id = in.readString();
        this.activity_account_name = in.readString();
        this.activity_account_email = in.readString();
        this.user_img = in.readString();
        this.sex = in.readString();
        this.activity_account_desc = in.readString();
        this.nickname = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.activity_account_status = in.readString();
    }

    /**
     * The accessors below return and assign fields directly, with no validation, trimming or
     * copying.
     */
    public String getActivity_account_id() {
        return activity_account_id;
    }

    public void setActivity_account_id(String activity_account_id) {
        this.activity_account_id = activity_account_id;
    }

    public String getActivity_account_name() {
        return activity_account_name;
    }

    public void setActivity_account_name(String activity_account_name) {
        this.activity_account_name = activity_account_name;
    }

    public String getActivity_account_email() {
        return activity_account_email;
    }

    public void setActivity_account_email(String activity_account_email) {
        this.activity_account_email = activity_account_email;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getActivity_account_desc() {
        return activity_account_desc;
    }

    public void setActivity_account_desc(String activity_account_desc) {
        this.activity_account_desc = activity_account_desc;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getActivity_account_status() {
        return activity_account_status;
    }

    public void setActivity_account_status(String activity_account_status) {
        this.activity_account_status = activity_account_status;
    }

    @Override
    public String toString() {
        // Builds a one-line description of all ten fields, where null fields appear as the text
        // null.
        return "ActivityAdminUserEntity{" +
                "activity_account_id='" + activity_account_id + '\'' +
                ", activity_account_name='" + activity_account_name + '\'' +
                ", activity_account_email='" + activity_account_email + '\'' +
                ", user_img='" + user_img + '\'' +
                ", sex='" + sex + '\'' +
                ", activity_account_desc='" + activity_account_desc + '\'' +
                ", nickname='" + nickname + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", activity_account_status='" + activity_account_status + '\'' +
                '}';
    }
}
