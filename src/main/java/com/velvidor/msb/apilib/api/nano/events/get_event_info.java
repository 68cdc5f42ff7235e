/*
 * Fetches one event by id and copies the reply's "data" object, including its "photos" array, into
 * a ResponseEventInfo. The id is stored before getData() starts the request, and getObjectId turns
 * it into the request's object part under the "events" method.
 */
package com.velvidor.msb.apilib.api.nano.events;

import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.api.OfflineNanoMessage;
import com.velvidor.msb.apilib.models.Photo;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.responseImpl.ResponseEventInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class get_event_info extends OfflineNanoMessage<ResponseEventInfo> {
	private int mEventId;

	public get_event_info(Session session, int id, ResponseListener<ResponseEventInfo> listener) {
		super(session, listener);
		// Assigned before getData(), so any call to getObjectId made during that request returns
		// this id rather than the default 0.
		mEventId = id;
		getData();
	}
 
	@Override
	public ResponseEventInfo decodeJSON(JSONObject obj) throws JSONException {
		ResponseEventInfo response = new ResponseEventInfo();

		JSONObject object = obj.optJSONObject("data");  
		JSONArray photos = object.optJSONArray("photos");
		for (int i = 0; i < photos.length(); i++)

		{
			// Each photo element becomes a Photo built from its title and filename and is added
			// through setPhotosItem in array order.
			response.setPhotosItem(new Photo(photos.getJSONObject(i).optString("title"),photos.getJSONObject(i).optString("filename")));
		}

		response.setId(object.optInt("id"));
		response.setTitle(object.optString("title"));                                                                                                       
		// The server's "text" field is what fills the description.
		response.setDescription(object.optString("text"));
		response.setMainPic(object.optString("mainpic"));
		response.setBeginDate(object.optString("begin_date"));
		response.setBeginTime(object.optString("begin_time"));
		response.setEndDate(object.optString("end_date"));
		response.setEndTime(object.optString("end_time"));
		// "long" arrives as an integer: only 1 gives true, and a missing field defaults to 0,
		// which gives false.
		response.setLong(object.optInt("long", 0)==1);
		response.setShareLink(object.optString("share_link"));
		response.setResUrl(object.optString("res_url"));
		return response;
	}

	@Override
	protected String getMethod() {
		return "events";   

	}
	
	@Override
	protected String getObjectId() {
		// Concatenating with "" makes the number a string, so id 42 gives the object part "42".
		return mEventId+"";
	}
	
}
