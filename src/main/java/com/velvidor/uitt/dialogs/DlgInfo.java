package com.velvidor.uitt.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a text in a dialog with an OK button.
 */
public class DlgInfo {

    public DlgInfo(Context context, String text) {
        // The dialog shows as soon as this is constructed. OK only closes it.
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
