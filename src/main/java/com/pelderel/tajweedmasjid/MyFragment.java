/*
 * Renders one day's prayer timetable as a page. newInstance packs the date, six displayed times, a
 * today flag, five adhan times and five place labels into the arguments Bundle, and onCreateView
 * reads them back to fill the views. Colours and alpha for the date banner and each prayer panel
 * come from SPMasjid settings. On today's page, getTimerView turns the adhan texts into today's
 * millisecond times and picks the first one still ahead. A chain of TimerAsyncTask instances then
 * refreshes that row about twice a second, sharing nextNamaz, tvTimer and timerAsyncTask, until
 * onDestroyView cancels the latest task.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelderel.tajweedmasjid.utill.SPMasjid;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyFragment extends Fragment {

    /**
     * Keys under which newInstance stores each value in the arguments Bundle and onCreateView
     * reads it back; both sides must use the same constant, or the read returns the Bundle's
     * default instead of the stored value.
     */
    public static final String DATE = "date";
    public static final String FAJR = "fajr";
    public static final String SUNRISE = "sunrise";
    public static final String DHUHR = "dhuhr";
    public static final String ASR = "asr";
    public static final String MAGHRIB = "maghrib";
    public static final String ISHA = "isha";
    public static final String ISTODAY = "is_today";
    public static final String FAJR_ADAN = "fajr_adan";
    public static final String DHUHR_ADAN = "dhuhr_adan";
    public static final String ASR_ADAN = "asr_adan";
    public static final String MAGHRIB_ADAN = "maghrib_adan";
    public static final String ISHA_ADAN = "isha_adan";
    public static final String FAJR_ADAN_PLACE = "fajr_adan_place";
    public static final String DHUHR_ADAN_PLACE = "dhuhr_adan_place";
    public static final String ASR_ADAN_PLACE = "asr_adan_place";
    public static final String MAGHRIB_ADAN_PLACE = "maghrib_adan_place";
    public static final String ISHA_ADAN_PLACE = "isha_adan_place";
    /**
     * Remaining-time view of the prayer being counted down to, set by getTimerView and written on
     * every TimerAsyncTask tick; it stays null on pages that are not today.
     */
    private TextView tvTimer;
    private TextView tvToday;
    private RelativeLayout rlDateShow;
    private TextView tvHijiriDate;
    private TextView tvFajr;
    private TextView tvSunrise;
    private TextView tvDhuhr;
    private TextView tvAsr;
    private TextView tvMaghrib;
    private TextView tvIsha;
    private TextView tvFajrAdan;
    private TextView tvDhuhrAdan;
    private TextView tvAsrAdan;
    private TextView tvMaghribAdan;
    private TextView tvIshaAdan;
    private ImageView ivCalendar;

    private TextView tvFajrText;
    private TextView tvSunriseText;
    private TextView tvDhuhrText;
    private TextView tvAsrText;
    private TextView tvMaghribText;
    private TextView tvIshaText;
    private TextView tvTodayDate;
    /**
     * Context of the container the view was inflated into, used for every SPMasjid lookup in
     * onCreateView.
     */
    private Context context;
    private TextView tvAdanText;
    private TextView tvIqamaText;
    private TextView tvFajrAdanPlace;
    private TextView tvDhuhrAdanPlace;
    private TextView tvAsrAdanPlace;
    private TextView tvMaghribAdanPlcae;
    private TextView tvIshaAdanPlace;
    private LinearLayout llRemainingFajr;
    private LinearLayout llRemainingSunrise;
    private LinearLayout llRemainingDhuhr;
    private LinearLayout llRemainingAsr;
    private LinearLayout llRemainingMaghrib;
    private LinearLayout llRemainingIsha;
    private TextView tvFajrRemainTime;
    private TextView tvSunriseRemainTime;
    private TextView tvDhuhrRemainTime;
    private TextView tvAsrRemainTime;
    private TextView tvMaghribRemainTime;
    private TextView tvIshaRemainTime;
    private LinearLayout llPanelFajr;
    private LinearLayout llPanelIsha;
    private LinearLayout llDateParent;
    private Typeface typeface_bold;
    private Typeface typeface_Normal;
    private LinearLayout llPanelSunrise;
    private LinearLayout llPanelDhuhr;
    private LinearLayout llPanelAsr;
    private LinearLayout llPanelMaghrib;
    private TextView tvSunriseAdan;
    /**
     * Host activity cast in onCreateView; it is null until the first view has been created, which
     * is why onResume checks it before use.
     */
    private HomeActivity homeActiviy;
    private  String currentDate;

    /**
     * Today's adhan times in epoch milliseconds, filled by getTimerView from the adhan texts; a
     * prayer whose text failed to parse holds 0.
     */
    private long fajr;
    private long sunRise;
    private long dhuhr;
    private long asr;
    private long maghrib;
    private long isha;
    /**
     * Epoch millisecond target of the running countdown; each tick subtracts the current time from
     * it to get the remaining seconds.
     */
    private long nextNamaz = 0;
    /**
     * The page's date string from the arguments, in year-month-day form split on "-"; set in
     * onCreateView and handed to the host in onResume.
     */
    String curDate;
    /**
     * The countdown's latest tick, cancelled when the view goes.
     */
    private TimerAsyncTask timerAsyncTask;

    /**
     * The framework recreates fragments through a public no-argument constructor, so page data
     * travels only through the arguments set by newInstance.
     */
    public MyFragment() {
    }

    /**
     * Stores every value under its key constant so onCreateView can read it back after recreation.
     * The sunrise string is used for both the sunrise time and its adhan column, since there is no
     * separate sunrise adhan. Each place string should be non-null, because onCreateView calls
     * length() on it.
     */
    public static final MyFragment newInstance(String date, String fajr, String sunRise, String dhuhr, String asr, String maghrib, String isha,
                                               boolean isToday, String fajrAdane, String dhuhrAdane, String asrAdane, String maghribAdane, String isaAdane,
                                               String fajrAdanePlace, String dhuhrAdanePlace, String asrAdanePlace, String maghribAdanePlace, String isaAdanePlace

    ) {
        MyFragment f = new MyFragment();

        Bundle bdl = new Bundle(1);

        bdl.putString(DATE, date);
        bdl.putString(FAJR, fajr);
        bdl.putString(SUNRISE, sunRise);
        bdl.putString(DHUHR, dhuhr);
        bdl.putString(ASR, asr);
        bdl.putString(MAGHRIB, maghrib);
        bdl.putString(ISHA, isha);
        bdl.putBoolean(ISTODAY, isToday);

        bdl.putString(FAJR_ADAN, fajrAdane);
        bdl.putString(DHUHR_ADAN, dhuhrAdane);
        bdl.putString(ASR_ADAN, asrAdane);
        bdl.putString(MAGHRIB_ADAN, maghribAdane);
        bdl.putString(ISHA_ADAN, isaAdane);


        bdl.putString(FAJR_ADAN_PLACE, fajrAdanePlace);
        bdl.putString(DHUHR_ADAN_PLACE, dhuhrAdanePlace);
        bdl.putString(ASR_ADAN_PLACE, asrAdanePlace);
        bdl.putString(MAGHRIB_ADAN_PLACE, maghribAdanePlace);
        bdl.putString(ISHA_ADAN_PLACE, isaAdanePlace);





        f.setArguments(bdl);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Passes this page's date to the host's matchFridaytime each time the page resumes; if no view
     * has been created yet homeActiviy is still null and the call is skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(homeActiviy!=null) {
            homeActiviy.matchFridaytime(curDate);
        }
    }

    /**
     * Fills the page in a fixed order: look up views, apply stored labels and colours, set fonts,
     * copy the argument texts, then start the countdown or show the Today button, and finally
     * format the Gregorian and optional Hijri dates. The countdown must come after the texts are
     * copied, because getTimerView reads the times back from the adhan views rather than from the
     * arguments. The container must be non-null, since its context is taken first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        context = container.getContext();
        // The cast requires the host to be a HomeActivity, otherwise a ClassCastException ends
        // view creation; the reference is used later by the Today button and onResume.
        homeActiviy = (HomeActivity) getActivity();
        // Both fonts are loaded from the app's assets each time a view is created; the bold one
        // goes to prayer names, prayer times and the Today button below.
        typeface_Normal = Typeface.createFromAsset(getActivity().getAssets(), "arial_0.ttf");
        typeface_bold = Typeface.createFromAsset(getActivity().getAssets(), "arialbd.ttf");

        View view = inflater.inflate(R.layout.myfragment_layout, container, false);

        tvHijiriDate = (TextView) view.findViewById(R.id.tv_hijiri_date);
        tvFajr = (TextView) view.findViewById(R.id.tv_fajr);
        tvSunrise = (TextView) view.findViewById(R.id.tv_sunrise);
        tvDhuhr = (TextView) view.findViewById(R.id.tv_dhuhr);
        tvAsr = (TextView) view.findViewById(R.id.tv_asr);
        tvMaghrib = (TextView) view.findViewById(R.id.tv_maghrib);
        tvIsha = (TextView) view.findViewById(R.id.tv_isha);

        tvFajrText = (TextView) view.findViewById(R.id.tv_fajr_text);
        tvSunriseText = (TextView) view.findViewById(R.id.tv_sunrise_text);
        tvDhuhrText = (TextView) view.findViewById(R.id.tv_dhuhr_text);
        tvAsrText = (TextView) view.findViewById(R.id.tv_asr_text);
        tvMaghribText = (TextView) view.findViewById(R.id.tv_maghrib_text);
        tvIshaText = (TextView) view.findViewById(R.id.tv_isha_text);

        tvTodayDate = (TextView) view.findViewById(R.id.tv_todayDate);
        ivCalendar = (ImageView) view.findViewById(R.id.iv_frag_cal);
        tvAdanText = (TextView) view.findViewById(R.id.tv_adan_text);
        tvIqamaText = (TextView) view.findViewById(R.id.tv_iqama_text);

        tvFajrAdan = (TextView) view.findViewById(R.id.tv_fajr_adan);
        tvDhuhrAdan = (TextView) view.findViewById(R.id.tv_dhuhr_adan);
        tvAsrAdan = (TextView) view.findViewById(R.id.tv_asr_adan);
        tvMaghribAdan = (TextView) view.findViewById(R.id.tv_maghrib_adan);
        tvIshaAdan = (TextView) view.findViewById(R.id.tv_isha_adan);


        tvFajrAdanPlace = (TextView) view.findViewById(R.id.tv_fajr_Adan_place);
        tvDhuhrAdanPlace = (TextView) view.findViewById(R.id.tv_dhuhr_place);
        tvAsrAdanPlace = (TextView) view.findViewById(R.id.tv_asr_place);
        tvMaghribAdanPlcae = (TextView) view.findViewById(R.id.tv_maghrib_place);
        tvIshaAdanPlace = (TextView) view.findViewById(R.id.tv_isha_place);


        llRemainingFajr = (LinearLayout) view.findViewById(R.id.ll_remaining_fajr);
        llRemainingSunrise = (LinearLayout) view.findViewById(R.id.ll_remaining_sunrise);
        llRemainingDhuhr = (LinearLayout) view.findViewById(R.id.ll_remaining_dhuhr);
        llRemainingAsr = (LinearLayout) view.findViewById(R.id.ll_remaining_asr);
        llRemainingMaghrib = (LinearLayout) view.findViewById(R.id.ll_remaining_maghrib);
        llRemainingIsha = (LinearLayout) view.findViewById(R.id.ll_remaining_isha);

        tvFajrRemainTime = (TextView) view.findViewById(R.id.tv_remain_time_fajr);
        tvSunriseRemainTime = (TextView) view.findViewById(R.id.tv_remain_time_sunrise);
        tvDhuhrRemainTime = (TextView) view.findViewById(R.id.tv_remain_time_dhuhr);
        tvAsrRemainTime = (TextView) view.findViewById(R.id.tv_remain_time_asr);
        tvMaghribRemainTime = (TextView) view.findViewById(R.id.tv_remain_time_maghrib);
        tvIshaRemainTime = (TextView) view.findViewById(R.id.tv_remain_time_isha);

        tvToday = (TextView) view.findViewById(R.id.today_button);
        rlDateShow= (RelativeLayout) view.findViewById(R.id.rl_date_show);

        llPanelFajr= (LinearLayout) view.findViewById(R.id.ll_panel_fajr);
        llPanelIsha= (LinearLayout) view.findViewById(R.id.ll_panel_isha);
        llDateParent= (LinearLayout) view.findViewById(R.id.ll_date_parent);
        llPanelSunrise= (LinearLayout) view.findViewById(R.id.ll_panel_sunrise);
        llPanelDhuhr= (LinearLayout) view.findViewById(R.id.ll_panel_dhuhr);
        llPanelAsr= (LinearLayout) view.findViewById(R.id.ll_panel_asr);
        llPanelMaghrib= (LinearLayout) view.findViewById(R.id.ll_panel_maghrib);

        tvSunriseAdan= (TextView) view.findViewById(R.id.tv_sunrise_adan);

        // Header labels come from SPMasjid settings; underlining is ORed into the existing paint
        // flags so flags already set on the view are kept.
        tvAdanText.setText(SPMasjid.getValue(context, "adhan_label"));
        tvIqamaText.setText(SPMasjid.getValue(context, "iqamah_label"));

        tvAdanText.setPaintFlags(tvAdanText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvIqamaText.setPaintFlags(tvIqamaText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Each colour setting below is applied only when its stored string is non-empty, otherwise
        // the layout's own colour stays. Color.parseColor throws IllegalArgumentException for a
        // string it cannot read, and nothing in this method catches it.
        if(SPMasjid.getValue(context, "home_banner_navigation_BackColor").length()!=0 && !SPMasjid.getValue(context, "home_banner_navigation_BackColor").equalsIgnoreCase(null)) {
            llDateParent.setBackgroundColor(Color.parseColor(SPMasjid.getValue(context,"home_banner_navigation_BackColor")));
        }
        // Alpha is stored as text and applied only when it parses above 0, so "0" or a negative
        // value leaves the layout's alpha; "0.5", for example, draws the banner at half opacity. A
        // non-numeric string makes Float.parseFloat throw NumberFormatException.
        String banckAlphaString=SPMasjid.getValue(context, "home_banner_navigation_BackAlpha");
        if(banckAlphaString.length()!=0 && !banckAlphaString.equalsIgnoreCase(null)) {
            float backAlpha=Float.parseFloat(banckAlphaString);
            if(backAlpha>0){
                llDateParent.setAlpha(backAlpha);
            }
        }

        // One foreground colour is shared by the adhan and iqamah headers and both date lines.
        if(SPMasjid.getValue(context, "home_banner_navigation_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_banner_navigation_ForeColor").equalsIgnoreCase(null)) {
            tvAdanText.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_banner_navigation_ForeColor")));
            tvIqamaText.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_banner_navigation_ForeColor")));
            tvTodayDate.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_banner_navigation_ForeColor")));
            tvHijiriDate.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_banner_navigation_ForeColor")));
        }


        /*HOME FAJR (START) */

        if(SPMasjid.getValue(context, "home_fajr_prayer_BackColor").length()!=0 && !SPMasjid.getValue(context, "home_fajr_prayer_BackColor").equalsIgnoreCase(null)) {
            // Each prayer panel repeats the banner's pattern with keys that differ only in the
            // prayer segment: a back colour and alpha for the panel, one fore colour for the name,
            // adhan and main time views, and a separate key for the remaining-time text.
            llPanelFajr.setBackgroundColor(Color.parseColor(SPMasjid.getValue(context, "home_fajr_prayer_BackColor")));
        }
        String FajrbanckAlphaString=SPMasjid.getValue(context, "home_fajr_prayer_BackAlpha");
        if(FajrbanckAlphaString.length()!=0 && !FajrbanckAlphaString.equalsIgnoreCase(null)) {
            float backAlpha=Float.parseFloat(FajrbanckAlphaString);
            if(backAlpha>0){
                llPanelFajr.setAlpha(backAlpha);
            }
        }

        if(SPMasjid.getValue(context, "home_fajr_prayer_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_fajr_prayer_ForeColor").equalsIgnoreCase(null)) {
            tvFajrText.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_fajr_prayer_ForeColor")));
            tvFajrAdan.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_fajr_prayer_ForeColor")));
            tvFajr.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_fajr_prayer_ForeColor")));
        }

        // The remaining-time colour has its own key, so the countdown text can differ from the
        // rest of the panel.
        if(SPMasjid.getValue(context, "home_remain_fajr_prayer_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_remain_fajr_prayer_ForeColor").equalsIgnoreCase(null)) {
            tvFajrRemainTime.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_remain_fajr_prayer_ForeColor")));
        }

        /*HOME FAJR (END) */


        /*HOME ISHA (START)*/
        if(SPMasjid.getValue(context, "home_isha_prayer_BackColor").length()!=0 && !SPMasjid.getValue(context, "home_isha_prayer_BackColor").equalsIgnoreCase(null)) {
            llPanelIsha.setBackgroundColor(Color.parseColor(SPMasjid.getValue(context, "home_isha_prayer_BackColor")));
        }
        String ishaBanckAlphaString=SPMasjid.getValue(context, "home_isha_prayer_BackAlpha");
        if(ishaBanckAlphaString.length()!=0 && !ishaBanckAlphaString.equalsIgnoreCase(null)) {
            float backAlpha=Float.parseFloat(ishaBanckAlphaString);
            if(backAlpha>0){
                llPanelIsha.setAlpha(backAlpha);
            }
        }

        if(SPMasjid.getValue(context, "home_isha_prayer_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_isha_prayer_ForeColor").equalsIgnoreCase(null)) {
            tvIshaText.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_isha_prayer_ForeColor")));
            tvIshaAdan.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_isha_prayer_ForeColor")));
            tvIsha.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_isha_prayer_ForeColor")));
        }

        if(SPMasjid.getValue(context, "home_remain_isha_prayer_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_remain_isha_prayer_ForeColor").equalsIgnoreCase(null)) {
            tvIshaRemainTime.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_remain_isha_prayer_ForeColor")));
        }


        /*HOME ISHA (END)*/


        /*HOME SUNRISE (START)*/
        if(SPMasjid.getValue(context, "home_sunrise_prayer_BackColor").length()!=0 && !SPMasjid.getValue(context, "home_sunrise_prayer_BackColor").equalsIgnoreCase(null)) {
            // Sunrise follows the same key pattern; its adhan view, which shows the sunrise time
            // itself, also takes the sunrise fore colour.
            llPanelSunrise.setBackgroundColor(Color.parseColor(SPMasjid.getValue(context, "home_sunrise_prayer_BackColor")));
        }
        String sunriseBanckAlphaString=SPMasjid.getValue(context, "home_sunrise_prayer_BackAlpha");
        if(sunriseBanckAlphaString.length()!=0 && !sunriseBanckAlphaString.equalsIgnoreCase(null)) {
            float backAlpha=Float.parseFloat(sunriseBanckAlphaString);
            if(backAlpha>0){
                llPanelSunrise.setAlpha(backAlpha);
            }
        }

        if(SPMasjid.getValue(context, "home_sunrise_prayer_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_sunrise_prayer_ForeColor").equalsIgnoreCase(null)) {
            tvSunriseText.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_sunrise_prayer_ForeColor")));
            tvSunriseAdan.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_sunrise_prayer_ForeColor")));
            tvSunrise.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_sunrise_prayer_ForeColor")));
        }

        if(SPMasjid.getValue(context, "home_remain_sunrise_prayer_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_remain_sunrise_prayer_ForeColor").equalsIgnoreCase(null)) {
            tvSunriseRemainTime.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_remain_sunrise_prayer_ForeColor")));
        }

        /*HOME SUNRISE (END)*/

        /*HOME DHUHR (START)*/
        if(SPMasjid.getValue(context, "home_dhuhr_prayer_BackColor").length()!=0 && !SPMasjid.getValue(context, "home_dhuhr_prayer_BackColor").equalsIgnoreCase(null)) {
            llPanelDhuhr.setBackgroundColor(Color.parseColor(SPMasjid.getValue(context, "home_dhuhr_prayer_BackColor")));
        }
        String dhuhrBanckAlphaString=SPMasjid.getValue(context, "home_dhuhr_prayer_BackAlpha");
        if(dhuhrBanckAlphaString.length()!=0 && !dhuhrBanckAlphaString.equalsIgnoreCase(null)) {
            float backAlpha=Float.parseFloat(dhuhrBanckAlphaString);
            if(backAlpha>0){
                llPanelDhuhr.setAlpha(backAlpha);
            }
        }

        if(SPMasjid.getValue(context, "home_dhuhr_prayer_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_dhuhr_prayer_ForeColor").equalsIgnoreCase(null)) {
            tvDhuhrText.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_dhuhr_prayer_ForeColor")));
            tvDhuhrAdan.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_dhuhr_prayer_ForeColor")));
            tvDhuhr.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_dhuhr_prayer_ForeColor")));
        }

        if(SPMasjid.getValue(context, "home_remain_dhuhr_prayer_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_remain_dhuhr_prayer_ForeColor").equalsIgnoreCase(null)) {
            tvDhuhrRemainTime.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_remain_dhuhr_prayer_ForeColor")));
        }

        /*HOME DHUHR (END)*/

        /*HOME ASR (START) */
        if(SPMasjid.getValue(context, "home_asr_prayer_BackColor").length()!=0 && !SPMasjid.getValue(context, "home_asr_prayer_BackColor").equalsIgnoreCase(null)) {
            llPanelAsr.setBackgroundColor(Color.parseColor(SPMasjid.getValue(context, "home_asr_prayer_BackColor")));
        }
        String asrBanckAlphaString=SPMasjid.getValue(context, "home_asr_prayer_BackAlpha");
        if(asrBanckAlphaString.length()!=0 && !asrBanckAlphaString.equalsIgnoreCase(null)) {
            float backAlpha=Float.parseFloat(asrBanckAlphaString);
            if(backAlpha>0){
                llPanelAsr.setAlpha(backAlpha);
            }
        }

        if(SPMasjid.getValue(context, "home_asr_prayer_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_asr_prayer_ForeColor").equalsIgnoreCase(null)) {
            tvAsrText.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_asr_prayer_ForeColor")));
            tvAsrAdan.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_asr_prayer_ForeColor")));
            tvAsr.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_asr_prayer_ForeColor")));
        }

        if(SPMasjid.getValue(context, "home_remain_asr_prayer_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_remain_asr_prayer_ForeColor").equalsIgnoreCase(null)) {
            tvAsrRemainTime.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_remain_asr_prayer_ForeColor")));
        }


        /*HOME ASR (END) */


        /*HOME MAGHRIB (START) */
        if(SPMasjid.getValue(context, "home_maghrib_prayer_BackColor").length()!=0 && !SPMasjid.getValue(context, "home_maghrib_prayer_BackColor").equalsIgnoreCase(null)) {
            llPanelMaghrib.setBackgroundColor(Color.parseColor(SPMasjid.getValue(context, "home_maghrib_prayer_BackColor")));
        }
        String maghribBanckAlphaString=SPMasjid.getValue(context, "home_maghrib_prayer_BackAlpha");
        if(maghribBanckAlphaString.length()!=0 && !maghribBanckAlphaString.equalsIgnoreCase(null)) {
            float backAlpha=Float.parseFloat(maghribBanckAlphaString);
            if(backAlpha>0){
                llPanelMaghrib.setAlpha(backAlpha);
            }
        }

        if(SPMasjid.getValue(context, "home_maghrib_prayer_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_maghrib_prayer_ForeColor").equalsIgnoreCase(null)) {
            tvMaghribText.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_maghrib_prayer_ForeColor")));
            tvMaghribAdan.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_maghrib_prayer_ForeColor")));
            tvMaghrib.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_maghrib_prayer_ForeColor")));
        }

        if(SPMasjid.getValue(context, "home_remain_maghrib_prayer_ForeColor").length()!=0 && !SPMasjid.getValue(context, "home_remain_maghrib_prayer_ForeColor").equalsIgnoreCase(null)) {
            tvMaghribRemainTime.setTextColor(Color.parseColor(SPMasjid.getValue(context, "home_remain_maghrib_prayer_ForeColor")));
        }


        /*HOME MAGHRIB (END) */


        tvFajrText.setTypeface(typeface_bold);
        tvSunriseText.setTypeface(typeface_bold);
        tvDhuhrText.setTypeface(typeface_bold);
        tvAsrText.setTypeface(typeface_bold);
        tvMaghribText.setTypeface(typeface_bold);
        tvIshaText.setTypeface(typeface_bold);
        tvFajr.setTypeface(typeface_bold);
        tvDhuhr.setTypeface(typeface_bold);
        tvAsr.setTypeface(typeface_bold);
        tvMaghrib.setTypeface(typeface_bold);
        tvIsha.setTypeface(typeface_bold);
        tvSunrise.setTypeface(typeface_bold);
        tvToday.setTypeface(typeface_bold);

        // The adhan texts set just below are what getTimerView parses later, so they must be in
        // "h:mm AM" or "h:mm PM" form for the countdown to find a target.
        tvFajr.setText(getArguments().getString(FAJR));
        tvSunrise.setText(getArguments().getString(SUNRISE));
        tvDhuhr.setText(getArguments().getString(DHUHR));
        tvAsr.setText(getArguments().getString(ASR));
        tvMaghrib.setText(getArguments().getString(MAGHRIB));
        tvIsha.setText(getArguments().getString(ISHA));

        tvFajrAdan.setText(getArguments().getString(FAJR_ADAN));
        tvDhuhrAdan.setText(getArguments().getString(DHUHR_ADAN));
        tvAsrAdan.setText(getArguments().getString(ASR_ADAN));
        tvMaghribAdan.setText(getArguments().getString(MAGHRIB_ADAN));
        tvIshaAdan.setText(getArguments().getString(ISHA_ADAN));
        // With no separate adhan value for sunrise, its adhan column repeats the SUNRISE argument,
        // and the countdown targets that time.
        tvSunriseAdan.setText(getArguments().getString(SUNRISE));
        // A place row is made visible only when its text is non-empty; an empty string leaves the
        // layout's visibility untouched. getString returns null for a missing key, and length() on
        // null would throw.
        if(getArguments().getString(FAJR_ADAN_PLACE).length()!=0) {
            tvFajrAdanPlace.setVisibility(View.VISIBLE);
            tvFajrAdanPlace.setText(getArguments().getString(FAJR_ADAN_PLACE));
        }
        if(getArguments().getString(DHUHR_ADAN_PLACE).length()!=0) {
            tvDhuhrAdanPlace.setVisibility(View.VISIBLE);
            tvDhuhrAdanPlace.setText(getArguments().getString(DHUHR_ADAN_PLACE));
        }
        if(getArguments().getString(ASR_ADAN_PLACE).length()!=0) {
            tvAsrAdanPlace.setVisibility(View.VISIBLE);
            tvAsrAdanPlace.setText(getArguments().getString(ASR_ADAN_PLACE));
        }
        if(getArguments().getString(MAGHRIB_ADAN_PLACE).length()!=0) {
            tvMaghribAdanPlcae.setVisibility(View.VISIBLE);
            tvMaghribAdanPlcae.setText(getArguments().getString(MAGHRIB_ADAN_PLACE));
        }
        if(getArguments().getString(ISHA_ADAN_PLACE).length()!=0) {
            tvIshaAdanPlace.setVisibility(View.VISIBLE);
            tvIshaAdanPlace.setText(getArguments().getString(ISHA_ADAN_PLACE));
        }



        // Only the today page runs a countdown; other pages instead reveal the Today button and
        // hide the calendar icon.
        if (getArguments().getBoolean(ISTODAY)) {

            // If choosing the timer view throws, tvTimer keeps its earlier value; the task is
            // still started, and an exception in its first tick is caught in onPostExecute, which
            // then starts no successor.
            try {
                tvTimer = getTimerView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first task is stored so onDestroyView can cancel it; each tick later replaces
            // this field with its successor.
            timerAsyncTask = new TimerAsyncTask();
            timerAsyncTask.execute();

        } else {
            tvToday.setVisibility(View.VISIBLE);
            ivCalendar.setVisibility(View.GONE);
        }

        // Calendar.getInstance starts at the current moment and set(year, month, day) changes only
        // the date fields, so the time of day is kept. The string's month is 1-based but
        // Calendar's is 0-based, hence the minus one: a month field "03" becomes index 2, March. A
        // date not in three "-"-separated numeric parts makes the index or parseInt throw.
        Calendar cal = Calendar.getInstance();
        curDate = getArguments().getString(DATE);
        String dateArr[] = curDate.split("-");
        cal.set(Integer.parseInt(dateArr[0]), Integer.parseInt(dateArr[1]) - 1, Integer.parseInt(dateArr[2]));

        // The day name comes from DAY_OF_WEEK; the switch covers all seven values, so day is set
        // for any date Calendar accepts.
        String day = null;
        switch (cal.get(Calendar.DAY_OF_WEEK)) {

            case Calendar.FRIDAY:
                day = "Fri";
                break;
            case Calendar.SATURDAY:
                day = "Sat";
                break;
            case Calendar.SUNDAY:
                day = "Sun";
                break;
            case Calendar.MONDAY:
                day = "Mon";
                break;
            case Calendar.TUESDAY:
                day = "Tue";
                break;
            case Calendar.WEDNESDAY:
                day = "Wed";
                break;
            case Calendar.THURSDAY:
                day = "Thu";
                break;

        }




        // SimpleDateFormat uses the device's default locale, so the month abbreviation follows the
        // device language while the day names above are fixed English; the line reads as the day
        // name, a comma, then month-day-year.
        Date cDate=cal.getTime();
        SimpleDateFormat  df= new SimpleDateFormat("MMM-dd-yyyy");
        String finalDate = df.format(cDate);
        tvTodayDate.setText(day + ", " + finalDate);

        // The Hijri line shows only when is_show_islamic_date is exactly 1; otherwise INVISIBLE
        // keeps its space in the layout. The stored offset is added to the day of month before
        // conversion, and Calendar is lenient by default, so day 30 plus 3 in a 31-day month rolls
        // to day 2 of the next month, while a negative offset rolls back.
        int isShowHijiri=SPMasjid.getIntValue(context, "is_show_islamic_date");
        if(isShowHijiri==1){
            tvHijiriDate.setVisibility(View.VISIBLE);
            int offset=SPMasjid.getIntValue(context,"islamic_date_offset");
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)+offset);
            tvHijiriDate.setText(HijriCalendar.getSimpleDate(cal));
        }else{
            tvHijiriDate.setVisibility(View.INVISIBLE);
        }

        // The Today button, visible only on pages other than today, calls the host's
        // setFirstIndexViewPager.
        tvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                homeActiviy.setFirstIndexViewPager();
            }
        });

        return view;
    }

    /**
     * Converts an "h:mm AM" or "h:mm PM" string into epoch milliseconds for that clock time today.
     * The text is split on ":" and then on a space, so "5:07 PM" gives hour 5, minute 7 and suffix
     * "PM". Seconds are zeroed, but milliseconds keep the current moment's value. Any parse
     * failure, such as a missing colon or space, prints the stack trace and returns 0.
     */
    private long getNamazTimeInMilis(String strTime) {
        long nanazTimeInMilies = 0;

        System.out.println("time to convetrt ======>" + strTime);
        try {
            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(System.currentTimeMillis());
            String cdata[] = strTime.split(":");
            String temp[] = cdata[1].split(" ");
            int hour = Integer.parseInt(cdata[0]);
            int min = Integer.parseInt(temp[0]);
            // convert 12-hour clock to 24-hour clock
            if (!temp[1].equalsIgnoreCase("AM")) {
                // Every suffix other than "AM", in any letter case, is treated as PM: 12 PM stays
                // 12 and 5 PM becomes 17.
                if (hour != 12) {
                    hour = hour + 12;
                }
            } else {
                // 12 AM is midnight, hour 0; other AM hours pass through unchanged.
                if (hour == 12) {
                    hour = 0;
                }

            }
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            calendar.set(Calendar.SECOND, 0);

            nanazTimeInMilies = calendar.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nanazTimeInMilies;
    }


    /**
     * Re-parses all six adhan texts as today's times, compares the current time against them in
     * prayer order and takes the first one still ahead as nextNamaz. Only that prayer's remaining
     * row is shown; the other five are set INVISIBLE, which keeps their space. Its text view is
     * returned for the ticks to write into. For example, at 13:00 with Dhuhr at 13:15, Fajr and
     * Sunrise are past, so Dhuhr becomes the target. The ordered checks assume the times increase
     * through the day.
     */
    private TextView getTimerView() {
        long currentTime = System.currentTimeMillis();
        this.fajr = getNamazTimeInMilis(tvFajrAdan.getText().toString());
        this.sunRise = getNamazTimeInMilis(tvSunriseAdan.getText().toString());
        this.dhuhr = getNamazTimeInMilis(tvDhuhrAdan.getText().toString());
        this.asr = getNamazTimeInMilis(tvAsrAdan.getText().toString());
        this.maghrib = getNamazTimeInMilis(tvMaghribAdan.getText().toString());
        this.isha = getNamazTimeInMilis(tvIshaAdan.getText().toString());
        TextView tvTime;

        // A time that parsed to 0 is never ahead of the current time, so that prayer is passed
        // over in the chain below.
        if (currentTime < fajr) {
            this.nextNamaz = fajr;

            tvTime = tvFajrRemainTime;
            llRemainingFajr.setVisibility(View.VISIBLE);
            llRemainingSunrise.setVisibility(View.INVISIBLE);
            llRemainingDhuhr.setVisibility(View.INVISIBLE);
            llRemainingAsr.setVisibility(View.INVISIBLE);
            llRemainingMaghrib.setVisibility(View.INVISIBLE);
            llRemainingIsha.setVisibility(View.INVISIBLE);
        } else if (currentTime < sunRise) {
            nextNamaz = sunRise;

            tvTime = tvSunriseRemainTime;
            llRemainingSunrise.setVisibility(View.VISIBLE);

            llRemainingFajr.setVisibility(View.INVISIBLE);
            llRemainingDhuhr.setVisibility(View.INVISIBLE);
            llRemainingAsr.setVisibility(View.INVISIBLE);
            llRemainingMaghrib.setVisibility(View.INVISIBLE);
            llRemainingIsha.setVisibility(View.INVISIBLE);
        } else if (currentTime < dhuhr) {
            nextNamaz = dhuhr;

            tvTime = tvDhuhrRemainTime;
            llRemainingDhuhr.setVisibility(View.VISIBLE);
            llRemainingFajr.setVisibility(View.INVISIBLE);
            llRemainingSunrise.setVisibility(View.INVISIBLE);
            llRemainingAsr.setVisibility(View.INVISIBLE);
            llRemainingMaghrib.setVisibility(View.INVISIBLE);
            llRemainingIsha.setVisibility(View.INVISIBLE);
        } else if (currentTime < asr) {
            nextNamaz = asr;

            tvTime = tvAsrRemainTime;
            llRemainingAsr.setVisibility(View.VISIBLE);
            llRemainingFajr.setVisibility(View.INVISIBLE);
            llRemainingSunrise.setVisibility(View.INVISIBLE);
            llRemainingDhuhr.setVisibility(View.INVISIBLE);
            llRemainingMaghrib.setVisibility(View.INVISIBLE);
            llRemainingIsha.setVisibility(View.INVISIBLE);
        } else if (currentTime < maghrib) {
            nextNamaz = maghrib;

            tvTime = tvMaghribRemainTime;
            llRemainingMaghrib.setVisibility(View.VISIBLE);
            llRemainingFajr.setVisibility(View.INVISIBLE);
            llRemainingSunrise.setVisibility(View.INVISIBLE);
            llRemainingDhuhr.setVisibility(View.INVISIBLE);
            llRemainingAsr.setVisibility(View.INVISIBLE);
            llRemainingIsha.setVisibility(View.INVISIBLE);
        } else if (currentTime < isha) {
            nextNamaz = isha;

            tvTime = tvIshaRemainTime;
            llRemainingIsha.setVisibility(View.VISIBLE);
            llRemainingFajr.setVisibility(View.INVISIBLE);
            llRemainingSunrise.setVisibility(View.INVISIBLE);
            llRemainingDhuhr.setVisibility(View.INVISIBLE);
            llRemainingAsr.setVisibility(View.INVISIBLE);
            llRemainingMaghrib.setVisibility(View.INVISIBLE);
        } else {
            // after isha: count down to tomorrow's fajr
            nextNamaz = fajr + DateUtils.DAY_IN_MILLIS;

            // Tomorrow's Fajr is taken as today's Fajr plus one day, so 05:10 today becomes 05:10
            // tomorrow, and the countdown appears on the Fajr row.
            llRemainingFajr.setVisibility(View.VISIBLE);
            llRemainingSunrise.setVisibility(View.INVISIBLE);
            llRemainingDhuhr.setVisibility(View.INVISIBLE);
            llRemainingAsr.setVisibility(View.INVISIBLE);
            llRemainingMaghrib.setVisibility(View.INVISIBLE);
            llRemainingIsha.setVisibility(View.INVISIBLE);
            tvTime = tvFajrRemainTime;

        }
        return tvTime;

    }

    /**
     * One countdown tick: the background step only sleeps about 480 ms, and onPostExecute on the
     * main thread redraws the text and starts a fresh task, since an AsyncTask instance can run
     * only once. As long as a tick takes under a second, each whole-second value is drawn at least
     * once. Being an inner class, it reads and writes the fragment's nextNamaz, tvTimer and
     * timerAsyncTask directly.
     */
    class TimerAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The sleep runs off the main thread; an interruption is only printed and the tick
                // still completes.
                Thread.sleep(480);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * AsyncTask does not call onPostExecute for a task cancelled before it finished, which is
         * how onDestroyView's cancel(false) ends the chain without touching destroyed views.
         */
        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            try {
                // Whole seconds left until nextNamaz. For example 3725 s splits into hours 1,
                // remainSec 125, minutes 2 and seconds 5, which shows as "01:02:05". Hours are not
                // wrapped at 24.
                long secondsLeft = (nextNamaz - System
                        .currentTimeMillis()) / 1000;
                long hours = secondsLeft / 3600;

                long remainSec = secondsLeft - 3600 * hours;
                long minutes = remainSec / 60;
                long seconds = remainSec % 60;
                // remainSec goes negative once the target has passed: a secondsLeft of -1 gives
                // hours 0 and remainSec -1. The timer view is then hidden, though its text is
                // still written.
                if (remainSec < 0)
                    tvTimer.setVisibility(View.GONE);
                tvTimer.setText(String.format("%02d:%02d:%02d", hours, minutes,
                        seconds));
                // With more than a second left, the same target is kept. Otherwise getTimerView
                // picks the next prayer, or tomorrow's Fajr after Isha, and may return a different
                // view that later ticks write to. Both branches start another tick, so the chain
                // ends only through cancellation or the exception handler below.
                if (nextNamaz - System.currentTimeMillis() > 1000) {
                    timerAsyncTask = new TimerAsyncTask();
                    timerAsyncTask.execute();
                } else {
                    tvTimer = getTimerView();
                    timerAsyncTask = new TimerAsyncTask();
                    timerAsyncTask.execute();

                }
            } catch (Exception e) {
                // An exception in a tick is printed and no successor task is started, so the
                // countdown stops on this page.
                e.printStackTrace();
            }

        }
    }

    /**
     * Stops the countdown and removes this fragment from the host's manager when its view is torn
     * down; a new view starts a new countdown. commit throws IllegalStateException once the
     * activity state has been saved, and that case is skipped so teardown still completes.
     */
    @Override
    public void onDestroyView() {
        // cancel(false) leaves a sleeping doInBackground to finish but keeps its onPostExecute
        // from running, so no further tick is chained.
        if (timerAsyncTask != null)
            timerAsyncTask.cancel(false);
        FragmentActivity activity = this.getActivity();
        if(activity != null){
            try{
                activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
            }catch (IllegalStateException e1){}
        }
        super.onDestroyView();
    }

}
