/*
 * Holds one offering definition as a parcelable data object of thirteen string fields, including
 * price, cycle and an integral field, all kept as text. The Parcel constructor and writeToParcel
 * move those fields in one shared order, and CREATOR, a ClassLoaderCreator, rebuilds instances
 * through that constructor from either createFromParcel overload. Getters and setters pass values
 * through unchanged, so numeric-looking values such as price are never parsed or checked here.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TributeSysEntity implements Parcelable {
    private String tribute_id;
    private String name;
    private String created_at;
    private String updated_at;
    private String type;
    private String cycle;   //周期
    /**
     * Price is kept as text; nothing here parses or validates it, so callers get back exactly the
     * string that was set or unparcelled.
     */
    private String price;
    private String moral;
    private String flag; //供品事实（如：越酬越灵）
    /**
     * Kept as a string rather than a boolean or number, and returned exactly as stored.
     */
    private String integral;  //是否有积分
    private String place;   //地点
    private String worth;  //斋供或者法宝所具有的价值
    private String scope;  //应用场景日常，法会

    /**
     * Leaves all thirteen fields null, ready to be filled through the setters.
     */
    public TributeSysEntity() {
    }

    /**
     * Reads the thirteen strings in the order writeToParcel writes them. Values are positional, so
     * adding a field needs a read here and a write there at the same position, or every later
     * field shifts.
     */
    public TributeSysEntity(Parcel in) {
        tribute_id = in.readString();
        name = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        type = in.readString();
        cycle = in.readString();
        price = in.readString();
        moral = in.readString();
        flag = in.readString();
        integral = in.readString();
        place = in.readString();
        worth = in.readString();
        scope = in.readString();
    }

    /**
     * Returns 0, so the parcel declares no file descriptors or other special contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the arguments in field declaration order without checks; nulls stay null and are
     * later parcelled as null strings.
     */
    public TributeSysEntity(String tribute_id, String name, String created_at, String updated_at, String type, String cycle, String price, String moral, String flag, String integral, String place, String worth, String scope) {
        this.tribute_id = tribute_id;
        this.name = name;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.type = type;
        this.cycle = cycle;
        this.price = price;
        this.moral = moral;
        this.flag = flag;
        this.integral = integral;
        this.place = place;
        this.worth = worth;
        this.scope = scope;
    }

    /**
     * Writes in the same order the Parcel constructor reads, strings only, from tribute_id through
     * scope.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tribute_id);
        dest.writeString(name);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(type);
        dest.writeString(cycle);
        dest.writeString(price);
        dest.writeString(moral);
        dest.writeString(flag);
        dest.writeString(integral);
        dest.writeString(place);
        dest.writeString(worth);
        dest.writeString(scope);
    }

    /**
     * Declared as a ClassLoaderCreator, so Android may call either createFromParcel overload. The
     * loader is not used, and both overloads go through the Parcel constructor. newArray returns
     * an array of nulls of the requested size.
     */
    public static Creator<TributeSysEntity> CREATOR = new ClassLoaderCreator<TributeSysEntity>() {
        @Override
        public TributeSysEntity createFromParcel(Parcel source, ClassLoader loader) {
            return new TributeSysEntity(source);
        }

        @Override
        public TributeSysEntity createFromParcel(Parcel source) {
            return new TributeSysEntity(source);
        }

        @Override
        public TributeSysEntity[] newArray(int size) {
            return new TributeSysEntity[size];
        }
    };

    public String getTribute_id() {
        return tribute_id;
    }

    public void setTribute_id(String tribute_id) {
        this.tribute_id = tribute_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMoral() {
        return moral;
    }

    public void setMoral(String moral) {
        this.moral = moral;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getWorth() {
        return worth;
    }

    public void setWorth(String worth) {
        this.worth = worth;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Reports raw field values in declaration order; a null field prints as the text null inside
     * its quotes, for example price='null'.
     */
    @Override
    public String toString() {
        return "TributeSysEntity{" +
                "tribute_id='" + tribute_id + '\'' +
                ", name='" + name + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", type='" + type + '\'' +
                ", cycle='" + cycle + '\'' +
                ", price='" + price + '\'' +
                ", moral='" + moral + '\'' +
                ", flag='" + flag + '\'' +
                ", integral='" + integral + '\'' +
                ", place='" + place + '\'' +
                ", worth='" + worth + '\'' +
                ", scope='" + scope + '\'' +
                '}';
    }
}
