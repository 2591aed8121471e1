/*
 * Holds the web service endpoints as constants, each the base address plus one path. BASE_URL
 * calls System.getProperty, so it is no compile-time constant: it and every endpoint built from it
 * are computed once, when the class is first initialised, and are never inlined into callers. The
 * property must therefore be set before this class is first used, as AppTestBase does in its
 * static block; setting it later has no effect in that class loader.
 */
package com.pelderel.tajweedmasjid.utill;

/**
 * Every address of the masjid's web service, built from one base URL. The base is the
 * "masjid.server.url" system property, read once; without it, the service on this machine.
 */
public class WebUrl {

    /**
     * The base must end with "/", because the endpoints append a bare path to it.
     */
    public static final String BASE_URL = System.getProperty("masjid.server.url", "http://localhost:8080/");

    public static final String GET_THEME_SETTING = BASE_URL + "get_theme_setting";
    public static final String UserSetting = BASE_URL + "user_setting";
    public static final String GET_PRAYER_TIME = BASE_URL + "get_prayer_time";
    public static final String ANNOUNCEMENT = BASE_URL + "announcement";
    public static final String EVENT = BASE_URL + "event";
    public static final String ServiceUrl = BASE_URL + "service";
    public static final String MasjidUpdate = BASE_URL + "masjid_update";
    public static final String SignUpVoluentierUrl = BASE_URL + "sign_up_volunteer";
    public static final String GetCategory = BASE_URL + "get_category";
    public static final String GetAllQuestionAnswer = BASE_URL + "get_all_question_answer";
    public static final String SaveAskImamQuestion = BASE_URL + "save_ask_imam_question";
    public static final String GetContactSubject = BASE_URL + "get_contact_subject";
    public static final String Save_ContactAS = BASE_URL + "save_contact_us";
    public static final String GetPaymentDetail = BASE_URL + "get_payment_detail";
    public static final String SaveDonation = BASE_URL + "save_donation";
    public static final String GET_MASJID_LOCAL_BUSINESS = BASE_URL + "get_masjid_local_business";
    public static final String GET_TASBI_URL = BASE_URL + "get_tasbi";
}
