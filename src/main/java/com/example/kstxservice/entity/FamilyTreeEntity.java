/*
 * Describes one family tree and serves two roles: a Parcelable that moves between screens, and a
 * Comparable that orders trees by id, highest first. The Parcel constructor and writeToParcel
 * share a fixed order of twelve strings, and CREATOR rebuilds instances from it. compareTo runs
 * both ids through StrUtil.getZeroInt and compares only those results, so no other field affects
 * the order.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

/**
 * 家谱 (/appfamily/publicfamily, /appCreateFamilyTree/createFamilyTree, /appFamilyTree/getFamilyTreeContent)
 */
public class FamilyTreeEntity implements Parcelable, Comparable<FamilyTreeEntity> {
    private String id;  //家谱id
    private String account_id;  //创建人
    private String title;
    private String description;
    private String thumb;  //封面
    private String thumbthumb;  //封面缩略图
    private String nickname;
    /**
     * num, skim_num and star are strings like every other field here; numeric use needs parsing
     * first.
     */
    private String num;
    private String skim_num;  //浏览数
    private String star;
    private String shared_flg;  //"0" 公开
    private String createtime;

    public FamilyTreeEntity() {
    }

    /**
     * Reads the twelve strings in writeToParcel's order. A mismatch would not throw, but values
     * would land in the wrong fields.
     */
    protected FamilyTreeEntity(Parcel in) {
        id = in.readString();
        account_id = in.readString();
        title = in.readString();
        description = in.readString();
        thumb = in.readString();
        thumbthumb = in.readString();
        nickname = in.readString();
        num = in.readString();
        skim_num = in.readString();
        star = in.readString();
        shared_flg = in.readString();
        createtime = in.readString();
    }

    public static final Creator<FamilyTreeEntity> CREATOR = new Creator<FamilyTreeEntity>() {
        @Override
        public FamilyTreeEntity createFromParcel(Parcel source) {
            return new FamilyTreeEntity(source);
        }

        @Override
        public FamilyTreeEntity[] newArray(int size) {
            return new FamilyTreeEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumbthumb() {
        return thumbthumb;
    }

    public void setThumbthumb(String thumbthumb) {
        this.thumbthumb = thumbthumb;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    // 新建的家谱 (id 大) 排在前面
    @Override
    public int compareTo(FamilyTreeEntity entity) {
        // The argument's id goes first, which reverses natural order. If getZeroInt gives 12 for
        // the argument and 7 for this tree, Integer.compare(12, 7) is 1, so this tree sorts after
        // the argument. Integer.compare keeps the sign right for any int values, where subtraction
        // could overflow. Trees whose ids give equal values compare as 0: a stable sort keeps
        // their earlier order, and a TreeSet or TreeMap treats them as the same key. A null
        // argument throws NullPointerException at entity.getId().
        return Integer.compare(StrUtil.getZeroInt(entity.getId()), StrUtil.getZeroInt(getId()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(account_id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumb);
        dest.writeString(thumbthumb);
        dest.writeString(nickname);
        dest.writeString(num);
        dest.writeString(skim_num);
        dest.writeString(star);
        dest.writeString(shared_flg);
        dest.writeString(createtime);
    }
}
