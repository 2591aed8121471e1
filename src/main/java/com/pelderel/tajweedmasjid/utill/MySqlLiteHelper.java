/*
 * Defines the SQLite schema for the app's local data and opens MasjidApp.db at version 2. The data
 * is prayer times per masjid, Friday prayer entries, a Ramadan schedule and tasbih counters. The
 * column name constants are public so other code can build queries against these tables. The
 * create statements cover only the base columns: the adhan time and place columns named by the
 * ADAN_* constants and F_NAMAZ_PLACE exist only after alterTable has run. Both alterTable and
 * deleteTable record DATABASE_VERSION under "version1" through SPMasjid once their statements
 * succeed.
 */
package com.pelderel.tajweedmasjid.utill;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySqlLiteHelper extends SQLiteOpenHelper{

    public static final String TABLE_TASBIHAT = "tbl_tasbihat";
    public static final String SALAT_TIME = "salat_time";
    public static final String COLUMN_ID = "id";
    public static final String MASJID_ID = "tbl_masjid_id";
    public static final String P_MONTH = "p_month";
    public static final String P_YEAR = "p_year";
    public static final String P_DATE = "p_date";
    public static final String FAJR = "fajr";
    public static final String ADAN_FAJR = "adan_fajr";
    public static final String ADAN_FAJR_PLACE = "adan_fajr_place";
    public static final String SUNRISE = "sunrise";
    public static final String DHUHR = "dhuhr";
    public static final String ADAN_DHUHR = "adan_dhuhr";
    public static final String ADAN_DHUHR_PLACE = "adan_dhuhr_place";
    public static final String ASR = "asr";
    public static final String ADAN_ASR = "adan_asr";
    public static final String ADAN_ASR_PLACE = "adan_asr_place";
    public static final String MAGHRIB = "maghrib";
    public static final String ADAN_MAGHRIB  = "adan_maghrib";
    public static final String ADAN_MAGHRIB_PLACE  = "adan_maghrib_place";
    public static final String ISHA = "isha";
    public static final String ADAN_ISHA = "adan_isha";
    public static final String ADAN_ISHA_PLACE = "adan_isha_place";
    public static final String JUMA_TIME = "juma_time";
    /**
     * The Friday table reuses the salat_time names for id, masjid id, date and prayer time, so
     * these aliases resolve to identical strings.
     */
    public static final String F_ID = COLUMN_ID;
    public static final String F_MASJID_ID = MASJID_ID;
    public static final String F_DATE = P_DATE;
    public static final String F_KHUTBA = "khutba";
    public static final String F_REMARK = "remark";
    public static final String F_SALAT_TIME = SALAT_TIME;
    public static final String F_NAMAZ_PLACE = "juma_place";

    public static final String RAMDAN_SCHEDULE = "ramdan_schedule";
    public static final String Ramdan_ID = "ramadan_id";
    public static final String Ramdan_Date = "ramdan_date";
    public static final String Ramdan_Day = "ramdan_day";
    public static final String Sehr_Time = "sehr_time";
    public static final String Eftar_Time = "eftar_time";
    public static final String Taravi_Time = "taravi_time";

    public static final String COLUMN_TASBI_ID = "tasbi_id";
    public static final String COLUMN_TASBI_NAME = "tasbi_name";
    public static final String COLUMN_TASBI_COUNT = "tasbi_count";

    private static final String DATABASE_NAME = "MasjidApp.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade the next time an older database is
     * opened.
     */
    private static final int DATABASE_VERSION = 2;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table IF NOT EXISTS "
            + SALAT_TIME + "(" + COLUMN_ID + " integer primary key autoincrement,"
            +  MASJID_ID + " text not null,"
            +  P_MONTH + " text not null,"
            +  P_YEAR + " text not null, "
            +  P_DATE + " date, "
            +  FAJR + " text not null, "
            +  SUNRISE + " text not null, "
            +  DHUHR + " text not null, "
            +  ASR + " text not null, "
            +  MAGHRIB + " text not null, "
            +  ISHA + " text not null);";

    /**
     * The Friday and Ramadan tables store every value, ids included, as text with no primary key,
     * so the schema does not reject duplicate rows.
     */
    private static final String DATABASE_FRIDAY = "create table IF NOT EXISTS "
            + JUMA_TIME + "(" + F_ID + " text not null,"
            +  F_DATE + " text not null,"
            +  F_KHUTBA + " text not null, "
            +  F_REMARK + " text not null, "
            +  F_SALAT_TIME + " text not null, "
            +  F_MASJID_ID + " text not null );";

    private static final String DATABASE_RAMDAN = "create table IF NOT EXISTS "
            + RAMDAN_SCHEDULE + "(" + Ramdan_ID + " text not null,"
            +  Ramdan_Date + " text not null,"
            +  Ramdan_Day + " text not null, "
            +  Sehr_Time + " text not null, "
            +  Eftar_Time + " text not null, "
            +  Taravi_Time + " text not null );";

    /**
     * The tasbih count is stored as text, so any arithmetic on it has to parse it first.
     */
    private static final String DATABASE_TASBIHAT = "create table IF NOT EXISTS "
            + TABLE_TASBIHAT + "(" + COLUMN_ID + " integer primary key autoincrement,"
            +  COLUMN_TASBI_ID + " text not null,"
            +  COLUMN_TASBI_NAME + " text not null, "
            +  COLUMN_TASBI_COUNT + " text not null);";



    /**
     * Kept for the SPMasjid calls that store the "version1" flag.
     */
    private Context context;
    public MySqlLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * SQLiteOpenHelper calls this only when MasjidApp.db does not exist yet; onUpgrade also calls
     * it directly. IF NOT EXISTS in each statement lets the repeat call succeed.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
        database.execSQL(DATABASE_FRIDAY);
        database.execSQL(DATABASE_RAMDAN);
        database.execSQL(DATABASE_TASBIHAT);
    }

    /**
     * Adds eleven columns: ten to salat_time, and juma_place to juma_time. Each defaults to an
     * empty string so existing rows satisfy NOT NULL. The statements run one by one with no
     * transaction. If a column already exists, SQLite throws at that ALTER, the later columns are
     * not added and the "version1" flag is not written.
     */
    public void alterTable(){
        SQLiteDatabase db=this.getWritableDatabase();
        Log.e("ALTERTABLE==","Called");
        String sql = "ALTER TABLE "
                + SALAT_TIME
                + " ADD COLUMN `adan_fajr` VARCHAR(45) NOT NULL DEFAULT ''";
        db.execSQL(sql);

        String sql5 = "ALTER TABLE "
                + SALAT_TIME
                + " ADD COLUMN `adan_dhuhr` VARCHAR(45) NOT NULL DEFAULT ''";
        db.execSQL(sql5);

        String sql6 = "ALTER TABLE "
                + SALAT_TIME
                + " ADD COLUMN `adan_asr` VARCHAR(45) NOT NULL DEFAULT ''";
        db.execSQL(sql6);

        String sql7 = "ALTER TABLE "
                + SALAT_TIME
                + " ADD COLUMN `adan_maghrib` VARCHAR(45) NOT NULL DEFAULT ''";
        db.execSQL(sql7);

        String sql8 = "ALTER TABLE "
                + SALAT_TIME
                + " ADD COLUMN `adan_isha` VARCHAR(45) NOT NULL DEFAULT ''";
        db.execSQL(sql8);

        String sql9 = "ALTER TABLE "
                + SALAT_TIME
                + " ADD COLUMN `adan_fajr_place` VARCHAR(45) NOT NULL DEFAULT ''";
        db.execSQL(sql9);

        String sql10 = "ALTER TABLE "
                + SALAT_TIME
                + " ADD COLUMN `adan_dhuhr_place` VARCHAR(45) NOT NULL DEFAULT ''";
        db.execSQL(sql10);

        String sql11 = "ALTER TABLE "
                + SALAT_TIME
                + " ADD COLUMN `adan_asr_place` VARCHAR(45) NOT NULL DEFAULT ''";
        db.execSQL(sql11);

        String sql12 = "ALTER TABLE "
                + SALAT_TIME
                + " ADD COLUMN `adan_maghrib_place` VARCHAR(45) NOT NULL DEFAULT ''";
        db.execSQL(sql12);

        String sql13 = "ALTER TABLE "
                + SALAT_TIME
                + " ADD COLUMN `adan_isha_place` VARCHAR(45) NOT NULL DEFAULT ''";
        db.execSQL(sql13);
        String sql14 = "ALTER TABLE "
                + JUMA_TIME
                + " ADD COLUMN `juma_place` VARCHAR(45) NOT NULL DEFAULT ''";
        db.execSQL(sql14);

        SPMasjid.setIntValue(context,"version1",DATABASE_VERSION);
    }
    /**
     * Empties salat_time and juma_time but keeps their columns, and leaves the Ramadan and tasbih
     * tables untouched. It then writes the same "version1" flag as alterTable.
     */
    public void deleteTable(){
        SQLiteDatabase db=this.getWritableDatabase();
        String sql = "delete from "
                + SALAT_TIME;
        db.execSQL(sql);
        String sql4 = "delete from "
                + JUMA_TIME;
        db.execSQL(sql4);
        SPMasjid.setIntValue(context,"version1",DATABASE_VERSION);
    }


    /**
     * Only reruns onCreate. Because every create statement uses IF NOT EXISTS, existing tables and
     * rows are kept and no columns are added here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("onUpgrade==","Called");
        Log.w(MySqlLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        System.out.println("Heelo Update tableeeeeeeeeeeeeeee");
        onCreate(db);
    }
}
