/*
 * Carries one ebook record, with every field a String except the boolean isSelect, and passes it
 * between Android components as a Parcelable. writeToParcel flattens the seventeen fields in a
 * fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two lists must change together. The class also implements Comparable on the
 * numeric value of ebook_id, so sorting a list puts id 12 ahead of id 7.
 */
package com.example.kstxservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.kstxservice.utils.StrUtil;

public class EbookcasesEntity implements Parcelable, Comparable<EbookcasesEntity> {
    /**
     * Android looks up the static field named CREATOR when unparceling this class.
     * createFromParcel hands the parcel to the Parcel constructor, and newArray returns an array
     * of the requested length with every slot null.
     */
    public static Creator<EbookcasesEntity> CREATOR = new Creator<EbookcasesEntity>() {
        @Override
        public EbookcasesEntity createFromParcel(Parcel in) {
            return new EbookcasesEntity(in);
        }

        @Override
        public EbookcasesEntity[] newArray(int size) {
            return new EbookcasesEntity[size];
        }
    };
    /**
     * Counts, timestamps, flags and ids are all kept as String, so any arithmetic or date logic
     * must parse them first; compareTo does this for ebook_id.
     */
    private String ebook_desc;
    private String upload_file_path;
    private String updated_at;
    private String ebook_title;
    private String author;
    private String num;
    private String skim_num;
    private String created_at;
    private String finish;
    private String type;
    private String ebook_id;
    private String shared_flg;
    private String collectNum;
    /**
     * The only non-string field. It travels through the parcel as one byte written by writeByte, 1
     * for true and 0 for false.
     */
    private boolean isSelect;
    private String ebook_status;
    private String nickname;
    private String status;

    /**
     * Reads must follow writeToParcel exactly. Parcel reads carry no field names, so a swapped or
     * missing read shifts later values without error. For example, swapping the ebook_title and
     * author reads puts the title into author.
     */
    public EbookcasesEntity(Parcel in) {
        ebook_desc = in.readString();
        upload_file_path = in.readString();
        updated_at = in.readString();
        ebook_title = in.readString();
        author = in.readString();
        num = in.readString();
        skim_num = in.readString();
        created_at = in.readString();
        finish = in.readString();
        type = in.readString();
        ebook_id = in.readString();
        shared_flg = in.readString();
        collectNum = in.readString();
        // Any nonzero byte reads as true, so the 1 or 0 written by writeToParcel round-trips to
        // the same boolean.
        isSelect = in.readByte() != 0;
        ebook_status = in.readString();
        nickname = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout that the Parcel constructor mirrors. A new field
        // has to go in at the same position in both methods.
        dest.writeString(ebook_desc);
        dest.writeString(upload_file_path);
        dest.writeString(updated_at);
        dest.writeString(ebook_title);
        dest.writeString(author);
        dest.writeString(num);
        dest.writeString(skim_num);
        dest.writeString(created_at);
        dest.writeString(finish);
        dest.writeString(type);
        dest.writeString(ebook_id);
        dest.writeString(shared_flg);
        dest.writeString(collectNum);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeString(ebook_status);
        dest.writeString(nickname);
        dest.writeString(status);
    }

    /**
     * Zero declares that the flattened form holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every string null and isSelect false, so callers fill the object through setters.
     */
    public EbookcasesEntity() {
    }

    /**
     * Takes all seventeen fields in declaration order, which is also the parcel order. All but
     * isSelect are String, so an argument in the wrong slot compiles without complaint.
     */
    public EbookcasesEntity(String ebook_desc, String upload_file_path, String updated_at, String ebook_title, String author, String num, String skim_num, String created_at, String finish, String type, String ebook_id, String shared_flg, String collectNum, boolean isSelect, String ebook_status, String nickname, String status) {
        this.ebook_desc = ebook_desc;
        this.upload_file_path = upload_file_path;
        this.updated_at = updated_at;
        this.ebook_title = ebook_title;
        this.author = author;
        this.num = num;
        this.skim_num = skim_num;
        this.created_at = created_at;
        this.finish = finish;
        this.type = type;
        this.ebook_id = ebook_id;
        this.shared_flg = shared_flg;
        this.collectNum = collectNum;
        this.isSelect = isSelect;
        this.ebook_status = ebook_status;
        this.nickname = nickname;
        this.status = status;
    }

    public String getEbook_desc() {
        return ebook_desc;
    }

    public void setEbook_desc(String ebook_desc) {
        this.ebook_desc = ebook_desc;
    }

    public String getUpload_file_path() {
        return upload_file_path;
    }

    public void setUpload_file_path(String upload_file_path) {
        this.upload_file_path = upload_file_path;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getEbook_title() {
        return ebook_title;
    }

    public void setEbook_title(String ebook_title) {
        this.ebook_title = ebook_title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEbook_id() {
        return ebook_id;
    }

    public void setEbook_id(String ebook_id) {
        this.ebook_id = ebook_id;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    /**
     * isSelect is written into the parcel, so a selection set here survives parceling along with
     * the data fields.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getEbook_status() {
        return ebook_status;
    }

    public void setEbook_status(String ebook_status) {
        this.ebook_status = ebook_status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Quotes each string field and leaves isSelect unquoted; a null string prints as null
        // between the quotes.
        return "EbookcasesEntity{" +
                "ebook_desc='" + ebook_desc + '\'' +
                ", upload_file_path='" + upload_file_path + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", ebook_title='" + ebook_title + '\'' +
                ", author='" + author + '\'' +
                ", num='" + num + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", created_at='" + created_at + '\'' +
                ", finish='" + finish + '\'' +
                ", type='" + type + '\'' +
                ", ebook_id='" + ebook_id + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", collectNum='" + collectNum + '\'' +
                ", isSelect=" + isSelect +
                ", ebook_status='" + ebook_status + '\'' +
                ", nickname='" + nickname + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    // Higher ebook ids sort first
    @Override
    public int compareTo(EbookcasesEntity entity) {
        // Ids are stored as strings, so StrUtil.getZeroInt converts both to ints before they are
        // compared. Equal ids give 0, whichever side the call is made from.
        return Integer.compare(StrUtil.getZeroInt(entity.getEbook_id()), StrUtil.getZeroInt(getEbook_id()));
    }
}
