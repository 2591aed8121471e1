/*
 * Holds one masjid record as plain fields: identity, postal address, branding images, social and
 * video links, map coordinates and Ramadan countdown settings. Every value is stored exactly as
 * given, with no parsing, checks or defaults beyond Java's own: null for strings, 0 for numbers
 * and false for the flag. Any conversion is left to the code that reads it.
 */
package com.pelderel.tajweedmasjid.pojo;

/**
 * A masjid location and its profile.
 */
public class MasjidPojo {
    /**
     * A long, so ids beyond the int range fit; ServicePojo keeps its id as an int.
     */
    private long id;
    private String name;
    /**
     * Stored apart from name; the two are set and read independently, and nothing here keeps them
     * in step.
     */
    private String masjid_name;
    private String street;
    private String city;
    private String country;
    private String state;
    /**
     * A string, so leading zeros and letters in postal codes survive as given.
     */
    private String zipcode;
    /**
     * The only boolean here; it reads false until set.
     */
    private boolean active;
    private String logoFile;
    private String logoImage;
    private String timezone;
    private String bannerImage;
    private String youtubeUrl;
    private String youtubeLiveStreamUrl;
    private String facebookUrl;
    private String twitterUrl;
    /**
     * A plain int that stays 0 until set; this class does not tie it to ramdanstartDate.
     */
    private int ramdanCountdown;
    private String ramdanstartDate;
    /**
     * lattitude and longitude are strings, so a reader must parse them before using them as
     * numbers, and an unset one is null rather than 0.
     */
    private String lattitude;
    private String longitude;
    private String countdownLabel;
    /**
     * A string rather than a boolean, so its value is whatever text the caller stored.
     */
    private String isRamadan;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMasjid_name() {
        return masjid_name;
    }

    public void setMasjid_name(String masjid_name) {
        this.masjid_name = masjid_name;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLogoFile(String logoFile) {
        this.logoFile = logoFile;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getYoutubeLiveStreamUrl() {
        return youtubeLiveStreamUrl;
    }

    public void setYoutubeLiveStreamUrl(String youtubeLiveStreamUrl) {
        this.youtubeLiveStreamUrl = youtubeLiveStreamUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public int getRamdanCountdown() {
        return ramdanCountdown;
    }

    public void setRamdanCountdown(int ramdanCountdown) {
        this.ramdanCountdown = ramdanCountdown;
    }

    public String getRamdanstartDate() {
        return ramdanstartDate;
    }

    public void setRamdanstartDate(String ramdanstartDate) {
        this.ramdanstartDate = ramdanstartDate;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCountdownLabel() {
        return countdownLabel;
    }

    public void setCountdownLabel(String countdownLabel) {
        this.countdownLabel = countdownLabel;
    }

    public void setIsRamadan(String isRamadan) {
        this.isRamadan = isRamadan;
    }
}
