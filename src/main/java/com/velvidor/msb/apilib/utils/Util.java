/*
 * Keeps the downloaded archive's version in private SharedPreferences and loads images from the
 * unpacked archive folder, falling back to bundled assets. The getter and setter share one
 * preferences file named after the package and the key "version".
 */
package com.velvidor.msb.apilib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

    public static final int getArchiveVersion(Context context){
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(context.getApplicationInfo().packageName,
                        Context.MODE_PRIVATE);
        // Defaults to 45 when no version has been stored yet.
        return sharedPreferences.getInt("version", 45);
    }

    public static final void setArchiveVersion(Context context, int version){
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(context.getApplicationInfo().packageName,
                        Context.MODE_PRIVATE);
        // commit writes synchronously; its boolean result is ignored.
        sharedPreferences.edit().putInt("version", version).commit();
    }

    public static final String getArchiveName(){
        return "xoliday.pro";
    }

    public static final void loadImage(Context context, ImageView imageView, String fileName) {
        try {
            File outputFile = new File(context.getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS), getArchiveName()+"/images/"+fileName);
            InputStream inputStream;
            // Prefers the archive copy and otherwise opens the asset of the same name under
            // images/; if neither opens, the IOException is swallowed and the view keeps its
            // current image.
            if (outputFile.exists()) {
                inputStream = new FileInputStream(outputFile);
            } else {
                inputStream = context.getAssets().open("images/" + fileName);
            }
            // createFromStream returns null for data it cannot decode, which clears the ImageView.
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
            imageView.setImageDrawable(drawable);
        } catch (IOException e) {

        }
    }
}
