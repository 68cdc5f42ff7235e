package com.velvidor.uitt.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a letter to the user's mail app.
 */
public class Util {

    /**
     * A null email leaves the address for the user to fill in.
     */
    public static void sendEmail(Context context, String text, String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // message/rfc822 narrows the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        if (email != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser has no title, and the user picks the app each time.
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void sendEmail(Context context, String text) {
        sendEmail(context, text, null);
    }
}
