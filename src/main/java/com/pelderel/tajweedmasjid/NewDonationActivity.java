package com.pelderel.tajweedmasjid;

/**
 * The donation amount screen opened from the reason grid; DonateActivity chooses the reason its
 * "reason_id" extra names.
 */
public class NewDonationActivity extends DonateActivity {
}
