/*
 * Reuses the masjid update detail screen for an announcement by copying its Title, Detail and
 * Banner_Image extras onto the Service* extra names, then relabels the header.
 */
package com.pelderel.tajweedmasjid;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * An announcement's detail. It is the masjid update detail screen, handed the announcement's
 * extras under the names that screen reads.
 */
public class AnnouncementDetailActivity extends MasjidUpdateDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("ServiceTitle", intent.getStringExtra("Title"));
        intent.putExtra("ServiceDetail", intent.getStringExtra("Detail"));
        intent.putExtra("ServiceBannerImage", intent.getStringExtra("Banner_Image"));
        // The copies are placed before super.onCreate, so the extras already carry the Service*
        // names while the parent screen sets itself up.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_serviice_text)).setText("Announcement");
    }
}
