/*
 * Loads the hotel object description from the offline "object" file, which has no object id. Its
 * base fields, its language list and its main menu buttons are decoded into a ResponseHotelInfo.
 */
package com.velvidor.msb.apilib.api.nano;

import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.api.OfflineNanoMessage;
import com.velvidor.msb.apilib.models.CustomButton;
import com.velvidor.msb.apilib.models.Locale;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.models.enums.CustomButtonType;
import com.velvidor.msb.apilib.responseImpl.ResponseHotelInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class get_hotel_info extends OfflineNanoMessage<ResponseHotelInfo> {

    public get_hotel_info(Session session, ResponseListener<ResponseHotelInfo> responseListener) {
        super(session, responseListener);
        getData();
    }

    @Override
    protected ResponseHotelInfo decodeJSON(JSONObject jsonObj) throws JSONException {
        ResponseHotelInfo response = new ResponseHotelInfo();

        // getJSONObject throws if "data" is missing or not an object, which makes the whole result
        // null.
        JSONObject json = jsonObj.getJSONObject(F_DATA);

        response.setMainPic(json.optString(F_MAINPIC));
        response.setResUrl(json.optString(F_RES_URL));
        response.setId(json.optInt(F_ID));
        // The title is taken from the "name" key, not from "title".
        response.setTitle(json.optString(F_NAME));
        // Coordinates default to 0 when they are missing or not numeric.
        response.setLat(json.optDouble(F_GEO_LAT, 0));
        response.setLng(json.optDouble(F_GEO_LNG, 0));
        response.setGuestName(json.optString(F_GUEST_NAME));
        response.setShortDescription(json.optString(F_SHORT_DESCRIPTION));
        // True when the value reads as "1", whether it is stored as a number or as a string.
        response.setShowMainPic(json.optString(F_SHOW_MAINPIC).equals("1"));
        response.setIconPic(json.optString(F_ICONPIC));

        JSONArray arrayLocales = json.optJSONArray(F_LANGUAGES);
        if(arrayLocales != null) {
            for (int i = 0; i < arrayLocales.length(); i++) {
                JSONObject locale = arrayLocales.getJSONObject(i);
                final Locale locales = new Locale();
                // getString makes code and name required; one bad entry aborts the whole decode.
                locales.setCode(locale.getString(F_CODE));
                locales.setName(locale.getString(F_NAME));
                response.setLocalesItem(locales);
            }
        }

        JSONObject menu = json.optJSONObject(F_MENU);
        if(menu != null) {
            // Only the "main" array of the menu is parsed. Its buttons are appended to the list
            // that getButtonsMain returns.
            parseCustomButtons(menu.optJSONArray(F_MAIN), response.getButtonsMain());
        }

        return response;
    }

    @Override
    protected String getMethod() {
        return "object";
    }

    @Override
    protected String getObjectId() {
        // With no object id, the file is json/object-<hotel>-<lang>.json.
        return null;
    }

    /**
     * Entries that are not objects are skipped. The stored array index is still the position in
     * the source array, so skipped entries leave gaps.
     */
    private final void parseCustomButtons(JSONArray json, ArrayList<CustomButton> responseList) throws JSONException {
        if(json != null) {
            for(int i = 0; i < json.length(); i++) {
                JSONObject button = json.optJSONObject(i);
                if(button != null) {
                    final CustomButton customButton = new CustomButton();
                    customButton.setIconNumber(button.optInt(F_ICON));
                    customButton.setName(button.optString(F_NAME));
                    customButton.setGroupId(button.optInt(F_GROUP_ID));
                    // Both flags are true only for the value 1; a missing value gives false.
                    customButton.setActive(button.optInt(F_ACTIVE) == 1);
                    customButton.setHasDirect(button.optInt(F_DIRECT, 0) == 1);
                    customButton.setDirectId(button.optInt(F_DIRECT_ID));
                    customButton.setArrayIndex(i);
                    customButton.setExtInfo(button.optString(F_EXTINFO));
                    customButton.setDescription(button.optString(F_DESCRIPTION));

                    try {
                        // optString gives "" for a missing type, so valueOf throws and the button
                        // type stays unset, as it does for unknown names.
                        customButton.setButtonType(CustomButtonType.valueOf(button.optString(F_TYPE)));
                    } catch(Exception e) {

                    }

                    customButton.setTimePoint(button.optLong(F_TIMEPOINT));

                    responseList.add(customButton);
                }
            }
        }
    }
}
