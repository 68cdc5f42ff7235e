/*
 * Decodes the event list and regroups it by category name. A first pass collects the distinct
 * names in the order they first appear. A second pass, run once per name, scans the whole array
 * again and adds that category's events in their original order. So the work grows with the number
 * of categories times the number of events.
 */
package com.velvidor.msb.apilib.api.nano.events;

import com.velvidor.framework.network.ResponseListener;
import com.velvidor.msb.apilib.api.OfflineNanoMessage;
import com.velvidor.msb.apilib.models.Session;
import com.velvidor.msb.apilib.models.events.Event;
import com.velvidor.msb.apilib.responseImpl.ResponseEvents;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class get_events extends OfflineNanoMessage<ResponseEvents> {

	public get_events(Session session, ResponseListener<ResponseEvents> listener) {
		super(session, listener);
		getData();
	}

	@Override
	public ResponseEvents decodeJSON(JSONObject obj) throws JSONException {
		ResponseEvents response = new ResponseEvents();
		JSONArray array = obj.optJSONArray("data");
		ArrayList<String> cat = new ArrayList<String>();
		JSONObject object;
		String tmpCat;

		for (int i = 0; i < array.length(); i++) {
			object = array.getJSONObject(i);
			tmpCat = object.optString("category");
			// indexOf compares with equals, so each name is kept once; an event with no "category"
			// gets "" and forms its own group.
			if (cat.indexOf(tmpCat) == -1) {
				cat.add(tmpCat);
			}
		}

		for (int j = 0; j < cat.size(); j++) {
			boolean first = true;
			for (int i = 0; i < array.length(); i++) {
				object = array.getJSONObject(i);
				String categoryName = object.optString("category");
				if (cat.get(j).equals(categoryName)) {
					Event event = new Event();
					event.setId(object.optInt("id"));
					event.setDate(object.optString("date"));
					event.setMainPic(object.optString("mainpic"));
					event.setBeginDate(object.optString("begin_date"));
					event.setBeginTime(object.optString("begin_time"));
					event.setEndDate(object.optString("end_date"));
					event.setEndTime(object.optString("end_time"));
					event.setLong(object.optInt("long", 0) == 1);
					event.setDescription(object.optString("text"));
					event.setTitle(object.optString("title"));
					event.setResUrl(object.optString("res_url"));
					event.setCategoryId(object.optString("category_id"));
					// Only the first event of each group gets its category name, which lets a list
					// show one header per group. For categories A, B, A, the output is e1 (A,
					// named), e3 (A, unnamed), then e2 (B, named).
					if (first) {
						event.setCategory(categoryName);
					}
					first = false;
					response.add(event); 
				}
			}
		}
		return response;
	}

	@Override
	protected String getMethod() {
		return "events";
	}

	@Override
	protected String getObjectId() {
		return "list";
	}
}
