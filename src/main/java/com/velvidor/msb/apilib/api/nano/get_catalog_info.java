/*
 * Loads the details of one catalog item from the offline "items" file for the given group and
 * catalog id. Base fields, a parameter list and photos are decoded into a ResponseCatalogInfo. The
 * load starts in the constructor once both ids are stored.
 */
package com.velvidor.msb.apilib.api.nano;

import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.api.OfflineNanoMessage;
import com.velvidor.msb.apilib.models.Parameter;
import com.velvidor.msb.apilib.models.Photo;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.models.enums.ParameterType;
import com.velvidor.msb.apilib.responseImpl.ResponseCatalogInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class get_catalog_info extends OfflineNanoMessage<ResponseCatalogInfo> {

    private int mCatalogId;
    private int mGroupId;

    /**
     * Получить подробные сведения о каталоге
     * @param catalogId - id каталога
     * @param groupId - id группы
     * @param responseListener
     */
    public get_catalog_info(Session session, int groupId, int catalogId, ResponseListener<ResponseCatalogInfo> responseListener) {
        super(session, responseListener);
        // Both ids must be assigned before getData(), because getObjectId reads them on the
        // background thread.
        mCatalogId = catalogId;
        mGroupId = groupId;
        getData();
    }

    @Override
    protected ResponseCatalogInfo decodeJSON(JSONObject json) throws JSONException {
        final ResponseCatalogInfo returnData = new ResponseCatalogInfo();
        final JSONObject nestedData = json.optJSONObject(F_DATA);
        // If "data" is not an object, nestedData is null and the exception is caught in the base
        // class, which reports an error.
        returnData.setId(nestedData.optInt(F_ID));
        returnData.setResUrl(nestedData.optString(F_RES_URL));
        returnData.setDescription(nestedData.optString(F_DESCRIPTION));
        returnData.setMainPic(nestedData.optString(F_MAINPIC));
        returnData.setTitle(nestedData.optString(F_TITLE));
        returnData.setShareLink(nestedData.optString(F_SHARE_LINK));

        JSONArray arrayParams = nestedData.optJSONArray(F_PARAMETERS);
        if(arrayParams != null) {
            for(int k = 0; k < arrayParams.length(); k++) {
                JSONObject objectParam = arrayParams.getJSONObject(k);
                Parameter parameter = new Parameter();
                parameter.setId(objectParam.optInt(F_ID));
                parameter.setName(objectParam.optString(F_NAME));
                // Visible only when "show" is 1; a missing value counts as 0.
                parameter.setShow(objectParam.optInt(F_SHOW, 0) == 1);
                try {
                    // A missing or unknown ident leaves the ident unset, but the parameter is
                    // still added with its other fields.
                    parameter.setIdent(ParameterType.valueOf(objectParam.getString(F_IDENT)));
                } catch (Exception e) {}
                parameter.setValue(objectParam.optString(F_VALUE));

                returnData.setParameter(parameter);
            }
        }

        JSONArray array = nestedData.optJSONArray(F_PHOTOS);
        // Unlike parameters, "photos" is required: if it is absent, array is null and the whole
        // result becomes null.
        for (int i = 0; i < array.length(); i++) {
            returnData.setPhotosItem(new Photo(array.getJSONObject(i).optString(F_TITLE), array.getJSONObject(i).optString(F_FILENAME)));
        }

        return returnData;
    }

    @Override
    protected String getMethod() {
        return "items";
    }

    @Override
    protected String getObjectId() {
        // Example: group 0 and catalog 5 give "5"; group 3 gives "3-5", so the file is
        // json/items-<hotel>-3-5-<lang>.json.
        return mGroupId == 0 ? "" + mCatalogId : mGroupId + "-" + mCatalogId;
    }
}
