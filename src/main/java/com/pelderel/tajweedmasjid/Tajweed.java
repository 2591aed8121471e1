/*
 * Installs MultiDex when the application's base context is attached, so later class loading can
 * reach secondary dex files.
 */
package com.pelderel.tajweedmasjid;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class Tajweed extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
