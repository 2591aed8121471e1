package com.pelderel.tajweedmasjid.pojo;

/**
 * An announcement: the same fields and uses as a service.
 */
public class AnnouncementPojo extends ServicePojo {
}
