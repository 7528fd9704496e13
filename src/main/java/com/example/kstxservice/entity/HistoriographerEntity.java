/*
 * Extends AttentionEntity with a construction_agent_id string and an isHistory flag, and keeps
 * both through parceling by placing them after the parent's data. The Parcel constructor lets the
 * parent read its part through super(in) and then reads these two. writeToParcel mirrors this by
 * calling super.writeToParcel before writing them. Instances compare by the numeric value of the
 * agent id.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

public class HistoriographerEntity extends AttentionEntity implements Comparable<HistoriographerEntity> {
    /**
     * Declared on this class so that unparceling this type runs its own Parcel constructor, which
     * restores both the parent fields and the two added here.
     */
    public static final Parcelable.Creator<HistoriographerEntity> CREATOR = new Parcelable.Creator<HistoriographerEntity>() {
        @Override
        public HistoriographerEntity createFromParcel(Parcel source) {
            return new HistoriographerEntity(source);
        }

        @Override
        public HistoriographerEntity[] newArray(int size) {
            return new HistoriographerEntity[size];
        }
    };
    private String construction_agent_id;
    private boolean isHistory;


    /**
     * The super call must consume exactly what the parent's writeToParcel wrote; otherwise the two
     * reads below start at the wrong position.
     */
    public HistoriographerEntity(Parcel in) {
        super(in);
        construction_agent_id = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written below.
        isHistory = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(construction_agent_id);
        dest.writeByte((byte) (isHistory ? 1 : 0));
    }

    /**
     * The parent's no-argument constructor runs implicitly, so inherited fields keep whatever that
     * constructor gives them.
     */
    public HistoriographerEntity(String construction_agent_id, boolean isHistory) {
        this.construction_agent_id = construction_agent_id;
        this.isHistory = isHistory;
    }

    public HistoriographerEntity() {
    }

    public String getConstruction_agent_id() {
        return construction_agent_id;
    }

    public void setConstruction_agent_id(String construction_agent_id) {
        this.construction_agent_id = construction_agent_id;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Places the parent's toString output first, followed by this class's two fields in their
        // own braces.
        return super.toString() + "HistoriographerEntity{" +
                "construction_agent_id='" + construction_agent_id + '\'' +
                ", isHistory=" + isHistory +
                ", CREATOR=" + CREATOR +
                '}';
    }

    // Higher agent ids sort first
    @Override
    public int compareTo(HistoriographerEntity entity) {
        // The agent ids are strings converted through StrUtil.getZeroInt. Equal ids give 0.
        return Integer.compare(StrUtil.getZeroInt(entity.getConstruction_agent_id()), StrUtil.getZeroInt(getConstruction_agent_id()));
    }
}
