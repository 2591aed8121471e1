/*
 * Shows one tasbih and counts taps on it. onCreate reads the TasbiPojo extra first, because
 * initComponents fills the titles from it and loads the stored count by its id. initListiners then
 * wires the count button and the bottom bar, and initSideBar comes from BaseActivity. The count is
 * held in the count field and on screen, and every tap writes the new total back through
 * SalatDataBase, so the stored value is always the last one shown. Colors and alpha for the header
 * text and the count button come from SPMasjid settings and are applied only when they are set.
 */
package com.pelderel.tajweedmasjid;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelderel.tajweedmasjid.pojo.TasbiPojo;
import com.pelderel.tajweedmasjid.utill.MySqlLiteHelper;
import com.pelderel.tajweedmasjid.utill.SPMasjid;
import com.pelderel.tajweedmasjid.utill.SalatDataBase;

/**
 * Counter for the tasbih passed as the "Tabihat" extra. Each tap adds one, and the total is kept
 * in tbl_tasbihat, where the tasbih list reads it.
 */
@SuppressLint("NewApi")
public class TasbiActivity extends BaseActivity {

    private ImageView ivHome;
    private LinearLayout llPrayer, llEvents, llServices, llDonate;
    private TextView tvAppLabel, tvEventText, tvTitleEng, tvTitleAr, tvDescriptionEng, tvDescriptionAr, tvCount;
    private Button btnCount;
    private SalatDataBase salatDataBase;
    /**
     * Set once in onCreate from the "Tabihat" extra, and read by initComponents and the count
     * button; getSerializableExtra gives null when the extra is missing.
     */
    private TasbiPojo tasbi;
    /**
     * The running total: it starts from the database value and rises by one per tap, and it is the
     * value written back rather than a fresh read.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasbi);
        // Read before initComponents, which uses it for the titles and for the stored count.
        tasbi = (TasbiPojo) getIntent().getSerializableExtra("Tabihat");

        initComponents();
        initListiners();
        initSideBar();
    }

    private void initComponents() {
        ivHome = (ImageView) findViewById(R.id.iv_home);
        llPrayer = (LinearLayout) findViewById(R.id.ll_prayer);
        llEvents = (LinearLayout) findViewById(R.id.ll_events);
        llServices = (LinearLayout) findViewById(R.id.ll_services);
        llDonate = (LinearLayout) findViewById(R.id.ll_donate);
        tvAppLabel = (TextView) findViewById(R.id.tv_masjid_label);
        tvEventText = (TextView) findViewById(R.id.tv_event_text);
        tvTitleEng = (TextView) findViewById(R.id.tv_title_eng);
        tvTitleAr = (TextView) findViewById(R.id.tv_title_ar);
        tvDescriptionEng = (TextView) findViewById(R.id.tv_description_eng);
        tvDescriptionAr = (TextView) findViewById(R.id.tv_description_ar);
        tvCount = (TextView) findViewById(R.id.tv_tasbi_count);
        btnCount = (Button) findViewById(R.id.btn_count);

        tvAppLabel.setText(SPMasjid.getValue(this, "masjid_name"));
        tvTitleEng.setText(tasbi.getEnglishName());
        tvTitleAr.setText(tasbi.getArabicName());
        tvDescriptionEng.setText(tasbi.getEngDescription());
        tvDescriptionAr.setText(tasbi.getArabicDescription());

        salatDataBase = new SalatDataBase(getApplicationContext());
        // The stored count comes back as text keyed by the id in text form, so id 7 becomes "7".
        // Integer.parseInt turns that text into the starting value and throws
        // NumberFormatException if it is not a whole number.
        count = Integer.parseInt(salatDataBase.getTasbihat("" + tasbi.getId()));
        tvCount.setText("" + count);

        // Each setting is applied only when its stored text is non-empty. Color.parseColor expects
        // a form such as "#RRGGBB" or a named color and throws otherwise.
        if (SPMasjid.getValue(this, "inner_header_navigation_BackColor").length() != 0
                && !SPMasjid.getValue(this, "inner_header_navigation_BackColor").equalsIgnoreCase(null)) {
            tvEventText.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackColor")));
        }
        // An alpha is applied only when it parses to more than 0. For example, "0.5" makes the
        // header half transparent, while "0" leaves the view's own alpha in place.
        if (SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").length() != 0
                && !SPMasjid.getValue(this, "inner_header_navigation_BackAlpha").equalsIgnoreCase(null)
                && Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")) > 0) {
            tvEventText.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_BackAlpha")));
        }
        if (SPMasjid.getValue(this, "inner_header_navigation_ForeColor").length() != 0
                && !SPMasjid.getValue(this, "inner_header_navigation_ForeColor").equalsIgnoreCase(null)) {
            tvEventText.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "inner_header_navigation_ForeColor")));
        }

        // The count button follows the same rules, using the application-wide button keys.
        if (SPMasjid.getValue(this, "application_btn_BackColor").length() != 0
                && !SPMasjid.getValue(this, "application_btn_BackColor").equalsIgnoreCase(null)) {
            btnCount.setBackgroundColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "application_btn_BackColor")));
        }
        if (SPMasjid.getValue(this, "application_btn_alpha").length() != 0
                && !SPMasjid.getValue(this, "application_btn_alpha").equalsIgnoreCase(null)
                && Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "application_btn_alpha")) > 0) {
            btnCount.setAlpha(Float.parseFloat(SPMasjid.getValue(getApplicationContext(), "application_btn_alpha")));
        }
        if (SPMasjid.getValue(this, "application_btn_ForeColor").length() != 0
                && !SPMasjid.getValue(this, "application_btn_ForeColor").equalsIgnoreCase(null)) {
            btnCount.setTextColor(Color.parseColor(SPMasjid.getValue(getApplicationContext(), "application_btn_ForeColor")));
        }
    }

    private void initListiners() {
        // One listener serves both the home icon and the prayer tab. FLAG_ACTIVITY_CLEAR_TOP
        // returns to an existing HomeActivity and closes the screens above it instead of stacking
        // a new one.
        View.OnClickListener home = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TasbiActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        };
        ivHome.setOnClickListener(home);
        llPrayer.setOnClickListener(home);

        // Each tab finishes this screen after starting the next one, so the bar switches between
        // screens rather than piling them up.
        llEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TasbiActivity.this, EventActivity.class));
                finish();
            }
        });

        llServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TasbiActivity.this, ServiceActivity.class));
                finish();
            }
        });

        llDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // donation_type picks the donation flow: 0 opens the single donation screen and 1
                // opens the reason grid.
                if (SPMasjid.getIntValue(TasbiActivity.this, "donation_type") == 0) {
                    startActivity(new Intent(TasbiActivity.this, DonateActivity.class));
                } else if (SPMasjid.getIntValue(TasbiActivity.this, "donation_type") == 1) {
                    startActivity(new Intent(TasbiActivity.this, DonateReasonGrid.class));
                }
                finish();
            }
        });

        btnCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count is raised before the write, so the stored total is the new value. For
                // example, a stored 4 shows 5 after one tap, and 5 is saved.
                count++;
                tvCount.setText("" + count);
                // The first count adds the tasbih's row; later ones update it.
                if (salatDataBase.CheckIsTasbiAlreadyInDBorNot("" + tasbi.getId())) {
                    salatDataBase.updateTasbihat("" + tasbi.getId(), "" + count);
                } else {
                    ContentValues values = new ContentValues();
                    // The row is keyed by the id as text, the same key passed to getTasbihat,
                    // CheckIsTasbiAlreadyInDBorNot and updateTasbihat.
                    values.put(MySqlLiteHelper.COLUMN_TASBI_ID, "" + tasbi.getId());
                    values.put(MySqlLiteHelper.COLUMN_TASBI_NAME, tasbi.getEnglishName());
                    values.put(MySqlLiteHelper.COLUMN_TASBI_COUNT, "" + count);
                    salatDataBase.insert(MySqlLiteHelper.TABLE_TASBIHAT, values);
                }
            }
        });
    }
}
