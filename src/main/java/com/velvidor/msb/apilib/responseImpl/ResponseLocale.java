/*
 * A final ArrayList of the app's own Locale model, not java.util.Locale, typed as a Response.
 */
package com.velvidor.msb.apilib.responseImpl;

import com.velvidor.framework.network.Response;
import com.velvidor.msb.apilib.models.Locale;

import java.util.ArrayList;

public final class ResponseLocale extends ArrayList<Locale> implements Response {
}
