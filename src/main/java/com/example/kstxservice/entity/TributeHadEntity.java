/*
 * Holds one offering record, carrying both an offering id and a separate held-offering id, as a
 * parcelable data object of ten string fields. The Parcel constructor and writeToParcel move those
 * fields in one shared order, and CREATOR, a ClassLoaderCreator, rebuilds instances through that
 * constructor whichever createFromParcel overload Android calls. Getters and setters store and
 * return values unchanged, with no parsing or checks.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TributeHadEntity implements Parcelable {
    /**
     * 周期
     */
    private String cycle;
    /**
     * 供品类型
     */
    private String type;
    /**
     * 供品id
     */
    private String tribute_id;
    /**
     * 已经拥有供品id
     */
    private String tribue_had_id;
    /**
     * 供品名字
     */
    private String tribute_name;
    /**
     * 创建时间
     */
    private String created_at;
    /**
     * 地点
     */
    private String place;
    /**
     * 供品事实(如：越酬越灵)
     */
    private String flag;
    /**
     * 搜索分类(如：荷花属于美丽)
     */
    private String place_type;
    /**
     * 道德(如：孝敬父母)
     */
    private String moral;

    /**
     * Reads the ten strings in exactly the order writeToParcel writes them. Parcel values are
     * positional, so adding, removing or reordering a field here without the same change there
     * shifts every later value into the wrong field.
     */
    public TributeHadEntity(Parcel in) {
        cycle = in.readString();
        type = in.readString();
        tribute_id = in.readString();
        tribue_had_id = in.readString();
        tribute_name = in.readString();
        created_at = in.readString();
        place = in.readString();
        flag = in.readString();
        place_type = in.readString();
        moral = in.readString();
    }

    /**
     * Returns 0, so the parcel declares no file descriptors or other special contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; only strings are written,
     * with no flags or other types after them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cycle);
        dest.writeString(type);
        dest.writeString(tribute_id);
        dest.writeString(tribue_had_id);
        dest.writeString(tribute_name);
        dest.writeString(created_at);
        dest.writeString(place);
        dest.writeString(flag);
        dest.writeString(place_type);
        dest.writeString(moral);
    }

    /**
     * Declared as a ClassLoaderCreator, so Android may call either createFromParcel overload. The
     * two-argument version does not use the loader, and both build the object through the Parcel
     * constructor. newArray allocates an array of nulls of the requested size.
     */
    public static Creator<TributeHadEntity> CREATOR = new ClassLoaderCreator<TributeHadEntity>() {
        @Override
        public TributeHadEntity createFromParcel(Parcel source, ClassLoader loader) {
            return new TributeHadEntity(source);
        }

        @Override
        public TributeHadEntity createFromParcel(Parcel source) {
            return new TributeHadEntity(source);
        }

        @Override
        public TributeHadEntity[] newArray(int size) {
            return new TributeHadEntity[size];
        }
    };

    /**
     * Leaves all ten fields null, ready to be filled through the setters.
     */
    public TributeHadEntity() {
    }

    /**
     * Assigns the arguments in field declaration order with no checks, so null values are stored
     * as given and later parcelled as null strings.
     */
    public TributeHadEntity(String cycle, String type, String tribute_id,
                            String tribue_had_id, String tribute_name, String created_at,
                            String place, String flag, String place_type,
                            String moral) {
        this.cycle = cycle;
        this.type = type;
        this.tribute_id = tribute_id;
        this.tribue_had_id = tribue_had_id;
        this.tribute_name = tribute_name;
        this.created_at = created_at;
        this.place = place;
        this.flag = flag;
        this.place_type = place_type;
        this.moral = moral;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTribute_id() {
        return tribute_id;
    }

    public void setTribute_id(String tribute_id) {
        this.tribute_id = tribute_id;
    }

    public String getTribue_had_id() {
        return tribue_had_id;
    }

    public void setTribue_had_id(String tribue_had_id) {
        this.tribue_had_id = tribue_had_id;
    }

    public String getTribute_name() {
        return tribute_name;
    }

    public void setTribute_name(String tribute_name) {
        this.tribute_name = tribute_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPlace_type() {
        return place_type;
    }

    public void setPlace_type(String place_type) {
        this.place_type = place_type;
    }

    public String getMoral() {
        return moral;
    }

    public void setMoral(String moral) {
        this.moral = moral;
    }

    /**
     * Prints raw field values in declaration order; string concatenation turns a null field into
     * the text null inside the quotes, for example cycle='null'.
     */
    @Override
    public String toString() {
        return "TributeHadEntity{" +
                "cycle='" + cycle + '\'' +
                ", type='" + type + '\'' +
                ", tribute_id='" + tribute_id + '\'' +
                ", tribue_had_id='" + tribue_had_id + '\'' +
                ", tribute_name='" + tribute_name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", place='" + place + '\'' +
                ", flag='" + flag + '\'' +
                ", place_type='" + place_type + '\'' +
                ", moral='" + moral + '\'' +
                '}';
    }
}
