/*
 * Shows a modal message with a single OK button that dismisses the dialog; a new dialog is built
 * on each call and no reference to it is kept.
 */
package com.pelderel.tajweedmasjid.utill;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a message in a dialog whose only OK button closes it.
 */
public class ShowDialog {

    public void showMsg(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // cancel() dismisses the dialog and also fires any cancel listener.
                dialog.cancel();
            }
        }).create().show();
    }
}
