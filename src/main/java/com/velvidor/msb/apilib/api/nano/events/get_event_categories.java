/*
 * Requests the event category list and turns the reply's "data" array into a
 * ResponseEventCategories holding one CategoryEvent per element, in array order. The constructor
 * starts the request with getData() straight after super, and getMethod and getObjectId supply the
 * "events" and "categories" parts that name this request.
 */
package com.velvidor.msb.apilib.api.nano.events;

import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.api.OfflineNanoMessage;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.models.events.CategoryEvent;
import com.velvidor.msb.apilib.responseImpl.ResponseEventCategories;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class get_event_categories extends OfflineNanoMessage<ResponseEventCategories> {

	public get_event_categories(Session session, ResponseListener<ResponseEventCategories> listener) {
		super(session, listener);
		getData();
	}    
	
	@Override
	public ResponseEventCategories decodeJSON(JSONObject obj) throws JSONException {
		ResponseEventCategories response = new ResponseEventCategories();
		// getJSONArray throws JSONException when "data" is missing or is not an array, so such a
		// reply fails to decode instead of giving an empty list.
		JSONArray categoryes = obj.getJSONArray("data");
		JSONObject categoryEventObj = null;
		for (int i = 0; i < categoryes.length(); i++) {
			categoryEventObj = categoryes.getJSONObject(i);
			// optInt and optString give 0 and "" for missing fields, so an element without an id
			// or name still becomes a category.
			response.add(new CategoryEvent(categoryEventObj.optInt("id"), categoryEventObj.optString("name")));
		}
		return response; 
	}

	@Override
	protected String getMethod() {
		return "events";   
	}   

	@Override
	protected String getObjectId() {
		return "categories";
	}

}
