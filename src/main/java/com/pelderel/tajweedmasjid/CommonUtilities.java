package com.pelderel.tajweedmasjid;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

    static final String TAG = "masijd";
    public static final String EXTRA_MESSAGE = "message";
    public static final String DISPLAY_MESSAGE_ACTION = "DISPLAY_MESSAGE";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // The text travels under EXTRA_MESSAGE. Any receiver registered for DISPLAY_MESSAGE_ACTION
        // gets it, and nothing is delivered if none is registered.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
