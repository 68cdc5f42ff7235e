/*
 * One Typeface per Type constant is cached, loaded from assets at fonts/ plus the constant's name
 * plus .ttf on first request. Holding the lock on the map means concurrent first calls load a font
 * only once, and later calls return the same object.
 */
package com.velvidor.uitt.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.EnumMap;
import java.util.Map;

/**
 * The app's fonts, each read once from assets/fonts/[type name].ttf.
 */
public class TypeFaceUtils {

    public enum Type {
        robotoRegular
    }

    private static final Map<Type, Typeface> sTypefaces = new EnumMap<Type, Typeface>(Type.class);

    public static Typeface get(Context context, Type type) {
        synchronized (sTypefaces) {
            Typeface typeface = sTypefaces.get(type);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + type.name() + ".ttf");
                sTypefaces.put(type, typeface);
            }
            return typeface;
        }
    }
}
