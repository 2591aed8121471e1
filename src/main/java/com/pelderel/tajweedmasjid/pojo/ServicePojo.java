/*
 * Holds one item's title, its text in two forms and two image references as plain fields.
 * AnnouncementPojo shares all of them through inheritance.
 */
package com.pelderel.tajweedmasjid.pojo;

/**
 * A service, masjid update or announcement from the server.
 */
public class ServicePojo {
    private int id;
    private String title;
    /**
     * detail and detailNoTag are kept side by side; nothing here derives one from the other, so
     * both must be set.
     */
    private String detail;
    private String detailNoTag;
    /**
     * logoImage and bannerImage are stored as the given strings; loading them is left to the
     * caller.
     */
    private String logoImage;
    private String bannerImage;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetailNoTag() {
        return detailNoTag;
    }

    public void setDetailNoTag(String detailNoTag) {
        this.detailNoTag = detailNoTag;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }
}
