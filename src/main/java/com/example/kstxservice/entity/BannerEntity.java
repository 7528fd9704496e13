/*
 * Holds one banner entry as four plain strings, filled through the constructors or setters and
 * read back through the getters, with no validation or parsing; unlike the Parcelable entities it
 * cannot be placed in a Parcel directly.
 */
package com.example.kstxservice.entity;

public class BannerEntity {

    private String ad_name;
    private String ad_item_path;
    private String ad_url;
    private String type;

    /**
     * Leaves all four fields null; values come only through the setters.
     */
    public BannerEntity() {
    }

    public BannerEntity(String ad_name, String ad_item_path, String ad_url, String type) {
        this.ad_name = ad_name;
        this.ad_item_path = ad_item_path;
        this.ad_url = ad_url;
        this.type = type;
    }

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_item_path() {
        return ad_item_path;
    }

    public void setAd_item_path(String ad_item_path) {
        this.ad_item_path = ad_item_path;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Shows all four fields, with null fields printed as null.
        return "BannerEntity{" +
                "ad_name='" + ad_name + '\'' +
                ", ad_item_path='" + ad_item_path + '\'' +
                ", ad_url='" + ad_url + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
