/*
 * Holds one record of twelve text fields and does nothing else. Every value is kept as a String
 * exactly as given, with no parsing, checking or defaulting, including the two timestamps and the
 * two fields ending in num. Callers either build an empty instance and fill it through the
 * setters, or pass all twelve values to the full constructor at once. toString then prints every
 * field in declaration order for logging.
 */
package com.example.kstxservice.entity;

public class OralHistorieseEntity {

    private String ebook_id;
    private String ebook_title;
    private String ebook_desc;
    private String upload_file_path;
    private String upload_thumb_path;
    private String shared_flg;
    private String created_at;
    private String updated_at;
    /**
     * Stored as plain text like every other field. No field is validated, so null or empty values
     * pass through to the getters and to toString unchanged.
     */
    private String account_id;
    private String skim_num;
    private String num;
    private String nickname;

    /**
     * Leaves every field null until its setter runs, so a getter on an unfilled instance returns
     * null.
     */
    public OralHistorieseEntity() {
    }

    /**
     * Arguments are positional and all are String. Swapping two of them, for example created_at
     * and updated_at, still compiles and silently puts each value in the wrong field. The order
     * follows the field declarations above.
     */
    public OralHistorieseEntity(String ebook_id, String ebook_title, String ebook_desc, String upload_file_path, String upload_thumb_path, String shared_flg, String created_at, String updated_at, String account_id, String skim_num, String num, String nickname) {
        this.ebook_id = ebook_id;
        this.ebook_title = ebook_title;
        this.ebook_desc = ebook_desc;
        this.upload_file_path = upload_file_path;
        this.upload_thumb_path = upload_thumb_path;
        this.shared_flg = shared_flg;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.account_id = account_id;
        this.skim_num = skim_num;
        this.num = num;
        this.nickname = nickname;
    }

    public String getEbook_id() {
        return ebook_id;
    }

    public void setEbook_id(String ebook_id) {
        this.ebook_id = ebook_id;
    }

    public String getEbook_title() {
        return ebook_title;
    }

    public void setEbook_title(String ebook_title) {
        this.ebook_title = ebook_title;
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

    public String getUpload_thumb_path() {
        return upload_thumb_path;
    }

    public void setUpload_thumb_path(String upload_thumb_path) {
        this.upload_thumb_path = upload_thumb_path;
    }

    public String getShared_flg() {
        return shared_flg;
    }

    public void setShared_flg(String shared_flg) {
        this.shared_flg = shared_flg;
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

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getSkim_num() {
        return skim_num;
    }

    public void setSkim_num(String skim_num) {
        this.skim_num = skim_num;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null' and looks the same
        // as the text null. Quotes inside a value are not escaped.
        return "OralHistorieseEntity{" +
                "ebook_id='" + ebook_id + '\'' +
                ", ebook_title='" + ebook_title + '\'' +
                ", ebook_desc='" + ebook_desc + '\'' +
                ", upload_file_path='" + upload_file_path + '\'' +
                ", upload_thumb_path='" + upload_thumb_path + '\'' +
                ", shared_flg='" + shared_flg + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", account_id='" + account_id + '\'' +
                ", skim_num='" + skim_num + '\'' +
                ", num='" + num + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
