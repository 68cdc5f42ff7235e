/*
 * Loads the catalog list from the offline "items" list file for a group. Items are regrouped by
 * category, keeping the order in which each category first appears. The output is a flat
 * ResponseCatalogs in which the first item of each category carries the category name. Parameters
 * are decoded with id, ident and value only.
 */
package com.velvidor.msb.apilib.api.nano;

import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.api.OfflineNanoMessage;
import com.velvidor.msb.apilib.models.Catalog;
import com.velvidor.msb.apilib.models.Parameter;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.models.enums.ParameterType;
import com.velvidor.msb.apilib.responseImpl.ResponseCatalogs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class get_catalogs extends OfflineNanoMessage<ResponseCatalogs> {

    private int mGroupId;

    /**
     * Получить список каталогов
     * @param groupId - id группы
     * @param responseListener
     */
    public get_catalogs(Session session, int groupId, ResponseListener<ResponseCatalogs> responseListener) {
        super(session, responseListener);
        // Set before getData(), because getObjectId reads it on the background thread.
        mGroupId = groupId;
        getData();
    }

    @Override
    public ResponseCatalogs decodeJSON(JSONObject json) throws JSONException {
        final ResponseCatalogs returnData = new ResponseCatalogs();
        // "data" must be an array; otherwise arrayData is null, the loop throws, and the base
        // class reports an error.
        final JSONArray arrayData = json.optJSONArray(F_DATA);
        // Collects the distinct category names in first-seen order. An item without a category
        // yields "", which forms its own group.
        ArrayList<String> cat = new ArrayList<String>();
        for (int i = 0; i < arrayData.length(); i++) {
            String tmpCat = arrayData.getJSONObject(i).optString(F_CATEGORY);
            if (cat.indexOf(tmpCat) == -1) {
                cat.add(tmpCat);
            }
        }

        // Each category rescans every item. Example: items in order A1, B1, A2 come out as A1, A2,
        // B1, with the category name set on A1 and B1.
        for (int j = 0; j < cat.size(); j++) {
            Catalog catalog;
            boolean first = true;
            for (int i = 0; i < arrayData.length(); i++) {
                final JSONObject nestedData = arrayData.getJSONObject(i);
                String categoryName = nestedData.optString(F_CATEGORY);

                //Add all items of this category, the first one carries the category name
                if (cat.get(j).equals(categoryName)) {
                    catalog = new Catalog();
                    catalog.setId(nestedData.optInt(F_ID));
                    catalog.setResUrl(nestedData.optString(F_RES_URL));
                    catalog.setMainPic(nestedData.optString(F_MAINPIC));
                    catalog.setDescription(nestedData.optString(F_DESCRIPTION));
                    catalog.setTitle(nestedData.optString(F_TITLE));
                    catalog.setSearchStr(nestedData.optString(F_SEARCH));

                    if (first) {
                        catalog.setCategoryName(categoryName);
                    }
                    first = false;

                    JSONArray arrayParams = nestedData.optJSONArray(F_PARAMETERS);
                    if (arrayParams != null) {
                        for (int k = 0; k < arrayParams.length(); k++) {
                            JSONObject objectParam = arrayParams.getJSONObject(k);
                            Parameter parameter = new Parameter();
                            parameter.setId(objectParam.optInt(F_ID));
                            try {
                                // A missing or unknown ident is ignored, and the parameter is
                                // still stored with its id and value.
                                parameter.setIdent(ParameterType.valueOf(objectParam.getString(F_IDENT)));
                            } catch (Exception e) {
                            }
                            parameter.setValue(objectParam.optString(F_VALUE));
                            catalog.setParameter(parameter);
                        }
                    }
                    returnData.add(catalog);
                }
            }
        }

        return returnData;
    }

    @Override
    protected String getMethod() {
        return "items";
    }

    @Override
    protected String getObjectId() {
        // Group 0 gives "list" and group 4 gives "4-list", so the file is
        // json/items-<hotel>-4-list-<lang>.json.
        return mGroupId == 0 ? "list" : mGroupId + "-list";
    }
}
